/*
 * Reports the platform property, or "unknown" when unset, and touch support and size of the shared
 * ParserResult screen.
 */
package unnamed;

/**
 * What the phone is: its platform, touch screen and screen size.
 */
public final class DeviceInfo {
	private static final DeviceInfo INSTANCE = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return INSTANCE;
	}

	public static String getPlatform() {
		String p = System.getProperty("microedition.platform");
		return p == null ? "unknown" : p;
	}

	public boolean isTouchSupported() {
		return ParserResult.screen != null && ParserResult.screen.hasPointerEvents();
	}

	/**
	 * Needs ParserResult.screen set, which isTouchSupported checks first.
	 */
	public Size getScreenSize() {
		return new Size(ParserResult.screen.getWidth(), ParserResult.screen.getHeight());
	}
}
