/*
 * Checks how GridWidget places items into the rows of its Table. With 2 columns, items wrap after
 * every second column, and a spanned item counts its span. With 0 columns, every item stays on row
 * 0. Each item is named by the key given to addItem, and findItem looks it up by that key.
 */
package widget;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;

import org.junit.BeforeClass;
import org.junit.Test;

public class GridWidgetTest {

    @BeforeClass
    public static void headless() {
        // Table and ScrollPane need Gdx.app, Gdx.files and Gdx.input; no GL is used.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() { });
    }

    static String rows(GridWidget grid) {
        StringBuilder rows = new StringBuilder();
        // Joins each cell's row index, so "0012" means two cells on row 0, one on row 1 and one on
        // row 2.
        for (Cell<?> cell : grid.getTable().getCells()) rows.append(cell.getRow());
        return rows.toString();
    }

    @Test
    public void itemsWrapAfterColumnsAndZeroColumnsKeepOneRow() {
        GridWidget grid = new GridWidget(2, 0);
        for (int i = 0; i < 3; i++) grid.addItem(new Actor(), "" + i);
        grid.addItemSpanned(new Actor(), "wide", 2);
        // Items 0 and 1 fill row 0 and item 2 starts row 1. "wide" spans 2 columns and does not
        // fit beside item 2, so it goes to row 2.
        assertEquals("0012", rows(grid));
        assertEquals("wide", grid.findItem("wide", Actor.class).getName());

        GridWidget row = new GridWidget(0, 0);
        for (int i = 0; i < 5; i++) row.addItem(new Actor(), "" + i);
        assertEquals("00000", rows(row));
    }
}
