/*
 * Shows a celebration popup when a castle unlocks. A panel between two looping win effects shows a
 * description, the player's avatar, name and best score, and a continue button. The popup
 * registers itself both as the actor unlockCastle and as its own handler, so bound clicks and sent
 * events arrive in handleAction. On show it appears with a scale-in, plays a sound and resets the
 * session's play data. On continue it removes itself and then asks infinityModeHandler to show.
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.ActionHandler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.config.GameConfig;

import app.core.GameApp;

import util.ScreenSize;

import app.util.SoundPlayer;

public class UnlockCastlePopup extends BasePopup implements ActionHandler{

    public UnlockCastlePopup(){
        // Centres the pivot that the scale-in animation in showCentered grows around.
        setOrigin(Align.center);
        // The backdrop is three screens wide and three screens tall, so it covers well beyond the
        // popup on every side.
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width()*3, ScreenSize.height() * 3).align(Align.center).parent(this).build();
        // All content sits in the "popup" group, which showCentered repositions. The bindClick
        // and reloadBundle paths therefore start with "popup/". The avatar and name are read once
        // here.
        GroupBuilder.create().size(480,410).pos(0,0).align(Align.center).name("popup").parent(this)
                .children( AnimationBuilder.create().skeleton("WF_effect").animation("win").loop(true).pos(0, 20).scale(-1, 1).align(Align.topLeft),
                        AnimationBuilder.create().skeleton("WF_effect").animation("win").loop(true).pos(0, 20).align(Align.topRight),
                        ImageBuilder.create().region("castle_tittle").pos(0, -143).align(Align.top | Align.center).name("header_castle"),
                        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(480,410).align(Align.center),
                        LabelBuilder.create().text(bundle.get("unlock_castle")).font("font_unstroke").color("b8763b").fontScale(0.6f).wrap(true, 400).pos(0, 0).align(Align.center).name("lb_desc"),
                        ButtonBuilder.create().ninePatch("btn_green",90,90,35,45).size(220,90).pos(0, 40).align(Align.bottom | Align.center).name("continue")
                                .children(LabelBuilder.create().text(bundle.get("continue")).font("font_normal").fontScale(0.6f).pos(0, 10).align(Align.center).name("lb")),

                        GroupBuilder.create().size(420,110).align(Align.top | Align.center).pos(0,20).name("profile")
                                .children( ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(420, 110).align(Align.center).pos(0,0),
                                        ImageBuilder.create().region("ava_" + GameApp.getSession().profile.avtId).align(Align.left | Align.center).pos(10, 0).name("avatar"),
                                        LabelBuilder.create().text(GameApp.getSession().profile.name).font("font_normal").fontScale(0.5f).pos(120, 10).align(Align.topLeft).name("lb_name").touchable(false),
                                        LabelBuilder.create().text(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore).font("font_unstroke").color("134A71").fontScale(0.5f).pos(130, 50).align(Align.topLeft).name("lb_score").touchable(false)
                                ))
                .build();
        registerHandlers();
    }

    void registerHandlers() {
        //handlers
        GameApp.getViewport().registerActor("unlockCastle", this);
        // Because this popup is its own handler, the continue click below and any event sent to
        // unlockCastleHandler both reach handleAction.
        GameApp.getViewport().registerHandler("unlockCastleHandler", this);
        //actions
        GameApp.getViewport().bindClick("unlockCastle/popup/continue", "unlockCastleHandler", "continue", 0, null);

    }

    @Override
    public void handleAction(Actor actor, String event, int value, Object data) {
        // Events not listed fall through the switch and do nothing.
        switch (event) {
            case "locale_change":
                reloadBundle();
                break;
            case "show":
                GameApp.getViewport().showPopup(this, Align.center);
                showCentered();
                SoundPlayer.play("win.mp3");
                // Play data is cleared as soon as the popup appears, before the player presses
                // continue.
                GameApp.getSession().playData.reset();
                break;
            case "continue":
                SoundPlayer.play("click.mp3");
                // Reuses the hide case so removal lives in one place. The infinity mode handler is
                // called only after this popup has been removed.
                handleAction(actor, "hide", value, data);
                //show menu infinity
                GameApp.getViewport().callHandler("infinityModeHandler", "show", 0, null);
                break;
            case "hide":
                remove();
                break;
        }
    }

    @Override
    public void showCentered() {
        Actor popup = find("popup", Actor.class);
        // When both checks pass, the panel centre moves from width/2 to width/3.4, shifting it
        // left. For a width of 1280 that is about 376 instead of 640. Both branches place it 30
        // below the vertical middle.
        if(GameConfig.isShowNativeFailed() && GameApp.getPlatform().isNativeViewAvailable()){
            popup.setPosition( getWidth() / 3.4f, getHeight() / 2f - 30, Align.center);
        }else {
            popup.setPosition(getWidth() / 2, getHeight() / 2f - 30, Align.center);
        }
        // The scale starts at 0 and grows to 1 over 0.6 seconds with a swing-out overshoot.
        setScale(0);
        addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
    }

    @Override
    public void reloadBundle() {
        // The score label is rebuilt from the current best score, so it also shows a changed
        // score. The name and avatar are set only in the constructor and are not refreshed.
        super.reloadBundle();
        find("popup/lb_desc", Label.class).setText(bundle.get("unlock_castle"));
        find("popup/profile/lb_score", Label.class).setText(bundle.get("high_score") + " " + GameApp.getSession().profile.bestScore);
        find("popup/continue/lb", Label.class).setText(bundle.get("continue"));
    }
}
