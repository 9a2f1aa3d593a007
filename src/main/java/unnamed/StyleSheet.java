/*
 * Keeps one shared registry of named styles and drawables; ThemeLoader fills it through the
 * package-private put methods, and callers look entries up by name.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The named styles and drawables of the theme.
 */
public final class StyleSheet {
	private static final StyleSheet INSTANCE = new StyleSheet();
	private final Hashtable styles = new Hashtable();
	private final Hashtable drawables = new Hashtable();

	public static StyleSheet getInstance() {
		return INSTANCE;
	}

	public Style findStyle(String name) {
		// A null name returns null without reaching the table, since Hashtable rejects null keys.
		return name == null ? null : (Style) styles.get(name);
	}

	public Drawable getDrawable(String name) {
		return (Drawable) drawables.get(name);
	}

	void putStyle(String name, Style style) {
		// Storing a name again replaces the earlier entry.
		styles.put(name, style);
	}

	void putDrawable(String name, Drawable drawable) {
		drawables.put(name, drawable);
	}
}
