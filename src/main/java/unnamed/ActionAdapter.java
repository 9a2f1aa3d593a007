package unnamed;

/**
 * Forwards an action to its select box.
 */
final class ActionAdapter implements ActionHandler {

    /**
     * The select box to notify.
     */
    private final SelectBox target;

    /**
     * Creates a new adapter that notifies the specified select box.
     * 
     * @param target the select box to notify
     */
    ActionAdapter(
            SelectBox target) {
        this.target = target;
    }

    /**
     * The event itself is ignored; every action goes to SelectBox.handleAction for the same box.
     */
    public final void execute(ActionEvent actionEvent) {
        SelectBox.handleAction(target);
    }

}
