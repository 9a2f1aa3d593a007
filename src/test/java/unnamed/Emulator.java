package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.landarix.Midlet;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator, in this JVM, and drives its canvas.
 */
public final class Emulator {
	private Emulator() {
	}

	/** Starts the MIDlet (once per JVM) and waits until the loading screen has given way to the paging. */
	public static Midlet start() throws Exception {
		if (Midlet.instance == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--propertiesjad", "landarix.jad", "--appclassloader", "system", "org.landarix.Midlet"});
		}
		for (int i = 0; i < 200 && (Midlet.instance == null || Midlet.instance.getPaging() == null
				|| Midlet.instance.getPaging().isHidden()); i++)
			Thread.sleep(50);
		if (Midlet.instance.getPaging().isHidden())
			throw new IllegalStateException("the MIDlet did not start");
		return Midlet.instance;
	}

	public static ParserResult top() {
		Paging p = Midlet.instance.getPaging();
		return p.childAt(p.getChildCount() - 1);
	}

	public static String text(Link link) {
		return link.text;
	}

	public static void key(int code) {
		RenderCanvas c = Midlet.instance.getCanvas();
		c.keyPressed(code);
		c.keyReleased(code);
	}

	public static void gameKey(int action) {
		key(Midlet.instance.getCanvas().getKeyCode(action));
	}

	public static void press(int x, int y) {
		Midlet.instance.getCanvas().pointerPressed(x, y);
		Midlet.instance.getCanvas().pointerReleased(x, y);
	}

	/** Paints the canvas into an image and returns its pixels. */
	public static int[] paint() {
		RenderCanvas c = Midlet.instance.getCanvas();
		Image img = Image.createImage(c.getWidth(), c.getHeight());
		Graphics g = img.getGraphics();
		c.paint(g);
		int[] rgb = new int[c.getWidth() * c.getHeight()];
		img.getRGB(rgb, 0, c.getWidth(), 0, 0, c.getWidth(), c.getHeight());
		return rgb;
	}
}
