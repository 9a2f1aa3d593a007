/*
 * Splash layer that shows one or two images and then slides the top image upward off the screen.
 * When no image is left it removes itself and activates the page container. The config key
 * "loading" selects how the images are picked. startAnimation converts the time still owed to the
 * splash into negative ticks. Each run call advances the slide, drops the finished top frame and
 * pauses before the next one.
 */
package org.landarix;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.HashChecker;
import unnamed.ParserResult;
import unnamed.SimpleArchive;
import unnamed.Ticker;

final class LoadingScreen
extends ParserResult
implements Runnable {
	public LoadingScreen() {
		setColor(0);
		try {
			// create a loading pattern
			String loading = Config.getInstance().get("loading"),
					loadingpath = Config.getInstance().get("loadingpath");
			// A random numbered image (0 to count-2) is shown over the archive's default image.
			if ("mode4".equals(loading)) {
				HashChecker hc = new HashChecker();
				SimpleArchive sra = new SimpleArchive(loadingpath, hc);
				Random rnd = new Random();
				int num = rnd.nextInt(sra.count()-1);
				frames = new Image[] {
					Image.createImage(sra.open(num + ".png")),
					Image.createImage(sra.open("default.png"))
				};
			} else if ("mode3".equals(loading)) {
				HashChecker hc = new HashChecker();
				SimpleArchive sra = new SimpleArchive("/loading", hc);
				Random rnd = new Random();
				// A random entry is picked by skipping num entries of the archive's enumeration.
				int num = rnd.nextInt(sra.count());
				
				Enumeration e = sra.entries();
				for (int i=0; i < num; i++)
					e.nextElement();

				frames = new Image[] {
						Image.createImage(sra.open(e.nextElement().toString()))
				};
			} else if ("mode2".equals(loading)) {
				frames = new Image[] {
					Image.createImage("/loading.png"),
					Image.createImage("/preloading.png")
				};
			} else {
				// A size-specific image is tried first, and the plain loading image is the
				// fallback when it cannot be loaded.
				Image image;
				
		    	try {
		    		image = Image.createImage("/loading_" + Midlet.instance.processAction("c:size")[0] + ".png");
		    	} catch(Exception e) {
			    	image = Image.createImage("/loading.png");
		    	}
				frames = new Image[] { image };
			}
		} catch (IOException error) {
			// If loading fails, frames stays null and startAnimation finishes at once.
			error.printStackTrace();
		}
	}

	protected final void markStartTime() {
		startTime = new Date().getTime();
	}

	protected final void paint(Graphics g) {
		if (frames != null) {
			// frames[length-2] is the still background; the last frame is the one that slides,
			// drawn on top.
			if (frames.length > 1)
				g.drawImage(frames[frames.length-2],
						getWidth()>>1, getHeight()>>1, 3);
			if (frames.length > 0) {
				g.translate(0, offsetY);
				final int clip[] = {
					g.getClipX(),
					g.getClipY(),
					g.getClipWidth(),
					g.getClipHeight()
				};
				// Clipping to the height minus offsetY, after the translation, keeps the sliding
				// frame inside the form's bottom edge.
				g.setClip(0, 0, getWidth(), getHeight() - offsetY);
				g.drawImage(frames[frames.length-1],
						getWidth()>>1, getHeight()>>1, 3);
				g.setClip(clip[0], clip[1], clip[2], clip[3]);
				g.translate(0, -offsetY);
			}
		}
	}

	protected final void startAnimation(int waitTime) {
		long time = new Date().getTime();
		int wait;
		// Ticks assume 100 ms per run: with waitTime 3 and 1200 ms already elapsed, wait is 1800
		// and tick starts at -18, so sliding begins once the full three seconds have passed.
		if (time - startTime < waitTime * 1000) {
			wait = (int) (waitTime * 1000 - (time-startTime));
		} else {
			wait = 0;
		}
		if (frames != null && frames.length > 0) {
			tick = -wait / 100;
			animator = new Ticker(this, 0, 100);
			animator.setRunning(true);
		} else {
			finish();
		}
		// The pause between frames is waitTime seconds, expressed in 100 ms ticks.
		frameDelay = waitTime * 10;
	}

	public final void run() {
		tick++;
		if (tick > 0) {
			// slide the top frame up along a quartic curve
			int step = tick - 2;
			// Tick 1 gives 15, tick 2 gives 16, tick 4 gives 0, tick 6 gives -240 and tick 7 gives
			// -609, so the frame slides ever faster.
			offsetY = 16 - step * step * step * step;
			repaint();

			if (offsetY < -getHeight()) {
				if (frames.length > 1) {
					offsetY = 0;
					tick = -frameDelay;
					// drop the frame that has slid away
					Image[] newFrames = new Image[frames.length-1];
					// Copying all but the last element removes the frame that was on top.
					System.arraycopy(frames, 0, newFrames, 0, newFrames.length);
					frames = newFrames;
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * Stops the ticker, removes this layer from the canvas and hands control back to the page
	 * container.
	 */
	private void finish() {
		if (animator != null)
			animator.setRunning(false);
		animator = null;
		Midlet.instance.getCanvas().removeLayer(this);
		Midlet.instance.getPaging().activate();
	}

	private Image[] frames;
	private int offsetY = 0;
	private int tick = 0;
	private Ticker animator;
	private long startTime = 0;
	private int frameDelay;
}
