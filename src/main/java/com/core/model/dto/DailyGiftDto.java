/*
 * Defines a fixed seven-day reward schedule as a static map from day 1 to 7, built on first
 * request and then shared by all callers. Each day has a label and a list of grants. Each grant
 * pairs a numeric item id with a quantity and a resource key, and a day holds one to three grants.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class DailyGiftDto {

    private static IntMap<DailyGiftDto> gifts;

    public int id;
    public String desc;
    /**
     * Stored by reference from of, so it is the same Array built in getGifts; changing it changes
     * the shared schedule.
     */
    public Array<GiftData> gift;

    public static IntMap<DailyGiftDto> getGifts () {
        if (gifts == null) {
            gifts = new IntMap<>();
            Array<GiftData> g1 = new Array<>();
            // Day 1 grants 200 of item 0 under key gift_1. Days 3 and 5 raise that item to 400 and
            // 700, and day 7 gives 1000 along with two single items.
            g1.add(GiftData.of(0, 200, "gift_1"));
            gifts.put(1, of(1, "Day 1", g1));
            Array<GiftData> g2 = new Array<>();
            g2.add(GiftData.of(0, 200, "gift_1"));
            g2.add(GiftData.of(6, 1, "coin_x2_small"));
            gifts.put(2, of(2, "Day 2", g2));
            Array<GiftData> g3 = new Array<>();
            g3.add(GiftData.of(0, 400, "gift_1"));
            g3.add(GiftData.of(9, 1, "triple_jump"));
            gifts.put(3, of(3, "Day 3", g3));
            Array<GiftData> g4 = new Array<>();
            g4.add(GiftData.of(5, 1, "golden_heart"));
            gifts.put(4, of(4, "Day 4", g4));
            Array<GiftData> g5 = new Array<>();
            g5.add(GiftData.of(0, 700, "gift_4"));
            gifts.put(5, of(5, "Day 5", g5));
            Array<GiftData> g6 = new Array<>();
            g6.add(GiftData.of(0, 500, "gift_1"));
            g6.add(GiftData.of(11, 1, "heart_bundle_small"));
            gifts.put(6, of(6, "Day 6", g6));
            Array<GiftData> g7 = new Array<>();
            g7.add(GiftData.of(0, 1000, "gift_4"));
            g7.add(GiftData.of(5, 1, "golden_heart"));
            g7.add(GiftData.of(9, 1, "triple_jump"));
            gifts.put(7, of(7, "Day 7", g7));
        }
        return gifts;
    }

    public static DailyGiftDto of(int id, String desc, Array<GiftData> gift) {
        DailyGiftDto dto = new DailyGiftDto();
        dto.id = id;
        dto.desc = desc;
        dto.gift = gift;
        return dto;
    }

    public static class GiftData {

        public int itemId;
        public int qty;
        public String resKey;

        public static GiftData of(int itemId, int qty, String resKey) {
            GiftData data = new GiftData();
            data.itemId = itemId;
            data.qty = qty;
            data.resKey = resKey;
            return data;
        }

    }

}
