package app.engine;

/**
 * The screen-wide layers of ScreenSize, bottom to top: ui holds the current screen's UI, top sits
 * above it (spinners, overlays).
 */
public enum Layer {
    ui,
    top
}
