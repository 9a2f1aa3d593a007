/*
 * Tests the on-screen keyboards on the search page by pressing controls at absolute canvas
 * coordinates through the emulator. The toggle button puts the first of the MIDlet's keyboards
 * into the page under a shortened content area, a keyboard CheckBox swaps in another, and the
 * toggle removes it again. Number keys multi-tap through layout characters. The layout and
 * language commands reorder getKeyboards and getLayouts so the chosen one comes first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.landarix.Midlet;
import org.landarix.TransferForm;

public class KeyboardTest {
	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = Emulator.start();
	}

	/** The shipped search page: a TextItem first in the content, keyboard controls in the strip. */
	private static TransferForm page() {
		m.processAction("widget:fidilio:/fidilio/items.xml:search");
		return (TransferForm) Emulator.top();
	}

	/** The keyboard toggle (the icon button, no text) or, for n >= 0, the n-th keyboard CheckBox. */
	private static ParserResult control(TransferForm f, int n) {
		for (int i = 0; i < f.getChildCount(); i++) {
			ParserResult c = f.childAt(i);
			// For n < 0 the first Button without text matches; otherwise n counts down on each
			// CheckBox and the one where it reaches zero matches, so n = 1 gives the second
			// CheckBox.
			if (n < 0 ? c instanceof Button && ((Button) c).getText() == null : c instanceof CheckBox && n-- == 0)
				return c;
		}
		throw new AssertionError("no control " + n);
	}

	/** Touches c at dx, dy from its top-left corner. */
	private static void touch(ParserResult c, int dx, int dy) {
		// Adds each parent's offset to the control's own x and y, giving canvas coordinates for
		// the press.
		int x = c.x + dx, y = c.y + dy;
		for (ParserResult p = c.getParent(); p != null; p = p.getParent()) {
			x += p.x;
			y += p.y;
		}
		Emulator.press(x, y);
	}

	private static void touch(ParserResult c) {
		touch(c, c.width / 2, c.height / 2);
	}

	@Test
	public void toggleShowsTheActiveKeyboardBelowTheContentAndACheckBoxSwitchesIt() {
		TransferForm f = page();
		SizedWidget[] kb = m.getKeyboards();
		ParserResult content = f.getContent();
		int full = content.getHeight();

		touch(control(f, -1));
		assertSame(f, kb[0].getParent());
		assertTrue(content.getHeight() < full);
		// The keyboard starts right where the shortened content ends.
		assertEquals(content.getHeight(), kb[0].y);

		touch(control(f, 1));
		assertSame(f, kb[1].getParent());
		assertNull(kb[0].getParent());

		touch(control(f, -1));
		assertNull(kb[1].getParent());
		assertEquals(full, content.getHeight());
	}

	@Test
	public void numberKeysMultiTapThroughTheLayoutsAndTouchedKeysType() {
		TransferForm f = page();
		TextItem t = (TextItem) f.getContent().childAt(0);
		// Two presses of 2 give 'b', a press of 3 moves on to 'd', and after pound the next 2
		// types the first char of the other layout's 2 key.
		Emulator.key(Canvas.KEY_NUM2);
		Emulator.key(Canvas.KEY_NUM2);
		Emulator.key(Canvas.KEY_NUM3);
		Emulator.key(Canvas.KEY_POUND);
		Emulator.key(Canvas.KEY_NUM2);
		assertEquals("bd\u0627", t.getText());

		touch(control(f, -1));
		ParserResult kb = m.getKeyboards()[0];
		// The keyboard is taken as a 10 by 5 grid: the first touch hits the centre of the leftmost
		// key in the second row and types 'q'; the second touches three quarters across the last
		// row and removes the last char.
		int kw = kb.width / 10, kh = kb.height / 5;
		touch(kb, (kb.width - 10 * kw) / 2 + kw / 2, kh * 3 / 2);
		assertEquals("bd\u0627q", t.getText());
		touch(kb, kb.width * 3 / 4, kh * 9 / 2);
		assertEquals("bd\u0627", t.getText());
		touch(control(f, -1));
	}

	@Test
	public void layoutAndLanguageCommandsPutTheirKeyboardFirst() {
		m.processAction("command:layout:fa");
		assertEquals("fa", m.getKeyboards()[0].getLabel());
		assertEquals('\u0627', m.getLayouts()[0].charsFor('2').charAt(0));
		m.processAction("command:layout:en");
		assertEquals("en", m.getKeyboards()[0].getLabel());

		m.processAction("command:language:fa");
		assertEquals("fa", m.getKeyboards()[0].getLabel());
		assertEquals('\u0627', m.getLayouts()[0].charsFor('2').charAt(0));
		m.processAction("command:language:en");
		assertEquals("en", m.getKeyboards()[0].getLabel());
	}
}
