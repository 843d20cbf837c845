package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

/**
 * Builds a text-less CheckBox from a checked and an unchecked skin region.
 */
public class ToggleBuilder extends HealthBarBuilder<CheckBox, ToggleBuilder> {
    private String checked;
    private String up;

    public static ToggleBuilder create() {
        return new ToggleBuilder();
    }

    public ToggleBuilder checked(String region) {
        checked = region;
        return this;
    }

    public ToggleBuilder up(String region) {
        up = region;
        return this;
    }

    @Override
    CheckBox newActor() {
        // A CheckBox needs a font for its (empty) text.
        return new CheckBox("", new CheckBox.CheckBoxStyle(skin.getDrawable(up), skin.getDrawable(checked),
                skin.getFont("font_normal"), Color.WHITE));
    }
}
