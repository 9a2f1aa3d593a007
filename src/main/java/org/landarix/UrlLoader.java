package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.Connection;
import unnamed.Dialog;
import unnamed.HtmlLoader;
import unnamed.ParserResult;

/**
 * Loads an http(s) page on its own thread and pushes it; a failure shows a dialog.
 */
public class UrlLoader extends Thread {
	private final Midlet midlet;
	private final String url;

	public UrlLoader(Midlet midlet, String url) {
		this.midlet = midlet;
		this.url = url;
	}

	public void run() {
		try {
			ParserResult page = new HtmlLoader().openPage(get(url), new Object[0]);
			if (page == null)
				throw new IOException(url);
			midlet.getPaging().addPage(page);
		} catch (Exception e) {
			e.printStackTrace();
			Config c = Config.getInstance();
			new Dialog("", c.get("transfer.fail"), 34, null, c.get("ok"), null).show(midlet.getCanvas(), midlet.getPaging());
		}
	}

	/** The whole body of an HTTP GET; IOException unless the answer is 200. The connection is closed. */
	static InputStream get(String url) throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(url);
		try {
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + c.getResponseCode() + ": " + url);
			return new ByteArrayInputStream(Connection.readBytes(c.openInputStream()));
		} finally {
			c.close();
		}
	}
}
