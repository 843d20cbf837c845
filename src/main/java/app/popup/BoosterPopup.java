/*
 * Builds a level-start dialog where the player picks boosters, then connects its buttons to a
 * BoosterHandler through named paths in the game viewport. The constructor lays out a 542 by 470
 * panel and adds one card per shop entry flagged as a booster to a grid. It then registers the
 * popup as "selectBooster" and binds clicks on the play button, on each card and on each card's
 * info button. Actor names given to the builders form those paths, so the bindings and
 * reloadBundle depend on them matching. showCentered stacks a translucent overlay under the panel
 * and animates it in; reloadBundle re-reads localized strings.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.BoosterHandler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.ShopDto;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

/**
 * Popup shown before a level; its children are reached by name through find and through viewport
 * paths rooted at "selectBooster".
 */
public class BoosterPopup extends BasePopup {

    /**
     * Translucent white sheet, one screen wide and three screens tall, built without a parent call
     * so that showCentered can add it to the viewport behind the panel rather than inside it.
     */
    public Image overlay;

    public BoosterPopup() {
        // The size is set first because the background nine-patch and the grid below take their
        // sizes from getWidth and getHeight.
        setSize(542, 470);

        overlay = (Image) ImageBuilder.create().
                color("FFFFFF", 0.8f).
                size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).
                build();

        // Nine-patch background stretched to the full 542 by 470 panel; it is added first so every
        // later child draws over it.
        ImageBuilder.create()
                .ninePatch("com_popup", 40, 40, 40, 40)
                .size(getWidth(), getHeight())
                .align(Align.center)
                .parent(this)
                .build();

        ImageBuilder.create()
                .region("ribbon")
                .pos(0, -85)
                .align(Align.top | Align.center)
                .parent(this)
                .build();


        // Named "title" so it can be reached by find; its text here is a literal rather than a
        // bundle lookup.
        LabelBuilder.create().
                text("Level 1").
                font("font_50").
                fontScale(0.7f).
                pos(0, -70).
                name("title").
                align(Align.top | Align.center).
                parent(this).
                build();


        // Named "select_boost" so reloadBundle can swap in the translated prompt after a language
        // change.
        LabelBuilder.create()
                .text(bundle.get("select_boosters"))
                .font("font_unstroke")
                .fontScale(0.6f)
                .color("b8763b")
                .pos(0, 50)
                .align(Align.top | Align.center)
                .name("select_boost")
                .parent(this)
                .build();



        // The play button is bound as "selectBooster/play" in registerHandlers, and its inner
        // label "lb" is reached as "play/lb" on reload.
        ButtonBuilder.create()
                .ninePatch("btn_green", 90, 90, 35, 45)
                .size(288, 84)
                .pos(0, 30)
                .align(Align.bottom | Align.center)
                .name("play")
                .parent(this)
                .children(
                        LabelBuilder.create()
                                .text(bundle.get("play"))
                                .font("font_normal")
                                .fontScale(0.6f)
                                .pos(0, 10)
                                .align(Align.center)
                                .name("lb")
                )
                .build();


