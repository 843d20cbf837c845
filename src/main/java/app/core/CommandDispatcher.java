/*
 * Routes JSON results from the play service by their "cmd" field. Leaderboard results are passed
 * to the infinity-mode handler on the viewport. A device-ID login reconciles the display name and
 * avatar between the service and the local profile, then asks for the daily leaderboard around the
 * player. GameApp.initListeners installs it as the service's listener.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonValue;

import app.popup.InfinityModeScreen;

import playfab.JsonConsumer;
import playfab.PlayService;

public class CommandDispatcher implements JsonConsumer {
    @Override
    public void accept(JsonValue resultX) {

        switch (resultX.getString("cmd")) {
            case "GetLeaderboard":
                GameApp.getViewport().callHandler(
                        "infinityModeHandler","getDataLdb"
                        , 0,
                        resultX);

                break;
            case "GetLeaderboardAroundPlayer":

                GameApp.getViewport().callHandler(
                        "infinityModeHandler","getDataLdbAround"
                        , 0,
                        resultX);

                break;
            case "LoginWithAndroidDeviceID":

                PlayService playService = GameApp.getPlatform().getPlayService();

                String playfabName = playService.getDisplayName();
                // An empty remote name means none was set yet, so the local profile name is pushed
                // up; otherwise the remote name wins over a blank or different local one.
                if (playfabName.isEmpty()) {
                    playService.updateDisplayName(GameApp.getSession().profile.name);

                } else if (GameApp.getSession().profile.name.isEmpty()
                        || !GameApp.getSession().profile.name.equals(playfabName)) {
                    GameApp.getSession().profile.name = playfabName;
                    InfinityModeScreen infinityModeScreen = GameApp.getViewport().findByPath("infinityMode", InfinityModeScreen.class);
                    // The screen may not exist yet; when it does, both name labels are set and
                    // updateNames is called so the new name shows at once.
                    if (infinityModeScreen != null) {
                        Label lbName = infinityModeScreen.find("groupMode/profile/lb_name", Label.class);
                        lbName.setText(playfabName);
                        lbName = infinityModeScreen.find("myStat/name", Label.class);
                        lbName.setText(playfabName);
                        infinityModeScreen.updateNames();
                    }
                }


                // getInt falls back to -1 when TitleInfo has no AvatarUrl, and in that case the
                // local avatar id is uploaded.
                if (resultX.get("Data")
                        .get("InfoResultPayload")
                        .get("AccountInfo")
                        .get("TitleInfo")
                        .getInt("AvatarUrl", -1) == -1) {
                    playService.updateAvatarUrl(GameApp.getSession().profile.avtId);

                }


                playService.getLeaderboardAroundPlayer("ldb_daily", 100);

                break;
            default:
                break;
        }

    }
}
