package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Underlined text wrapped at its width that is activated by FIRE or a press.
 */
public class Link extends Widget {
	final String text;

	/** anchor and valign are MIDP Graphics anchor bits, e.g. LEFT (4) and TOP (16). */
	public Link(String text, int anchor, int valign) {
		this.text = text;
		setAlignment(anchor | valign);
	}

	/** Draws with the MIDP font of that face (Font.FACE_*) and size (Font.SIZE_*). */
	public final void setFont(Integer face, int size) {
		setFont(new TextRenderer(Font.getFont(face.intValue(), Font.STYLE_PLAIN, size)));
	}

	public int measureHeight(int width) {
		return Label.wrap(text, getFont(), width - 2 * Label.PAD).size() * getFont().getLineHeight() + 2 * Label.PAD;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		if (hasFocus()) {
			g.setColor(0xdde6f5);
			g.fillRect(x, y, width, height);
			g.setColor(0x3366cc);
			g.drawRect(x, y, width - 1, height - 1);
		}
		int w = width - 2 * Label.PAD;
		g.setColor(getColor());
		Label.drawLines(g, Label.wrap(text, getFont(), w), getFont(), x + Label.PAD, y + Label.PAD, w,
				height - 2 * Label.PAD, getAlignment(), isMirrored(), true);
	}
}
