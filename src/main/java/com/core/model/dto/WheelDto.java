/*
 * Holds eight wheel entries in a HashMap built on the first call to getWheelMap and returned as
 * the same shared instance afterwards; of fills the five public fields.
 */
package com.core.model.dto;

import java.util.HashMap;

public class WheelDto {

    private static HashMap<Integer, WheelDto> wheelMap;

    public int id;
    public int itemId;
    public String region;
    public int quantity;
    public int percent;

    public static HashMap<Integer, WheelDto> getWheelMap() {
        if (wheelMap == null) {
            wheelMap = new HashMap<>();
            // Each entry is stored under a key one above its id, so key 1 holds id 0 and key 8
            // holds id 7; the percent values add up to 1200 + 900 + 1500 + 1500 + 1400 + 1200 +
            // 1200 + 1100 = 10000.
            wheelMap.put(1, WheelDto.of(0, 0, "spin_item_5", 300, 1200));
            wheelMap.put(2, WheelDto.of(1, 5, "spin_item_8", 1, 900));
            wheelMap.put(3, WheelDto.of(2, 0, "spin_item_3", 50, 1500));
            wheelMap.put(4, WheelDto.of(3, 1, "spin_item_1", 1, 1500));
            wheelMap.put(5, WheelDto.of(4, 0, "spin_item_4", 200, 1400));
            wheelMap.put(6, WheelDto.of(5, 4, "spin_item_6", 3, 1200));
            wheelMap.put(7, WheelDto.of(6, 0, "spin_item_5", 400, 1200));
            wheelMap.put(8, WheelDto.of(7, 11, "spin_item_7", 1, 1100));
        }
        return wheelMap;
    }

    public static WheelDto of(int id, int itemId, String region, int quantity, int percent) {
        WheelDto dto = new WheelDto();
        dto.id = id;
        dto.itemId = itemId;
        dto.region = region;
        dto.quantity = quantity;
        dto.percent = percent;
        return dto;
    }

}
