package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows its frames one after another, every interval ms, centred.
 */
public class Animation extends ParserResult implements Runnable {
	private final ImageFrame[] frames;
	private int current;

	/** Null frames are skipped; with more than one frame the animation starts at once. */
	public Animation(ImageFrame[] frames, int interval) {
		int n = 0;
		for (int i = 0; i < frames.length; i++)
			if (frames[i] != null)
				n++;
		this.frames = new ImageFrame[n];
		n = 0;
		for (int i = 0; i < frames.length; i++)
			if (frames[i] != null)
				this.frames[n++] = frames[i];
		if (n > 1)
			new Ticker(this, interval, interval).setRunning(true);
	}

	/** Shows the next frame. */
	public void run() {
		current = (current + 1) % frames.length;
		repaint();
	}

	public int measureHeight(int width) {
		int h = 0;
		for (int i = 0; i < frames.length; i++)
			h = Math.max(h, frames[i].getImage().getHeight());
		return h;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		if (frames.length > 0)
			g.drawImage(frames[current].getImage(), x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
