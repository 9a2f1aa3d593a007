/*
 * Timer task driving a transfer form's auto-scroll. Each run counts down a pending pause, clamps a
 * negative count back to zero, or otherwise scrolls the content by one line. When that scroll
 * returns zero or less, the progress check box is toggled. The form's content must be a TextArea
 * for the cast to work.
 */
package org.landarix;

import java.util.TimerTask;

import unnamed.CheckBox;
import unnamed.TextArea;

final class ProgressTask
extends TimerTask {
	private final TransferForm owner;

	ProgressTask(TransferForm owner) {
		this.owner = owner;
	}

	public final void run() {
		if (TransferForm.getCountdown(owner) > 0) {
			TransferForm.decrementCountdown(owner);
		}
		else if (TransferForm.getCountdown(owner) < 0) {
			TransferForm.resetCountdown(owner, 0);
		}
		else {
			if (((TextArea) owner.getContent()).scroll(
					owner.getFont().getLineHeight()) <= 0) {
				CheckBox box = TransferForm.getProgressBox(owner);
				box.setChecked(!box.isChecked());
			}
		}
	}
}
