package scene;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A map layer's group of actors with a pause flag; GameMap skips acting the group while it is set.
 */
public class LayerGroup extends Group {
    private boolean pause;

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
