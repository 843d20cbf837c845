package widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * The button built by ButtonBuilder: a main image filling the group, overlay children, and one
 * built-in listener that shrinks the button while it is pressed.
 */
public class PopupGroup extends TableGroup {
    private Image icon;

    /** The group takes the icon's size; a later setSize stretches the icon with it. */
    public PopupGroup(Image icon) {
        this.icon = icon;
        addActor(icon);
        setSize(icon.getWidth(), icon.getHeight());
        addListener(new InputListener() {
            float scaleX, scaleY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scaleX = getScaleX();
                scaleY = getScaleY();
                setOrigin(Align.center);
                setScale(scaleX * 0.9f, scaleY * 0.9f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(scaleX, scaleY);
            }
        });
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        icon.setSize(getWidth(), getHeight());
    }

    public Image getIcon() {
        return icon;
    }

    /** Replaces the main image, keeping it behind the overlay children and at the button's size. */
    public void setBackgroundImage(Image image) {
        icon.remove();
        icon = image;
        addActorAt(0, image);
        image.setBounds(0, 0, getWidth(), getHeight());
    }
}
