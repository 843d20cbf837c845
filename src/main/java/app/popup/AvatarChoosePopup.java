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
        // This replaces the screen size set by BasePopup; offsets below are relative to this
        // 480x440 panel.
        setSize(480, 440);
        Actor bg = ImageBuilder.create().setColor("FFFFFF", 0.8f).setSize(ScreenSize.getWidth(), ScreenSize.getHeight() * 3)
                .setAlign(Align.center).addTo(this).build();
        ImageBuilder.create().setNineSlice("com_popup",40,40,40,40).setSize(getWidth(), getHeight())
                .setAlign(Align.center).addTo(this).build();
        ImageBuilder.create().setTexture("ribbon").setOffset(0,-85).setAlign(Align.top | Align.center).addTo(this).build();
        LabelBuilder.create().setText(bundle.get("choose_avt")).setFont("font_50").setFontScale(0.6f)
                .setOffset(0,-60).setAlign(Align.top | Align.center).setName("title").addTo(this).build();
        ButtonBuilder.create().setSkin("btn_exit").setOffset(-51,-27).setAlign(Align.topRight)
                .setName("hide").addTo(this).build();
        // A -110 offset places the buttons below the panel's bottom edge.
        ButtonBuilder.create().setNineSlice("btn_green",90,90,35,45).setSize(250,100)
                .setOffset(0,-110).setAlign(Align.bottomLeft)
                .setName("btn_random").addTo(this).setChildren(
                        LabelBuilder.create().setText("Unlock\nRandom").setFont("font_normal").setFontScale(0.5f)
                                        .setOffset(30,10).setAlign(Align.center).setName("lb_unlock"),
                        LabelBuilder.create().setText("400").setFont("font_normal").setFontScale(0.5f)
                                .setOffset(20,25).setAlign(Align.left | Align.center).setName("lb_money"),
                        ImageBuilder.create().setTexture("coin").setOffset(25,-10).setOrigin(Align.center).setScale(0.8f,0.8f)
                                .setAlign(Align.left | Align.center).setOrigin(Align.center)
                ).build(); // 400 coin
        ButtonBuilder.create().setNineSlice("btn_green",90,90,35,45).setSize(200,100)
                .setOffset(0,-110).setAlign(Align.bottomRight)
                .setName("btn_ads").addTo(this).setChildren(
                        LabelBuilder.create().setText("Unlock\nRandom").setFont("font_normal").setFontScale(0.5f)
                                .setOffset(0,10).setAlign(Align.center).setName("lb_unlock"),
                        ImageBuilder.create().setTexture("tag_ads").setOffset(-97,28).setName("ads").setAlign(Align.right | Align.center)
                ).build();
        // Blank text gives an unseen tap target at the backdrop's left edge, bound to "cheat"
        // below.
        LabelBuilder.create().setText("        ").setFont("font_normal")
                .setOffset(20,20).setAlign(Align.bottomLeft)
                .setName("lb_cheat").addTo(this).build().setPosition(bg.getX(), bg.getY(Align.center), Align.left | Align.center);
        // The grid has four columns and takes 80% of the panel height, 20 units above center.
        GridWidget grid = (GridWidget) GridBuilder.create().setColumns(4).setSpacing(7).setFill(true, false).setOffset(0,-20).setAlign(Align.center).setSize(getWidth(), getHeight() * 0.8f)
                .addTo(this).setName("grid").build();
        // Avatar ids are 1-based up to the avatar count. The "ava_" + i cell names must match the
        // paths used in selectAvatar and registerHandlers.
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            grid.addCell(buildAvatarItem(i), "ava_" + i);
        }
        registerHandlers();
    }

    private TableGroup buildAvatarItem(int i) {
        // Locked avatars show the lock overlay, and all cells start tinted gray until selectAvatar
        // runs.
        boolean isUnlocked = GameApp.getSession().inventory.avatarIsUnlock(i);
        return (TableGroup) GroupBuilder.create().setSize(93,93).setName("ava_" + i).setChildren(
                ImageBuilder.create().setTexture("ava_" + i).setOffset(0,0).setAlign(Align.center)
                        .setTint(Color.GRAY.toString()).setName("ava"),
                ImageBuilder.create().setTexture("ava_pick").setOffset(0,0).setAlign(Align.center)
                        .setVisible(false).setName("check"),
                ImageBuilder.create().setTexture("chap_lock").setOffset(0,0).setOrigin(Align.center)
                        .setScale(0.6f,0.6f).setAlign(Align.center).setVisible(!isUnlocked).setName("lock")
        ).build();
    }

    public void selectAvatar(int id) {
        // Every cell is reset to gray and unchecked first, so exactly one avatar, id, ends up
        // highlighted.
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            ((Image) find("grid/ava_" + i + "/ava", Image.class)).setColor(Color.GRAY);
            find("grid/ava_" + i + "/check", Actor.class).setVisible(false);
        }
        find("grid/ava_" + id + "/check", Actor.class).setVisible(true);
        ((Image) find("grid/ava_" + id + "/ava", Image.class)).setColor(Color.WHITE);
    }

    void registerHandlers() {
        GameApp.getViewport().registerActor("chooseAvt", this);
        GameApp.getViewport().registerHandler("chooseAvtHandler", new AvatarHandler(this));
        GameApp.getViewport().bindEvent("chooseAvt/hide", "chooseAvtHandler", "hide", 0, null);
        GameApp.getViewport().bindEvent("chooseAvt/btn_random", "chooseAvtHandler", "unlock_random", 0, null);
        GameApp.getViewport().bindEvent("chooseAvt/btn_ads", "chooseAvtHandler", "unlock_ads", 0, null);
        GameApp.getViewport().bindEvent("chooseAvt/lb_cheat", "chooseAvtHandler", "cheat", 0, null);
        for (int i = 1; i <= AvatarDto.getAvatars().size; i++) {
            // The avatar id travels as the event index so one handler serves every cell.
            GameApp.getViewport().bindEvent("chooseAvt/grid/ava_" + i, "chooseAvtHandler", "choose_avt", i, null);
        }
    }

    public void refreshSelection() {
        // This highlights the avatar stored in the profile.
        selectAvatar(GameApp.getSession().profile.avtId);
    }

    @Override
    public void showCentered() {
        showAt(0, 10);
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        ((Label) find("title", Label.class)).setText(bundle.get("choose_avt"));
        ((Label) find("choose/lb", Label.class)).setText(bundle.get("choose"));
    }
}
