/*
 * Talks to the PlayFab Client API over libGDX networking: each action builds a JSON body,
 * sendRequest wraps it in a POST carrying the current session ticket, and the service itself
 * receives every response. Login must come first, since its reply supplies the session ticket,
 * PlayFab id and display name that later calls and getters rely on. handleHttpResponse tags each
 * successful reply with a "cmd" child and passes it to the JsonConsumer on the application thread.
 * Failed replies are only logged. setListener must be called before any response arrives, because
 * notifyListener calls the listener directly.
 */
package playfab;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.List;

public class PlayFabService implements PlayService, Net.HttpResponseListener {

  /**
   * titleId goes into the login body and the default base URL; deviceId is sent as the Android
   * device id.
   */
  String titleId, deviceId;
  /**
   * Sent as X-Authorization on every request. The login reply sets it, and it is reset to empty
   * when that reply has none or its parsing fails.
   */
  String sessionTicket = "";
  /**
   * Read from the login reply, returned by getId and sent by getLeaderboardAroundPlayer.
   */
  String playFabId = "";
  /**
   * Stays null until a login reply is handled. A login that fails while parsing sets it to empty.
   */
  String displayName;
  /**
   * True only after a login reply has a non-empty ticket and its id and profile parse without an
   * exception.
   */
  boolean loggedIn;
  /**
   * The request last built. sendRequest makes a new one for every call, since libGDX reads a
   * request's content on its own thread after sendHttpRequest returns.
   */
  Net.HttpRequest httpRequest;
  JsonReader jsonReader;
  Json json;
  /**
   * Receives each successful reply on the application thread.
   */
  JsonConsumer listener;
  /**
   * Only login sets this, before sending. It tells handleHttpResponse to treat the next response as
   * the login reply.
   */
  String pendingCommand = "";

  /**
   * Base of every request URL, e.g. https://TITLE.playfabapi.com
   */
  String baseUrl;

  public PlayFabService(String theTitleId, String theDeviceId) {
    this(theTitleId, theDeviceId, "https://" + theTitleId + ".playfabapi.com");
  }

  public PlayFabService(String theTitleId, String theDeviceId, String theBaseUrl) {
    baseUrl = theBaseUrl;
    titleId = theTitleId;
    deviceId = theDeviceId;

    json = new Json();
    // Replies carry fields the service does not model, so unknown fields are ignored rather than
    // failing.
    json.setIgnoreUnknownFields(true);
    json.setOutputType(JsonWriter.OutputType.json);
    jsonReader = new JsonReader();
  }

  /**
   * Only builds a new request. Each caller must still pass it to Gdx.net.sendHttpRequest.
   */
  private void sendRequest(String URL, String postData) {
    httpRequest = new Net.HttpRequest();
    httpRequest.setUrl(URL);
    httpRequest.setMethod(Net.HttpMethods.POST);
    httpRequest.setHeader("Content-Type", "application/json");
    // The ticket is read when the request is built, so a request built before the login reply has
    // been handled carries the ticket held at that moment.
    httpRequest.setHeader("X-Authorization", sessionTicket);
    httpRequest.setContent(postData);
  }

  private void notifyListener(JsonValue jsonValue) {
    listener.accept(jsonValue);
  }

  @Override
  public void login() {
    String URL = baseUrl + "/Client/LoginWithAndroidDeviceID";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);
    dataVal.addChild("TitleId", new JsonValue(titleId));
    dataVal.addChild("AndroidDeviceId", new JsonValue(deviceId));
    dataVal.addChild("CreateAccount", new JsonValue(true));

    JsonValue infoVal = new JsonValue(JsonValue.ValueType.object);
    infoVal.addChild("GetPlayerProfile", new JsonValue(true));
    infoVal.addChild("GetUserAccountInfo", new JsonValue(true));

    dataVal.addChild("InfoRequestParameters", infoVal);

    // Bodies use libGDX's javascript output, which quotes names only where needed.
    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    // Must be set before sending, because the reply can arrive on a net thread as soon as
    // sendHttpRequest is called.
    pendingCommand = "LoginWithAndroidDeviceID";
    Gdx.net.sendHttpRequest(httpRequest, this);
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public boolean isLoggedIn() {
    return loggedIn;
  }

  /**
   * Does nothing, so a cancelled request never reaches the listener.
   */
  @Override
  public void cancelled() {
  }

  @Override
  public void setListener(JsonConsumer pfListener) {
    listener = pfListener;
  }

  @Override
  public void updateScore(List scoreType, long score) {
    System.out.println("update score " + scoreType + ": " + score);
    String URL = baseUrl + "/Client/UpdatePlayerStatistics";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);

    JsonValue jV = new JsonValue(JsonValue.ValueType.array);
    JsonValue sUpdate;
    // Adds one statistic entry per name, all with the same score. For example, ["high","weekly"]
    // with 50 becomes two entries, each with Value 50. An empty list sends an empty Statistics
    // array. A non-String element throws ClassCastException here.
    for (String type : (List<String>) scoreType) {

      sUpdate = new JsonValue(JsonValue.ValueType.object);

      sUpdate.addChild("StatisticName", new JsonValue(type));
      sUpdate.addChild("Value", new JsonValue(score));
      jV.addChild(sUpdate);
    }

