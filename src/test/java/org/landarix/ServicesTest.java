/*
 * Runs network and messaging actions against a local HttpServer and the SMS outbox file. The one
 * server answers /page with a small HTML form, /down with status 500, and any other path with
 * "Mail for " plus the query, so email and mailto results can be read back from the shown page.
 * poll retries a check every 50 ms until it gives a non-null value. The pushed, sent and shown
 * helpers build on poll to wait for a new page, an outbox line or loaded text.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.Container;
import unnamed.Dialog;
import unnamed.Emulator;
import unnamed.Link;
import unnamed.ParserResult;
import unnamed.TextArea;
import unnamed.TextItem;

public class ServicesTest {
	private static Midlet m;
	private static HttpServer server;
	private static String base;
	private static File outbox;

	@BeforeClass
	public static void start() throws Exception {
		m = Emulator.start();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] b = (path.equals("/page") ? "<p>Hi</p><input type=\"text\" name=\"who\" value=\"Ali &amp; Sara\"/>"
					: "Mail for " + ex.getRequestURI().getQuery()).getBytes("UTF-8");
			ex.sendResponseHeaders(path.equals("/down") ? 500 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		outbox = File.createTempFile("outbox", ".txt");
		outbox.deleteOnExit();
		System.setProperty("sms.outbox", outbox.getPath());
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * Calls c up to 100 times with 50 ms pauses, about five seconds in all, returning the first
	 * non-null value or failing with an AssertionError.
	 */
	private static <T> T poll(Callable<T> c) throws Exception {
		for (int i = 0; i < 100; i++) {
			T v = c.call();
			if (v != null)
				return v;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The page pushed on the paging once it holds more than count pages. */
	private static ParserResult pushed(int count) throws Exception {
		return poll(() -> m.getPaging().getChildCount() > count ? Emulator.top() : null);
	}

	/** The text of the SMS sent to number, from the outbox. */
	private static String sent(String number) throws Exception {
		// Scans every outbox line for one starting with the number and a tab and returns the rest;
		// lines stay in their escaped form, so a newline in a message reads as backslash n.
		return poll(() -> {
			for (String l : Files.readAllLines(outbox.toPath()))
				if (l.startsWith(number + "\t"))
					return l.substring(number.length() + 1);
			return null;
		});
	}

	/** The text the top ServerForm shows once loaded. */
	private static String shown() throws Exception {
		// Takes the first content item at once, then polls until its text is no longer the
		// pleasewait text from Config.
		TextArea a = (TextArea) ((ServerForm) Emulator.top()).getContent().childAt(0);
		String wait = Config.getInstance().get("pleasewait");
		return poll(() -> wait.equals(a.getText()) ? null : a.getText());
	}

	@Test
	public void httpUrlPushesTheLoadedHtmlPageAndAFailureShowsADialog() throws Exception {
		int pages = m.getPaging().getChildCount();
		m.processAction(base + "/page");
		TransferForm page = (TransferForm) pushed(pages);
		LabeledWrapper w = (LabeledWrapper) page.getContent().childAt(1);
		assertEquals("who", w.getLabel());
		// The &amp; entity in the value attribute arrives decoded in the text field.
		assertEquals("Ali & Sara", ((TextItem) w.getChild()).getText());

		m.processAction(base + "/down");
		assertTrue(pushed(pages + 1) instanceof Dialog);
	}

	@Test
	public void smsPageSendLinkWritesTheMessageToTheOutbox() throws Exception {
		// The backslash keeps the colon inside the message text, which reaches the outbox without
		// it.
		m.processAction("sms:+15550001:Hi\\: there");
		Container c = (Container) ((SmsAction) Emulator.top()).getContent();
		((Link) c.childAt(c.getChildCount() - 1)).activate();
		assertEquals("Hi: there", sent("+15550001"));
	}

	@Test
	public void emailAndMailtoShowTheHubAnswerOrTheFailText() throws Exception {
		// Colons in the hub URL are escaped so the action splitter keeps the URL as one argument.
		String hub = (base + "/hub").replace(":", "\\:");
		m.processAction("email:" + hub + ":ali رضا");
		assertEquals("Mail for user=ali رضا", shown());

		// The property sets hub first, and the mailto action in the same ';'-separated string then
		// uses it.
		m.processAction("command:property:hub:" + hub + ";mailto:sara");
		assertEquals("Mail for user=sara", shown());

		m.processAction("email:" + hub.replace("hub", "down") + ":ali");
		// A 500 answer makes the page show text starting with the transfer.fail text from Config.
		assertTrue(shown().startsWith(Config.getInstance().get("transfer.fail")));
	}

	@Test
	public void registerSendsTheDeviceRecordBySms() throws Exception {
		m.processAction("command:register:sms:+15550002");
		String text = sent("+15550002");
		assertTrue(text, text.contains("name=Landarix\\n") && text.contains("version=1.0.0\\n"));
		assertTrue(text, text.contains("screen=" + m.getCanvas().getWidth() + "x" + m.getCanvas().getHeight()));
		assertTrue(text, text.contains("platform=") && text.contains("zone=") && text.contains("touch="));
	}
}
