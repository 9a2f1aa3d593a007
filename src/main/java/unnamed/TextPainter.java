package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws single lines of text in one font.
 */
public abstract class TextPainter {

	public abstract int getTextWidth(String text);

	/**
	 * Width of the first offset characters of text.
	 */
	public abstract int getPrefixWidth(String text, int offset, boolean hyphenated);

	public abstract int getLineHeight();

	/**
	 * Draws text in the current colour; with align 0 its top left is at x, y.
	 */
	public abstract void drawText(Graphics g, String text, TextDecoration[] decorations, int decorationStep, int x, int y, boolean jumpBack, int align, boolean decoratedRange);
}
