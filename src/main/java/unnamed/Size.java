/*
 * Holds an immutable width and height pair.
 */
package unnamed;

public final class Size {
	private final int width, height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	/**
	 * Width 176 and height 208 print as "176x208", without spaces.
	 */
	public String toString() {
		return width + "x" + height;
	}
}
