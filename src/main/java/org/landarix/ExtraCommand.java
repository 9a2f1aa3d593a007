/*
 * Runs two commands, "send" and "sendform", which deliver data by SMS or by an HTTP GET. "send"
 * hands its remaining arguments straight to a sender. "sendform" first collects the labeled fields
 * of the topmost transfer page into a label-to-value table. It then serialises them as lines for
 * SMS or as a URL-encoded query for HTTP, and puts the result in params[0] so both senders read
 * the payload at index 0.
 */
package org.landarix;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.ActionEvent;
import unnamed.CheckBox;
import unnamed.Dialog;
import unnamed.ParserResult;
import unnamed.StringUtil;
import unnamed.TextItem;

public class ExtraCommand implements Command {
	public final Object execute(String name, String[] params) {
		if ("send".equals(name)) {
			// params[0] names the channel ("sms" or "http"); the rest is shifted down one place,
			// so params must hold at least one element.
			String target = params[0];
			String[] cut = new String[params.length - 1];
			System.arraycopy(params, 1, cut, 0, cut.length);

			if ("sms".equals(target))
				sendSms(cut);
			else if ("http".equals(target))
				sendHttp(cut);
		} else if ("sendform".equals(name)) {
			ParserResult form;
			// The topmost page is the last child of the paging container; nothing is sent unless
			// it is a TransferForm.
			if ((form = Midlet.instance.getPaging().childAt(Midlet.instance
					.getPaging().getChildCount() - 1)) instanceof TransferForm) {
				Hashtable data = new Hashtable();
				TransferForm transfer = (TransferForm) form;
				for (Enumeration e=transfer.getContent().getChildren(); e.hasMoreElements(); ) {
					Object current;
					// Only LabeledWrapper children contribute: text items give their text, check
					// boxes give "true" or "false", and any other child is skipped.
					if ((current = e.nextElement()) instanceof LabeledWrapper) {
						LabeledWrapper lbl = (LabeledWrapper) current;
						String content = null;
						if (lbl.getChild() instanceof TextItem)
							content = ((TextItem) lbl.getChild()).getText();
						else if (lbl.getChild() instanceof CheckBox)
							content = ((CheckBox) lbl.getChild()).isChecked() ? "true" : "false";
						if (content != null) {
							try {
								data.put(lbl.getLabel(), content);
							} catch (Exception x) {
								x.getMessage();
							}
						}
					}
				}
				if (data.size() > 0) {
					// The channel name in params[0] is overwritten with the payload, so the
					// senders get the payload first, followed by the caller's remaining arguments
					// such as the URL at params[1].
					if ("sms".equals(params[0])) {
						StringBuffer all = new StringBuffer();
						Enumeration e = data.keys();
						for (; e.hasMoreElements(); ) {
							Object element = e.nextElement();
							// One "label=value" line per field; Hashtable enumeration order is not
							// defined, so line order can vary.
							all.append(element).append("=").append(data.get(element)).append("\n");
						}
						params[0] = all.toString();
						sendSms(params);
					} else if ("http".equals(params[0])) {
						StringBuffer all = new StringBuffer();
						Enumeration e = data.keys();
						for (; e.hasMoreElements(); ) {
							Object element = e.nextElement();
							try {
								// Values are URL-encoded and every pair ends with "&", e.g.
								// {name=Ann, ok=true} gives "name=Ann&ok=true&" in some order.
								all.append(element).append("=").append(StringUtil.urlEncode(data.get(element).toString())).append("&");
							} catch (Exception e1) {
							}
						}
						params[0] = all.toString();
						sendHttp(params);
					}
				}
			}
		}
		return null;
	}

	private static void sendHttp(String[] params) {
		Config cfg = Config.getInstance();
		Dialog wait = null;
		HttpConnection conn = null;
		try {
			wait = new Dialog("", cfg.get("pleasewait"), 34, null, cfg
					.get("cancel"), null);
			wait.show(Midlet.instance.getCanvas(), Midlet.instance.getPaging());
			// The request URL is params[1] + "?" + params[0], so the payload travels as the query
			// string.
			conn = (HttpConnection) Connector.open(params[1] + "?" + params[0]);
			// Opening and immediately closing the input stream makes the request happen; the
			// response body is ignored.
			conn.openInputStream().close();
			wait
					.update("", cfg.get("transfer.sent"), 34,
							null, cfg.get("ok"), null);
		} catch (Exception x) {
			x.printStackTrace();
			wait
					.update("", cfg.get("transfer.fail"), 34,
							null, cfg.get("ok"), null);
		} finally {
			// The connection is closed in finally so it is released whether the request succeeded
			// or failed.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void sendSms(String[] params) {
		SmsSender sms = new SmsSender(this,
				params);
		// With more than three arguments the sender's action handler is invoked at once with a
		// null event before the sender is displayed.
		if (params.length > 3)
			sms.onAction((ActionEvent) null);
		sms.display(Midlet.instance.getCanvas(), Midlet.instance
				.getPaging(), 0, 0);
	}
}
