/*
 * Places an animated decoration from the "gameprops" Spine skeleton and adds no physics body.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.SpineGameObject;

import app.config.GameMap;

public class PlantDecorate extends SpineGameObject {

    @Override
    public void draw(Batch spriteBatch, float alpha) {
        // Draws through drawNormal instead of the parent draw, and ignores the alpha passed in.
        super.drawNormal(spriteBatch);
    }

    public void init(World w, MapObject object) {
        init("gameprops");
        setWorld(w, object);
        // The map property picks the looping animation and falls back to "grass" when it is
        // absent.
        String animation = object.getProperties().get("Animation", "grass", String.class);
        System.out.println("animation: " + animation);
        changeAnimation(animation, true);
        setPPM(GameMap.unitScale);
    }

}
