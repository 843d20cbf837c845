package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Builds a Label in a skin font, sized to its text (or to the wrap width); the text keeps the
 * label's alignment when it changes later.
 */
public class LabelBuilder extends HealthBarBuilder<Label, LabelBuilder> {
    private String text = "";
    private String font;
    private float fontScale = 1;
    private boolean wrap;
    private float wrapWidth;

    public static LabelBuilder create() {
        return new LabelBuilder();
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    /** A font name without ".fnt", e.g. "font_normal". */
    public LabelBuilder font(String font) {
        this.font = font;
        return this;
    }

    public LabelBuilder fontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public LabelBuilder wrap(boolean wrap, float width) {
        this.wrap = wrap;
        wrapWidth = width;
        return this;
    }

    @Override
    Label newActor() {
        Label label = new Label(text, new Label.LabelStyle(skin.getFont(font), Color.WHITE));
        label.setFontScale(fontScale);
        label.setAlignment(align);
        if (wrap) {
            label.setWrap(true);
            label.setWidth(wrapWidth);
            label.setHeight(label.getPrefHeight());
        } else {
            label.pack();
        }
        return label;
    }
}
