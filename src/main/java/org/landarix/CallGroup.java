package org.landarix;

import unnamed.ActionEvent;
import unnamed.ActionHandler;

/**
 * Runs the activated link's data as an action.
 */
public final class CallGroup implements ActionHandler {
	public void execute(ActionEvent event) {
		if (event.getData() != null)
			Midlet.instance.processAction(event.getData().toString());
	}
}
