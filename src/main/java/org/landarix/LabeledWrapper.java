/*
 * Wraps one widget together with a label string that is only stored for readers such as form
 * collectors. Height is taken from the child, and on layout message type 8 the child is placed to
 * fill the wrapper.
 */
package org.landarix;

import unnamed.ParserResult;
import unnamed.Point;

public final class LabeledWrapper
extends ParserResult {
	public LabeledWrapper(ParserResult child, String label) {
		this.child = child;
		this.label = label;
		addChild(child);
	}

	public final ParserResult getChild() {
		return child;
	}

	public final String getLabel() {
		return label;
	}

	public final int measureHeight(int width) {
		return child.measureHeight(width);
	}

	public final void onMessage(int type, Object param) {
		switch (type) {
		case 8:
			child.place(new Point(0, 0), getSize());
		}
	}

	private ParserResult child;
	private String label;
}
