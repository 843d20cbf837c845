package app.popup;

import app.core.GameApp;

/**
 * Looks up UI strings in the bundle of the language currently set, as BasePopup loads its bundle.
 */
public class Text {
    public static String get(String key) {
        return GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey()).get(key);
    }
}
