package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
}
