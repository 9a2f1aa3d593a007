package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task repeatedly on a background thread while running.
 */
public class Ticker {

	private final Runnable task;
	private final long delay;
	private final long period;
	private Timer timer;

	/**
	 * The task runs delay ms after setRunning(true), then every period ms.
	 */
	public Ticker(Runnable task, long delay, long period) {
		this.task = task;
		this.delay = delay;
		this.period = period;
	}

	/**
	 * Starts or stops the ticks; may be called from within the task.
	 */
	public synchronized void setRunning(boolean running) {
		if (running == (timer != null)) {
			return;
		}
		if (running) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					task.run();
				}
			}, delay, period);
		} else {
			timer.cancel();
			timer = null;
		}
	}
}
