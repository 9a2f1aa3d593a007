package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A drawing base that keeps insets and an alpha value and applies the
 * insets to bounds.
 */
public abstract class Decorator implements Drawable {
    /**
     * The insets applied to bounds.
     */
    private Insets insets;

    /**
     * The alpha value.
     */
    private int alpha;

    /**
     * Creates a new Decorator.
     * 
     * @param insets the insets
     */
    public Decorator(Insets insets) {
        // apply reads these insets, so they must be set before apply is called.
        this.insets = insets;
    }

    /**
     * Paints nothing; subclasses override this to draw.
     */
    public void paint(Graphics graphics,
                                     int x,
                                     int y,
                                     int width,
                                     int height) {
        // Does nothing.
    }

    /**
     * Sets the alpha value.
     * 
     * @param alpha the new alpha value
     */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Gets the alpha value.
     * 
     * @return the current alpha value
     */
    public final int getAlpha() {
        return alpha;
    }

    /**
     * Gets the insets.
     * 
     * @return the insets
     */
    public final Insets getInsets() {
        return insets;
    }

    /*
     * Shrinks the given bounds by the insets.
     */
    public final Transform apply(
            Transform in) {
        // The result starts at the inset left and top and ignores the x and y of in, and it is not
        // clamped. Example: 100x50 with insets left 5, right 3, top 2, bottom 4 gives 5, 2, 92,
        // 44.
        return new Transform(insets.left, insets.top, (in.getWidth() -
                                 insets.right) - insets.left, (in.getHeight() -
                                 insets.top) - insets.bottom);
    }

}
