/*
 * Box2D collision filter bits, each a distinct power of two so they can be OR-ed into category and
 * mask values; NOTHING_BIT matches nothing.
 */
package com.game.gamelogic.objects;

public class GameObjectMaskBit {
    public static final short GROUND_BIT = 1;
    public static final short PLAYER_BIT = 2;
    public static final short BRICK_BIT = 4;
    public static final short ENEMY_ATTACK_BIT = 8;
    public static final short ENEMY_BIT = 16;
    public static final short FEET_BIT = 32;
    public static final short FIREBALL_BIT = 64;
    public static final short PLAYER_HEAD_BIT = 128;
    public static final short OBJECT_BIT = 256;
    public static final short NOTHING_BIT = 0;

}
