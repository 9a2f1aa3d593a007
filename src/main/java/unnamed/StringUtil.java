package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * String helpers, and a small XML reader that reports each element to a ParseHandler.
 */
public class StringUtil {
	private static final String[] ENTITIES = { "amp", "lt", "gt", "quot", "apos", "nbsp" };
	private static final String CHARS = "&<>\"'\u00a0";

	private final ParseHandler handler;

	public StringUtil(ParseHandler handler) {
		this.handler = handler;
	}

	/**
	 * Reads the XML document: onStart and onElement for each start tag, onEnd for each end tag
	 * and right after a self-closing one.
	 */
	public void parse(Reader r) throws IOException {
		HtmlTokenizer t = new HtmlTokenizer(r);
		int type;
		while ((type = t.nextType()) != 1) {
			if (type == 2) {
				Hashtable attributes = new Hashtable();
				for (int i = 0; i < t.attrs.size(); i += 2)
					attributes.put(t.attrs.elementAt(i), t.attrs.elementAt(i + 1));
				handler.onStart(t.name);
				handler.onElement(t.name, attributes);
			}
			if (type == 3 || t.empty)
				handler.onEnd(t.name);
		}
	}

	/**
	 * Splits s at each separator, keeping empty fields: "a,,b" gives a, "", b and "" gives one
	 * empty field.
	 */
	public static String[] split(String s, String separator) {
		Vector v = new Vector();
		int from = 0, i;
		while ((i = s.indexOf(separator, from)) >= 0) {
			v.addElement(s.substring(from, i));
			from = i + separator.length();
		}
		v.addElement(s.substring(from));
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	/**
	 * The first integer written in s, with its '-' sign; 0 when s holds no digit.
	 */
	public static int toInt(String s) {
		int i = 0, n = s.length(), v = 0;
		while (i < n && !Character.isDigit(s.charAt(i)))
			i++;
		boolean negative = i > 0 && i < n && s.charAt(i - 1) == '-';
		while (i < n && Character.isDigit(s.charAt(i)))
			v = v * 10 + s.charAt(i++) - '0';
		return negative ? -v : v;
	}

	/**
	 * Percent-encodes the UTF-8 bytes of s, keeping only A-Z a-z 0-9 - _ . ~ as they are.
	 */
	public static String urlEncode(String s) {
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		StringBuffer r = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xFF;
			if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-_.~".indexOf(c) >= 0)
				r.append((char) c);
			else
				r.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
		}
		return r.toString();
	}

	/**
	 * Replaces &amp; &lt; &gt; &quot; &apos; &nbsp; and &#N; &#xH; with their chars; any other
	 * '&' is kept.
	 */
	static String decode(String s) {
		if (s.indexOf('&') < 0)
			return s;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int j = c == '&' ? s.indexOf(';', i) : -1;
			if (j > i + 1) {
				String e = s.substring(i + 1, j);
				int k = ENTITIES.length;
				while (--k >= 0 && !ENTITIES[k].equals(e))
					;
				if (k >= 0) {
					c = CHARS.charAt(k);
					i = j;
				} else if (e.charAt(0) == '#') {
					try {
						c = (char) (e.charAt(1) == 'x' ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1)));
						i = j;
					} catch (RuntimeException x) {
					}
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
