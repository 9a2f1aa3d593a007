package org.landarix;

import unnamed.ActionEvent;
import unnamed.SizedWidget;

/**
 * Shows or hides the form's active keyboard below its content: a shown keyboard is a child of
 * the form.
 */
public class KeyboardToggleListener implements unnamed.ActionListener {
	private final KeyboardForm form;

	public KeyboardToggleListener(KeyboardForm form) {
		this.form = form;
	}

	public void onAction(ActionEvent event) {
		SizedWidget keyboard = KeyboardForm.getActiveKeyboard(form);
		if (keyboard == null)
			return;
		if (keyboard.getParent() == form)
			form.removeChild(keyboard);
		else
			form.addChild(keyboard);
		form.relayout();
	}
}
