package unnamed;

/**
 * A component whose preferred width is the width of its screen.
 */
public abstract class SizedWidget extends Widget {

    /** The screen of this component. */
    private RenderCanvas content;

    /**
     * Creates a new wrapper for the specified screen.
     * 
     * @param content the non-null screen
     */
    public SizedWidget(RenderCanvas content) {
        super();

        // Rejected here so getPreferredSize can read the screen width without a check.
        if (content == null) {
            throw new IllegalArgumentException("null");
        }

        this.content = content;
        // Not focusable unless a subclass changes it.
        setFocusable(false);
    }

    /**
     * Gets the label of this component.
     * 
     * @return the label text
     */
    public abstract String getLabel();

    /**
     * Gets the screen of this component.
     * 
     * @return the screen
     */
    public final RenderCanvas getContent() {
        return content;
    }

    /*
     * Returns the screen width and the preferred height for that width.
     */
    public final Dimension getPreferredSize() {
        // Follows the screen's current width on every call. A 240 wide screen gives width 240 and
        // the preferred height for 240.
        return new Dimension(content.getWidth(), getPreferredHeight(content.getWidth()));
    }

}
