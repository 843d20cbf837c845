/*
 * Drives the infinity mode screen popup: it forwards UI actions to the InfinityModeScreen that
 * view must be, handles renaming through a text input dialog, reads leaderboard responses and
 * gates the start of a run on tickets. Profile edits write to the session profile, call
 * GameApp.pollLoginController, then update the matching labels by their paths. Pressing play
 * spends a ticket and runs a short floating "-1" animation; only when that ends does
 * startGameAfterAnim hand off to the loading screen. Ticket ads add one back, with no ad offered
 * at two or more.
 */
package app.ui.handler;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.home.LoadingScreen;
import app.popup.BasePopup;
import app.popup.InfinityModeScreen;
import app.config.LevelController;
import app.core.GameApp;
import app.event.ActionHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.ExtendedSprite;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.ShopDto;

import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import widget.TableGroup;

import app.util.SoundPlayer;

public class GroupModeActionHandler implements ActionHandler {
    /**
     * Cast to InfinityModeScreen in many cases, so it must be that type.
     */
    BasePopup view;
    /**
     * Built once in the constructor and reused for every rename dialog.
     */
    Input.TextInputListener nameListener;

    public GroupModeActionHandler(BasePopup view) {
        this.view = view;
        nameListener = new Input.TextInputListener() {
            @Override
            public void input(String name) {
                // Keeps only ASCII letters, digits, spaces and apostrophes, then trims; for
                // example, "  Zoë_Q!  " becomes "ZoQ".
                name = name.replaceAll("[^a-zA-Z0-9 \']", "").trim();
                // A name made only of removed characters ends up empty and is rejected with a
                // message, which leaves the old name in place.
                if (name.isEmpty()) {
                    BasePopup.showMessage(view.getBundle().get("name_not_empty"));
                    return;
                }
                // Cut after trimming, so a longer name keeps its first 15 characters.
                if (name.length() > 15) name = name.substring(0, 15);

                // The new name goes to the play service and the session profile before both
                // on-screen name labels and the screen's other names are updated.
                GameApp.getPlatform().getPlayService().updateDisplayName(name);
                GameApp.getSession().profile.name = name;
                GameApp.pollLoginController();
                view.find("groupMode/profile/lb_name", Label.class).setText(name);
                view.find("myStat/name", Label.class).setText(name);

                ((InfinityModeScreen) view).updateNames();
            }

            // Cancelling leaves the current name unchanged.
            @Override
            public void canceled() {

            }
        };
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                // Reuses showNoAction to refresh the profile and add the view, then centers it.
                handleAction(source, "showNoAction", flag, object);

                view.showCentered();
                break;
            case "actionScore":
                ((InfinityModeScreen) view).animateScoreCount();
                break;
            case "getDataLdb":

                // Expects data.FunctionResult to hold BoardName and Leaderboard. A missing node or
                // a wrong object type raises an exception that is caught and printed, and the
                // board is not updated.
                try {
                    JsonValue json = (JsonValue) object;
                    String boardName = json.get("data").get("FunctionResult").getString("BoardName");
                    JsonValue board = json.get("data").get("FunctionResult").get("Leaderboard");
                    ((InfinityModeScreen) view).onLeaderboardReceived(boardName, board);
                } catch (Exception e) {
                    System.out.println("get data ldb err: " + e.getMessage());
                }
                break;
            case "getDataLdbAround":
                // Same path as getDataLdb but with no try block, so a malformed response throws
                // out of handleAction.
                JsonValue json = (JsonValue) object;
                JsonValue board = json.get("data").get("FunctionResult").get("Leaderboard");
                ((InfinityModeScreen) view).loadLeaderboardData(board);
                break;
            case "rename":
                // Opens the platform text input dialog with the current name filled in; the result
                // arrives later in nameListener.
                Gdx.input.getTextInput(nameListener, "Your name:", GameApp.getSession().profile.name, "Enter your name");
                break;
            case "choose_avt":
                GameApp.getViewport().callHandler("chooseAvtHandler", "show", 0, null);
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                view.remove();
                break;
            case "play":
                SoundPlayer.play("click.mp3");
                // At least one ticket is needed to start a run.
                if (GameApp.getSession().profile.ticket >= 1) {
                    // The timestamp is stored only when leaving a full count of two: 2 becomes 1
                    // and sets lastTicket, while 1 becomes 0 with no new stamp.
                    if (GameApp.getSession().profile.ticket == 2) GameApp.getSession().profile.lastTicket = System.currentTimeMillis();
                    GameApp.getSession().profile.ticket--;
                    GameApp.pollLoginController();

                    // The ad button shows whenever tickets are below two, and the label reads the
                    // count out of two, for example 1/2.
                    view.find("groupMode/qty_ticket/ads", Actor.class).setVisible(GameApp.getSession().profile.ticket < 2);
                    view.find("groupMode/qty_ticket/lb", Label.class).setText(GameApp.getSession().profile.ticket + "/2");
                    // Blocks repeat taps while the animation runs; startGameAfterAnim turns it
                    // back on.
                    view.find("groupMode/btn_play", Actor.class).setTouchable(Touchable.disabled);

                    // Floating "-1" label with a ticket icon, attached to the groupMode table.
                    Actor lose = GroupBuilder.create()
                            .size(300, 100)
                            .pos(0, 20)
                            .align(Align.bottom | Align.center)
                            .scale(0.8f, 0.8f)
                            .children(
                                    LabelBuilder.create().text("-1").font("font_normal").fontScale(0.6f).pos(70, 5).align(Align.right | Align.center).name("qty"),
                                    ImageBuilder.create().region("ic_ticket").pos(5, 30).scale(0.9f, 0.9f).align(Align.bottomRight).name("ticket")
                            )
                            .parent((Group) view.find("groupMode", TableGroup.class))
                            .build();


                    // Fades over 0.6 s while rising 80 units, then after another 0.3 s starts the
                    // game, so the run begins about 0.9 s after the tap.
                    lose.addAction(parallel(
                            alpha(0, 0.6f),
                            sequence(
                                    moveBy(0, 80, 0.6f),
                                    delay(0.3f),
                                    run(this::startGameAfterAnim)
                            )
                    ));

                } else {
                    BasePopup.showMessage(view.getBundle().get("not_enough_ticket"));
                }
                break;

            case "ldbTab":
                // flag carries the index of the tab to select.
                SoundPlayer.play("click.mp3");
                ((InfinityModeScreen) view).selectTab(flag);
                break;
            case "ticket_ads":
                // No ad is offered at two or more tickets, so an ad can never raise the count past
                // two.
                if (GameApp.getSession().profile.ticket >= 2) return;
                if (!GameApp.getPlatform().isVideoReady()) {
                    BasePopup.showMessage(view.getBundle().get("video_not_ready"));
                    return;
                }
                GameApp.whenReady(this::grantTicketFromAd);
                break;
            case "skins":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.CHARACTER);
                break;
            case "updateAvt":
                // Looks up ava_<avtId> in the avatars atlas; if that region is missing, no image
                // changes.
                TextureRegion region = GameApp.getDataStore().getRegion("avatars", "ava_" + GameApp.getSession().profile.avtId);
                if (region != null) {
                    view.find("groupMode/profile/avatar", Image.class).setDrawable(new TextureRegionDrawable(region));
                    view.find("myStat/avt",Image.class).setDrawable(new  TextureRegionDrawable(region));

                    ((InfinityModeScreen)view).updateAvatars();
                }
                break;
            case "updateSkin":
                // Looks up the current character in the shared character map by the profile's
                // characterId.
                CharacterDto dto = CharacterDto.getCharacterMap().get(GameApp.getSession().profile.characterId);
                ExtendedSprite icon = view.find("groupMode/icon", ExtendedSprite.class);
                icon.setSkin(dto.skin);
                icon.changeAnimation("idle", true);
                break;

