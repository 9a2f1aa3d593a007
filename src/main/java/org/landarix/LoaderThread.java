/*
 * Thread whose run calls the given view's load, so loading runs away from the thread that starts
 * it.
 */
package org.landarix;

final class LoaderThread
extends Thread {
	private final ContentView loader;

	LoaderThread(final ContentView loader) {
		this.loader = loader;
	}

	public final void run() {
		loader.load();
	}
}
