/*
 * Builds and hands out a fixed table of 50 avatar entries keyed by integer id, each pairing that
 * id with a resource key of the form "ava_" plus the id and an empty display name. The table is
 * created lazily on the first call to getAvatars and kept in a static field, so every later call
 * returns that same map. Entries are made through the of factory, which only copies its arguments
 * into a new instance.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class AvatarDto {
    /**
     * Stays null until getAvatars first runs and then holds the single shared map returned to
     * every caller.
     */
    private static IntMap<AvatarDto> avatars;
    public int id;
    public String name;
    /**
     * Resource key for this avatar; the entries in getAvatars all follow "ava_" plus the id, e.g.
     * id 7 gives "ava_7".
     */
    public String res;

    /**
     * Callers receive the same map object each time, so any put or remove made through it is
     * visible to all later callers; the keys built here run from 1 to 50 with no gaps.
     */
    public static IntMap<AvatarDto> getAvatars() {
        // The null check makes the 50 puts run only once, on the first call; later calls skip
        // straight to the return.
        if (avatars == null) {
            avatars = new IntMap<>();
            // Each key matches the id passed to of, so getAvatars().get(n).id equals n for every n
            // from 1 to 50, and the name is left empty for every entry.
            avatars.put(1, AvatarDto.of(1, "", "ava_1"));
            avatars.put(2, AvatarDto.of(2, "", "ava_2"));
            avatars.put(3, AvatarDto.of(3, "", "ava_3"));
            avatars.put(4, AvatarDto.of(4, "", "ava_4"));
            avatars.put(5, AvatarDto.of(5, "", "ava_5"));
            avatars.put(6, AvatarDto.of(6, "", "ava_6"));
            avatars.put(7, AvatarDto.of(7, "", "ava_7"));
            avatars.put(8, AvatarDto.of(8, "", "ava_8"));
            avatars.put(9, AvatarDto.of(9, "", "ava_9"));
            avatars.put(10, AvatarDto.of(10, "", "ava_10"));
            avatars.put(11, AvatarDto.of(11, "", "ava_11"));
            avatars.put(12, AvatarDto.of(12, "", "ava_12"));
            avatars.put(13, AvatarDto.of(13, "", "ava_13"));
            avatars.put(14, AvatarDto.of(14, "", "ava_14"));
            avatars.put(15, AvatarDto.of(15, "", "ava_15"));
            avatars.put(16, AvatarDto.of(16, "", "ava_16"));
            avatars.put(17, AvatarDto.of(17, "", "ava_17"));
            avatars.put(18, AvatarDto.of(18, "", "ava_18"));
            avatars.put(19, AvatarDto.of(19, "", "ava_19"));
            avatars.put(20, AvatarDto.of(20, "", "ava_20"));
            avatars.put(21, AvatarDto.of(21, "", "ava_21"));
            avatars.put(22, AvatarDto.of(22, "", "ava_22"));
            avatars.put(23, AvatarDto.of(23, "", "ava_23"));
            avatars.put(24, AvatarDto.of(24, "", "ava_24"));
            avatars.put(25, AvatarDto.of(25, "", "ava_25"));
            avatars.put(26, AvatarDto.of(26, "", "ava_26"));
            avatars.put(27, AvatarDto.of(27, "", "ava_27"));
            avatars.put(28, AvatarDto.of(28, "", "ava_28"));
            avatars.put(29, AvatarDto.of(29, "", "ava_29"));
            avatars.put(30, AvatarDto.of(30, "", "ava_30"));
            avatars.put(31, AvatarDto.of(31, "", "ava_31"));
            avatars.put(32, AvatarDto.of(32, "", "ava_32"));
            avatars.put(33, AvatarDto.of(33, "", "ava_33"));
            avatars.put(34, AvatarDto.of(34, "", "ava_34"));
            avatars.put(35, AvatarDto.of(35, "", "ava_35"));
            avatars.put(36, AvatarDto.of(36, "", "ava_36"));
            avatars.put(37, AvatarDto.of(37, "", "ava_37"));
            avatars.put(38, AvatarDto.of(38, "", "ava_38"));
            avatars.put(39, AvatarDto.of(39, "", "ava_39"));
            avatars.put(40, AvatarDto.of(40, "", "ava_40"));
            avatars.put(41, AvatarDto.of(41, "", "ava_41"));
            avatars.put(42, AvatarDto.of(42, "", "ava_42"));
            avatars.put(43, AvatarDto.of(43, "", "ava_43"));
            avatars.put(44, AvatarDto.of(44, "", "ava_44"));
            avatars.put(45, AvatarDto.of(45, "", "ava_45"));
            avatars.put(46, AvatarDto.of(46, "", "ava_46"));
            avatars.put(47, AvatarDto.of(47, "", "ava_47"));
            avatars.put(48, AvatarDto.of(48, "", "ava_48"));
            avatars.put(49, AvatarDto.of(49, "", "ava_49"));
            avatars.put(50, AvatarDto.of(50, "", "ava_50"));
        }
        return avatars;
    }

    /**
     * Plain factory with no checks: a null or empty name or res is stored as given, and id is not
     * compared with any map key.
     */
    public static AvatarDto of(int id, String name, String res) {
        AvatarDto avatarDto = new AvatarDto();
        avatarDto.id = id;
        avatarDto.name = name;
        avatarDto.res = res;
        return avatarDto;
    }
}
