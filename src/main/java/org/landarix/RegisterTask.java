package org.landarix;

import unnamed.Dialog;
import unnamed.Paging;
import unnamed.RenderCanvas;

/**
 * Registers by SMS: shows a dialog (title, message) while it sends the text to the number on its own thread,
 * then shows the success or fail text; on failure with closeOnFail the MIDlet exits once the dialog is closed.
 */
public class RegisterTask implements Runnable {
	private final String number, text, title, success, fail;
	private final boolean closeOnFail;
	private final Dialog dialog;
	private RenderCanvas canvas;
	private Paging paging;

	public RegisterTask(String number, String text, String title, String message, String success, String fail,
			boolean closeOnFail) {
		this.number = number;
		this.text = text;
		this.title = title;
		this.success = success;
		this.fail = fail;
		this.closeOnFail = closeOnFail;
		dialog = new Dialog(title, message, 34, null, null, null);
	}

	public void start(RenderCanvas canvas, Paging paging) {
		this.canvas = canvas;
		this.paging = paging;
		dialog.show(canvas, paging);
		new Thread(this).start();
	}

	public void run() {
		boolean sent = false;
		try {
			SmsSender.send(number, text);
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.update(title, sent ? success : fail, 34, null, Config.getInstance().get("ok"), null);
		if (dialog.getParent() == null)
			dialog.show(canvas, paging);
		if (!sent && closeOnFail) {
			try {
				while (dialog.getParent() != null)
					Thread.sleep(250);
			} catch (InterruptedException e) {
			}
			Midlet.instance.exit();
		}
	}
}
