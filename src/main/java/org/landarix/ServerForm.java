/*
 * Page wrapping a content view fed either by a hub source or by a given source. It reserves the
 * bottom strip, stacks items from the right and turns on the keyboard controls. It also turns off
 * the arrow-key route to "back".
 */
package org.landarix;

public final class ServerForm
extends KeyboardForm {
	public ServerForm(String hubUrl, String username) {
		this(new HubSource(hubUrl, username), false);
	}

	public ServerForm(ContentSource source, boolean withBackButton) {
		super(new ContentView(source, withBackButton), false, true, true, true);
	}

	public final boolean isBackEnabled() {
		return false;
	}
}
