/*
 * Holds the spawn description for an item: where it goes, which item id it carries and what Box2D
 * body type to build.
 */
package com.game.gamelogic.objects.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public class ItemDef {
    public BodyDef.BodyType bodyType;
    public int itemId;
    public Vector2 position;

    /**
     * Defaults to a kinematic body.
     */
    public ItemDef(Vector2 vector2, int pId) {
        this.position = vector2;
        this.itemId = pId;
        bodyType = BodyDef.BodyType.KinematicBody;
    }

    public ItemDef(Vector2 vector2, int pId, BodyDef.BodyType bodyType) {
        this.position = vector2;
        this.itemId = pId;
        this.bodyType = bodyType;
    }
}
