/*
 * Checks the archive layer against archives shipped as test resources: SimpleArchive and
 * IndexArchive listing, titles, keys and entry streams, and HashChecker refusing an entry whose
 * content no longer matches its stored hash. The other tests go through the running MIDlet. They
 * cover addResource refusing an archive whose hashcode differs, ResourceLocator and getTitle
 * resolving names against the open archives, and the search widget's list-then-text pages. They
 * also cover the licence check in ParserFactory and LoadingScreen taking its frames from the
 * loading path set in Config.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Archive;
import unnamed.Emulator;
import unnamed.HashChecker;
import unnamed.IndexArchive;
import unnamed.Link;
import unnamed.ParserResult;
import unnamed.SimpleArchive;
import unnamed.TextArea;

public class ArchiveTest {
	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = Emulator.start();
	}

	/**
	 * Joins entry names in enumeration order, each followed by '|', so the expected strings also
	 * fix the order; an empty archive gives "".
	 */
	private static String names(Archive a) {
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = a.entries(); e.hasMoreElements();)
			sb.append(e.nextElement()).append('|');
		return sb.toString();
	}

	/**
	 * Reads one byte at a time and casts each to char, so only single-byte text such as the ASCII
	 * entries used here comes back unchanged.
	 */
	private static String read(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (int c; (c = in.read()) >= 0;)
			sb.append((char) c);
		return sb.toString();
	}

	@Test
	public void shippedArchivesListOpenAndCheckTheirEntries() throws Exception {
		SimpleArchive s = new SimpleArchive("/archives/sample", new HashChecker());
		assertEquals("~page1.html|~page2.html|~notes.txt|", names(s));
		assertEquals(3, s.count());
		assertEquals("Notes", s.getTitle("~notes.txt"));
		assertEquals("48151623", s.getKey("hashcode"));
		assertEquals("Sample notes.\nSecond line.\n", read(s.open("~notes.txt")));
		assertNull(s.open("missing"));

		IndexArchive p = new IndexArchive("/archives/places", new HashChecker());
		assertEquals("a-b-Cafe Roma|b-a-Pizza House|ab-a-Corner Bistro|", names(p));
		assertEquals("Places", p.getKey("title"));
		assertEquals("Pizza House", p.getTitle("b-a-Pizza House"));
		assertTrue(read(p.open("ab-a-Corner Bistro")).indexOf("<p>Corner Bistro</p>") > 0);

		// /altered: a.txt holds "y" under the hash of "x"; b.txt is intact
		SimpleArchive bad = new SimpleArchive("/altered", new HashChecker());
		assertNull(bad.open("a.txt"));
		assertNotNull(bad.open("b.txt"));
		// With a null checker no hash comparison takes place, so the altered entry opens.
		assertNotNull(new SimpleArchive("/altered", null).open("a.txt"));
	}

	@Test
	public void addResourceRefusesAnotherHashcode() {
		int n = m.getArchives().length;
		// The altered archive is refused with null and the archive array keeps its length; adding
		// an archive already open returns one with that name without growing the array either.
		assertNull(m.addResource("simple:/altered"));
		assertEquals(n, m.getArchives().length);
		Archive open = m.addResource("simple:/archives/sample");
		assertEquals(n, m.getArchives().length);
		assertEquals("/archives/sample", open.getName());
	}

	@Test
	public void locatorAndTitlesUseTheOpenArchives() throws Exception {
		assertTrue(read(new ResourceLocator("archive:~page1.html").open()).startsWith("<html>"));
		assertTrue(read(new ResourceLocator("a-b-Cafe Roma").open()).indexOf("Cafe Roma") > 0);
		try {
			// The archive: prefix only looks in the open archives, so a path that exists as a
			// plain resource still fails with IOException.
			new ResourceLocator("archive:/config.properties").open();
			assertTrue("archive: names are not read from the jar", false);
		} catch (IOException expected) {
		}
		assertEquals("Page two", m.getTitle("~page2.html"));
		assertEquals("Corner Bistro", m.getTitle("ab-a-Corner Bistro"));
		assertNull(m.getTitle("missing"));
	}

	@Test
	public void searchWidgetListsEntriesAndShowsTheChosenText() {
		// The two entries become two links on the pushed list page; activating the first pushes a
		// text page with the entry title in the first TextArea and the body in the second.
		m.processAction("widget:search:~notes.txt|~page1.html:KEY");
		TransferForm list = (TransferForm) Emulator.top();
		assertEquals(2, list.getContent().getChildCount());
		((Link) list.getContent().childAt(0)).activate();
		TransferForm text = (TransferForm) Emulator.top();
		assertEquals("Notes", ((TextArea) text.getContent().childAt(0)).getText());
		assertEquals("Sample notes.\nSecond line.\n", ((TextArea) text.getContent().childAt(1)).getText());
		// Pops both pages this test pushed, the list and the text page, so later tests start from
		// the earlier page stack.
		m.getPaging().goBack(2);
	}

	@Test
	public void licenceCheckAndNotAcceptedPage() {
		// A null user, a null second value or the value "0" each fail the check; openPage with
		// that hashcode then builds a TransferForm whose first item is the not-accepted text
		// ending in the hashcode in parentheses.
		assertFalse(ParserFactory.checkHash(48151623, "user", null));
		assertFalse(ParserFactory.checkHash(48151623, null, "0"));
		assertFalse(ParserFactory.checkHash(48151623, "user", "0"));
		ParserResult p = new ParserFactory().openPage(null, new String[] { "48151623" });
		assertEquals("This archive is not accepted. (48151623)",
				((TextArea) ((TransferForm) p).getContent().childAt(0)).getText());
	}

	/**
	 * Sets 40x40 bounds, paints into a same-sized image and returns the RGB of the pixel at (20,
	 * 20) with the alpha byte masked off.
	 */
	private static int centre(LoadingScreen ls) {
		ls.setBounds(0, 0, 40, 40);
		Image img = Image.createImage(40, 40);
		ls.paint(img.getGraphics());
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, 20, 20, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void loadingScreenFramesComeFromArchives() {
		Config c = Config.getInstance();
		c.put("loading", "mode4");
		c.put("loadingpath", "/loading");
		assertEquals(0x808080, centre(new LoadingScreen()));
		// In mode3 the painted frame may be any of the three in the archive, so the centre pixel
		// may match any of three colours.
		c.put("loading", "mode3");
		int rgb = centre(new LoadingScreen());
		assertTrue(rgb == 0x2850c8 || rgb == 0x28a03c || rgb == 0x808080);
		c.put("loading", "mode4");
		// With a path that holds no archive, starting the animation must still leave the paging
		// visible.
		c.put("loadingpath", "/missing");
		new LoadingScreen().startAnimation(0);
		assertFalse(m.getPaging().isHidden());
	}
}
