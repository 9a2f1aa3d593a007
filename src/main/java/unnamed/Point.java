/*
 * An immutable pair of integer coordinates, public and fixed at construction.
 */
package unnamed;

public final class Point {
	public final int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
