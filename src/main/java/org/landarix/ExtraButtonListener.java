package org.landarix;

import unnamed.ActionEvent;
import unnamed.ActionListener;

/**
 * The extra button opens the form's text menu.
 */
final class ExtraButtonListener implements ActionListener {
	private final TransferForm form;

	ExtraButtonListener(TransferForm form) {
		this.form = form;
	}

	public void onAction(ActionEvent event) {
		form.showTextMenu();
	}
}
