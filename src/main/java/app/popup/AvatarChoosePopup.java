/*
 * Builds a popup that lists every avatar in a four-column grid, marks the locked ones, and
 * highlights the one the player has selected. The constructor lays out a dimmed backdrop, a frame,
 * a title, two unlock buttons and a blank hot spot. It then fills the grid with one cell per
 * avatar and binds each clickable actor to an AvatarHandler through the viewport. Cells are named
 * "ava_" plus a 1-based id, and both selectAvatar and the click bindings reach them by the path
 * "grid/ava_<id>", so these names must stay in step. refreshSelection reads the profile's avatar
 * id and repaints the highlight.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.AvatarDto;

import app.core.GameApp;

import app.ui.handler.AvatarHandler;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

public class AvatarChoosePopup extends BasePopup {
    public AvatarChoosePopup() {
        // Replaces the screen-sized bounds set by BasePopup with the 480 by 440 panel size, which
        // the frame, grid and aligned children below are measured against.
        setSize(480, 440);
        // A semi-transparent white layer one screen wide and three screens tall, centred on the
        // panel so it covers the view behind the popup; its position is read again when placing
        // the blank hot spot.
        Actor bg = ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3)
                .align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup",40,40,40,40).size(getWidth(), getHeight())
                .align(Align.center).parent(this).build();
        ImageBuilder.create().region("ribbon").pos(0,-85).align(Align.top | Align.center).parent(this).build();
        LabelBuilder.create().text(bundle.get("choose_avt")).font("font_50").fontScale(0.6f)
                .pos(0,-60).align(Align.top | Align.center).name("title").parent(this).build();
        ButtonBuilder.create().image("btn_exit").pos(-51,-27).align(Align.topRight)
                .name("hide").parent(this).build();
        // Both unlock buttons sit 110 units below the panel's bottom edge, one flush with each
        // side, so they hang under the frame rather than inside it.
        ButtonBuilder.create().ninePatch("btn_green",90,90,35,45).size(250,100)
                .pos(0,-110).align(Align.bottomLeft)
                .name("btn_random").parent(this).children(
                        LabelBuilder.create().text("Unlock\nRandom").font("font_normal").fontScale(0.5f)
                                        .pos(30,10).align(Align.center).name("lb_unlock"),
                        LabelBuilder.create().text("400").font("font_normal").fontScale(0.5f)
                                .pos(20,25).align(Align.left | Align.center).name("lb_money"),
                        ImageBuilder.create().region("coin").pos(25,-10).origin(Align.center).scale(0.8f,0.8f)
                                .align(Align.left | Align.center).origin(Align.center)
                ).build(); // 400 coin
        ButtonBuilder.create().ninePatch("btn_green",90,90,35,45).size(200,100)
                .pos(0,-110).align(Align.bottomRight)
                .name("btn_ads").parent(this).children(
                        LabelBuilder.create().text("Unlock\nRandom").font("font_normal").fontScale(0.5f)
                                .pos(0,10).align(Align.center).name("lb_unlock"),
                        ImageBuilder.create().region("tag_ads").pos(-97,28).name("ads").align(Align.right | Align.center)
                ).build();
        // A label made only of spaces draws nothing but still receives clicks; it is moved to the
        // backdrop's left edge, vertically centred, and is bound to the "cheat" action.
        LabelBuilder.create().text("        ").font("font_normal")
                .pos(20,20).align(Align.bottomLeft)
                .name("lb_cheat").parent(this).build().setPosition(bg.getX(), bg.getY(Align.center), Align.left | Align.center);
        GridWidget grid = (GridWidget) GridBuilder.create().columns(4).spacing(7).fill(true, false).pos(0,-20).align(Align.center).size(getWidth(), getHeight() * 0.8f)
                .parent(this).name("grid").build();
        // Ids run from 1 up to the avatar count inclusive, matching the "ava_1", "ava_2" ...
        // region and actor names; three avatars give cells ava_1 to ava_3.
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            grid.addItem(buildAvatarItem(i), "ava_" + i);
        }
        // Must run after the grid is filled, since it binds a click to each cell path created
        // above.
        registerHandlers();
    }

    /**
     * Every cell starts grayed with its check mark hidden; only the lock icon depends on the
     * inventory, and it is shown when avatar i is not yet unlocked.
     */
    private TableGroup buildAvatarItem(int i) {
        boolean isUnlocked = GameApp.getSession().inventory.avatarIsUnlock(i);
        return (TableGroup) GroupBuilder.create().size(93,93).name("ava_" + i).children(
                ImageBuilder.create().region("ava_" + i).pos(0,0).align(Align.center)
                        .color(Color.GRAY.toString()).name("ava"),
                ImageBuilder.create().region("ava_pick").pos(0,0).align(Align.center)
                        .visible(false).name("check"),
                ImageBuilder.create().region("chap_lock").pos(0,0).origin(Align.center)
                        .scale(0.6f,0.6f).align(Align.center).visible(!isUnlocked).name("lock")
        ).build();
    }

    /**
     * Resets all cells to gray and unchecked first, so that exactly one cell ends up white with
     * its check mark; id is expected to be one of the 1-based cell ids.
     */
    public void selectAvatar(int id) {
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            find("grid/ava_" + i + "/ava", Image.class).setColor(Color.GRAY);
            find("grid/ava_" + i + "/check", Actor.class).setVisible(false);
        }
        find("grid/ava_" + id + "/check", Actor.class).setVisible(true);
        find("grid/ava_" + id + "/ava", Image.class).setColor(Color.WHITE);
    }

    void registerHandlers() {
        // The popup is registered as "chooseAvt", which is the first segment of every click path
        // bound below.
        GameApp.getViewport().registerActor("chooseAvt", this);
        GameApp.getViewport().registerHandler("chooseAvtHandler", new AvatarHandler(this));
        GameApp.getViewport().bindClick("chooseAvt/hide", "chooseAvtHandler", "hide", 0, null);
        GameApp.getViewport().bindClick("chooseAvt/btn_random", "chooseAvtHandler", "unlock_random", 0, null);
        GameApp.getViewport().bindClick("chooseAvt/btn_ads", "chooseAvtHandler", "unlock_ads", 0, null);
        GameApp.getViewport().bindClick("chooseAvt/lb_cheat", "chooseAvtHandler", "cheat", 0, null);
        // Each cell passes its id as the index argument, so the single "choose_avt" action can
        // tell which avatar was tapped.
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            GameApp.getViewport().bindClick("chooseAvt/grid/ava_" + i, "chooseAvtHandler", "choose_avt", i, null);
        }
    }

    public void refreshSelection() {
        selectAvatar(GameApp.getSession().profile.avtId);
    }

    @Override
    public void showCentered() {
        // Same slide-in as BasePopup, but it ends 10 units above the screen centre.
        showAt(0, 10);
    }

    @Override
    public void reloadBundle() {
        // The parent reloads the bundle first, so the texts set below come from the newly chosen
        // language.
        super.reloadBundle();
        find("title", Label.class).setText(bundle.get("choose_avt"));
        find("choose/lb", Label.class).setText(bundle.get("choose"));
    }
}
