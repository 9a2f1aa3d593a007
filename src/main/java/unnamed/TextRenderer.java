package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the default font.
 */
public final class TextRenderer extends TextPainter {

	/**
	 * The platform font to use.
	 */
	private Font font;

	/**
	 * Creates a new text drawer with the default font.
	 * 
	 */
	public TextRenderer() {
		super();
		font = Font.getDefaultFont();
	}

	/**
	 * Creates a new text drawer with the given font.
	 */
	public TextRenderer(Font font) {
		this.font = font;
	}

	public final int getTextWidth(String text) {
		return font.stringWidth(text);
	}

	public final int getPrefixWidth(String text, int offset, boolean hyphenated) {
		// hyphenated is ignored. offset must lie within 0 and the text length, or substring
		// throws.
		return getTextWidth(text.substring(0, offset));
	}

	public final int getLineHeight() {
		return font.getHeight();
	}

	/*
	 * Alignment bits: 8 and 2 set the x offset from the text width,
	 * 0x20 and 1 set the y offset from the line height.
	 */
	public final void drawText(Graphics g, String text, TextDecoration[] decorations, int decorationStep, int x, int y, boolean jumpBack, int align, boolean decoratedRange) {
		int lineWidth = 0;
		int lineHeight = font.getHeight();

		// 0x2b is 0x20, 8, 2 and 1 together, so the width is measured only when an alignment bit
		// or decoratedRange needs it.
		if (decoratedRange || ((align & 0x2b) > 0))  {
			lineWidth = getTextWidth(text);

			if ((align & 8) > 0) {
				x += (decoratedRange) ? lineWidth : -lineWidth;
			} else if ((align & 2) > 0) {
				x += (decoratedRange) ? (lineWidth / 2) : (-lineWidth / 2);
			}

			if ((align & 0x20) > 0) {
				y -= lineHeight;
			} else if ((align & 1) > 0) {
				y -= lineHeight / 2;
			}

		}

		// Anchor 0 draws from the top left. With decoratedRange and bit 8 the two lineWidth terms
		// cancel and x is the given x.
		g.drawString(text, x + ((decoratedRange) ? (-lineWidth) : (0)), y, 0);
	}

}
