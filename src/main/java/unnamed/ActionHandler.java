package unnamed;

/**
 * Runs an action: a link's group handler, given the activated source and its data.
 */
public interface ActionHandler {
	void execute(ActionEvent event);
}
