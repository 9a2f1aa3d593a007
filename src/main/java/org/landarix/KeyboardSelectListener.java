package org.landarix;

import unnamed.ActionEvent;
import unnamed.ParserResult;
import unnamed.SizedWidget;

/**
 * Makes the keyboard of the check box that fired the form's active one, shown in place of the
 * old one when that was shown.
 */
public class KeyboardSelectListener implements unnamed.ActionListener {
	private final KeyboardForm form;

	public KeyboardSelectListener(KeyboardForm form) {
		this.form = form;
	}

	public void onAction(ActionEvent event) {
		SizedWidget keyboard = (SizedWidget) ((ParserResult) event.getSource()).getUserData();
		SizedWidget old = KeyboardForm.getActiveKeyboard(form);
		if (old.getParent() == form) {
			form.removeChild(old);
			form.addChild(keyboard);
		}
		KeyboardForm.setActiveKeyboard(form, keyboard);
		form.relayout();
	}
}
