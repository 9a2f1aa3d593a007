package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A panel that has a background {@link Drawable}.
 */
public final class BackgroundPanel extends ParserResult {

    /** The background drawing. */
    private Drawable background;
    /**
     * Stays null until the first event 8 with a positive size, and paint draws nothing until then.
     */
    private Image buffer;

    /**
     * Creates a new background panel.
     *
     * @param background the background drawing
     */
    public BackgroundPanel(Drawable background) {
        this.background = background;
    }

    /**
     * Puts the paging on this panel.
     */
    public final void setPaging(Paging paging) {
        addChild(paging);
    }

    /*
     * Returns the content bounds inside the background drawing,
     * mirrored horizontally when the panel is mirrored.
     */
    public final Transform getContentBounds() {
        Transform ret = background.apply(getBounds());
        Transform bounds;

        if (isMirrored()) {
            // Mirrors the content box within the panel width. Width 100 with content x 10 and
            // width 60 gives x 30.
            bounds = new Transform(getWidth() - ret.getWidth() - ret.getX(), ret.getY(),
                                       ret.getWidth(), ret.getHeight());
        } else {
            bounds = ret;
        }

        return bounds;
    }

    /*
     * Reloads the background drawing from the style sheet.
     */
    public final void applyStyleSheet(StyleSheet layout) {
        // Replaces the drawing passed to the constructor. The buffer keeps the old drawing until
        // the next event 8.
        background = layout.getDrawable("BG");
        super.applyStyleSheet(layout);
    }

    /*
     * Paints the buffered background.
     */
    protected final void paint(Graphics g) {
        if (buffer != null) {
            Transform bounds = getBounds();
            g.drawImage(buffer, bounds.getX(), bounds.getY(), 0);
        }
    }

    /*
     * On event 8 the background is rendered into a new buffer.
     */
    public final void onMessage(int event, Object data) {
        switch (event) {
        case 8:
            // Image.createImage throws for sizes of 0 or less, so the old buffer is kept instead.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }

            Transform bounds = getBounds();
            buffer = Image.createImage(bounds.getWidth(), bounds.getHeight());

            Graphics g = buffer.getGraphics();

            // The fill happens only when the top byte of the color is nonzero. Otherwise the new
            // mutable image keeps its initial white.
            if ((getBackgroundColor() & 0xff000000) != 0) {
                g.setColor(getBackgroundColor());
                g.fillRect(0, 0,
                                      getWidth(),
                                      getHeight());
            }

            background.paint(g, bounds.getX(),
                                                     bounds.getY(),
                                                     bounds.getWidth(),
                                                     bounds.getHeight());

            break;
        }

    }

}
