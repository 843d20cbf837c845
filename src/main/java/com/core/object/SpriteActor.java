package com.core.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.core.GameApp;

/**
 * GameObject drawn as one TextureRegion, the sprite counterpart of SpineGameObject: the region is
 * centred on x,y, rotated with the actor and scaled by actor scale divided by PPM.
 */
abstract public class SpriteActor extends GameObject {
    private TextureRegion region;

    float PPM = 1f;

    /**
     * The actor size becomes the region size in pixels, so getWidth()/getHeight() can be read
     * before setPPM.
     */
    public void init(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void init(String atlas, String regionName) {
        init(GameApp.getDataStore().getRegion(atlas, regionName));
    }

    /**
     * Reapplies scale 1, as SpineGameObject.setPPM does, so a region of PPM pixels is one unit.
     */
    public void setPPM(float PPM) {
        this.PPM = PPM;
        setScale(1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn only with an active body, like SpineGameObject.
        if (body == null || !body.isActive())
            return;
        float w = getWidth() / PPM;
        float h = getHeight() / PPM;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, getX() - w / 2, getY() - h / 2, w / 2, h / 2, w, h, getScaleX(), getScaleY(), getRotation());
    }
}
