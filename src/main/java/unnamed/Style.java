package unnamed;

/**
 * A named look: text colour, background (ARGB) and font; null fields keep the component's own.
 */
public final class Style {
	public Integer color, background;
	public Font font;

	/** A MIDP font face and size (javax.microedition.lcdui.Font constants). */
	public static final class Font {
		public Integer face;
		public int size;
	}
}
