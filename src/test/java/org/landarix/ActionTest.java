/*
 * Drives the running MIDlet through its action strings and checks the first result of each. It
 * also checks the Config values and canvas state the actions change, how ';' separators, backslash
 * escapes and braced sub-actions are split, and the page count that back lowers. All tests share
 * one MIDlet started once, so direction, theme and language stay set between tests; the tests that
 * change direction and language set them back afterwards.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Container;
import unnamed.Emulator;
import unnamed.StyleSheet;

public class ActionTest {
	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = Emulator.start();
	}

	/**
	 * Returns only the first element of processAction's result array; an action string with ';'
	 * gives one element per part, as separatorsEscapesAndBraces checks.
	 */
	private static Object run(String action) {
		return m.processAction(action)[0];
	}

	@Test
	public void commandsRunThroughTheActionLanguage() {
		run("command:script:/script.txt");
		assertEquals("one", Config.getInstance().get("s2"));

		assertEquals("rtl", run("command:direction:rtl"));
		assertTrue(m.getCanvas().isMirrored());
		assertEquals("ltr", run("command:direction:ltr"));
		assertFalse(m.getCanvas().isMirrored());

		// The theme command takes colon-separated paths: here the first is missing, yet the result
		// is "true" and the stored theme is the second path; with only a missing path it returns
		// "false".
		assertEquals("true", run("command:theme:/missing.xml:/theme/0/theme.xml"));
		assertEquals("/theme/0/theme.xml", Config.getInstance().get("theme"));
		assertNotNull(StyleSheet.getInstance().getDrawable("STAGE"));
		assertEquals(0x202020, StyleSheet.getInstance().findStyle("text").color.intValue());
		assertEquals("false", run("command:theme:/missing.xml"));

		assertEquals("/theme/0/font.bmf", run("command:font:/theme/0/font.bmf"));
		// A missing font leaves the previously loaded path as the result.
		assertEquals("/theme/0/font.bmf", run("command:font:/missing.bmf"));

		// The ':' inside the time is escaped with a backslash so the action splitter keeps the
		// whole date as one argument.
		assertEquals("true", run("command:ispast:2001/02/03 04\\:05"));
		assertEquals("false", run("command:ispast:2999/02/03 04\\:05\\:06"));
		assertEquals(m.getCanvas().hasPointerEvents() ? "true" : "false", run("command:touchsupport"));
		assertTrue("small medium large".indexOf((String) run("command:size")) >= 0);

		run("command:language:fa");
		assertEquals("تایید", Config.getInstance().get("ok"));
		run("command:language:en");
		assertEquals("OK", Config.getInstance().get("ok"));
	}

	@Test
	public void separatorsEscapesAndBraces() {
		// The escaped colon survives into k1's value, and the braced sub-action is replaced by its
		// result before k2 is set, giving "a:b!".
		Object[] r = m.processAction("command:property:k1:a\\:b;command:property:k2:{command:property:k1}!");
		assertEquals(2, r.length);
		assertEquals("a:b", r[0]);
		assertEquals("a:b!", r[1]);
		// With the third argument false, the braced part stays as literal text while escapes are
		// still resolved; the two-argument form below expands the brace, giving "x:a:b".
		String[] parts = m.split("a:{command:property:k1}:c\\:d", ':', false);
		assertEquals(3, parts.length);
		assertEquals("{command:property:k1}", parts[1]);
		assertEquals("c:d", parts[2]);
		assertEquals("x:a:b", m.split("x\\:{command:property:k1}", ':')[0]);
		assertNull(run("command:nosuchcommand"));
		assertNull(m.processString(null));
	}

	@Test
	public void backReturnsToThePreviousPage() {
		int pages = m.getPaging().getChildCount();
		run("widget:text:/lang/en.txt");
		run("widget:text:/lang/fa.txt");
		assertEquals(pages + 2, m.getPaging().getChildCount());
		assertEquals(1, new KeyboardForm(new Container(), false, false, false).getChildCount());
		run("command:back");
		assertEquals(pages + 1, m.getPaging().getChildCount());
	}
}
