package unnamed;

/**
 * A pointer event: x and y on the screen, the component under it, and the component that takes
 * the pointer's later events once redirected.
 */
public final class PointerEvent {
	public int x, y;
	public ParserResult target;
	ParserResult redirected;

	public PointerEvent(int x, int y, ParserResult target) {
		this.x = x;
		this.y = y;
		this.target = target;
	}

	public void redirect(ParserResult to, int x, int y) {
		redirected = to;
		this.x = x;
		this.y = y;
	}
}
