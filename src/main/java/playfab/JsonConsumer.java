package playfab;

import com.badlogic.gdx.utils.JsonValue;

/** called when a json object arrives */
public interface JsonConsumer {
    /**
     * PlayFabService calls this on the application thread through postRunnable, with a "cmd" child
     * already added.
     */
    void accept(JsonValue val);
}
