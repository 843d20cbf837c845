/*
 * Drives the whole game through a GameHarness against a local PlayFabServer. It seeds a rival's
 * name and daily score over HTTP and writes a saved session into a preferences folder. It then
 * goes from the castle unlock popup through renaming, avatar choice, a scripted climb, the failure
 * popup and the leaderboard tab, and ends with a normal level. Clicks go through send, shown
 * checks that a named actor is on a stage, and post reaches the server directly so the test can
 * check what arrived there. The playfab.url property is set before the harness is built, and the
 * finally block clears it.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.game.DesktopLauncher;
import com.game.gamelogic.objects.Player;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.config.LevelController;
import app.core.GameApp;
import app.home.PlayScreen;
import playfab.PlayFabServer;
import testutil.GameHarness;

/**
 * Lost Castle as a new user at the unlock level meets it, against the PlayFab stand-in:
 * unlock popup, name and avatar reaching the server, tickets, a run passing a leaderboard
 * neighbour, the castle-failed popup and the score on the board.
 */
public class LostCastleTest {

    @Test
    public void aRunFromTheUnlockLevelReachesTheBoards() throws Exception {
        PlayFabServer server = PlayFabServer.start(0);
        // a rival already on the daily board, twenty high, passed after more than a second of play
        String ticket = new JsonReader().parse(post(server, "LoginWithAndroidDeviceID", "", "{AndroidDeviceId:rival}"))
                .get("data").getString("SessionTicket");
        // The rival logs in with an empty ticket, and the SessionTicket it gets back carries its
        // later calls, so the name and the daily score of 20 belong to that player.
        post(server, "UpdateUserTitleDisplayName", ticket, "{DisplayName:Rival}");
        post(server, "UpdatePlayerStatistics", ticket, "{Statistics:[{StatisticName:ldb_daily,Value:20}]}");

        // The session is written in Java's properties XML format under the user's home, with
        // curLevel 10 in its level state, and the harness is given the same folder name to read it
        // from.
        String folder = ".prefs-test-lostcastle/";
        Path dir = Paths.get(System.getProperty("user.home"), folder);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("session"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
                + "<entry key=\"session\">{level:{curLevel:10,reBalanceV3:true,stars:{1:3}}}</entry>\n</properties>\n");
        System.setProperty("playfab.url", server.url());
        GameHarness game = new GameHarness(new DesktopLauncher(), folder);
        try {
            // the home screen at the unlock level unlocks the castle and logs in
            game.waitFor(() -> shown("unlockCastle") && InfinityModeScreen.leaderboardData.size == 2, 20000);
            game.run(() -> send("unlockCastleHandler", "continue", 0));
            // The screen is looked up once and kept for the leaderboard checks at the end, after
            // it has been left for the run and shown again.
            InfinityModeScreen screen = GameApp.getViewport().findByPath("infinityMode", InfinityModeScreen.class);
            // Two tickets is the count the play click below brings down to one.
            game.waitFor(() -> shown("infinityMode") && GameApp.getSession().profile.ticket == 2, 5000);

            game.run(() -> {
                Input input = Gdx.input;
                // Gdx.input becomes a proxy that forwards every call except getTextInput, which
                // answers the rename dialog at once with "Sir Test!". The original input is
                // restored right after the rename click. The expected name "Sir Test" shows that
                // the '!' is dropped before the name is stored.
                Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
                        (proxy, method, args) -> {
                            if (!method.getName().equals("getTextInput")) return method.invoke(input, args);
                            ((Input.TextInputListener) args[0]).input("Sir Test!");
                            return null;
                        });
                send("infinityModeHandler", "rename", 0);
                Gdx.input = input;
                // Avatar 2 is unlocked before the chooser is shown and picked. The weekly board's
                // AvatarUrl of "2" below shows that the choice reached the server.
                GameApp.getSession().inventory.unlockAvatar(2);
                send("chooseAvtHandler", "show", 0);
                send("chooseAvtHandler", "choose_avt", 2);
                send("chooseAvtHandler", "hide", 0);
                send("infinityModeHandler", "play", 0);
            });
            // The clicks above run in one harness task, and these checks see their results.
            // Playing takes the ticket count from 2 to 1.
            assertEquals("Sir Test", GameApp.getSession().profile.name);
            assertEquals(1, GameApp.getSession().profile.ticket);

            // a steady climb of 12.5 tiles a second from GO, past the rival and two chunk loads,
            // then the player stands still and the magma following below catches up
            game.waitFor(() -> LevelController.mode == LevelController.GameMode.INFINITY_H && GameApp.getMenuScreen().isPaused(), 20000);
            int chunks = LevelController.mapInfos.size();
            game.waitFor(() -> !GameApp.getMenuScreen().isPaused(), 5000);
            // Each frame the action lifts the player by 12.5 tiles per second of delta and zeroes
            // its velocity, so physics adds no motion of its own. It removes itself once two more
            // map chunks have loaded. At 60 frames a second that is about 0.21 tiles a frame.
            Action climb = new Action() {
                @Override
                public boolean act(float delta) {
                    Player player = LevelController.getPlayer();
                    player.setPhysicsPosition(player.getPosition().x, player.getPosition().y + 12.5f * delta);
                    player.getBody().setLinearVelocity(0, 0);
                    return LevelController.mapInfos.size() == chunks + 2;
                }
            };
            game.run(() -> LevelController.getPlayer().addAction(climb));
            // At 12.5 tiles a second, 20 tiles take 1.6 seconds of climbing, inside the three
            // seconds allowed for the toast.
            game.waitFor(() -> GameApp.getViewport().findByPath("toast", Actor.class) != null, 3000);
            game.waitFor(() -> !LevelController.getPlayer().getActions().contains(climb, true), 30000);
            // Height is read only after the climb action has ended. The best score shown at the
            // failure popup must be at least this height minus 6.
            int climbed = LevelController.maxHeight - 6;
            game.waitFor(() -> shown("castleFailed"), 40000);
            int score = GameApp.getSession().profile.bestScore;
            assertTrue(score >= climbed);

            game.run(() -> send("castleFailedHandler", "continue", 0));
            game.waitFor(() -> shown("infinityMode"), 5000);
            game.run(() -> send("infinityModeHandler", "ldbTab", 1));
            // The ldbTab click with value 1 opens the board whose rows sit under ldb/gr1_1, and
            // the wait ends when the player's own name label exists.
            game.waitFor(() -> screen.find("ldb/gr1_1/me/name", Label.class) != null, 5000);
            // The rank, name and score labels must match the renamed profile and the best score
            // read at the failure popup.
            assertEquals("1", screen.find("ldb/gr1_1/me/rank", Label.class).getText().toString());
            assertEquals("Sir Test", screen.find("ldb/gr1_1/me/name", Label.class).getText().toString());
            assertEquals("" + score, screen.find("ldb/gr1_1/me/score", Label.class).getText().toString());
            // The weekly board is read straight from the server with the rival's ticket and avatar
            // URLs requested, so the first entry shows the score and avatar index the run
            // uploaded.
            JsonValue weekly = new JsonReader().parse(post(server, "ExecuteCloudScript", ticket, "{FunctionName:getLeaderBoard,"
                    + "FunctionParameter:{StartPosition:0,MaxResultsCount:9,StatisticName:ldb_weekly,ProfileConstraints:{ShowAvatarUrl:true}}}"));
            JsonValue first = weekly.get("data").get("FunctionResult").get("Leaderboard").get(0);
            assertEquals(score, first.getInt("StatValue"));
            assertEquals("2", first.get("Profile").getString("AvatarUrl"));

            game.run(() -> send("infinityModeHandler", "ticket_ads", 0));
            // The ticket_ads click must bring the count back from 1 to 2 within two seconds.
            game.waitFor(() -> GameApp.getSession().profile.ticket == 2, 2000);

            // a normal level after the run plays in a world of its own
            game.run(() -> {
                // Level 1 is set and its stage load started before the screen switch. The wait
                // then requires normal mode and a player with a body.
                LevelController.levelId = 1;
                GameApp.getMainScreen().startStageLoad(1);
                GameApp.getCurrentScreen().setScreen(GameApp.getMainScreen());
            });
            game.waitFor(() -> GameApp.getCurrentScreen() instanceof PlayScreen && LevelController.mode == LevelController.GameMode.NORMAL
                    && LevelController.getPlayer() != null && LevelController.getPlayer().getBody() != null, 20000);
            // Half a second later the body is checked again on the game thread through game.call,
            // so a body lost soon after loading fails here.
            Thread.sleep(500);
            assertTrue(game.call(() -> LevelController.getPlayer().getBody() != null));
        } finally {
            // Cleanup runs even after a failed assertion. The game exits before the server stops,
            // and clearing the property keeps later tests from pointing at this server.
            game.exit();
            System.clearProperty("playfab.url");
            server.stop();
        }
    }

    /**
     * An actor counts as shown only if it is found by path and still attached to a stage. An actor
     * that was found but removed gives false.
     */
    static boolean shown(String name) {
        Actor actor = GameApp.getViewport().findByPath(name, Actor.class);
        return actor != null && actor.getStage() != null;
    }

    /** What a click on a bound button does. */
    static void send(String handler, String action, int value) {
        GameApp.getViewport().callHandler(handler, action, value, null);
    }

    /**
     * Posts the body to /Client/ followed by the operation name, with the ticket as the
     * X-Authorization header, and returns the raw response text. Each call builds a new
     * HttpClient.
     */
    static String post(PlayFabServer server, String op, String ticket, String body) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url() + "/Client/" + op))
                .header("X-Authorization", ticket).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
