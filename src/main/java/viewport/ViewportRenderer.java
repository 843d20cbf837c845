package viewport;

/**
 * Holds the UI root Viewport2 for the builders (HealthBarBuilder.renderer).
 */
public class ViewportRenderer {
    final Viewport2 viewport;

    public ViewportRenderer(Viewport2 viewport) {
        this.viewport = viewport;
    }
}
