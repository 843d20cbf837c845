package util;

/**
 * A tile position: column x, row y.
 */
public class TilePoint {
    public int x, y;

    public TilePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