            case "showNoAction":
                ((InfinityModeScreen) view).refreshProfile();
                // Adds the view without the centered show that the "show" case adds on top.
                GameApp.getViewport().addActor(view);
                break;

            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    /**
     * Removes the popup and re-enables the play button before switching, so the button works the
     * next time the view appears. The area index is reset to 0 before setScreen.
     */
    private void startGameAfterAnim() {
        view.remove();
        view.find("groupMode/btn_play", Actor.class).setTouchable(Touchable.enabled);
        LoadingScreen screen = GameApp.getMainScreen();
        screen.startInfinityLoad();

        LevelController.areaIndex = 0;
        GameApp.getCurrentScreen().setScreen(screen);
    }

    /**
     * Adds one ticket only on success; the limit is enforced earlier by the ticket_ads check. The
     * ad button and label are refreshed the same way as in play.
     */
    private void grantTicketFromAd(boolean success) {
        if (success) {
            GameApp.getSession().profile.ticket++;
            GameApp.pollLoginController();

            view.find("groupMode/qty_ticket/ads", Actor.class).setVisible(GameApp.getSession().profile.ticket < 2);
            view.find("groupMode/qty_ticket/lb", Label.class).setText(GameApp.getSession().profile.ticket + "/2");

            ObjectMap<String, Object> data = new ObjectMap<>();
            data.put("type", "ticket");
            GameApp.getPlatform().logEvent("videoads", data);
        }
    }
}