    dataVal.addChild("Statistics", jV);

    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    Gdx.net.sendHttpRequest(httpRequest, this);
  }

  @Override
  public void getLeaderboardAroundPlayer(String scoreType, int maxResults) {
    String URL = baseUrl + "/Client/ExecuteCloudScript";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);
    dataVal.addChild("FunctionName", new JsonValue("getLeaderboardAroundPlayer"));

    JsonValue rootJsV = new JsonValue(JsonValue.ValueType.object);
    rootJsV.addChild("ShowLocations", new JsonValue(true));
    rootJsV.addChild("ShowDisplayName", new JsonValue(true));
    rootJsV.addChild("ShowAvatarUrl", new JsonValue(true));

    JsonValue fpV = new JsonValue(JsonValue.ValueType.object);

    // Holds the id from the last login reply, so before login it sends the initial empty id.
    fpV.addChild("PlayFabId", new JsonValue(playFabId));

    fpV.addChild("MaxResultsCount", new JsonValue(maxResults));
    fpV.addChild("StatisticName", new JsonValue(scoreType));
    fpV.addChild("ProfileConstraints", rootJsV);

    dataVal.addChild("FunctionParameter", fpV);

    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    Gdx.net.sendHttpRequest(httpRequest, this);
  }

  @Override
  public void failed(Throwable t) {
    // Only logs. The listener hears nothing about failures.
    Gdx.app.error("[PlayService]", t.getMessage());
  }

  @Override
  public void updateDisplayName(String name) {
    String URL = baseUrl + "/Client/UpdateUserTitleDisplayName";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);
    dataVal.addChild("DisplayName", new JsonValue(name));

    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    Gdx.net.sendHttpRequest(httpRequest, this);
  }

  @Override
  public String getId() {
    return playFabId;
  }

  @Override
  public void getLeaderboard(String scoreType, int startPosition, int maxResults) {
    String URL = baseUrl + "/Client/ExecuteCloudScript";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);
    dataVal.addChild("FunctionName", new JsonValue("getLeaderBoard"));

    JsonValue rootJsV = new JsonValue(JsonValue.ValueType.object);
    rootJsV.addChild("ShowLocations", new JsonValue(true));
    rootJsV.addChild("ShowDisplayName", new JsonValue(true));
    rootJsV.addChild("ShowAvatarUrl", new JsonValue(true));

    JsonValue fpV = new JsonValue(JsonValue.ValueType.object);
    fpV.addChild("StartPosition", new JsonValue(startPosition));
    fpV.addChild("MaxResultsCount", new JsonValue(maxResults));
    fpV.addChild("StatisticName", new JsonValue(scoreType));
    fpV.addChild("ProfileConstraints", rootJsV);

    dataVal.addChild("FunctionParameter", fpV);

    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    Gdx.net.sendHttpRequest(httpRequest, this);
  }

  /**
   * Response handler
   * processes all http responses from PlayFab, one at a time: they arrive on several net threads
   * and share the reader and the login state.
   */
  @Override
  public synchronized void handleHttpResponse(Net.HttpResponse httpResponse) {
    String responseBody = httpResponse.getResultAsString();
    JsonValue jRoot = jsonReader.parse(responseBody);
    // The status comes from the "code" field of the body, not from the HTTP status line.
    int statusCode = jRoot.getInt("code");
    if (statusCode != 200) {
      failed(new Throwable(jRoot.getString("errorMessage")));
      // Cleared so that a failed login does not make a later reply look like the login reply.
      pendingCommand = "";
      return;
    }

    if ("LoginWithAndroidDeviceID".equals(pendingCommand)) {
      // Tags the reply so the listener can tell it is the login reply.
      jRoot.addChild("cmd", new JsonValue(pendingCommand));

      sessionTicket = jRoot.get("data").getString("SessionTicket");
      // Normalized so that the equals check below and the header built by later requests always
      // have a string.
      if (sessionTicket == null) sessionTicket = "";
      if (!sessionTicket.equals("")) {
        String thedisplayname = "";
        // If any node on the path data.InfoResultPayload.AccountInfo.TitleInfo is missing, get
        // returns null and the chained call throws. The catch then clears the login state, so
        // loggedIn is not left true. A missing DisplayName alone falls back to an empty name.
        try {
          loggedIn = true;
          playFabId = jRoot.get("data").getString("PlayFabId");
          thedisplayname =
              jRoot.get("data").get("InfoResultPayload").get("AccountInfo").get("TitleInfo")
                  .getString("DisplayName", "");
          displayName = thedisplayname;
        } catch (Exception e) {
          loggedIn = false;
          sessionTicket = "";
          displayName = "";
        }

        Gdx.app.log("PlayService", "LoginWithAndroidDeviceID Success");
      }
      // Cleared so that the next reply takes the other branch.
      pendingCommand = "";
    } else {
      try {
        // Cloud script replies name themselves through FunctionResult.cmd. Any reply lacking that
        // path is tagged "unknown".
        jRoot.addChild("cmd", new JsonValue(jRoot.get("data").get("FunctionResult").getString("cmd")));
      } catch (Exception e) {
        jRoot.addChild("cmd", new JsonValue("unknown"));
      }
    }
    // Hands the reply to the application thread, so the listener runs after this method returns
    // and not on the net thread.
    Gdx.app.postRunnable(() -> notifyListener(jRoot));
  }

  @Override
  public void updateAvatarUrl(int avatarId) {
    String URL = baseUrl + "/Client/UpdateAvatarUrl";
    JsonValue dataVal = new JsonValue(JsonValue.ValueType.object);
    // The avatar id is sent as its decimal string, so 7 becomes ImageUrl "7".
    dataVal.addChild("ImageUrl", new JsonValue(Integer.toString(avatarId)));

    sendRequest(URL, dataVal.toJson(JsonWriter.OutputType.javascript));

    Gdx.net.sendHttpRequest(httpRequest, this);
  }
}
