/*
 * Holds a fixed list of seven interface languages keyed 1 to 7, built lazily into one shared
 * static map. Each entry has a code, a native display name and a resource key. getLocaleByCode
 * maps a language code to its key, defaulting to 1.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class LangDto {

    private static IntMap<LangDto> langs;

    public int id;
    public String code;
    public String name;
    public String resKey;

    public static IntMap<LangDto> getLangs() {
        if (langs == null) {
            langs = new IntMap<>();
            langs.put(1, of(1, "en", "English", "lang_en"));
            langs.put(2, of(2, "vi", "Tiếng Việt", "lang_vi"));
            langs.put(3, of(3, "de", "Deutsch", "lang_de"));
            langs.put(4, of(4, "es", "Espanol", "lang_es"));
            langs.put(5, of(5, "fr", "Français", "lang_fr"));
            langs.put(6, of(6, "id", "Indonesia", "lang_id"));
            langs.put(7, of(7, "pt", "Português", "lang_pt"));
        }
        return langs;
    }

    /**
     * Returns the map key of the entry whose code matches exactly, else the id of entry 1 (en). So
     * "vi" gives 2, while "VI", "" and null give 1. A null code does not throw, because
     * String.equals(null) is false.
     */
    public static int getLocaleByCode (String code) {
        for (IntMap.Entry<LangDto> entry : getLangs()) {
            if (entry.value.code.equals(code)) {
                return entry.key;
            }
        }
        return getLangs().get(1).id;
    }

    public static LangDto of (int id, String code, String name, String resKey) {
        LangDto dto = new LangDto();
        dto.id = id;
        dto.code = code;
        dto.name = name;
        dto.resKey = resKey;
        return dto;
    }

}
