/*
 * Declares an item that paints itself into a bounded box and reports its insets, transform and
 * alpha.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	public void paint(Graphics g, int x, int y, int maxWidth, int maxHeight);

	public Insets getInsets();

	public Transform apply(Transform backTr);

	int getAlpha();
}
