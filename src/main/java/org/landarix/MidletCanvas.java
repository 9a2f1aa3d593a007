/*
 * The MIDlet's canvas; its constructor takes the MIDlet but keeps nothing.
 */
package org.landarix;

import unnamed.RenderCanvas;

/**
 * The MIDlet's canvas.
 */
public final class MidletCanvas extends RenderCanvas {
	public MidletCanvas(Midlet midlet) {
	}
}
