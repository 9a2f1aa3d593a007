/*
 * Exercises the fidilio widget and the send commands end to end against the running MIDlet. The
 * SMS connection appends one line per message to the file named by the sms.outbox property. start
 * points that property at a temp file before the MIDlet starts, and waitFor polls the file for an
 * expected line. After each send the tests expect a Dialog and dismiss it with FIRE through
 * closeDialog. The HTTP test runs a local HttpServer on a free port and records the raw query that
 * the send command delivered.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Canvas;

import unnamed.Dialog;
import unnamed.Emulator;
import unnamed.Link;
import unnamed.ParserResult;
import unnamed.SelectBox;
import unnamed.TextArea;
import unnamed.TextItem;

public class ModulesTest {
	private static Midlet m;
	private static File outbox;

	@BeforeClass
	public static void start() throws Exception {
		outbox = File.createTempFile("sms", ".txt");
		outbox.deleteOnExit();
		System.setProperty("sms.outbox", outbox.getPath());
		m = Emulator.start();
	}

	private static ParserResult content() {
		return ((TransferForm) Emulator.top()).getContent();
	}

	private static void activateLast() {
		ParserResult c = content();
		c.childAt(c.getChildCount() - 1).activate();
	}

	/**
	 * Re-reads the whole outbox every 50 ms, up to 100 times (about five seconds), and returns the
	 * last content read whether or not it holds the text, so the caller's assertion reports a
	 * timeout.
	 */
	private static String waitFor(String text) throws Exception {
		String s = "";
		for (int i = 0; i < 100 && s.indexOf(text) < 0; i++) {
			Thread.sleep(50);
			byte[] b = new byte[(int) outbox.length()];
			InputStream in = new FileInputStream(outbox);
			in.read(b);
			in.close();
			s = new String(b, "UTF-8");
		}
		return s;
	}

	/** A Dialog is on top; FIRE on its OK button closes it. */
	private static void closeDialog() throws Exception {
		// Waits up to about five seconds for a Dialog to be on top, then pauses 200 ms before
		// sending FIRE.
		for (int i = 0; i < 100 && !(Emulator.top() instanceof Dialog); i++)
			Thread.sleep(50);
		assertTrue(Emulator.top() instanceof Dialog);
		Thread.sleep(200);
		Emulator.gameKey(Canvas.FIRE);
		assertFalse(Emulator.top() instanceof Dialog);
	}

	/**
	 * Opens a fresh search page, picks the food list (child 2) and area list (child 4) by index
	 * and activates the last child, the search link. It returns each result item's text for a
	 * TextArea or its user data otherwise, each followed by '|'. For example, food 1 and area 2
	 * give one html: entry action and then the back link.
	 */
	private static String search(int food, int area) {
		m.processAction("widget:fidilio:/fidilio/items.xml:search");
		ParserResult form = content();
		((SelectBox) form.childAt(2)).setSelectedIndex(food);
		((SelectBox) form.childAt(4)).setSelectedIndex(area);
		activateLast();
		StringBuffer sb = new StringBuffer();
		ParserResult c = content();
		for (int i = 0; i < c.getChildCount(); i++) {
			ParserResult r = c.childAt(i);
			sb.append(r instanceof TextArea ? ((TextArea) r).getText() : r.getUserData()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void fidilioSearchFormListsMatchesAndOpensThem() {
		m.processAction("widget:fidilio:/fidilio/items.xml:search");
		ParserResult form = content();
		// The form holds six items: a TextItem at index 0, labels and the two select boxes, and
		// the search link last.
		assertEquals(6, form.getChildCount());
		assertTrue(form.childAt(0) instanceof TextItem);
		assertEquals("Area:", ((TextArea) form.childAt(3)).getText());
		assertEquals(3, ((SelectBox) form.childAt(4)).size());
		assertTrue(form.childAt(5) instanceof Link);

		assertEquals("html:a-b-Cafe Roma|command:back|", search(1, 2));
		assertEquals("html:b-a-Pizza House|html:ab-a-Corner Bistro|command:back|", search(0, 1));
		assertEquals("هیچ موردی یافت نشد!|command:back|", search(2, 2));
		// Opening the first match must push an entry page whose third item links back.
		search(1, 0);
		content().childAt(0).activate();
		assertEquals("command:back", content().childAt(2).getUserData());
	}

	@Test
	public void fidilioRandomOpensAnEntryPage() {
		int n = m.getPaging().getChildCount();
		ParserResult before = Emulator.top();
		m.processAction("widget:fidilio:/fidilio/items.xml:random");
		assertEquals(n + 1, m.getPaging().getChildCount());
		assertNotSame(before, Emulator.top());
		assertTrue(Emulator.top() instanceof TransferForm);
		String last = null;
		// random picks an entry on each call and pushes a page each time, so up to 40 calls are
		// made until the page for the wanted entry appears.
		for (int i = 0; i < 40 && !"Corner Bistro".equals(last); i++) {
			m.processAction("widget:fidilio:/fidilio/items.xml:random");
			last = Emulator.text((Link) content().childAt(0));
		}
		assertEquals("Corner Bistro", last);
	}

	@Test
	public void sendSmsAtOnceAndFormFieldsAfterConfirming() throws Exception {
		// The send command passes the text and number straight to the SMS connection, which writes
		// number, tab, text and newline.
		m.processAction("command:send:sms:Hello there:5551:x:y");
		assertTrue(waitFor("5551\tHello there\n").indexOf("5551\tHello there\n") >= 0);
		closeDialog();

		m.processAction("html:/form.html");
		m.processAction("command:sendform:sms:5552");
		assertTrue(Emulator.top() instanceof SmsAction);
		activateLast();
		// The form fields are sent as lines, and the newline inside the message is written to the
		// outbox as backslash followed by n.
		assertTrue(waitFor("5552\ta=1\\n\n").indexOf("5552\ta=1\\n\n") >= 0);
		closeDialog();
	}

	@Test
	public void sendHttpReachesTheServer() throws Exception {
		final String[] got = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				got[0] = ex.getRequestURI().getRawQuery();
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/in";
			// The URL goes through encodeString so its colons do not split the action; the query
			// data before it reaches the server as given.
			m.processAction("command:send:http:q=1&r=2:" + m.encodeString(url));
			assertEquals("q=1&r=2", got[0]);
			closeDialog();
		} finally {
			server.stop(0);
		}
	}
}
