package unnamed;

/**
 * Chooses a widget's width from the width available; DEFAULT takes all of it.
 */
public class HorisontalScaler {
	public static final HorisontalScaler DEFAULT = new HorisontalScaler();

	public int scale(int available, int current) {
		return available;
	}
}
