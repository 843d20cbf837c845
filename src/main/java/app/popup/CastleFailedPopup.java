/*
 * Shows the failure screen after a castle run. It has a dimmed backdrop and a panel, a child group
 * named "popup", holding mirrored failure animations, the score, a continue button and a profile
 * strip. The constructor builds the panel and binds its continue button to a GameOverHandler.
 * updateScore fills in the run's score and the player's best, and showCentered places the panel
 * and scales the whole popup in from zero.
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.config.GameConfig;

import app.core.GameApp;

import app.ui.handler.GameOverHandler;

import util.ScreenSize;

public class CastleFailedPopup extends BasePopup {
    public CastleFailedPopup() {
        // Sets the origin at the centre of the screen-sized bounds from BasePopup, so the scale-in
        // in showCentered grows from the screen centre.
        setOrigin(Align.center);
        // Three screens wide and tall so that the white veil still covers the view while the popup
        // is scaled or its panel is shifted.
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width() * 3, ScreenSize.height() * 3)
                .align(Align.center).parent(this).build();
        // The panel holds two copies of the failure animation at its top corners, the left one
        // flipped by a horizontal scale of -1 so they mirror each other. It also holds a score
        // label with placeholder text that updateScore replaces, and a profile strip whose name
        // and best-score labels start hidden.
        GroupBuilder.create().size(480, 410).pos(0,0).align(Align.center)
                .name("popup").parent(this).children(
                        AnimationBuilder.create().skeleton("WF_effect").animation("failed").loop(true).pos(0,20).scale(-1,1).align(Align.topLeft),
                        AnimationBuilder.create().skeleton("WF_effect").animation("failed").loop(true).pos(0,20).align(Align.topRight),
                        ImageBuilder.create().region("castle_tittle").pos(0,-143).align(Align.top | Align.center).name("header_castle"),
                        ImageBuilder.create().ninePatch("com_popup",40,40,40,40).size(480,410).align(Align.center),
                        ImageBuilder.create().region("ribbon_failed").pos(0,0).scale(0.9f,0.9f).align(Align.center),
                        LabelBuilder.create().text("999999999").font("font_normal").fontScale(1.1f)
                                .pos(0,25).align(Align.center).name("lb_score"),
                        ButtonBuilder.create().image("btn_failed_green").pos(0,50).align(Align.bottom | Align.center)
                                .name("continue").children(LabelBuilder.create().text(bundle.get("continue"))
                                        .font("font_normal").fontScale(0.6f).pos(0,5).align(Align.center)
                                        .name("lb")
                                ),
                        GroupBuilder.create().size(420, 110).align(Align.top | Align.center).pos(0,20).name("profile").children(
                                ImageBuilder.create().ninePatch("com_board_sm",17,17,20,19).size(420,110).align(Align.center).pos(0,0),
                                ImageBuilder.create().region("ava_" + GameApp.getSession().profile.avtId).align(Align.left | Align.center).pos(10,0).name("avatar"),
                                LabelBuilder.create().text(GameApp.getSession().profile.name).font("font_normal").fontScale(0.5f)
                                        .pos(120,10).align(Align.topLeft).name("lb_name").visible(false),
                                LabelBuilder.create().text(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore).font("font_unstroke")
                                        .color("134A71").fontScale(0.5f).pos(130,50).align(Align.topLeft)
                                        .name("lb_score").visible(false)
                        )
                ).build();

        registerHandlers();
    }

    void registerHandlers() {
        GameApp.getViewport().registerActor("castleFailed", this);
        GameApp.getViewport().registerHandler("castleFailedHandler", new GameOverHandler(this));
        GameApp.getViewport().bindClick("castleFailed/popup/continue", "castleFailedHandler", "continue", 0, null);
    }

    /**
     * Two labels are named lb_score: "popup/lb_score" holds the run's score and the one under
     * "popup/profile" holds the best score, so the full path decides which one is written.
     */
    public void updateScore(int score) {
        find("popup/profile/lb_score", Label.class).setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore);
        find("popup/lb_score", Label.class).setText(score);
    }

    @Override
    public void showCentered() {
        Actor popup = find("popup", Actor.class);
        // When the native failure view is enabled and available, the panel is centred at width/3.4
        // instead of width/2, about 376 rather than 640 on a 1280-wide popup, leaving space on the
        // right. In both cases it sits 30 below the vertical centre.
        if (GameConfig.isShowNativeFailed() && GameApp.getPlatform().isNativeViewAvailable()) {
            popup.setPosition(getWidth() / 3.4f, getHeight() / 2.0f - 30, Align.center);
        } else {
            popup.setPosition(getWidth() / 2.0f, getHeight() / 2.0f - 30, Align.center);
        }
        // Scale is reset to 0 on every call, so each showing replays the 0.6 s overshoot grow-in.
        setScale(0);
        addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
    }

    @Override
    public void reloadBundle() {
        // Reloads first so both texts below use the new language.
        super.reloadBundle();
        find("popup/profile/lb_score", Label.class).setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore);
        find("popup/continue/lb", Label.class).setText(bundle.get("continue"));
    }
}
