/*
 * Holds the player's saved parts as public fields that callers read and replace directly.
 */
package com.core.model;

import com.core.model.composite.DailyGift;
import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.composite.PlayData;
import com.core.model.composite.Profile;
import com.core.model.composite.Setting;

/**
 * Everything the player keeps between runs. LoginController loads it and saves it.
 */
public class Session {
    public Profile profile;
    public Setting setting;
    public Level level;
    public PlayData playData;
    public Inventory inventory;
    public DailyGift dailyGift;

    /**
     * Reads through setting, so setting must be loaded before either flag is asked for.
     */
    public boolean soundOn() {
        return setting.soundOn;
    }

    public boolean musicOn() {
        return setting.musicOn;
    }
}
