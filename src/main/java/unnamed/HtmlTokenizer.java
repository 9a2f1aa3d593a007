package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Splits HTML (or simple XML) into start and end tags. Comments, declarations and processing
 * instructions are skipped; text is only kept as the text() of the start tag before it.
 */
public class HtmlTokenizer {
	private final Reader in;
	/** The last char read, -1 at the end. */
	private int c = ' ';
	/** The current tag name as written. */
	String name;
	/** True when the current start tag ends with "/>". */
	boolean empty;
	/** Attribute names and values, alternating. */
	final Vector attrs = new Vector();
	private String text;

	public HtmlTokenizer(Reader r) {
		in = r;
	}

	private int next() throws IOException {
		return c = in.read();
	}

	private void skipSpace() throws IOException {
		while (c >= 0 && c <= ' ')
			next();
	}

	/** Reads up to whitespace, '>', the end, or one of the stop chars. */
	private String word(String stops) throws IOException {
		StringBuffer b = new StringBuffer();
		while (c > ' ' && c != '>' && stops.indexOf(c) < 0) {
			b.append((char) c);
			next();
		}
		return b.toString();
	}

	/**
	 * 1 at the end of input, 2 for a start tag (also a self-closing one), 3 for an end tag.
	 */
	public int nextType() throws IOException {
		while (true) {
			text = null;
			empty = false;
			attrs.removeAllElements();
			while (c >= 0 && c != '<')
				next();
			if (c < 0)
				return 1;
			next();
			if (c == '!' || c == '?') {
				if (next() == '-') {
					// comment: ends at "-->"
					int dashes = 0;
					next();
					do {
						dashes = c == '-' ? dashes + 1 : 0;
						next();
					} while (c >= 0 && (c != '>' || dashes < 2));
				} else {
					while (c >= 0 && c != '>')
						next();
				}
				continue;
			}
			boolean end = c == '/';
			if (end)
				next();
			name = word("/=");
			while (true) {
				skipSpace();
				if (c < 0 || c == '>')
					break;
				if (c == '/' || c == '=') {
					empty = c == '/';
					next();
					continue;
				}
				String attr = word("/=");
				String value = "";
				skipSpace();
				if (c == '=') {
					next();
					skipSpace();
					if (c == '"' || c == '\'') {
						int quote = c;
						StringBuffer b = new StringBuffer();
						while (next() >= 0 && c != quote)
							b.append((char) c);
						next();
						value = b.toString();
					} else {
						value = word("");
						// "a=b/>": the '/' closes the tag
						if (c == '>' && value.endsWith("/")) {
							value = value.substring(0, value.length() - 1);
							empty = true;
						}
					}
				}
				attrs.addElement(attr);
				attrs.addElement(StringUtil.decode(value));
			}
			if (name.length() == 0)
				continue;
			if (end)
				return 3;
			StringBuffer b = new StringBuffer();
			while (next() >= 0 && c != '<')
				b.append((char) c);
			text = StringUtil.decode(b.toString().trim());
			if (text.length() == 0)
				text = null;
			return 2;
		}
	}

	public String tagName() {
		return name.toLowerCase();
	}

	public int attributeCount() {
		return attrs.size() / 2;
	}

	public String attributeName(int i) {
		return ((String) attrs.elementAt(2 * i)).toLowerCase();
	}

	public String attributeValue(int i) {
		return (String) attrs.elementAt(2 * i + 1);
	}

	/**
	 * The trimmed, decoded text after the current start tag up to the next tag, or null when
	 * there is none.
	 */
	public String text() {
		return text;
	}
}
