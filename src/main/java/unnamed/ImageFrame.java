package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image, e.g. a frame of an animation or a dialog icon.
 */
public class ImageFrame {
	private final Image image;

	public ImageFrame(Image image) {
		this.image = image;
	}

	public final Image getImage() {
		return image;
	}
}
