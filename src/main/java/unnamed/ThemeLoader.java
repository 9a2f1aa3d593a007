/*
 * Turns a theme document into StyleSheet entries, acting as the ParseHandler of StringUtil's XML
 * reader: only onElement acts, storing a DefaultDrawable or a Style under each element's name
 * attribute. load sets the sheet first, since onElement writes into it.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import org.landarix.ResourceLocator;

/**
 * Reads a theme file into a style sheet: <drawable name color left right top bottom/> and
 * <style name color background face size/>, colours in hex.
 */
public final class ThemeLoader implements ParseHandler {
	private StyleSheet sheet;

	/** True when the theme was read. */
	public boolean load(ResourceLocator locator, StyleSheet sheet) {
		this.sheet = sheet;
		InputStream in = null;
		try {
			in = locator.open();
			// A malformed number or a read error makes load return false, but entries stored
			// before it stay in the sheet.
			new StringUtil(this).parse(new ByteReader(in));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	public void onStart(String tagName) {
	}

	public void onElement(String tagName, Hashtable a) {
		String name = (String) a.get("name");
		if ("drawable".equals(tagName)) {
			sheet.putDrawable(name, new DefaultDrawable(new Insets(number(a, "left", 10), number(a, "right", 10),
					number(a, "top", 10), number(a, "bottom", 10)), number(a, "color", 16)));
		} else if ("style".equals(tagName)) {
			Style s = new Style();
			if (a.get("color") != null)
				s.color = new Integer(number(a, "color", 16));
			if (a.get("background") != null)
				s.background = new Integer(number(a, "background", 16));
			if (a.get("face") != null) {
				s.font = new Style.Font();
				s.font.face = new Integer(number(a, "face", 10));
				s.font.size = number(a, "size", 10);
			}
			sheet.putStyle(name, s);
		}
	}

	public void onEnd(String tagName) {
	}

	private static int number(Hashtable a, String key, int radix) {
		String v = (String) a.get(key);
		// Hex goes through long, so ARGB values past 7FFFFFFF, such as FF000000, wrap to negative
		// ints; absent attributes give 0.
		return v == null ? 0 : (int) Long.parseLong(v, radix);
	}
}
