package org.landarix;

import java.io.InputStream;

import unnamed.ParserResult;

/**
 * The licence check of signed archives, and the page shown when an archive is not accepted.
 */
public class ParserFactory extends unnamed.Connection {
	/**
	 * The "not accepted" page for the archive hashcode in args[0].
	 */
	public ParserResult openPage(InputStream in, Object[] args) {
		TransferForm form = new TransferForm();
		form.addField(Config.getInstance().get("notaccepted") + " (" + args[0] + ")", "text");
		return form;
	}

	/**
	 * True only when key is the licence key for this hashcode and user: the hex form of a
	 * one-way mix (FNV-1a rounds) of both; false for a null user or key.
	 */
	static boolean checkHash(int hashcode, String user, String key) {
		if (user == null || key == null)
			return false;
		int h = 0x811C9DC5;
		String s = hashcode + ":" + user;
		for (int r = 0; r < 4; r++)
			for (int i = 0; i < s.length(); i++)
				h = (h ^ s.charAt(i) ^ r) * 0x01000193;
		return key.equals(Integer.toHexString(h));
	}
}
