/*
 * Receives fired action events; TextMenuListener and DialogPanel implement it.
 */
package unnamed;

public interface ActionListener {
	void onAction(ActionEvent event);
}
