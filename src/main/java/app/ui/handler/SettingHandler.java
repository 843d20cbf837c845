package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.SettingPopup;
import app.event.ActionHandler;

import com.core.model.composite.Setting;

import app.util.SoundPlayer;

/**
 * Handles the actions of the settings popup: music and sound toggles, and the openers of the
 * rating and language popups.
 */
public class SettingHandler implements ActionHandler {
    BasePopup view;

    public SettingHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                ((SettingPopup) view).syncCheckBoxes();
                view.setX(0);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                view.remove();
                break;
            case "music":
            case "sound":
                toggle(action);
                ((SettingPopup) view).syncCheckBoxes();
                break;
            case "home":
                // The button shows the "rate us" icon and text; the rating popup gets no callback.
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("rateHandler", "show", 0, null);
                break;
            case "language":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("languageHandler", "show", 0, null);
                break;
            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    /**
     * Flips the music ("music") or sound ("sound") setting, mutes or unmutes the player to match,
     * clicks (silent when sound has just gone off) and saves the session. The pause popup's toggles
     * do the same.
     */
    static void toggle(String action) {
        Setting setting = GameApp.getSession().setting;
        if (action.equals("music")) {
            setting.musicOn = !setting.musicOn;
            SoundPlayer.setMusicMuted(!setting.musicOn);
        } else {
            setting.soundOn = !setting.soundOn;
            SoundPlayer.setSfxMuted(!setting.soundOn);
        }
        SoundPlayer.play("click.mp3");
        GameApp.pollLoginController();
    }
}
