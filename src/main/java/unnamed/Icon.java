package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from a jar resource, drawn centred in its size; empty (0x0) when the resource
 * can't be loaded.
 */
public class Icon {
	private Image image;
	private int width, height;

	/** The icon at the image's own size. */
	public Icon(String resource) {
		this(resource, -1, -1);
	}

	/** The icon drawn in width x height, the image centred and not scaled. */
	public Icon(String resource, int width, int height) {
		try {
			image = Image.createImage(resource);
			this.width = width < 0 ? image.getWidth() : width;
			this.height = height < 0 ? image.getHeight() : height;
		} catch (IOException e) {
		}
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/** Draws the icon with its top left at x, y. */
	public final void draw(Graphics g, int x, int y) {
		if (image != null)
			g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
