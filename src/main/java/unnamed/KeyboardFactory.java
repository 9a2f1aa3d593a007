package unnamed;

/**
 * Makes the on-screen keyboards, one per layout name, with keys from the layout files.
 */
public class KeyboardFactory {

	public static SizedWidget[] create(RenderCanvas canvas, String[] names) {
		Layout[] layouts = LayoutFactory.create(DeviceInfo.getPlatform(), names);
		SizedWidget[] keyboards = new SizedWidget[names.length];
		for (int i = 0; i < names.length; i++)
			keyboards[i] = new Keyboard(canvas, names[i], layouts[i]);
		return keyboards;
	}
}
