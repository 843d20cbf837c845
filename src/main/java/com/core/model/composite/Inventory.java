/*
 * Holds the player's item counts and avatar and character unlock flags as int-keyed maps.
 * ofDefault builds a fresh inventory seeded with one each of a fixed set of item ids and with
 * character 1 and avatar 1 unlocked; reBalance restores those same entries on loaded data without
 * overwriting values already present. The mutating methods call GameApp.pollLoginController after
 * each change.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;
import com.core.model.Session;
import com.core.model.prefs.Model;

import app.core.GameApp;

public class Inventory implements Model<Inventory> {

    public IntMap<Integer> userItem;
    public IntMap<Boolean> avatars;
    public IntMap<Boolean> characters;
    public transient Session session;

    public Inventory(){}

    /**
     * Seeds the same item ids, counts and unlocks that reBalance guarantees on loaded data.
     */
    public static Inventory ofDefault(){
        Inventory inv = new Inventory();
        inv.userItem = new IntMap<>();
        inv.userItem.put(5, 1);
        inv.userItem.put(6, 1);
        inv.userItem.put(7, 1);
        inv.userItem.put(8, 1);
        inv.userItem.put(10, 1);
        inv.userItem.put(9, 1);
        inv.userItem.put(11, 1);
        inv.characters = new IntMap<>();
        inv.characters.put(1, true);
        inv.avatars = new IntMap<>();
        inv.avatars.put(1, true);
        return inv;
    }

    /**
     * A null map is rebuilt with the defaults; an existing map only gets missing keys added, so
     * saved counts, including zero, are kept.
     */
    @Override
    public void reBalance() {
        if (userItem == null){
            userItem = new IntMap<>();
            userItem.put(5, 1);
            userItem.put(6, 1);
            userItem.put(7, 1);
            userItem.put(8, 1);
            userItem.put(10, 1);
            userItem.put(9, 1);
            userItem.put(11, 1);
        }
        else {
            if (userItem.get( 5) == null)
                userItem.put(5, 1);
            if (userItem.get( 6) == null)
                userItem.put(6, 1);
            if (userItem.get( 7) == null)
                userItem.put(7, 1);
            if (userItem.get( 8) == null)
                userItem.put(8, 1);
            if (userItem.get( 10) == null)
                userItem.put(10, 1);
            if (userItem.get( 9) == null)
                userItem.put(9, 1);
            if (userItem.get( 11) == null)
                userItem.put(11, 1);
        }
        if (characters == null){
            characters = new IntMap<>();
            characters.put(1, true);
        }
        else {
            if (characters.get(1) == null)
                characters.put(1, true);
        }

        if (avatars == null){
            avatars = new IntMap<>();
            avatars.put(1, true);
        }
        else {
            if (avatars.get(1) == null)
                avatars.put(1, true);
        }
    }
    /**
     * A missing id starts at 0, and the result is clamped at zero; e.g. a count of 3 plus -5
     * stores 0, not -2.
     */
    public void addItem(int index, int amount){
        if (!userItem.containsKey(index)) {
            userItem.put(index, 0);
        }
        int num = userItem.get(index);
        int curAmount = num + amount;
        num = Math.max(curAmount, 0);

        userItem.put(index, num);
        GameApp.pollLoginController();
    }

    /**
     * get remaining amount of the item by index
     *
     * @param index index
     * @return remaining amount of the item by index
     */
    public int remain(int index) {
        // Ids never added return 0 instead of null.
        return userItem.get(index,0);
    }
    public void unlockAvatar(int index) {
        avatars.put(index, true);
        GameApp.pollLoginController();
    }

    public boolean avatarIsUnlock(int index) {
        return avatars.get(index, false);
    }
    public void unlockCharacter(int index) {
        characters.put(index, true);
        GameApp.pollLoginController();
    }
    public boolean charIsUnlock(int index) {
        return characters.get(index, false);
    }

}
