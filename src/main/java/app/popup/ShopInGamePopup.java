/*
 * Builds a fixed-size shop popup with a header, an items tab, a board of coin and item counts, and
 * a vertically scrolling grid holding one tile per in-game shop entry. After the constructor
 * builds every actor, registerHandlers names the popup shopInGame. It then routes each tile's ads,
 * buy and info buttons to one NpcShopHandler, passing the entry id. refreshBalances fills the
 * board from the session, and reloadBundle rewrites the localized text.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.ShopDto;

import app.ui.handler.NpcShopHandler;

import app.config.LevelController;

import app.core.GameApp;

import util.ScreenSize;

import widget.GridWidget;
import widget.TableGroup;

/**
 * Popup listing ITEM_IN_GAME shop entries and the player's balances. Actor paths built here
 * ("gridItems/<id>", "top_board/<name>/lb", "tab_items/lb", "title") are looked up by name later,
 * so renaming any of them breaks find and bindClick.
 */
public class ShopInGamePopup extends BasePopup {

    public ShopInGamePopup() {
        setSize(950, 470);
        // The white backdrop at 0.8 alpha is one screen wide and three screens tall, and is added
        // first so it draws beneath the panel.
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).align(Align.center).parent(this).build();
        ImageBuilder.create().region("header_shop").pos(0, -90).align(Align.top | Align.center).parent(this).build();

        // The tab label is untouchable, so touches on it pass to the tab group. reloadBundle
        // rewrites it through tab_items/lb.
        GroupBuilder.create().size(219, 123).pos(0, -40).align(Align.top | Align.center).parent(this).name("tab_items")
                .children(ImageBuilder.create().region("shop_tab").pos(0, 0).align(Align.center).name("bg"),
                        LabelBuilder.create().text(bundle.get("items")).font("font_normal").fontScale(0.5f).pos(0, 20).align(Align.bottom | Align.center).name("lb").touchable(false))
                .build();

        ImageBuilder.create().region("shop_title").pos(0, -120).align(Align.top | Align.center).parent(this).build();
        // Line breaks in the localized shop text become spaces so the title stays on one line.
        // reloadBundle repeats the same replacement.
        String shop = bundle.get("shop").replace("\n", " ");
        LabelBuilder.create().text(shop).font("font_normal").pos(0, -120).align(Align.top | Align.center).name("title").parent(this).build();
        ButtonBuilder.create().image("btn_exit").pos(-21, -97).align(Align.topRight).name("hide").parent(this).build();

