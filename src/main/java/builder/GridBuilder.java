package builder;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import widget.GridWidget;

/**
 * Builds a GridWidget; its children become grid items named by their own names.
 */
public class GridBuilder extends HealthBarBuilder<GridWidget, GridBuilder> {
    private int columns;
    private float spacing;
    private boolean scrollXDisabled, scrollYDisabled;
    private boolean fillX, fillY;
    private int cellAlign = -1;
    private int limit;

    public static GridBuilder create() {
        return new GridBuilder();
    }

    /** Items per row; 0 keeps every item in one row. */
    public GridBuilder columns(int columns) {
        this.columns = columns;
        return this;
    }

    /** Gap between cells; a negative gap overlaps them. */
    public GridBuilder spacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    /** As ScrollPane.setScrollingDisabled: (true, false) scrolls vertically only. */
    public GridBuilder scroll(boolean xDisabled, boolean yDisabled) {
        scrollXDisabled = xDisabled;
        scrollYDisabled = yDisabled;
        return this;
    }

    /** Cell fill: stretch items to their cells. */
    public GridBuilder fill(boolean x, boolean y) {
        fillX = x;
        fillY = y;
        return this;
    }

    public GridBuilder cellAlign(int align) {
        cellAlign = align;
        return this;
    }

    /** Most items held at once. */
    public GridBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    GridWidget newActor() {
        GridWidget grid = new GridWidget(columns, limit);
        grid.setScrollingDisabled(scrollXDisabled, scrollYDisabled);
        Table table = grid.getTable();
        // Cell.space rejects negative values, padding does not.
        table.defaults().pad(spacing / 2).fill(fillX, fillY);
        if (cellAlign != -1) table.defaults().align(cellAlign);
        return grid;
    }

    @Override
    void addChild(GridWidget grid, HealthBarBuilder<?, ?> child) {
        grid.addItem(child.make(), child.name);
    }
}
