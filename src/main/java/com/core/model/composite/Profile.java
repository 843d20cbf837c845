/*
 * Holds the player's identity, currency, progress flags and one-time item records. ofDefault fills
 * a new profile with starting values, a random name and a time-based id; reBalance repairs loaded
 * data by filling missing fields and clamping out-of-range ones. One-time items live in an
 * ObjectMap under a string key joined from three ints, which the get, put and claim methods each
 * build the same way.
 */
package com.core.model.composite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.CharacterDto;
import com.game.gamelogic.model.DisposableItems;

import app.core.GameApp;

public class Profile {
    public String name;
    public int characterId; // 1 to the number of characters
    public int money; // coin
    public double id;
    public int exp;
    public int avtId;
    public String countryCode;
    public int bestScore;
    public int bestToday, rank;
    public boolean firstOpen;
    public int star;
    public String userSkillEvaluate; // user skill as Pro, Normal, Noob
    public boolean tutorial;
    public int ticket;
    public int totalDead;
    public double lastSpin;
    public double lastTicket;
    public double lastOnline;
    public boolean trackTutorial;
    public boolean trackLevel5;
    public boolean trackLevel8;
    public boolean unlockLostCastle;
    public boolean showRating;
    public boolean haveSpin;

    public IntMap<Integer> levelState; // chapter, level
    public ObjectMap<String, DisposableItems> disposableItems;

    public static Profile ofDefault() {
        Profile profile = new Profile();
        profile.bestScore = 0;
        profile.bestToday = 0;
        profile.exp = 0;
        profile.money = 0;
        profile.rank = 0;
        profile.characterId = 1;
        profile.totalDead = 0;
        profile.avtId = 1;
        profile.ticket = 0;
        profile.countryCode = "";
        profile.name = makeName();
        // The id mixes the current time in milliseconds shifted left by 20 bits with masked bits
        // of the same time, stored in a double.
        profile.id = (System.currentTimeMillis() << 20) | (System.currentTimeMillis() & 0x800000000007ffffL);
        profile.tutorial = false;
        profile.firstOpen = false;
        profile.trackTutorial = false;
        profile.trackLevel5 = false;
        profile.trackLevel8 = false;
        profile.unlockLostCastle = false;

        profile.userSkillEvaluate = "Normal";
        profile.levelState = new IntMap<>();
        profile.levelState.put(1, 1);
        profile.disposableItems = new ObjectMap<>();
        return profile;
    }

    /**
     * Takes the first CSV column of one random line and the second column of another random line
     * of the names file; MathUtils.random's upper bound is inclusive, so the index stays within
     * the array.
     */
    public static String makeName() {
        try {
            FileHandle file = Gdx.files.internal("data/random_name.csv");
            String data = file.readString();

            String[] s = data.split("\n");

            String name = s[MathUtils.random(s.length - 1)].split(",")[0];
            name += " " + s[MathUtils.random(s.length - 1)].split(",")[1];
            return name;
        }
        catch (Exception e) {
            // Any failure, such as an unreadable file or a picked line without a second column,
            // falls back to this fixed name.
            return "Player";
        }
    }

    /**
     * Fills fields that are absent in older saves and clamps money and ticket at zero; values
     * already valid are left alone.
     */
    public void reBalance() {
        if (id == 0)
            id = (System.currentTimeMillis() << 20) | (System.currentTimeMillis() & 0x800000000007ffffL);

        if (name == null || name.isEmpty())
            name = makeName();

        if (levelState == null) {
            levelState = new IntMap<>();
            levelState.put(1, 1);
        }

        if (disposableItems == null) {
            disposableItems = new ObjectMap<>();
        }

        if (userSkillEvaluate == null || userSkillEvaluate.isEmpty())
            userSkillEvaluate = "Normal";

        if (money < 0) {
            money = 0;
        }

        if (ticket < 0)
            ticket = 0;

        // Valid avatar ids are 1 to 50 and character ids 1 to the number of characters (5).
        // Anything else resets to 1.
        if (avtId < 1 || avtId > 50) {
            avtId = 1;
        }

        if (characterId <= 0 || characterId > CharacterDto.getCharacterMap().size)
            characterId = 1;
    }

    /**
     * Returns 0 for chapters with no entry.
     */
    public int checkUnlockChapter(int chapter) {
        return levelState.get(chapter, 0);
    }

    public void addMoney(int value) {
        money += value;
        GameApp.pollLoginController();
    }

    /**
     * The Noob test runs first, so it wins when both thresholds match; with thresholds 10 and 3, a
     * totalDead of 12 gives Noob, 2 gives Pro and 5 gives Normal.
     */
    public void evaluatePlayer(int sumDeadNoob, int sumDeadPro) {
        if (totalDead >= sumDeadNoob) {
            userSkillEvaluate = "Noob";
        }
        else if (totalDead <= sumDeadPro) {
            userSkillEvaluate = "Pro";
        }
        else userSkillEvaluate = "Normal";

        GameApp.pollLoginController();
    }

    /**
     * Key format is find_required_entity, e.g. 3, 2 and 7 give "3_2_7"; disposableLevelId is not
     * part of it.
     */
    public DisposableItems getDisposableItem(int disposableLevelFind, int requiredLevel, int entityId) {
        String key = disposableLevelFind + "_" + requiredLevel + "_" + entityId;
        return disposableItems.get(key);
    }

    /**
     * An existing entry with the same key is logged and returned unchanged, even if
     * disposableLevelId differs.
     */
    public DisposableItems putDisposableItem(int disposableLevelFind, int disposableLevelId, int requiredLevel, int entityId) {
        String key = disposableLevelFind + "_" + requiredLevel + "_" + entityId;
        DisposableItems disposable = getDisposableItem(disposableLevelFind, requiredLevel, entityId);
        if (disposable != null) {
            Gdx.app.error("DisposableItem", "item " + key +" is existed");
            return disposable;
        }

        disposable = new DisposableItems(disposableLevelFind
                , disposableLevelId, requiredLevel, entityId);
        disposableItems.put(key, disposable);
        return disposable;
    }

    /**
     * Marks the entry claimed, or logs an error when no entry exists for the key.
     */
    public void claimDisposableItem(int disposableLevelFind, int requiredLevel, int entityId) {
        String key = disposableLevelFind + "_" + requiredLevel + "_" + entityId;
        DisposableItems disposable = disposableItems.get(key);
        if (disposable != null) {
            disposable.setClaimed(true);
        }
        else {
            Gdx.app.error("DisposableItem", "disposable item not found: " + requiredLevel + "-" + entityId);
        }
    }
}
