package unnamed;

/**
 * Insets: left, right, top and bottom.
 */
public final class Insets {
	public final int left, right, top, bottom;

	public Insets(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
