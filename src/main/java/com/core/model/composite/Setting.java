/*
 * Keeps the sound, music and vibration switches and the chosen language. reBalance replaces a
 * localeId outside 1 to 7 with one looked up from the platform's locale code, then always
 * recomputes the locale code from LangDto. getI18nKey runs reBalance first, so the key it builds
 * uses a resolved code.
 */
package com.core.model.composite;

import com.core.model.dto.LangDto;
import com.core.model.prefs.Model;

import app.core.GameApp;

public class Setting implements Model<Setting>{

    public boolean soundOn;
    public boolean musicOn;
    public boolean vibrateOn;
    public int localeId;
    public String locale;

    public Setting(){}

    public static Setting ofDefault(){
        Setting setting = new Setting();
        setting.soundOn = true;
        setting.musicOn = true;
        setting.vibrateOn = false;
        setting.localeId = -1;
        setting.locale = "";
        return setting;
    }

    /**
     * Produces "lang_" followed by the resolved code, so a default setting with localeId -1 takes
     * the device locale first.
     */
    public String getI18nKey(){
        reBalance();
        return "lang_" + locale;
    }
    @Override
    public void reBalance(){
        if (localeId < 1 || localeId > 7)
            localeId = LangDto.getLocaleByCode(GameApp.getPlatform().getLocaleCode());
        locale = LangDto.getLangs().get(localeId).code;
    }

    /**
     * The id goes straight into the language lookup without the 1 to 7 range check that reBalance
     * applies.
     */
    public void setLocaleId(int localeId) {
        this.localeId = localeId;
        locale = LangDto.getLangs().get(localeId).code;
        GameApp.pollLoginController();
    }
}
