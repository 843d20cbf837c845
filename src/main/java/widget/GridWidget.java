package widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A TableGroup holding a Table of named items inside a ScrollPane; rows wrap after a set number
 * of columns.
 */
public class GridWidget extends TableGroup {
    private final Table table = new Table();
    private final ScrollPane scroll = new ScrollPane(table);
    /** Items per row; 0 keeps every item in one row. */
    private final int columns;
    /** Most items held at once; 0 means no limit. */
    private final int limit;
    /** Columns already used in the current row. */
    private int column;

    public GridWidget(int columns, int limit) {
        this.columns = columns;
        this.limit = limit;
        addActor(scroll);
    }

    /** Same as ScrollPane.setScrollingDisabled. */
    public void setScrollingDisabled(boolean x, boolean y) {
        scroll.setScrollingDisabled(x, y);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        scroll.setSize(getWidth(), getHeight());
    }

    public void addItem(Actor item, String name) {
        addItemSpanned(item, name, 1);
    }

    /** Adds item under name, taking colspan columns; starts a new row when it does not fit the current one. */
    public void addItemSpanned(Actor item, String name, int colspan) {
        if (limit > 0 && table.getChildren().size >= limit) return;
        if (columns > 0 && column + colspan > columns) {
            table.row();
            column = 0;
        }
        item.setName(name);
        table.add(item).colspan(colspan);
        column += colspan;
    }

    public void clearItems() {
        table.clearChildren();
        column = 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends Actor> T findItem(String name, Class<T> type) {
        return (T) table.findActor(name);
    }

    public Table getTable() {
        return table;
    }
}
