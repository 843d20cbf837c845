/*
 * Runs PlayFabService against a local PlayFabServer and a headless app, and checks login, display
 * name, avatar, score updates and both leaderboard queries. Every reply from every service reaches
 * the test through its listener into one shared queue, and next takes replies in the order they
 * arrive. Each request's reply must therefore be drained before a later reply is read. Logging in
 * again from the same device must return the same account with its saved name.
 */
package playfab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** PlayFabService against the PlayFab stand-in: login, name, avatar, scores, both leaderboards. */
public class PlayFabServiceTest {

    /**
     * Shared by every service the test logs in, so the replies from Ann and Bob interleave here in
     * arrival order.
     */
    final BlockingQueue<JsonValue> replies = new LinkedBlockingQueue<>();

    @Test
    public void namesAndScoresComeBackOnTheLeaderboards() throws Exception {
        // Port 0 lets the server pick a free port, and url() gives the address the services are
        // built with.
        PlayFabServer server = PlayFabServer.start(0);
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        try {
            PlayFabService ann = login(server, "ann");
            assertEquals("", ann.getDisplayName());
            // sent back to back, as the game sends its login follow-ups: each keeps its own body
            ann.updateDisplayName("Ann");
            ann.updateAvatarUrl(4);
            ann.updateScore(Arrays.asList("ldb_all", "ldb_daily", "ldb_weekly"), 50);
            // Each of the three follow-ups answers with cmd "unknown", and all three are drained
            // so the leaderboard reply is the next one read.
            for (int i = 0; i < 3; i++) assertEquals("unknown", next().getString("cmd"));
            PlayFabService bob = login(server, "bob");
            bob.updateDisplayName("Bob");
            bob.updateScore(Arrays.asList("ldb_all"), 80);
            // Drains Bob's name reply and then his score reply.
            next();
            next();

            ann.getLeaderboard("ldb_all", 0, 10);
            JsonValue result = next().get("data").get("FunctionResult");
            assertEquals("GetLeaderboard", result.getString("cmd"));
            assertEquals("ldb_all", result.getString("BoardName"));
            // Bob's 80 ranks above Ann's 50, so Bob is entry 0 and Ann is entry 1, with a
            // zero-based Position of 1.
            JsonValue second = result.get("Leaderboard").get(1);
            assertEquals("Bob", result.get("Leaderboard").get(0).getString("DisplayName"));
            assertEquals(1, second.getInt("Position"));
            assertEquals(50, second.getInt("StatValue"));
            assertEquals(ann.getId(), second.get("Profile").getString("PlayerId"));
            assertEquals(4, second.get("Profile").getInt("AvatarUrl"));
            // child is the first entry of Locations, and only the presence of its CountryCode is
            // checked.
            assertNotNull(second.get("Profile").get("Locations").child.getString("CountryCode"));

            ann.getLeaderboardAroundPlayer("ldb_daily", 100);
            JsonValue around = next();
            assertEquals("GetLeaderboardAroundPlayer", around.getString("cmd"));
            assertEquals("Ann", around.get("data").get("FunctionResult").get("Leaderboard").get(0).getString("DisplayName"));

            // the same device logs in to the same account, with the name it was given
            assertEquals("Ann", login(server, "ann").getDisplayName());
        } finally {
            // Runs in finally, so a failed assertion still stops the app loop and frees the
            // server.
            app.exit();
            server.stop();
        }
    }

    PlayFabService login(PlayFabServer server, String device) throws InterruptedException {
        PlayFabService service = new PlayFabService("test", device, server.url());
        service.setListener(replies::add);
        service.login();
        // The first reply after login must be the login answer, and next fails if nothing arrives
        // within five seconds.
        assertEquals("LoginWithAndroidDeviceID", next().getString("cmd"));
        assertTrue(service.isLoggedIn());
        return service;
    }

    JsonValue next() throws InterruptedException {
        // poll waits up to five seconds and returns null when nothing came, which the assertion
        // below turns into a "no reply" failure.
        JsonValue reply = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull("no reply", reply);
        return reply;
    }
}
