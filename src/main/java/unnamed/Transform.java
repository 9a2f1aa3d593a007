/*
 * Holds an immutable rectangle whose origin and extent are fixed at construction and can only be
 * read through getters.
 */
package unnamed;

/**
 * A rectangle: x, y, width and height.
 */
public final class Transform {
	private final int x, y, width, height;

	public Transform(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
