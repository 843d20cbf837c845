/*
 * Holds a lazily built static table of five playable characters keyed by id, each with a name,
 * skin key, price, skill, movement particle key, speed and bonus values. getCharacterMap fills the
 * map on its first call through the of factory and returns the same instance afterwards.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class CharacterDto {
    private static IntMap<CharacterDto> characterMap;

    public int id;
    public String name;
    public String skin;
    public int price;
    public String skill;
    public String moveParticle;
    public float speed;
    /**
     * Unlike the other fields this one has no public modifier, so only code in the same package
     * can read it.
     */
    int bonusHeart;
    public int bonusBullet;
    public int coinDrop;


    public static IntMap<CharacterDto> getCharacterMap() {
        if (characterMap == null) {
            characterMap = new IntMap<>();
            // Arguments map in order to id, name, skin, price, skill, moveParticle, speed,
            // bonusHeart, bonusBullet, coinDrop, so this entry gets id 1, price 0, speed 7 widened
            // to 7.0f, and zero for all three bonus fields.
            characterMap.put(1, of(1, "Nox", "A", 0, "FireBall", "Landing", 7, 0, 0, 0));
            characterMap.put(2, of(2, "Lily", "B", 500, "Bullet", "musicsmoke", 7, 0, 0, 0));
            characterMap.put(3, of(3, "Jade", "A1", 2000, "FireBall", "starsmoke", 7, 0, 0, 0));
            characterMap.put(4, of(4, "Frank", "A2", 5000, "Bullet", "stardustsmoke", 7, 0, 0, 0));
            characterMap.put(5, of(5, "Molly", "A3", 7000, "Bullet", "Landing", 7, 0, 0, 0));
        }
        return characterMap;
    }

    /**
     * Copies every argument into a new instance without checks; nulls and negative numbers are
     * stored unchanged.
     */
    public static CharacterDto of(int id, String name, String skin, int price, String skill, String moveParticle, float speed, int bonusHeart, int bonusBullet, int coinDrop) {
        CharacterDto characterDto = new CharacterDto();
        characterDto.id = id;
        characterDto.name = name;
        characterDto.skin = skin;
        characterDto.price = price;
        characterDto.skill = skill;
        characterDto.moveParticle = moveParticle;
        characterDto.speed = speed;
        characterDto.bonusHeart = bonusHeart;
        characterDto.bonusBullet = bonusBullet;
        characterDto.coinDrop = coinDrop;
        return characterDto;
    }

}
