package unnamed;

/**
 * Insets: left, right, top and bottom.
 */
public final class Layout2 {
	public final int left, right, top, bottom;

	public Layout2(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
