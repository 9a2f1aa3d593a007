/*
 * Checks start-up and shutdown of the MIDlet and the low-level text readers. The first test
 * expects settings, two keyboards, two layouts and two open archives after start. It then sets the
 * end action so destroyApp runs it and the config record store afterwards holds its result. The
 * second test feeds PropertyStore and ByteReader with text that ends without a newline, a
 * surrogate pair split across reads, and a broken UTF-8 sequence.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.UTFDataFormatException;

import org.junit.Test;

import unnamed.ByteReader;
import unnamed.Emulator;
import unnamed.PropertyStore;

public class StartTest {
	@Test
	public void startsLoadsSettingsAndSavesThemOnExit() throws Exception {
		Midlet m = Emulator.start();
		Config c = Config.getInstance();
		assertEquals("1", c.get("numberofuse"));
		assertEquals("OK", c.get("ok"));
		assertEquals(2, m.getKeyboards().length);
		assertEquals(2, m.getLayouts().length);
		// Counts only non-null slots, since the archive array can be longer than the number of
		// open archives.
		int open = 0;
		for (int i = 0; i < m.getArchives().length; i++)
			if (m.getArchives()[i] != null)
				open++;
		assertEquals(2, open);
		assertFalse(m.getPaging().isHidden());
		assertTrue(m.getPaging().getWidth() > 0);

		c.put("end", "command:property:closed:yes");
		m.destroyApp(true);
		PropertyStore saved = new PropertyStore();
		saved.loadRecords("config");
		assertEquals("1", saved.get("numberofuse"));
		assertEquals("yes", saved.get("closed"));
	}

	@Test
	public void textFilesAreReadToTheirLastChar() throws Exception {
		PropertyStore p = new PropertyStore();
		p.load(new ByteArrayInputStream("a=1\nb=2".getBytes("UTF-8")));
		assertEquals("2", p.get("b"));

		char[] c = new char[8];
		ByteReader r = new ByteReader(new ByteArrayInputStream("\uD83D\uDE00xy".getBytes("UTF-8")));
		// A four-byte UTF-8 character comes back as two chars: read() returns the high surrogate,
		// and the following bulk read starts with the low one.
		assertEquals(0xD83D, r.read());
		assertEquals(3, r.read(c, 0, 8));
		assertEquals("\uDE00xy", new String(c, 0, 3));
		r = new ByteReader(new ByteArrayInputStream("\uD83D\uDE00".getBytes("UTF-8")));
		r.read();
		assertEquals(1, r.read(c, 0, 8));
		assertEquals('\uDE00', c[0]);

		// 0xC3 starts a two-byte sequence but 'A' is no continuation byte: the bulk read stops
		// after 'a', the next read throws, and the stream then reports end.
		r = new ByteReader(new ByteArrayInputStream(new byte[] { 'a', (byte) 0xC3, 'A' }));
		assertEquals(1, r.read(c, 0, 8));
		try {
			r.read();
			fail("a broken sequence");
		} catch (UTFDataFormatException expected) {
		}
		assertEquals(-1, r.read());
	}
}
