/*
 * A tutorial marker that opens a board of hint text and images when the player enters its sensor.
 * init loads the marker sprite, builds the sensor body, loads the localized bundle for the current
 * language setting and reads "Step" from the map object. It then fills tableStep through
 * setContentTutorial and adds the board to the enemies layer. The board starts collapsed to zero X
 * scale: OnBeginContact scales it open in 0.2 seconds, and OnEndContact closes it after a one
 * second delay. setPhysicsPosition keeps the board centered two units above the marker.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.GTileLayer;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import util.LabelFactory;

import widget.TableGroup;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class TutorialPoint extends SpriteActor {
    Rectangle bounds;

    /**
     * Keeps overlapping contacts from restarting the open or close animation.
     */
    boolean isContact = false;
    TableGroup tableStep;

    I18NBundle i18n;

    /**
     * Offsets in world units for the step image and the label, reused across the steps.
     */
    Vector2 posDescImg = new Vector2();
    Vector2 posDescLb = new Vector2();

    /**
     * Converts a pixel size to world units by dividing by unitScale.
     */
    private void resize(Actor a) {
        a.setSize( a.getWidth()/ GameMap.unitScale,  a.getHeight()/ GameMap.unitScale);
    }


    /**
     * Picks the board width, background region, image offset and label position for each step;
     * steps outside 0 to 8 keep the defaults.
     */
    private void setContentTutorial(int step) {

        posDescLb.set(-1.65f, 0.07f);

        // maxWid is the board width and wid the label wrap width, both in pixels before
        // conversion.
        float maxWid = 300;
        float wid = 120;

        String bgTuto = "board_tutorial";
        String arrLeft = "";
        String arrRight = "";
        // steps 0, 3, 4 and 8 place the description label above the board
        boolean showLbAtSoCao = false;
        switch (step) {
            case 0:
                arrLeft = "arrow_left";
                arrRight = "arrow_right";
                showLbAtSoCao = true;
                break;
            case 1:
                posDescImg.set(0.5f, 0.5f);
                break;
            case 2:
                posDescImg.set(0.2f, 0.5f);
                break;
            case 3:
                maxWid = 480;
                bgTuto = "board_tutorial_wide";
                posDescImg.set(1.5f, 0.5f);
                showLbAtSoCao = true;
                break;
            case 4:
                posDescImg.set(0.7f, 0.5f);
                showLbAtSoCao = true;
                break;
            case 5:
                posDescImg.set(1.5f, 0.5f);
                break;
            case 6:
                posDescImg.set(-0.2f, 0.5f);
                break;
            case 7:
                posDescImg.set(1.5f, 0.5f);
                posDescLb.x = -1.2f;
                wid = 135;
                break;
            case 8:
                posDescImg.set(1f, 0.2f);
                showLbAtSoCao = true;
                break;
        }

        if (showLbAtSoCao) {
            // Labels above the board get 95 percent of its width, so step 3 wraps at 480 times
            // 0.95, which is 456 pixels, and is raised to y 1.3.
            wid = maxWid * .95f;
            posDescLb.y = 1.3f;
        }

        Image bgResult = new Image(GameApp.getDataStore().getRegion("tutorial", bgTuto));
        bgResult.setSize(maxWid / GameMap.unitScale, 200 / GameMap.unitScale);

        tableStep.setSize(maxWid / GameMap.unitScale, 200 / GameMap.unitScale);
        tableStep.addActor(bgResult);

        tableStep.setOrigin(Align.center);
        // Collapsing the X scale around the center hides the board and lets the open animation
        // grow from the middle.
        tableStep.setScaleX(0f);

        // Step 0 shows no step image and uses the arrow and bubble images instead; higher steps
        // load "tutorial_" plus the step number, for example "tutorial_3".
        if (step > 0) {
            Image iTut = new Image(GameApp.getDataStore().getRegion("tutorial", "tutorial_" + step));
            resize(iTut);
            iTut.setPosition(posDescImg.x, posDescImg.y);
            tableStep.addAligned(iTut, Align.bottomRight);

            System.out.println("pos img step " + step + ": " + iTut.getX() + "/" + iTut.getY()+ ", " + posDescImg);
        }

        // The text key follows the same pattern, so step 4 reads "tutorial_4".
        String i18nStr = i18n.get("tutorial_" + step);
        Label stepLabel = LabelFactory.createLabel(i18nStr, GameApp.getDataStore().getFont("font_normal.fnt"), Color.valueOf("#d2432c"));

        stepLabel.setWrap(true);
        // A font scale of 0.007 shrinks the bitmap glyphs to world-unit size.
        stepLabel.setFontScale(0.007f);
        stepLabel.setAlignment(Align.bottom);
        stepLabel.setWidth(wid / GameMap.unitScale);

        if (showLbAtSoCao) {
            // Above-board labels set only Y and keep the default X.
            stepLabel.setY(posDescLb.y);
        } else {
            stepLabel.setPosition(posDescLb.x, posDescLb.y);
        }

        tableStep.addAligned(stepLabel, Align.center);

        // Step 0 adds a left and a right arrow at half scale, each followed by a bubble image at
        // 0.6 scale.
        if (step == 0) {
            Image iLeft = new Image(GameApp.getDataStore().getRegion("ui",arrLeft));
            resize(iLeft);
            iLeft.setScale(.5f);
            iLeft.setPosition(-0.9f, 1f);
            tableStep.addAligned(iLeft, Align.center | Align.bottom);

            Image bulL = new Image(GameApp.getDataStore().getRegion("ui","Btn_Bubble"));
            resize(bulL);
            bulL.setScale(.6f);
            bulL.setPosition(-0.7f, 0.7f);
            tableStep.addAligned(bulL, Align.center | Align.bottom);

            Image iRight = new Image(GameApp.getDataStore().getRegion("ui",arrRight));
            resize(iRight);
            iRight.setPosition(1.8f, 1f);
            iRight.setScale(.5f);
            tableStep.addAligned(iRight, Align.center | Align.bottom);

            Image bulR = new Image(GameApp.getDataStore().getRegion("ui","Btn_Bubble"));
            resize(bulR);
            bulR.setScale(.6f);
            bulR.setPosition(2.0f, 0.7f);
            tableStep.addAligned(bulR, Align.center | Align.bottom);
        }
    }

    @Override
    public void OnBeginContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        super.OnBeginContact(otherObject, myFixture, contact, otherFixture);
        if(!isContact) {
            isContact = true;
            // Clearing actions cancels a pending delayed close, so re-entering within a second
            // keeps the board open.
            tableStep.clearActions();
            tableStep.addAction(Actions.scaleTo(1, 1, 0.2f));
        }
    }

    @Override
    public void OnEndContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        super.OnEndContact(otherObject, myFixture, contact, otherFixture);
        if(isContact) {
            isContact = false;
            // The board stays open for one second after the player leaves, then collapses in 0.2
            // seconds.
            tableStep.addAction(Actions.delay(1, Actions.scaleTo(0, 1, 0.2f)));
        }
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        FixtureDef myFixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();

        myFixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        // A sensor box 1.6 by 1.8 units that reports player contacts without any collision
        // response.
        myFixtureDef.isSensor = true;
        polygonShape.setAsBox(0.8f, 0.9f, centerWorld.set(0, 0), 0);
        myFixtureDef.shape = polygonShape;
        body.createFixture(myFixtureDef).setUserData(this);
        polygonShape.dispose();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // The body sits 0.35 units above the given point, and the board is centered horizontally
        // on x and placed 2 units higher.
        super.setPhysicsPosition(x, y + 0.35f);
        tableStep.setPosition(x - tableStep.getWidth()/2f, y +2f);
    }

    public void init(World world, MapObject mapObject) {
        init(GameApp.getDataStore().getRegion("object", "tutorial_point"));
        setWorld(world, mapObject);
        setPPM(GameMap.unitScale);
        initPhysics(world);

        i18n = GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey());

        bounds = ((RectangleMapObject) mapObject).getRectangle();

        // Step is -1 when the map object has no "Step" property.
        step = mapObject.getProperties().get("Step", -1, Integer.class);
        // This starting size of 206 by 136 pixels is replaced by the setSize call in
        // setContentTutorial.
        tableStep = new TableGroup((float) 206 / GameMap.unitScale,(float) 136 / GameMap.unitScale);
        setContentTutorial(step);

        // The board is its own actor on the enemies layer, so the marker and the board are drawn
        // and moved separately.
        LevelController.getGameMap().addActor2(GTileLayer.enemies, tableStep);
    }

    int step;
}
