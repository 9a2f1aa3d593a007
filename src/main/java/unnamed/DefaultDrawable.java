package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills its area with one colour and keeps insets for the content; INSTANCE is plain white.
 */
public class DefaultDrawable extends Decorator {
	public static final Drawable INSTANCE = new DefaultDrawable(new Insets(0, 0, 0, 0), 0xffffff);

	private final int color;

	public DefaultDrawable(Insets insets, int color) {
		super(insets);
		this.color = color;
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}
}
