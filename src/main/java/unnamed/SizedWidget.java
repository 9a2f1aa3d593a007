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

    /** The name shown for this component. */
    public abstract String getName();

    /** The key layout this component shows, or null when it shows none. */
    public abstract Layout getLayout();

    /** The height this component takes at the given width. */
    public abstract int heightFor(int width);

    /** Places this component in the given area of its form. */
    public abstract void setArea(int x, int y, int width, int height);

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
    public final Size getPreferredSize() {
        // Follows the screen's current width on every call. A 240 wide screen gives width 240 and
        // the preferred height for 240.
        return new Size(content.getWidth(), measureHeight(content.getWidth()));
    }

}
