/*
 * Holds a fixed table of 105 level entries keyed by id, each with a name, an integer position, a
 * scale, boss animation and skin names, and a binary flag. getLevelMaps builds the table on its
 * first call and returns that same map on every later call. Each entry is made through a chain of
 * of overloads: each shorter overload fills its missing arguments with defaults and forwards to a
 * longer one, until the eight-argument version creates the object and sets the fields. Callers
 * need only call getLevelMaps before reading, since it builds the table on demand.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class LevelMapDto {

    /**
     * Stays null until the first getLevelMaps call and is then shared by every caller; because the
     * map itself is returned, any change a caller makes to it is seen by all later callers.
     */
    private static IntMap<LevelMapDto> levelMaps;

    /**
     * Always equals the key the entry is stored under in levelMaps, so a lookup by key and this
     * field agree.
     */
    public int id;
    public int posX;
    public int posY;
    /**
     * Defaults to 1.0 through the four-argument of; in the table only the seventh and fifteenth
     * entry of each group set it, with values from 0.3 to 0.6.
     */
    public float scale;
    public String bossAnim;
    public String bossSkin;
    /**
     * False unless a boolean overload passes true; only ids 97 and 105 set it.
     */
    public boolean useBinary;
    /**
     * Text of the form group-step; with 15 entries per group the id equals (group - 1) * 15 +
     * step, so "7-15" gives 6 * 15 + 15 = 105.
     */
    public String mapName;

    public static IntMap<LevelMapDto> getLevelMaps() {
        if (levelMaps == null) {
            // Entries come in seven groups of fifteen, ids 1 to 105; steps 7 and 15 of each group
            // use the longer overloads to add a scale and a boss animation, and the other steps
            // take the defaults.
            levelMaps = new IntMap<LevelMapDto>();
            levelMaps.put(1, LevelMapDto.of(1, "1-1", 283, 326));
            levelMaps.put(2, LevelMapDto.of(2, "1-2", 354, 208));
            levelMaps.put(3, LevelMapDto.of(3, "1-3", 478, 208));
            levelMaps.put(4, LevelMapDto.of(4, "1-4", 489, 326));
            levelMaps.put(5, LevelMapDto.of(5, "1-5", 540, 446));
            levelMaps.put(6, LevelMapDto.of(6, "1-6", 670, 468));
            // Groups 1 and 2 pass a third string here, which Java matches to the bossSkin overload
            // rather than the boolean one.
            levelMaps.put(7, LevelMapDto.of(7, "1-7", 796, 458,0.5f, "boss1","02"));
            levelMaps.put(8, LevelMapDto.of(8, "1-8", 858, 354));
            levelMaps.put(9, LevelMapDto.of(9, "1-9", 850, 219));
            levelMaps.put(10, LevelMapDto.of(10, "1-10", 964, 186));
            levelMaps.put(11, LevelMapDto.of(11, "1-11", 1017, 308));
            levelMaps.put(12, LevelMapDto.of(12, "1-12", 1060, 428));
            levelMaps.put(13, LevelMapDto.of(13, "1-13", 1174, 446));
            levelMaps.put(14, LevelMapDto.of(14, "1-14", 1267, 373));
            levelMaps.put(15, LevelMapDto.of(15, "1-15", 1382, 323, 0.5f, "boss1","01"));

            // Groups after the first reuse the same position for each step, so entries with equal
            // posX and posY differ only in id, name and boss data.
            levelMaps.put(16, LevelMapDto.of(16, "2-1", 283, 326));
            levelMaps.put(17, LevelMapDto.of(17, "2-2", 354, 208));
            levelMaps.put(18, LevelMapDto.of(18, "2-3", 478, 208));
            levelMaps.put(19, LevelMapDto.of(19, "2-4", 489, 326));
            levelMaps.put(20, LevelMapDto.of(20, "2-5", 540, 446));
            levelMaps.put(21, LevelMapDto.of(21, "2-6", 670, 468));
            levelMaps.put(22, LevelMapDto.of(22, "2-7", 796, 458, 0.6f, "boss2","boss2_mini"));
            levelMaps.put(23, LevelMapDto.of(23, "2-8", 858, 354));
            levelMaps.put(24, LevelMapDto.of(24, "2-9", 850, 219));
            levelMaps.put(25, LevelMapDto.of(25, "2-10", 964, 186));
            levelMaps.put(26, LevelMapDto.of(26, "2-11", 1017, 308));
            levelMaps.put(27, LevelMapDto.of(27, "2-12", 1060, 428));
            levelMaps.put(28, LevelMapDto.of(28, "2-13", 1174, 446));
            levelMaps.put(29, LevelMapDto.of(29, "2-14", 1267, 373));
            levelMaps.put(30, LevelMapDto.of(30, "2-15", 1382, 323, 0.6f, "boss2","boss2"));

            levelMaps.put(31, LevelMapDto.of(31, "3-1", 283, 326));
            levelMaps.put(32, LevelMapDto.of(32, "3-2", 354, 208));
            levelMaps.put(33, LevelMapDto.of(33, "3-3", 478, 208));
            levelMaps.put(34, LevelMapDto.of(34, "3-4", 489, 326));
            levelMaps.put(35, LevelMapDto.of(35, "3-5", 540, 446));
            levelMaps.put(36, LevelMapDto.of(36, "3-6", 670, 468));
            // From group 3 on, the boss entries pass no skin, so bossSkin becomes an empty string
            // through the six-argument overload.
            levelMaps.put(37, LevelMapDto.of(37, "3-7", 796, 458, 0.5f, "boss_minirock"));
            levelMaps.put(38, LevelMapDto.of(38, "3-8", 858, 354));
            levelMaps.put(39, LevelMapDto.of(39, "3-9", 850, 219));
            levelMaps.put(40, LevelMapDto.of(40, "3-10", 964, 186));
            levelMaps.put(41, LevelMapDto.of(41, "3-11", 1017, 308));
            levelMaps.put(42, LevelMapDto.of(42, "3-12", 1060, 428));
            levelMaps.put(43, LevelMapDto.of(43, "3-13", 1174, 446));
            levelMaps.put(44, LevelMapDto.of(44, "3-14", 1267, 373));
            levelMaps.put(45, LevelMapDto.of(45, "3-15", 1382, 323, 0.45f, "boss_rock"));

            levelMaps.put(46, LevelMapDto.of(46, "4-1", 283, 326));
            levelMaps.put(47, LevelMapDto.of(47, "4-2", 354, 208));
            levelMaps.put(48, LevelMapDto.of(48, "4-3", 478, 208));
            levelMaps.put(49, LevelMapDto.of(49, "4-4", 489, 326));
            levelMaps.put(50, LevelMapDto.of(50, "4-5", 540, 446));
            levelMaps.put(51, LevelMapDto.of(51, "4-6", 670, 468));
            levelMaps.put(52, LevelMapDto.of(52, "4-7", 796, 458, 0.55f, "Map04_miniB"));
            levelMaps.put(53, LevelMapDto.of(53, "4-8", 858, 354));
            levelMaps.put(54, LevelMapDto.of(54, "4-9", 850, 219));
            levelMaps.put(55, LevelMapDto.of(55, "4-10", 964, 186));
            levelMaps.put(56, LevelMapDto.of(56, "4-11", 1017, 308));
            levelMaps.put(57, LevelMapDto.of(57, "4-12", 1060, 428));
            levelMaps.put(58, LevelMapDto.of(58, "4-13", 1174, 446));
            levelMaps.put(59, LevelMapDto.of(59, "4-14", 1267, 373));
            levelMaps.put(60, LevelMapDto.of(60, "4-15", 1382, 323, 0.4f, "Map04_bigB"));

            levelMaps.put(61, LevelMapDto.of(61, "5-1", 283, 326));
            levelMaps.put(62, LevelMapDto.of(62, "5-2", 354, 208));
            levelMaps.put(63, LevelMapDto.of(63, "5-3", 478, 208));
            levelMaps.put(64, LevelMapDto.of(64, "5-4", 489, 326));
            levelMaps.put(65, LevelMapDto.of(65, "5-5", 540, 446));
            levelMaps.put(66, LevelMapDto.of(66, "5-6", 670, 468));
            levelMaps.put(67, LevelMapDto.of(67, "5-7", 796, 458, 0.45f, "Map5_MiniB"));
            levelMaps.put(68, LevelMapDto.of(68, "5-8", 858, 354));
            levelMaps.put(69, LevelMapDto.of(69, "5-9", 850, 219));
            levelMaps.put(70, LevelMapDto.of(70, "5-10", 964, 186));
            levelMaps.put(71, LevelMapDto.of(71, "5-11", 1017, 308));
            levelMaps.put(72, LevelMapDto.of(72, "5-12", 1060, 428));
            levelMaps.put(73, LevelMapDto.of(73, "5-13", 1174, 446));
            levelMaps.put(74, LevelMapDto.of(74, "5-14", 1267, 373));
            levelMaps.put(75, LevelMapDto.of(75, "5-15", 1382, 323, 0.3f, "Map5_Boss"));

            levelMaps.put(76, LevelMapDto.of(76, "6-1", 283, 326));
            levelMaps.put(77, LevelMapDto.of(77, "6-2", 354, 208));
            levelMaps.put(78, LevelMapDto.of(78, "6-3", 478, 208));
            // Steps 4 to 8 of group 6 use positions that differ from the pattern the other groups
            // share.
            levelMaps.put(79, LevelMapDto.of(79, "6-4", 495, 366));
            levelMaps.put(80, LevelMapDto.of(80, "6-5", 560, 460));
            levelMaps.put(81, LevelMapDto.of(81, "6-6", 730, 480));
            levelMaps.put(82, LevelMapDto.of(82, "6-7", 860, 408, 0.4f, "Map06_SB"));
            levelMaps.put(83, LevelMapDto.of(83, "6-8", 828, 324));
            levelMaps.put(84, LevelMapDto.of(84, "6-9", 850, 219));
            levelMaps.put(85, LevelMapDto.of(85, "6-10", 964, 186));
            levelMaps.put(86, LevelMapDto.of(86, "6-11", 1017, 308));
            levelMaps.put(87, LevelMapDto.of(87, "6-12", 1060, 428));
            levelMaps.put(88, LevelMapDto.of(88, "6-13", 1174, 446));
            levelMaps.put(89, LevelMapDto.of(89, "6-14", 1267, 373));
            levelMaps.put(90, LevelMapDto.of(90, "6-15", 1382, 323, 0.35f, "Map06_BB"));

            levelMaps.put(91, LevelMapDto.of(91, "7-1", 283, 326));
            levelMaps.put(92, LevelMapDto.of(92, "7-2", 354, 208));
            levelMaps.put(93, LevelMapDto.of(93, "7-3", 478, 208));
            levelMaps.put(94, LevelMapDto.of(94, "7-4", 489, 326));
            levelMaps.put(95, LevelMapDto.of(95, "7-5", 540, 446));
            levelMaps.put(96, LevelMapDto.of(96, "7-6", 670, 468));
            // Passing a boolean after bossAnim selects the overload that sets useBinary and leaves
            // bossSkin empty.
            levelMaps.put(97, LevelMapDto.of(97, "7-7", 796, 458, 0.35f, "Map07_SB", true));
            levelMaps.put(98, LevelMapDto.of(98, "7-8", 858, 354));
            levelMaps.put(99, LevelMapDto.of(99, "7-9", 850, 219));
            levelMaps.put(100, LevelMapDto.of(100, "7-10", 964, 186));
            levelMaps.put(101, LevelMapDto.of(101, "7-11", 1017, 308));
            levelMaps.put(102, LevelMapDto.of(102, "7-12", 1060, 428));
            levelMaps.put(103, LevelMapDto.of(103, "7-13", 1174, 446));
            levelMaps.put(104, LevelMapDto.of(104, "7-14", 1267, 373));
            levelMaps.put(105, LevelMapDto.of(105, "7-15", 1382, 323, 0.3f, "Map07_BB", true));

        }
        return levelMaps;
    }

    /**
     * Plain entry: sets scale to 1.0 and bossAnim to an empty string, then forwards to the
     * six-argument overload.
     */
    public static LevelMapDto of(int id, String mapName, int x, int y) {
        return LevelMapDto.of(id, mapName, x, y, 1.f, "");
    }

    /**
     * Adds an empty bossSkin and forwards to the seven-argument string overload.
     */
    public static LevelMapDto of(int id, String mapName, int x, int y, float scale, String bossAnim) {
        return LevelMapDto.of(id, mapName, x, y, scale, bossAnim, "");
    }

    /**
     * Sets useBinary to false and forwards to the full builder.
     */
    public static LevelMapDto of(int id, String mapName, int x, int y, float scale, String bossAnim, String bossSkin) {
        return LevelMapDto.of(id, mapName, x, y, scale, bossAnim, bossSkin, false);
    }

    /**
     * Used when a binary flag is given without a skin; supplies an empty bossSkin and forwards to
     * the full builder.
     */
    public static LevelMapDto of(int id, String mapName, int x, int y, float scale, String bossAnim, boolean binary) {
        return LevelMapDto.of(id, mapName, x, y, scale, bossAnim, "", binary);
    }

    /**
     * The only overload that creates an object; every other of ends here, so a new field must be
     * set here and given a default in each shorter overload. The arguments x, y and binary go to
     * posX, posY and useBinary.
     */
    public static LevelMapDto of(int id, String mapName, int x, int y, float scale, String bossAnim, String bossSkin, boolean binary) {
        LevelMapDto map = new LevelMapDto();
        map.id = id;
        map.posX = x;
        map.posY = y;
        map.bossAnim = bossAnim;
        map.bossSkin = bossSkin;
        map.useBinary = binary;
        map.scale = scale;
        map.mapName = mapName;
        return map;
    }

}
