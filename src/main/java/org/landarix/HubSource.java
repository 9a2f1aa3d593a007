package org.landarix;

import java.io.IOException;
import java.io.InputStream;

import unnamed.StringUtil;

/**
 * The mail of a user on a mail hub, fetched as HUB?user=USER. "email:HUB:USER" gives both; "mailto:ADDR" gives
 * only the address, read from the hub in the "hub" setting.
 */
public class HubSource implements ContentSource {
	private final String hub, user;

	public HubSource(String hubUrl, String username) {
		hub = username == null ? Config.getInstance().get("hub") : hubUrl;
		user = username == null ? hubUrl : username;
	}

	/** The body of the hub's answer; IOException when no hub is set or the hub fails. */
	public InputStream open() throws IOException {
		if (hub == null || hub.length() == 0 || user == null)
			throw new IOException("no mail hub set");
		return UrlLoader.get(hub + "?user=" + StringUtil.urlEncode(user));
	}

	public String getTitle() {
		return user;
	}
}
