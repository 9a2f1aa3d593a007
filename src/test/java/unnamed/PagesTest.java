/*
 * Loads the shipped HTML page and text page and checks the items they produce. It also checks how
 * focus, keys, pointer drags and menu actions move between pages, and that drawing lands where
 * asked. item reads the content of the top page, so each call sees whichever page is on top at
 * that moment; most tests pop their page with command:back at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.landarix.Config;
import org.landarix.KeyboardForm;
import org.landarix.LabeledWrapper;
import org.landarix.Midlet;
import org.landarix.TransferForm;

public class PagesTest {
	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = Emulator.start();
	}

	private static ParserResult item(int i) {
		return ((KeyboardForm) Emulator.top()).getContent().childAt(i);
	}

	@Test
	public void htmlPageHasEveryKindOfItem() {
		m.processAction("html:/page.html");
		assertTrue(Emulator.top() instanceof TransferForm);
		assertEquals("Hello page", ((Link) item(0)).text);
		assertTrue(item(1) instanceof Animation);
		assertTrue(item(2) instanceof HorizontalRule);
		assertEquals("Read script", ((Link) item(3)).text);
		assertEquals("me", ((TextItem) ((LabeledWrapper) item(4)).getChild()).getText());
		assertEquals("who", ((LabeledWrapper) item(4)).getLabel());
		CheckBox check = (CheckBox) ((LabeledWrapper) item(5)).getChild();
		CheckBox one = (CheckBox) ((LabeledWrapper) item(6)).getChild();
		CheckBox two = (CheckBox) ((LabeledWrapper) item(7)).getChild();
		// Items 6 and 7 act as one group: activating the second unchecks the first and leaves the
		// separate checkbox as it was.
		assertTrue(check.isChecked() && one.isChecked() && !two.isChecked());
		two.activate();
		assertTrue(two.isChecked() && !one.isChecked() && check.isChecked());
		SelectBox box = (SelectBox) item(8);
		assertEquals(1, box.getSelectedIndex());
		// FIRE on the focused select box moves it to index 0, and that choice sets chosen in
		// Config.
		box.requestFocus();
		Emulator.gameKey(Canvas.FIRE);
		assertEquals(0, box.getSelectedIndex());
		assertEquals("yes", Config.getInstance().get("chosen"));
		assertEquals("From frame", ((Link) item(9)).text);
		assertEquals("Second", ((Link) item(10)).text);
		assertTrue(((TextArea) item(11)).getText().startsWith("# a script"));
		assertEquals(12, ((KeyboardForm) Emulator.top()).getContent().getChildCount());
		// Pixels whose lowest colour byte is below 0x80 count as dark; more than 100 of them show
		// the page was drawn.
		int[] pixels = Emulator.paint();
		int dark = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xff) < 0x80)
				dark++;
		assertTrue(dark > 100);
		m.processAction("command:back");
	}

	@Test
	public void linksFocusKeysPointerAndBack() {
		m.processAction("html:/page.html");
		ParserResult page = Emulator.top();
		Link link = (Link) item(3);
		item(0).requestFocus();
		Emulator.gameKey(Canvas.DOWN);
		assertTrue(link.hasFocus());
		Emulator.gameKey(Canvas.FIRE);
		assertTrue(((TextArea) item(0)).getText().startsWith("# a script"));
		// LEFT on the script page pops it, so the html page is on top again.
		Emulator.gameKey(Canvas.LEFT);
		assertSame(page, Emulator.top());

		Emulator.press(m.getPaging().getWidth() / 2, m.getPaging().getBounds().getY() + link.getBounds().getY() + 2);
		assertFalse(page == Emulator.top());
		RenderCanvas c = m.getCanvas();
		// A horizontal drag longer than a third of the canvas width goes back one page.
		c.pointerPressed(10, 100);
		c.pointerDragged(20 + c.getWidth() / 3, 100);
		c.pointerReleased(20 + c.getWidth() / 3, 100);
		assertSame(page, Emulator.top());
		m.processAction("command:back");
	}

	@Test
	public void textPageAndTextMenu() {
		m.processAction("widget:text:/script.txt");
		ParserResult page = Emulator.top();
		assertTrue(((TextArea) item(0)).getText().indexOf("command:property:s1:one") > 0);
		// Key 3 opens a four-item menu page; its second item opens the script, and its fourth
		// returns to the text page.
		Emulator.key(Canvas.KEY_NUM3);
		ParserResult menu = Emulator.top();
		assertEquals(4, ((KeyboardForm) menu).getContent().getChildCount());
		((Link) item(1)).activate();
		assertTrue(((TextArea) item(1)).getText().startsWith("# a script"));
		m.processAction("command:back");
		((Link) item(3)).activate();
		assertSame(page, Emulator.top());
		Emulator.key(Canvas.KEY_NUM3);
		((TransferForm) page).onAction(new ActionEvent(page, "back"));
		assertSame(page, Emulator.top());
	}

	/** The pixel at the centre of the animation as painted now. */
	private static int centre(Animation a) {
		// Translates by the animation's position so its bounds fall inside an image of its size,
		// then reads the centre pixel.
		Image img = Image.createImage(a.width, a.height);
		Graphics g = img.getGraphics();
		g.translate(-a.x, -a.y);
		a.paint(g);
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, a.width / 2, a.height / 2, 1, 1);
		return rgb[0];
	}

	/** The time at which the animation shows another frame than it does now. */
	private static long nextFrame(Animation a) throws InterruptedException {
		// Polls every 10 ms, up to 150 times, until the centre pixel differs from the one first
		// read.
		int shown = centre(a);
		for (int i = 0; i < 150 && centre(a) == shown; i++)
			Thread.sleep(10);
		return System.currentTimeMillis();
	}

	@Test
	public void imageIntervalAndAlignedTextArePlacedAsAsked() throws Exception {
		m.processAction("html:/page.html");
		Animation a = (Animation) item(1);
		long t = nextFrame(a);
		// Two frame changes in a row must come less than 700 ms apart.
		assertTrue(nextFrame(a) - t < 700);
		m.processAction("command:back");

		Image img = Image.createImage(100, 60);
		// Draws "WW" in a 90 by 50 box with flags 8 | 0x20 into a 100 by 60 image.
		new TextRenderer().drawText(img.getGraphics(), "WW", null, 0, 90, 50, false, 8 | 0x20, false);
		int[] rgb = new int[100 * 60];
		img.getRGB(rgb, 0, 100, 0, 0, 100, 60);
		int dark = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xff) < 0x80)
				dark += i % 100 < 90 && i / 100 < 50 ? 1 : 1000;
		assertTrue(dark > 0 && dark < 1000);
	}
}
