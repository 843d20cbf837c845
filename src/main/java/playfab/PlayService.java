package playfab;

import java.util.List;

/**
 * PlayFab / PlayService interface
 */

public interface PlayService {
    /** Logs in to PlayFab with the Android device id */
    public void login();

    public String getDisplayName();

    public boolean isLoggedIn();

    /**
     * PlayFabService calls the listener directly for every successful response, so set it before
     * sending any request.
     */
    void setListener(JsonConsumer listener);

    /**
     * The single score is sent under every statistic name in the list.
     */
    public void updateScore(List scoreType, long score);

    public void getLeaderboardAroundPlayer(String scoreType, int maxResults);

    public void updateDisplayName(String s);

    public String getId();

    public void getLeaderboard(String scoreType, int startPosition, int maxResults);

    public void updateAvatarUrl(int avatarId);
}
