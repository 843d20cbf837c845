/*
 * Holds a fixed table of ten shop entries keyed 1 to 10, built on the first call to getShops and
 * shared afterwards, and finds an entry by its itemId. getByItemId reads through getShops on every
 * step, so it works whether or not the table has been built yet.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class ShopDto {

    private static IntMap<ShopDto> shops;

    public int id;
    public int itemId;
    public ShopType shopType;
    public String name;
    public String resKey;
    public int qty;
    public String desc;
    public boolean ads;
    public boolean booster;
    public int price;

    public static ShopDto getByItemId(int itemId) {
        // Reads keys 1 through size, so it depends on the keys running without gaps from 1, as
        // they do in the table. It returns the first entry in key order whose itemId matches, or
        // null when none does; for example, no entry has itemId 3.
        for (int idx = 1; idx <= getShops().size; idx++) {
            ShopDto shop = getShops().get(idx);
            if (shop.itemId == itemId) {
                return shop;
            }
        }
        return null;
    }

    public static IntMap<ShopDto> getShops() {
        if (shops == null) {
            shops = new IntMap<>();
            // The arguments give qty before price and ads before booster, unlike the field order,
            // so entry 1 has qty 500 and price 0.
            shops.put(1, ShopDto.of(1, 0, ShopType.ITEM, "shop_name_coin", "gift_4", 500, 0, true, false, "shop_desc_coin"));
            shops.put(2, ShopDto.of(2, 5, ShopType.ITEM, "shop_name_1", "shop_golden_heart", 1, 500, false, false, "shop_desc_1"));
            shops.put(3, ShopDto.of(3, 6, ShopType.ITEM, "shop_name_2", "coin_x2", 1, 80, false, true, "shop_desc_2"));
            shops.put(4, ShopDto.of(4, 11, ShopType.ITEM, "shop_name_4", "heart_bundle", 1, 1000, false, true, "shop_desc_4"));
            shops.put(5, ShopDto.of(5, 9, ShopType.ITEM, "shop_name_7", "shop_triple_jump", 1, 200, false, true, "shop_desc_8"));
            shops.put(6, ShopDto.of(6, 2, ShopType.ITEM_IN_GAME, "in_game_bane_1", "shop_shield", 1, 100, true, false, "in_game_desc_1"));
            shops.put(7, ShopDto.of(7, 4, ShopType.ITEM_IN_GAME, "in_game_bane_2", "shop_fire", 10, 300, true, false, "in_game_desc_2"));
            shops.put(8, ShopDto.of(8, 7, ShopType.ITEM_IN_GAME, "shop_name_3", "shop_magnet", 1, 100, false, false, "shop_desc_3"));
            shops.put(9, ShopDto.of(9, 1, ShopType.ITEM_IN_GAME, "heart", "shop_heart", 1, 300, false, false, "shop_heart_desc"));
            shops.put(10, ShopDto.of(10, 8, ShopType.ITEM_IN_GAME, "shop_name_5", "shop_invincible", 1, 200, true, false, "shop_desc_6"));
        }
        return shops;
    }

    /**
     * Copies each argument into its field; desc comes last among the arguments although it is
     * declared earlier among the fields.
     */
    public static ShopDto of(int id, int itemId, ShopType shopType, String name, String resKey, int qty, int price, boolean ads, boolean booster, String desc) {
        ShopDto shopDto = new ShopDto();
        shopDto.id = id;
        shopDto.itemId = itemId;
        shopDto.shopType = shopType;
        shopDto.name = name;
        shopDto.resKey = resKey;
        shopDto.qty = qty;
        shopDto.price = price;
        shopDto.ads = ads;
        shopDto.booster = booster;
        shopDto.desc = desc;
        return shopDto;
    }

    public enum ShopType {
        ITEM, ITEM_IN_GAME, CHARACTER,
    }

}