        // The whole board is untouchable, so in scene2d neither it nor its buttons receive
        // touches. Each lb label starts with placeholder digits until refreshBalances overwrites
        // it.
        GroupBuilder.create().size(ScreenSize.width(), ScreenSize.height()).pos(0, 75).align(Align.center).name("top_board").touchable(false).parent(this)
                .children(ButtonBuilder.create().image("shop_board").pos(50, 20).align(Align.topLeft).name("shop_coin").parent(GameApp.getViewport())
                        .children(ImageBuilder.create().region("coin").pos(-20, 0).align(Align.left | Align.center).origin(Align.center),
                                LabelBuilder.create().text("999999999").font("font_normal").fontScale(0.4f).pos(10, 3).align(Align.center).name("lb")),
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(220, 20).align(Align.topLeft).name("shop_golden_heart")
                                .children(ImageBuilder.create().region("shop_golden_heart").pos(-10, 0).scale(0.48f, 0.48f).align(Align.left | Align.center).origin(Align.left | Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")),
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(350, 20).align(Align.topLeft).name("shop_double_coin")
                                .children(ImageBuilder.create().region("coin_x2").pos(-30, 0).scale(0.48f, 0.48f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")),

                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(480, 20).align(Align.topLeft).name("shop_heart_plus")
                                .children(ImageBuilder.create().region("heart_bundle").pos(-40, 0).scale(0.5f, 0.5f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")),

                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(610, 20).align(Align.topLeft).name("shop_triple_jump")
                                .children(ImageBuilder.create().region("shop_triple_jump").pos(-40, 10).scale(0.6f, 0.6f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")))
                .build();
        // Tiles are added under their dto.id. That id is the path segment used by bindClick,
        // refreshBalances and reloadBundle.
        GridWidget grid = (GridWidget) GridBuilder.create().columns(0).spacing(15).scroll(false, true).pos(0, 35).align(Align.bottom | Align.center).size(getWidth() * 0.93f, 370).parent(this).name("gridItems").build();

        // Indexes entries from 1 up to size and keeps only ITEM_IN_GAME ones. registerHandlers and
        // reloadBundle repeat this walk and filter, so all three address the same tiles.
        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            ShopDto dto = ShopDto.getShops().get(i);
            if (dto.shopType == ShopDto.ShopType.ITEM_IN_GAME) {
                TableGroup item = createItemButton(dto);
                grid.addItem(item, "" + dto.id);
            }
        }
        // Runs after the grid is filled, because its bindClick paths name the tiles added above.
        registerHandlers();
    }

    void registerHandlers() {
        // The registered name becomes the first segment of every bindClick path below.
        GameApp.getViewport().registerActor("shopInGame", this);
        // A single NpcShopHandler wraps this popup and receives every click bound here.
        GameApp.getViewport().registerHandler("shopInGameHandler", new NpcShopHandler(this));

        //action
        GameApp.getViewport().bindClick("shopInGame/hide", "shopInGameHandler", "hide", 0, null);
        //grids
        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            ShopDto dto = ShopDto.getShops().get(i);
            if (dto.shopType == ShopDto.ShopType.ITEM_IN_GAME) {
                // dto.id is passed as the int value, so the handler knows which entry was pressed.
                // For id 3 the paths are shopInGame/gridItems/3/ads, /buy and /info.
                GameApp.getViewport().bindClick("shopInGame/gridItems/" + dto.id + "/ads", "shopInGameHandler", "ads", dto.id, null);
                GameApp.getViewport().bindClick("shopInGame/gridItems/" + dto.id + "/buy", "shopInGameHandler", "buy", dto.id, null);
                GameApp.getViewport().bindClick("shopInGame/gridItems/" + dto.id + "/info", "shopInGameHandler", "info", dto.id, null);
            }

        }
    }

    /**
     * Makes a tile named after the entry id. It holds the icon from resKey, the localized name,
     * the quantity shown as x plus qty, and three buttons at the bottom. dto.ads picks which one
     * starts visible: with ads true the ads button shows and buy is hidden. The gray sold button
     * starts hidden and untouchable, and nothing in this class shows it.
     */
    TableGroup createItemButton(ShopDto dto) {
        TableGroup board = (TableGroup) GroupBuilder.create().size(232, 320).align(Align.center).name("" + dto.id)
                .children(ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(232, 320).pos(0, 0).align(Align.center),
                        ImageBuilder.create().region(dto.resKey).pos(0, 70).align(Align.top | Align.center).name("icon"),
                        ButtonBuilder.create().image("btn_info").pos(6, 6).align(Align.topRight).name("info"),
                        LabelBuilder.create().text(bundle.get(dto.name)).font("font_normal").fontScale(0.5f).wrap(true, 190f).pos(-15, 130).align(Align.center).touchable(false).name("lb_name"),
                        LabelBuilder.create().text("x" + dto.qty).font("font_normal").fontScale(0.6f).pos(0, 120).align(Align.bottom | Align.center).touchable(false).name("lb_qty"),
                        ButtonBuilder.create().image("btn_blue").pos(0, 90).align(Align.bottom | Align.center).name("ads").scale(1, 0.9f).pos(0, 20).visible(dto.ads)
                                .children(ImageBuilder.create().region("ic_video").pos(20, 5).scale(0.7f, 0.8f).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text("ADS").font("font_normal").fontScale(0.5f).pos(10, 5).align(Align.center)),
                        ButtonBuilder.create().image("btn_green").align(Align.bottom | Align.center).name("buy").scale(1, 0.9f).pos(0, 20).visible(!dto.ads)
                                .children(ImageBuilder.create().region("coin").pos(15, 5).scale(0.9f, 1f).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text(dto.price + "").font("font_normal").fontScale(0.5f).pos(20, 10).align(Align.center)),
                        ButtonBuilder.create().image("btn_gray").align(Align.bottom | Align.center).name("sold").scale(1, 0.9f).pos(0, 20).visible(false).touchable(false)
                                .children(LabelBuilder.create().text("Sold").font("font_normal").fontScale(0.5f).pos(0, 10).align(Align.center)))
                .build();

        return board;
    }

    /**
     * Writes the session money to the coin label. It asks inventory.remain for item ids 5, 6, 11
     * and 9 and writes them, in that order, to the golden heart, double coin, heart plus and
     * triple jump labels.
     */
    public void refreshBalances() {
        // item 8 is hidden while any boss trigger is active
        boolean activeBoss = LevelController.getBossTriggers().size > 0;
        // getByItemId maps item 8 to its shop entry, and that entry's id, not 8 itself, names the
        // tile to hide.
        find("gridItems/" + ShopDto.getByItemId(8).id, Actor.class).setVisible(!activeBoss);

        int coin = GameApp.getSession().profile.money;
        find("top_board/shop_coin/lb", Label.class).setText(coin + "");
        find("top_board/shop_golden_heart/lb", Label.class).setText(GameApp.getSession().inventory.remain(5) + "");
        find("top_board/shop_double_coin/lb", Label.class).setText(GameApp.getSession().inventory.remain(6) + "");
        find("top_board/shop_heart_plus/lb", Label.class).setText(GameApp.getSession().inventory.remain(11) + "");
        find("top_board/shop_triple_jump/lb", Label.class).setText(GameApp.getSession().inventory.remain(9) + "");

        // Also asks hudPlayHandler to run updateCoin, so the HUD coin display is refreshed along
        // with this board.
        GameApp.getViewport().callHandler("hudPlayHandler", "updateCoin", 0, null);
    }

    @Override
    public void showCentered() {
        // Instead of centring, delegates to showAt with a fixed offset of (0, -75).
        super.showAt(0, -75);
    }

    @Override
    public void reloadBundle() {
        // After the base reload, this rewrites the title, the tab label and each tile name. The
        // ADS and Sold labels are hardcoded and stay as they are.
        super.reloadBundle();
        String shop = bundle.get("shop").replace("\n", " ");
        find("title", Label.class).setText(shop);
        find("tab_items/lb", Label.class).setText(bundle.get("items"));

        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            ShopDto dto = ShopDto.getShops().get(i);
            if (dto.shopType == ShopDto.ShopType.ITEM_IN_GAME) {
                // Uses the same id segment and filter as the constructor, so it only looks up
                // tiles the constructor added.
                find("gridItems/" + dto.id + "/lb_name", Label.class).setText(bundle.get(dto.name));
            }
        }
    }
}
