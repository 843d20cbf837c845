/*
 * Stores chapter and level progress, best stars per level and a capped pool of accumulated stars.
 * reBalance repairs loaded data: it creates the star map if absent, applies a one-time renumbering
 * of curLevel guarded by reBalanceV3, and clamps curLevel to 1..maxLevel and curChapter to at
 * least 1.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;
import com.core.model.prefs.Model;

public class Level implements Model<Level>{

    public static int levelPerBg = 15;
    public static int maxChapter = 5;
    public static int maxLevel = 105;
    public int curChapter;
    public int curLevel;
    public int accStars; // accumulation stars
    public IntMap<Integer> stars;
    /**
     * Cap for accStars; transient, so it comes back as 30 on every new instance rather than from
     * saved data.
     */
    public transient int maxStar = 30;
    public boolean reBalanceV3;

    public Level(){

    }

    public static Level ofDefault(){
        Level level = new Level();
        level.stars = new IntMap<>();
        level.curChapter = 1;
        level.curLevel = 1;
        level.accStars = 0;
        level.reBalanceV3 = false;
        level.stars.put(1, 0);
        return level;
    }

    @Override
    public void reBalance() {
        if (stars == null) {
            stars = new IntMap<>();
            curLevel = 1;
            stars.put(1, 0);
        }
        // Runs once per save: curLevel gains 5 for each full block of ten before it, e.g. 1 stays
        // 1, 11 becomes 16 and 25 becomes 35.
        if (!reBalanceV3) {
            reBalanceV3 = true;
            curLevel = curLevel + 5 * (((curLevel - 1) / 10 + 1) - 1);
        }
        if (curLevel <= 0)
            curLevel = 1;
        if (curLevel > maxLevel)
            curLevel = maxLevel;
        if (curChapter <= 0)
            curChapter = 1;
    }

    /**
     * Keeps only the best result; a lower or equal star count for the level is ignored.
     */
    public void putStar(int level, int star){
        if (getStar(level) < star)
            stars.put(level, star);
    }

    public int getStar(int level){
        if (!stars.containsKey(level))
            return 0;
        return stars.get(level);
    }

    /**
     * Sums ten consecutive levels; chapter 2 covers levels 11 through 20.
     */
    public int getStarByChap(int chapIndex) {
        int temp = 0;
        for (int i = 0 ; i < 10 ; i ++) {
            temp += getStar((chapIndex - 1) * 10 + i + 1);
        }
        return temp;
    }

    public int getUnlockedLevels(){
        return curLevel;
    }


    public int getAccStars() {
        return accStars;
    }
    public int getMaxStar() {
        return maxStar;
    }
    /**
     * The sum is capped at maxStar but not floored, so a negative addition can take it below zero.
     */
    public void addAccStars(int addition) {
        System.out.println("add stars: " + addition);
        accStars += addition;
        accStars = Math.min(accStars, maxStar);
    }
    /**
     * Negative values are stored as 0.
     */
    public void setAccStars(int accStars) {
        this.accStars = accStars;
        this.accStars = Math.max(0, accStars);
    }

}
