/*
 * Action listener that answers every action by issuing the midlet's "back" command; the form
 * passed to the constructor is not kept.
 */
package org.landarix;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class BackListener
implements ActionListener {
	BackListener(final KeyboardForm form) {
	}

	public final void onAction(ActionEvent c) {
		Midlet.instance.doCommand("back", null);
	}
}
