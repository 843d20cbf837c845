/*
 * Handles the language popup. A language tap updates a reward counter, stores the choice through
 * LanguagePopup, reloads this popup's text, then sends "locale_change" to each listed UI handler
 * so it reloads its own bundle. The counter used by rewardLocaleTap lives in this handler and
 * starts again at zero each time the popup is shown.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.LanguagePopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

public class LocaleActionHandler implements ActionHandler{
    BasePopup view;

    /**
     * Counts taps on the already active language since the popup was last shown or since the last
     * reward.
     */
    int localeTapCount = 0;

    public LocaleActionHandler(BasePopup view) {
        this.view = view;
    }


    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                view.setX(0);
                GameApp.getViewport().showPopup(view, Align.center);
                // Reset on every show, so taps from separate openings do not add up.
                localeTapCount = 0;
                view.showCentered();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                view.remove();
                break;
            // Each case value is the locale code passed straight to selectLanguage.
            case "vi":
            case "pt":
            case "de":
            case "fr":
            case "id":
            case "th":
            case "en":
            case "es":
                SoundPlayer.play("click.mp3");
                // Counted before selectLanguage stores the new locale, so only re-taps of the
                // active language count.
                rewardLocaleTap(action);

                ((LanguagePopup) view).selectLanguage(action);
                // This popup reloads first, then the other handlers are told by name; a handler
                // missing from this list keeps its old texts.
                handleAction(source, "locale_change", 0, null);
                GameApp.getViewport().callHandler("dailyGiftHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("homeHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("rateHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("failedHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("levelsHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("wheelHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("selectBoosterHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("pauseHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("victoryHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("shopHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("shopInGameHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("settingHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("hudPlayHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("videoRewardHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("infinityModeHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("unlockCastleHandler", "locale_change", 0, null);
                GameApp.getViewport().callHandler("castleFailedHandler", "locale_change", 0, null);

                break;

            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    // Tapping the already active language more than three times grants ten of item 5.
    private void rewardLocaleTap(String lang) {
        // A tap on a different language neither counts nor resets the counter.
        if (GameApp.getSession().setting.locale.equals(lang)) {
            // track counter
            localeTapCount++;
            // Four taps on the active language take the count from 0 to 4; the fourth passes this
            // check, resets the count to 0 and grants the items.
            if (localeTapCount > 3) {
                localeTapCount = 0;
                GameApp.getSession().inventory.addItem(5, 10);
            }
        }}
}
