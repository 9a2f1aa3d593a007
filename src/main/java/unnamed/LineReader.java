package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads UTF-8 text line by line.
 */
public class LineReader {
	private final ByteReader in;

	public LineReader(InputStream in) {
		this.in = new ByteReader(in);
	}

	/**
	 * The next line without its "\n" or "\r", or null at the end of input.
	 */
	public String readLine() throws IOException {
		StringBuffer b = new StringBuffer();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.append((char) c);
		return c < 0 && b.length() == 0 ? null : b.toString();
	}
}
