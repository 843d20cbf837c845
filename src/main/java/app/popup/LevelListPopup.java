/*
 * Shows a paged level selector: a framed panel with a five-column scrollable grid that showPage
 * refills with ten level tiles per page, each showing lock state, up to three earned stars and its
 * number. The close button and the grid are bound under "levels" to a LevelSelectActionHandler.
 * Tiles up to the player's current level also get a "selectLevel" binding carrying the level
 * number.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.LevelSelectActionHandler;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

public class LevelListPopup extends BasePopup {

    /**
     * Kept as a field because showPage clears and refills it after construction.
     */
    GridWidget grid;

    public LevelListPopup() {
        setSize(950, 550);
        // bg
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).
                align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).
                align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0, -79).align(Align.top | Align.center).parent(this).build();

        LabelBuilder.create().text(bundle.get("level_list")).font("font_50").fontScale(0.7f).pos(0, -70).align(Align.top | Align.center)
                .name("title").parent(this).build();
        grid = (GridWidget) GridBuilder.create().columns(5).spacing(25).scroll(true, false).
                pos(0, -13).align(Align.center).size(getWidth(), getHeight() * 0.8f).parent(this).name("grid").build();

        ButtonBuilder.create().image("btn_exit").pos(-21,-17).align(Align.topRight).name("hide").parent(this).build();
        initHandlers();
    }

    void initHandlers() {
        GameApp.getViewport().registerActor("levels", this);
        GameApp.getViewport().registerHandler("levelsHandler", new LevelSelectActionHandler(this));
        GameApp.getViewport().bindClick("levels/hide", "levelsHandler", "hide", 0, null);
        GameApp.getViewport().bindClick("levels/grid", "levelsHandler", "grid", 0, null);
    }

    /**
     * Pages start at 1: from level = i + 1 + (page - 1) * 10, page 1 yields levels 1 to 10 and
     * page 3 yields 21 to 30. Each item is named by its level number, which forms the
     * "levels/grid/<level>" binding path.
     */
    public void showPage(int page) {
        grid.clearItems();
        for (int i = 0; i < 10; i++) {
            int level = i + 1 + (page - 1) * 10;
            grid.addItem(createLevelButton(level), "" + level);
            // Only levels up to the session's curLevel get a click binding, so later tiles are
            // shown but do nothing when tapped; the tile's locked look is decided separately from
            // getUnlockedLevels.
            if (level <= GameApp.getSession().level.curLevel)
                GameApp.getViewport().bindClick("levels/grid/" + level, "levelsHandler", "selectLevel", level, null);
        }
    }

    /**
     * A level above the unlocked count is drawn locked: locked round image, all three stars off
     * whatever the stored count, and the number hidden. For an unlocked level with 2 stars, stars
     * 1 and 2 are lit and star 3 is off.
     */
    TableGroup createLevelButton(int level) {
        boolean na = level > GameApp.getSession().level.getUnlockedLevels();
        int star = GameApp.getSession().level.getStar(level);
        return (TableGroup) GroupBuilder.create().size(133, 158).align(Align.center).name("" + level).children(
                ImageBuilder.create().region(na ? "block_level_round_locked" : "block_level_round").
                        pos(0, 0).align(Align.bottom | Align.center).name("icon"),
                ImageBuilder.create().region((!na && star >= 1) ? "lv_star_1" : "lv_star_off_1").
                        pos(0, 12).align(Align.topLeft).name("star_1"),
                ImageBuilder.create().region((!na && star >= 2) ? "lv_star_2" : "lv_star_off_2").
                        pos(0, 0).align(Align.top | Align.center).name("star_2"),
                ImageBuilder.create().region((!na && star >= 3) ? "lv_star_3" : "lv_star_off_3").
                        pos(0, 12).align(Align.topRight).name("star_3"),
                LabelBuilder.create().text(level + "").font("font_normal").fontScale(1).pos(0, -10).align(Align.center).name("lb_level")
                        .visible(!na)).build();
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        // Only the title is refreshed; tile text is the level number, not a bundle string.
        find("title", Label.class).setText(bundle.get("level_list"));
    }
}
