package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A key layout: the characters each phone key gives, in multi-tap order, and the rows of the
 * on-screen keyboard. Filled by LayoutFactory.
 */
public class Layout {
	private final Hashtable keys = new Hashtable();
	/** The on-screen keyboard rows (Strings), the first at the top, each read left to right. */
	final Vector rows = new Vector();

	Layout() {
	}

	void put(char key, String chars) {
		keys.put(new Character(key), chars);
	}

	/** The characters of a key code in multi-tap order; a key without any gives its own character. */
	String charsFor(int code) {
		String s = (String) keys.get(new Character((char) code));
		return s != null ? s : String.valueOf((char) code);
	}
}
