/*
 * Per-session play statistics held as public fields, with reset returning every counter to zero,
 * the strings to empty and the boosted map to empty.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;

public class PlayData {

    public boolean starGain;
    public int score;
    public int coin; // gain coin
    public int time; // spend time
    public int totalTime; // spend time
    public int heart;
    public int bullet;
    public int bullet_used;
    public int star;
    public int times_dead;
    public String reason_dead;
    public int use_golden_heart;

    public String curMapName;
    public String prevMapName;

    /**
     * Created with the object so reset can clear it instead of needing a null check.
     */
    public IntMap<Boolean> boosted = new IntMap<>();

    public boolean showFps;

    /**
     * showFps is not touched here, so it survives a reset.
     */
    public void reset() {
        starGain = false;

        score = 0;
        coin = 0;
        time = 0;
        totalTime = 0;
        heart = 0;
        bullet = 0;
        bullet_used = 0;
        star = 0;
        times_dead = 0;
        use_golden_heart = 0;

        reason_dead = "";
        curMapName = "";
        prevMapName = "";

        boosted.clear();
    }
}
