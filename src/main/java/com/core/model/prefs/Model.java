package com.core.model.prefs;

/**
 * A persisted part of the session. reBalance repairs its values after they are loaded or created.
 */
public interface Model<T> {
    void reBalance();
}
