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
        // The center origin makes the scale-in in showCentered grow from the middle.
        setOrigin(Align.center);
        // This is three screens in each direction so the tint still covers while the popup scales.
        ImageBuilder.create().setColor("FFFFFF", 0.8f).setSize(ScreenSize.getWidth() * 3, ScreenSize.getHeight() * 3)
                .setAlign(Align.center).addTo(this).build();
        GroupBuilder.create().setSize(480, 410).setOffset(0,0).setAlign(Align.center)
                .setName("popup").addTo(this).setChildren(
                        AnimationBuilder.create().setAtlas("WF_effect").setAnimation("failed").setLoop(true).setOffset(0,20).setScale(-1,1).setAlign(Align.topLeft),
                        AnimationBuilder.create().setAtlas("WF_effect").setAnimation("failed").setLoop(true).setOffset(0,20).setAlign(Align.topRight),
                        ImageBuilder.create().setTexture("castle_tittle").setOffset(0,-143).setAlign(Align.top | Align.center).setName("header_castle"),
                        ImageBuilder.create().setNineSlice("com_popup",40,40,40,40).setSize(480,410).setAlign(Align.center),
                        ImageBuilder.create().setTexture("ribbon_failed").setOffset(0,0).setScale(0.9f,0.9f).setAlign(Align.center),
                        LabelBuilder.create().setText("999999999").setFont("font_normal").setFontScale(1.1f)
                                .setOffset(0,25).setAlign(Align.center).setName("lb_score"),
                        ButtonBuilder.create().setSkin("btn_failed_green").setOffset(0,50).setAlign(Align.bottom | Align.center)
                                .setName("continue").setLabel(LabelBuilder.create().setText(bundle.get("continue"))
                                        .setFont("font_normal").setFontScale(0.6f).setOffset(0,5).setAlign(Align.center)
                                        .setName("lb")
                                ),
                        GroupBuilder.create().setSize(420, 110).setAlign(Align.top | Align.center).setOffset(0,20).setName("profile").setChildren(
                                ImageBuilder.create().setNineSlice("com_board_sm",17,17,20,19).setSize(420,110).setAlign(Align.center).setOffset(0,0),
                                ImageBuilder.create().setTexture("ava_" + GameApp.getSession().profile.avtId).setAlign(Align.left | Align.center).setOffset(10,0).setName("avatar"),
                                LabelBuilder.create().setText(GameApp.getSession().profile.name).setFont("font_normal").setFontScale(0.5f)
                                        .setOffset(120,10).setAlign(Align.topLeft).setName("lb_name").setVisible(false),
                                LabelBuilder.create().setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore).setFont("font_unstroke")
                                        .setColor("134A71").setFontScale(0.5f).setOffset(130,50).setAlign(Align.topLeft)
                                        .setName("lb_score").setVisible(false)
                        )
                ).build();

        registerHandlers();
    }

    void registerHandlers() {
        GameApp.getViewport().registerActor("castleFailed", this);
        GameApp.getViewport().registerHandler("castleFailedHandler", new GameOverHandler(this));
        // This path relies on the "castleFailed" name registered above and the "popup" and
        // "continue" names set in the constructor.
        GameApp.getViewport().bindEvent("castleFailed/popup/continue", "castleFailedHandler", "continue", 0, null);
    }

    public void updateScore(int score) {
        ((Label) find("popup/profile/lb_score", Label.class)).setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore);
        ((Label) find("popup/lb_score", Label.class)).setText(score);
    }

    @Override
    public void showCentered() {
        Actor popup = find("popup", Actor.class);
        // On tablets showing the native failed view, the popup moves left, e.g. 1280 / 3.4 ≈ 376.
        // It is also always 30 below center.
        if (GameConfig.isShowNativeFailed() && GameApp.getPlatform().isNativeViewAvailable()) {
            popup.setPosition(getWidth() / 3.4f, getHeight() / 2.0f - 30, Align.center);
        } else {
            popup.setPosition(getWidth() / 2.0f, getHeight() / 2.0f - 30, Align.center);
        }
        // This grows from 0 to full size over 0.6 s around the center origin.
        setScale(0);
        addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        ((Label) find("popup/profile/lb_score", Label.class)).setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore);
        ((Label) find("popup/continue/lb", Label.class)).setText(bundle.get("continue"));
    }
}