        // Screen-sized group holding the row of counters across the top, placed at x 50, 220, 350,
        // 480 and 610 from the top-left corner, and marked not touchable by the builder.
        GroupBuilder.create()
                .size(ScreenSize.width(), ScreenSize.height())
                .pos(0, 35)
                .align(Align.center)
                .name("top_board")
                .touchable(false)
                .parent(this)
                .children(
                        ButtonBuilder.create()
                                .image("shop_board")
                                .pos(50, 20)
                                .align(Align.topLeft)
                                .name("shop_coin")
                                .parent(GameApp.getViewport())
                                .children(
                                        ImageBuilder.create()
                                                .region("coin")
                                                .pos(-20, 0)
                                                .align(Align.center | Align.left)
                                                .origin(Align.center),

                                        LabelBuilder.create()
                                                .text("999999999")
                                                .font("font_normal")
                                                .fontScale(0.4f)
                                                .pos(10, 3)
                                                .align(Align.center)
                                                .name("lb")
                                ),

                        ButtonBuilder.create()
                                .ninePatch("shop_board", 30, 30, 0, 0)
                                .size(100, 39)
                                .pos(220, 20)
                                .align(Align.topLeft)
                                .name("shop_golden_heart")
                                .children
                                        (
                                                ImageBuilder.create()
                                                        .region("shop_golden_heart")
                                                        .pos(-10, 0)
                                                        .scale(0.48f, 0.48f)
                                                        .align(Align.center | Align.left)
                                                        .origin(Align.center | Align.left)
                                                        .name("ic"),

                                                LabelBuilder.create()
                                                        .text("999")
                                                        .font("font_normal")
                                                        .fontScale(0.4f)
                                                        .pos(15, 3)
                                                        .align(Align.center)
                                                        .name("lb")
                                        ),

                        ButtonBuilder.create()
                                .ninePatch("shop_board", 30, 30, 0, 0)
                                .size(100, 39)
                                .pos(350, 20)
                                .align(Align.topLeft)
                                .name("shop_double_coin")
                                .children(
                                        ImageBuilder.create()
                                                .region("coin_x2")
                                                .pos(-30, 0)
                                                .scale(0.48f, 0.48f)
                                                .align(Align.center | Align.left)
                                                .origin(Align.center)
                                                .name("ic"),

                                        LabelBuilder.create()
                                                .text("999")
                                                .font("font_normal")
                                                .fontScale(0.4f)
                                                .pos(15, 3)
                                                .align(Align.center)
                                                .name("lb")
                                ),

                        ButtonBuilder.create()
                                .ninePatch("shop_board", 30, 30, 0, 0)
                                .size(100, 39)
                                .pos(480, 20)
                                .align(Align.topLeft)
                                .name("shop_heart_plus")
                                .children(
                                        ImageBuilder.create()
                                                .region("heart_bundle")
                                                .pos(-40, 0)
                                                .scale(0.5f, 0.5f)
                                                .align(Align.center | Align.left)
                                                .origin(Align.center)
                                                .name("ic"),

                                        LabelBuilder.create()
                                                .text("999")
                                                .font("font_normal")
                                                .fontScale(0.4f)
                                                .pos(15, 3)
                                                .align(Align.center)
                                                .name("lb")
                                ),

                        ButtonBuilder.create()
                                .ninePatch("shop_board", 30, 30, 0, 0)
                                .size(100, 39)
                                .pos(610, 20)
                                .align(Align.topLeft)
                                .name("shop_triple_jump")
                                .children(
                                        ImageBuilder.create()
                                                .region("shop_triple_jump")
                                                .pos(-40, 10)
                                                .scale(0.6f, 0.6f)
                                                .align(Align.center | Align.left)
                                                .origin(Align.center)
                                                .name("ic"),

                                        LabelBuilder.create()
                                                .text("999")
                                                .font("font_normal")
                                                .fontScale(0.4f)
                                                .pos(15, 3)
                                                .align(Align.center)
                                                .name("lb")
                                )
                ).build();


        // Holds the booster cards added below; its width is 90 percent of the panel, about 488 px
        // for 542, with a fixed height of 250.
        GridWidget grid = (GridWidget) GridBuilder.create()
                .columns(0)
                .spacing(5)
                .scroll(false, true)
                .pos(0, 15)
                .align(Align.center)
                .size(getWidth() * 0.9f, 250)
                .parent(this)
                .name("grid")
                .build();

        // Keeps only shop entries flagged as boosters; registerHandlers and reloadBundle apply the
        // same filter, so all three visit the same ids.
        for (ShopDto shopDto : ShopDto.getShops().values()) {
            if (shopDto.booster) {
                // The card built for an entry is named by its shop id as a string, so id 7 gives
                // "7" and the card is reached as "grid/7".
                grid.addItem(createBoosterCard(shopDto), "" + shopDto.id);
            }
        }

