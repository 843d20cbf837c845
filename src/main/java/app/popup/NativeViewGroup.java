/*
 * Stage group that stands in for a platform native view; the native size and position are
 * converted through GameApp.scale, and the native view's visibility follows the group's own.
 */
package app.popup;

import app.core.GameApp;

import com.badlogic.gdx.scenes.scene2d.Group;

import util.ScreenSize;

public class NativeViewGroup extends Group {

    /**
     * Returns null when the platform has no native view, so callers must check. Otherwise the
     * native pixel size divided by GameApp.scale, truncated to whole units, becomes the group
     * size.
     */
    public static NativeViewGroup create () {
        NativeViewGroup group = null;
        if (GameApp.getPlatform().isNativeViewAvailable()) {
            group = new NativeViewGroup();
            group.setSize((int) (GameApp.getPlatform().getNativeViewWidth() / GameApp.scale),
                    (int) (GameApp.getPlatform().getNativeViewHeight() / GameApp.scale));
        }
        return group;
    }

    /**
     * Passes the gaps from the group's right edge to the screen's right side and from its top to
     * the screen top, scaled back up; for example, with screen width 720, x 100 and width 300, x
     * becomes 320 * scale.
     */
    public void reposition() {
        float x = (ScreenSize.width() - getX() - getWidth()) * GameApp.scale;
        float y = (ScreenSize.height() - getY() - getHeight()) * GameApp.scale;
        GameApp.getPlatform().setNativeViewPosition(x, y);
    }

    @Override
    public boolean remove() {
        // Going through the setVisible override hides the native view before the group is
        // detached.
        setVisible(false);
        return super.remove();
    }

    @Override
    public void setVisible(boolean val) {
        super.setVisible(val);
        GameApp.getPlatform().setNativeViewVisible(val);
    }
}
