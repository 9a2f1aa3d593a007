package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.landarix.ResourceLocator;

/**
 * A parser registered for a protocol: opens a resource and builds a page from it. By default the
 * stream is tokenized and the page built by parse.
 */
public class Connection {
	/** Opens url (from the open archives only when child is set) and builds its page; null on failure. */
	public ParserResult open(String url, Object[] args, boolean child) {
		InputStream in = null;
		try {
			in = new ResourceLocator(child && !url.startsWith("archive:") ? "archive:" + url : url).open();
			return openPage(in, args);
		} catch (IOException e) {
			System.out.println("Not found: " + url);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	public ParserResult openPage(InputStream in, Object[] args) {
		return parse(new HtmlTokenizer(new ByteReader(in)), args);
	}

	/** Builds the page from the tokens; this parser builds none. */
	public ParserResult parse(HtmlTokenizer tokenizer, Object[] args) {
		return null;
	}

	/** Reads the whole stream and closes it. */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String readText(InputStream in) throws IOException {
		ByteReader r = new ByteReader(in);
		StringBuffer sb = new StringBuffer();
		for (int ch; (ch = r.read()) >= 0;)
			sb.append((char) ch);
		return sb.toString();
	}
}
