package unnamed;

/**
 * A decoration of a range of drawn text; only passed along to TextPainter.drawText.
 */
public class TextDecoration {
}
