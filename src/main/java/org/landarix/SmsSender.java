package org.landarix;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Dialog;
import unnamed.Paging;
import unnamed.RenderCanvas;

/**
 * Sends params[0] (the text) by SMS to params[1] (the number), the order of both "send:sms:TEXT:NUMBER" and
 * "sendform:sms:NUMBER" (whose form body becomes params[0]), like ExtraCommand's http sending.
 * onAction sends once, on its own thread; display shows a dialog with the state (sending, sent, failed), or,
 * before any sending, the SmsAction page to check and send the message.
 */
public class SmsSender implements ActionListener, Runnable {
	private final String text, number;
	/** 0 not sent, 1 sending, 2 sent, 3 failed. */
	private int state;
	private Dialog dialog;
	private RenderCanvas canvas;
	private Paging paging;

	public SmsSender(Object owner, String[] params) {
		text = params[0];
		number = params[1];
	}

	public void onAction(ActionEvent e) {
		synchronized (this) {
			if (state != 0)
				return;
			state = 1;
		}
		new Thread(this).start();
	}

	public void run() {
		int result = 3;
		try {
			send(number, text);
			result = 2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (this) {
			state = result;
			if (paging != null)
				show();
		}
	}

	public synchronized void display(RenderCanvas canvas, Paging paging, int x, int y) {
		if (state == 0) {
			paging.addPage(new SmsAction(number, text));
		} else {
			this.canvas = canvas;
			this.paging = paging;
			show();
		}
	}

	/** Shows the state in the dialog, again if it was closed. */
	private void show() {
		Config c = Config.getInstance();
		String message = c.get(state == 1 ? "pleasewait" : state == 2 ? "transfer.sent" : "transfer.fail");
		String label = c.get(state == 1 ? "cancel" : "ok");
		if (dialog == null)
			dialog = new Dialog("", message, 34, null, label, null);
		else
			dialog.update("", message, 34, null, label, null);
		if (dialog.getParent() == null)
			dialog.show(canvas, paging);
	}

	/** Sends a text message through the "sms" protocol. */
	static void send(String number, String text) throws IOException {
		MessageConnection c = (MessageConnection) Connector.open("sms://" + number);
		try {
			TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
			m.setPayloadText(text);
			c.send(m);
		} finally {
			c.close();
		}
	}
}
