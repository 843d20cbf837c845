/*
 * Offers a rewarded video on a titled panel with an animated reward preview and yes and no
 * buttons. A show event stores the BoolCallback passed as data and picks the preview animation
 * from the int value. It then displays the popup and pauses the level. On yes, if a video is
 * ready, the stored callback goes to GameApp.whenReady and the popup hides. No and hide both
 * unpause the level, clear the callback and remove the popup.
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.ActionHandler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.ExtendedSprite;

import app.config.LevelController;

import app.core.GameApp;

import util.ScreenSize;

import app.util.SoundPlayer;

import callback.BoolCallback;

public class VideoRewardPopup extends BasePopup  implements ActionHandler {
    /**
     * Holds the callback from the latest show event. Every hide clears it, so a later yes cannot
     * reuse an old callback.
     */
    BoolCallback pendingAd;

    public VideoRewardPopup() {
        setSize(542, 500);
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, -85).align(Align.top | Align.center).parent(this).build();
        LabelBuilder.create().text(bundle.get("rewarded_ads")).font("font_50").fontScale(0.6f).pos(0, -60).align(Align.top | Align.center).name("title").parent(this).build();
        ButtonBuilder.create().image("btn_exit").pos(-21, -17).align(Align.topRight).name("hide").parent(this).build();
        LabelBuilder.create().text(bundle.get("watch_ads_reward")).font("font_unstroke").color("b8763b").fontScale(0.7f).wrap(true,500).pos(0, -40).align(Align.center).name("desc").parent(this).build();

        ButtonBuilder.create().image("btn_green").pos(67, 40).align(Align.bottomRight).name("yes").parent(this)
                .children(LabelBuilder.create().text(bundle.get("watch_ads")).font("font_normal").fontScale(0.55f).pos(0,12).align(Align.center).name("lb")
                        ,ImageBuilder.create().region("tag_ads").pos(-96,27).name("ads").align(Align.right | Align.center))
                .build();
        // The preview starts on the invincible animation, and show switches it by reward type.
        AnimationBuilder.create().skeleton("ad_box").animation("invincible").loop(true).pos(0, 120).scale(1.3f, 1.3f).align(Align.center).name("item").parent(this).build();
        ButtonBuilder.create().image("btn_red").pos(67, 40).align(Align.bottomLeft).name("no").parent(this)
                .children(LabelBuilder.create().text(bundle.get("no")).font("font_normal").fontScale(0.6f).pos(0,12).align(Align.center).name("lb"))
                .build();
        registerHandlers();
    }

    /**
     * Maps reward type 4 to bullet, 7 to magnet and 8 to invincible, all ad_box animation names.
     * Any other type gives the empty name.
     */
    private String rewardTypeName(int rewardType) {
        switch (rewardType) {
            case 4:
                return "bullet";
            case 7:
                return "magnet";
            case 8:
                return "invincible";
            default:
                return "";
        }
    }

    void registerHandlers() {
        GameApp.getViewport().registerActor("videoReward", this);
        GameApp.getViewport().registerHandler("videoRewardHandler", this);

        //action
        GameApp.getViewport().bindClick("videoReward/hide", "videoRewardHandler", "hide", 0, null);
        GameApp.getViewport().bindClick("videoReward/yes", "videoRewardHandler", "yes", 0, null);
        GameApp.getViewport().bindClick("videoReward/no", "videoRewardHandler", "no", 0, null);
    }

    @Override
    public void handleAction(Actor actor, String event, int value, Object data) {
        switch (event) {
            case "locale_change":
                reloadBundle();
                break;
            case "no":
            case "hide":
                // Undoes the pause set by show, whether no, hide or a handled yes closes the
                // popup.
                LevelController.setPaused(false);
                SoundPlayer.play("click.mp3");
                pendingAd = null;
                remove();
                break;
            case "yes":
                if (GameApp.getPlatform().isVideoReady()) {
                    if (pendingAd != null) {
                        // The callback is handed over before the hide case nulls pendingAd, so
                        // this order must be kept.
                        GameApp.whenReady(pendingAd);
                        handleAction(actor, "hide", 0, null);
                        break;
                    }
                }
                // Reached when no video is ready or no callback is stored. The popup stays open
                // and the level stays paused.
                showMessage(bundle.get("video_not_ready"));
                return;
            case "show":
                pendingAd = (BoolCallback) data;
                // value picks the preview animation, so a value of 7 plays magnet.
                find("item", ExtendedSprite.class).changeAnimation(rewardTypeName(value),true);
                // Resets the horizontal position before showPopup and showCentered place the
                // popup.
                setX(0);
                GameApp.getViewport().showPopup(this, Align.center);
                showCentered();
                // pause battle
                LevelController.setPaused(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        find("title", Label.class).setText(bundle.get("rewarded_ads"));
        find("desc", Label.class).setText(bundle.get("watch_ads_reward"));
        find("yes/lb", Label.class).setText(bundle.get("watch_ads"));
        find("no/lb", Label.class).setText(bundle.get( "no"));
    }
}