        // Called last, after the grid holds every card, so each path bound there names an actor
        // already built above.
        registerHandlers();
    }


    /**
     * Builds one 150 by 240 card for a booster, named by its shop id so that its children resolve
     * as "grid/<id>/info", "grid/<id>/name" and so on.
     */
    TableGroup createBoosterCard(ShopDto shopDto) {
        // Stock is looked up in the session inventory by itemId, not by the shop id, and read once
        // here; the "remain" label shows this value as built.
        int count = GameApp.getSession().inventory.remain(shopDto.itemId);
        // Children draw in listed order: background, booster icon from resKey, a hidden frame
        // named "check", the wrapped name label, the info button at the top right, and the count
        // badge with its "remain" label at x 35.
        TableGroup group = (TableGroup) GroupBuilder.create()
                .size(150, 240)
                .align(Align.center)
                .name("" + shopDto.id)
                .children(
                        // bg
                        ImageBuilder.create()
                                .ninePatch("com_board_sm", 17, 17, 20, 19)
                                .size(150, 240)
                                .pos(0, 0)
                                .align(Align.center),


                        ImageBuilder.create()
                                .region(shopDto.resKey)
                                .pos(0, 30)
                                .align(Align.center)
                                .scale(0.85f, 0.85f)
                                .name("ic"),


                        ImageBuilder.create()
                                .region("frame_boosterselect")
                                .origin(Align.center)
                                .pos(0, 0)
                                .align(Align.center)
                                .visible(false)
                                .name("check"),

                        LabelBuilder.create()
                                .text(bundle.get(shopDto.name))
                                .font("font_unstroke")
                                .fontScale(0.5f)
                                .color("b8763b")
                                .wrap(true, 140)
                                .pos(0, -45)
                                .align(Align.center)
                                .name("name"),

                        ButtonBuilder.create()
                                .image("btn_info")
                                .pos(6, 6)
                                .align(Align.topRight)
                                .name("info"),

                        ImageBuilder.create()
                                .region("number")
                                .pos(35, 0)
                                .align(Align.center),

                        LabelBuilder.create()
                                .text("" + count)
                                .font("font_normal")
                                .fontScale(0.4f)
                                .pos(35, 5)
                                .align(Align.center)
                                .name("remain")
                )
                .build();

        return group;
    }

    /**
     * Links this popup to BoosterHandler through the viewport's string registry: each bindClick
     * gives a path, the handler name, an action name and an int argument.
     */
    void registerHandlers() {
        GameApp.getViewport().registerActor("selectBooster", this);
        GameApp.getViewport().registerHandler("selectBoosterHandler", new BoosterHandler(this));

        // Play passes 0 as its int argument, while the card bindings below pass the shop id.
        GameApp.getViewport().bindClick("selectBooster/play", "selectBoosterHandler", "play", 0, null);
        for (ShopDto shopDto : ShopDto.getShops().values()) {
            if (shopDto.booster) {
                // Clicking a card sends action "boostItem" with its id, so the card at
                // "selectBooster/grid/3" sends argument 3.
                GameApp.getViewport().bindClick("selectBooster/grid/" + shopDto.id, "selectBoosterHandler", "boostItem", shopDto.id, null);
                // The info button inside the same card gets its own binding, with action "info"
                // and the same id.
                GameApp.getViewport().bindClick("selectBooster/grid/" + shopDto.id + "/info", "selectBoosterHandler", "info", shopDto.id, null);
            }
        }
    }

    /**
     * Reorders the popup in the viewport so the overlay lies beneath it, then centers the panel
     * and plays a pop-in animation.
     */
    @Override
    public void showCentered() {
        // add overlay
        GameApp.getViewport().removeActor(this);
        // Removing this first and re-adding it after the overlay places the overlay earlier in the
        // viewport's child order, so scene2d draws it underneath the panel.
        GameApp.getViewport().addActor(overlay);
        GameApp.getViewport().addActor(this);

        // Centers the panel 35 px below the middle of the screen; on a 720 by 1280 screen its
        // center lands at (360, 605).
        setPosition(ScreenSize.width() / 2, ScreenSize.height() / 2 - 35, Align.center);
        setOrigin(Align.center);
        // Starting from zero scale about the center origin set above, scaleTo grows the panel to
        // full size over 0.3 s with an elastic overshoot.
        setScale(0, 0);
        addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.elasticOut));
    }

    @Override
    public void reloadBundle() {
        // BasePopup refreshes its own state first, then each label built from a bundle key is
        // rewritten.
        super.reloadBundle();
        find("select_boost", Label.class).setText(bundle.get("select_boosters"));
        find("play/lb", Label.class).setText(bundle.get("play"));
        // Uses the same booster filter as the constructor, so each card name at "grid/<id>/name"
        // exists and gets the new translation.
        for (ShopDto shopDto : ShopDto.getShops().values()) {
            if (shopDto.booster) {
                find("grid/" + shopDto.id + "/name", Label.class).setText(bundle.get(shopDto.name));
            }
        }
    }
}
