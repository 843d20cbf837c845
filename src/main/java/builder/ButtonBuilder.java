package builder;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import widget.PopupGroup;

/**
 * Builds a PopupGroup button: its main image (a region or nine-patch), sized by the image unless
 * size() is given, with overlay children on top.
 */
public class ButtonBuilder extends HealthBarBuilder<PopupGroup, ButtonBuilder> {
    private boolean clickEffect = true;

    public static ButtonBuilder create() {
        return new ButtonBuilder();
    }

    public ButtonBuilder image(String region) {
        drawable = skin.getDrawable(region);
        return this;
    }

    /** The press effect (shrink while pressed), on by default. */
    public ButtonBuilder clickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
        return this;
    }

    @Override
    PopupGroup newActor() {
        PopupGroup button = new PopupGroup(new Image(drawable));
        // The press effect is the button's only listener before any binding.
        if (!clickEffect) button.clearListeners();
        return button;
    }
}
