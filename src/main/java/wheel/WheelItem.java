/*
 * Holds one wheel segment's prize data, set by create(). id and percent are package-visible, so
 * Wheel reads them directly for the weighted draw and for the id it passes to the listener; the
 * rest goes through getters.
 */
package wheel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One prize segment of the Wheel; percent is its weight in the draw.
 */
public class WheelItem {
    int id, percent;
    private int itemId, quantity;
    private TextureRegion region;
    private String label;

    public static WheelItem create(TextureRegion region, int id, int itemId, int quantity, String label, int percent) {
        WheelItem item = new WheelItem();
        item.region = region;
        item.id = id;
        item.itemId = itemId;
        item.quantity = quantity;
        item.label = label;
        item.percent = percent;
        return item;
    }

    public String getLabel() {
        return label;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public int getItemId() {
        return itemId;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public String toString() {
        // Shows id, itemId, quantity and percent, and leaves out region and label.
        return "WheelItem{id=" + id + ", itemId=" + itemId + ", quantity=" + quantity + ", percent=" + percent + "}";
    }
}
