/*
 * Asks for the rule's thickness plus a margin above and below, then paints the rule centred in
 * whatever height it is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A line across its width in the text colour.
 */
public class HorizontalRule extends ParserResult {
	private static final int MARGIN = 2;
	private final int thickness;

	public HorizontalRule(int thickness) {
		this.thickness = thickness;
	}

	public int measureHeight(int width) {
		return thickness + 2 * MARGIN;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.setColor(getColor());
		// Centred in the laid-out height: with thickness 2 and height 6 the bar fills rows y+2 and
		// y+3.
		g.fillRect(x, y + (height - thickness) / 2, width, thickness);
	}
}
