package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads key layouts from /layouts/NAME_PLATFORM.txt, else /layouts/NAME.txt (UTF-8, one
 * "KEY=chars" or "row=chars" line each); a name without a file gets digits only.
 */
public class LayoutFactory {

	public static Layout[] create(String platform, String[] names) {
		Layout[] layouts = new Layout[names.length];
		for (int i = 0; i < names.length; i++) {
			Layout l = layouts[i] = new Layout();
			if (!load(l, "/layouts/" + names[i] + "_" + platform + ".txt") && !load(l, "/layouts/" + names[i] + ".txt"))
				l.rows.addElement("1234567890");
		}
		return layouts;
	}

	/** Fills the layout from the resource; false when there is none. */
	private static boolean load(Layout l, String path) {
		InputStream in = l.getClass().getResourceAsStream(path);
		if (in == null)
			return false;
		try {
			InputStreamReader r = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				if ((c = r.read()) >= 0 && c != '\n') {
					if (c != '\r')
						line.append((char) c);
					continue;
				}
				String s = line.toString();
				line.setLength(0);
				int eq = s.indexOf('=');
				if (eq > 0 && eq < s.length() - 1) {
					if (s.startsWith("row="))
						l.rows.addElement(s.substring(4));
					else if (eq == 1)
						l.put(s.charAt(0), s.substring(2));
				}
			} while (c >= 0);
			r.close();
		} catch (IOException e) {
		}
		return true;
	}
}
