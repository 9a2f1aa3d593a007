/*
 * Carries the object that fired an action and its optional data, both fixed.
 */
package unnamed;

public final class ActionEvent {
	private final Object source, data;

	public ActionEvent(Object source, Object data) {
		this.source = source;
		this.data = data;
	}

	public Object getSource() {
		return source;
	}

	public Object getData() {
		return data;
	}
}
