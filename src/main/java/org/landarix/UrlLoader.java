package org.landarix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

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
			InputStream in = c.openInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
				return new ByteArrayInputStream(out.toByteArray());
			} finally {
				in.close();
			}
		} finally {
			c.close();
		}
	}
}
