/*
 * Builds the shop popup, which has two tabbed grids: one of purchasable items and one of
 * characters. The constructor lays out fixed art, the tab headers and a top board of counters. It
 * fills each grid with one cell per entry, registers the popup under "shop", and binds click paths
 * to a ShopHandler. Every later lookup finds widgets by slash-separated name paths, so the cell
 * and child names set here must match those used in addListeners, refresh and reloadBundle.
 * refresh pulls money, inventory and selection state from the session, while reloadBundle re-reads
 * localized text after a language change.
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.core.GameApp;
import app.ui.handler.ShopHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.GSimpleAction;
import com.core.exSprite.ExtendedSprite;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.ShopDto;

import effects.Effect;
import effects.EffectFactory;

import util.ScreenSize;

import widget.GridWidget;
import widget.PopupGroup;
import widget.TableGroup;

public class ShopPopup extends BasePopup {
    /*Constructor*/
    public ShopPopup() {
        super();

        // The size must be set before the builders below, because they size and place against
        // getWidth() and getHeight(). For example, each grid is 950 × 0.93 = 883.5 wide.
        this.setSize(950, 470);
        // A translucent white layer three screen-heights tall, centered on the popup, so it covers
        // the screen behind the panel even when the panel is shifted vertically.
        ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3.0f).align(Align.center).parent(this).build();
        ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).align(Align.center).parent(this).build();
        ImageBuilder.create().region("header_shop").pos(0, -90).align(Align.top | Align.center).parent(this).build();

        // Both tabs use the same offset (230, -40), but one is anchored top-left and the other
        // top-right, so they mirror each other about the centre.
        GroupBuilder.create().size(219, 123).pos(230, -40).align(Align.topLeft).parent(this).name("tab_items")
                .children(
                        ImageBuilder.create().region("shop_tab").pos(0, 0).align(Align.center).name("bg"),
                        LabelBuilder.create().text(Text.get("items")).font("font_normal").fontScale(0.5f).pos(0, 20).align(Align.bottom | Align.center).name("lb").touchable(false)
                ).build();

        // The child names "bg" and "lb" are looked up by changeTab and reloadBundle as
        // "tab_characters/bg" and "tab_characters/lb".
        GroupBuilder.create().size(219, 123).pos(230, -40).align(Align.topRight).parent(this).name("tab_characters")
                .children(
                        ImageBuilder.create().region("shop_tab").pos(0, 0).align(Align.center).name("bg"),
                        LabelBuilder.create().text(Text.get("characters")).font("font_normal").fontScale(0.5f).pos(0, 20).align(Align.bottom | Align.center).name("lb").touchable(false)
                ).build();

        ImageBuilder.create().region("shop_title").pos(0, -120).align(Align.top | Align.center).parent(this).build();
        // the title is shown on a single line
        String title = Text.get("shop").replace("\n", " ");
        LabelBuilder.create().text(title).font("font_50").fontScale(0.8f).pos(0, -120).name("title").align(Align.top | Align.center).parent(this).build();

        ButtonBuilder.create().image("btn_exit").pos(-21, -97).align(Align.topRight).name("hide").parent(this).build();

        // Each counter button holds a label named "lb", and refresh overwrites its number with
        // session values. The fixed digits only size the label until the first refresh.
        GroupBuilder.create().size(ScreenSize.width(), ScreenSize.height()).pos(0, 75).align(Align.center).name("top_board").touchable(false).parent(this)
                .children(
                        ButtonBuilder.create().image("shop_board").pos(50, 20).align(Align.topLeft).name("shop_coin").parent(GameApp.getViewport())
                                .children(
                                        ImageBuilder.create().region("coin").pos(-20, 0).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text("999999999").font("font_normal").fontScale(0.4f).pos(10, 3).align(Align.center).name("lb")
                                )
                        ,
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(220, 20).align(Align.topLeft).name("shop_golden_heart")
                                .children(
                                        ImageBuilder.create().region("shop_golden_heart").pos(-10, 0).scale(0.48f, 0.48f).align(Align.left | Align.center).origin(Align.left | Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")
                                )
                        ,
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(350, 20).align(Align.topLeft).name("shop_double_coin")
                                .children(
                                        ImageBuilder.create().region("coin_x2").pos(-30, 0).scale(0.48f, 0.48f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")
                                )
                        ,
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(480, 20).align(Align.topLeft).name("shop_heart_plus")
                                .children(
                                        ImageBuilder.create().region("heart_bundle").pos(-40, 0).scale(0.5f, 0.5f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")
                                )
                        ,
                        ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(100, 39).pos(610, 20).align(Align.topLeft).name("shop_triple_jump")
                                .children(
                                        ImageBuilder.create().region("shop_triple_jump").pos(-40, 10).scale(0.6f, 0.6f).align(Align.left | Align.center).origin(Align.center).name("ic"),
                                        LabelBuilder.create().text("999").font("font_normal").fontScale(0.4f).pos(15, 3).align(Align.center).name("lb")
                                )

                ).build();

        // Both grids start hidden. The changeTab call at the end of the constructor makes exactly
        // one of them visible.
        GridWidget gridItems = (GridWidget) GridBuilder.create().columns(0).spacing(15).scroll(false, true).pos(0, 35).align(Align.bottom | Align.center).size(getWidth() * 0.93f, 330).parent(this).visible(false).name("gridItems").build();
        GridWidget gridCharacters = (GridWidget) GridBuilder.create().columns(0).spacing(15).scroll(false, true).pos(0, 35).align(Align.bottom | Align.center).size(getWidth() * 0.93f, 330).parent(this).visible(false).name("gridCharacters").build();

        // Items and characters are each walked from 1 to size in the constructor, addListeners,
        // refresh and reloadBundle, so every cell and binding is keyed by the same id.
        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            // The loop relies on shop ids running from 1 to size, because get(i) is called with
            // the loop index. Only entries of type ITEM get a cell, so other shop types are
            // skipped here and in every later loop.
            ShopDto i_shop = ShopDto.getShops().get(i);
            if (i_shop.shopType == ShopDto.ShopType.ITEM) {
                // The cell is registered under its id as a string, which is the same segment used
                // in paths such as "gridItems/3/buy".
                gridItems.addItem(createShopItem(i_shop), i_shop.id + "");
            }
        }
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto i_character = CharacterDto.getCharacterMap().get(i);
            // Every character gets a cell, whether or not it is unlocked; its buttons decide what
            // the player can do.
            gridCharacters.addItem(createCharacterItem(i_character), i_character.id + "");
        }

        // Listeners are attached only after both grids are filled, because the bindings address
        // the cells by path.
        addListeners();
        // Opens on the items tab.
        changeTab(ShopDto.ShopType.ITEM);
    }

    /*Define Method*/
    void addListeners() {
        /* Add Listener */
        GameApp.getViewport().registerActor("shop", this);
        // The actor must be registered as "shop" before any bindClick call, since every bound path
        // starts with "shop/".
        GameApp.getViewport().registerHandler("shopHandler", new ShopHandler(this));

        GameApp.getViewport().bindClick("shop/hide", "shopHandler", "hide", 0, null);
        // Both tabs route to the same handler action, and the ShopType passed as the last argument
        // tells it which tab was pressed.
        GameApp.getViewport().bindClick("shop/tab_items", "shopHandler", "tab_change", 0, ShopDto.ShopType.ITEM);
        GameApp.getViewport().bindClick("shop/tab_characters", "shopHandler", "tab_change", 0, ShopDto.ShopType.CHARACTER);

        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            ShopDto i_shop = ShopDto.getShops().get(i);
            if (i_shop.shopType == ShopDto.ShopType.ITEM) {
                // Only the button that createShopItem made visible for this entry is bound. An ads
                // entry gets "adsItem" and any other entry gets "buyItem", and the item id is
                // passed as the numeric argument.
                if (i_shop.ads) {
                    GameApp.getViewport().bindClick("shop/gridItems/" + i_shop.id + "/ads", "shopHandler", "adsItem", i_shop.id, null);
                } else {
                    GameApp.getViewport().bindClick("shop/gridItems/" + i_shop.id + "/buy", "shopHandler", "buyItem", i_shop.id, null);
                }
                // The info button exists on every item cell, so it is bound regardless of the ads
                // flag.
                GameApp.getViewport().bindClick("shop/gridItems/" + i_shop.id + "/info", "shopHandler", "info", i_shop.id, null);
            }
        }
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto i_character = CharacterDto.getCharacterMap().get(i);
            // Both character buttons are bound, even though only one is visible at a time, because
            // refresh switches their visibility as the character is bought.
            GameApp.getViewport().bindClick("shop/gridCharacters/" + i_character.id + "/buy", "shopHandler", "buyCharacter", i_character.id, null);
            GameApp.getViewport().bindClick("shop/gridCharacters/" + i_character.id + "/select", "shopHandler", "selectCharacter", i_character.id, null);
        }
    }

    /*View*/
    TableGroup createShopItem(ShopDto shop) {
        // The child names "info", "lb_name", "ads" and "buy" are part of the paths used by
        // addListeners and reloadBundle. Renaming one breaks those lookups.
        return (TableGroup) GroupBuilder.create().size(232, 320).align(Align.center).name(shop.id + "")
                .children(
                        ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(232, 320).pos(0, 0).align(Align.center),
                        ImageBuilder.create().region(shop.resKey).pos(0, 70).align(Align.top | Align.center).name("icon"),

                        ButtonBuilder.create().image("btn_info").pos(6, 6).align(Align.topRight).name("info"),
                        LabelBuilder.create().text(Text.get(shop.name)).font("font_normal").fontScale(0.5f).wrap(true, 190).pos(-15, 130).align(Align.center).touchable(false).name("lb_name"),
                        LabelBuilder.create().text("x" + shop.qty).font("font_normal").fontScale(0.6f).pos(0, 120).align(Align.bottom | Align.center).touchable(false).name("lb_qty"),
                        ButtonBuilder.create().image("btn_blue").pos(0, 90).align(Align.bottom | Align.center).name("ads").scale(1, 0.9f).pos(0, 20).visible(shop.ads)
                                .children(
                                        ImageBuilder.create().region("ic_video").pos(20, 5).scale(0.7f, 0.8f).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text("ADS").font("font_normal").fontScale(0.5f).pos(10, 5).align(Align.center)
                                ),
                        ButtonBuilder.create().image("btn_green").pos(0, 90).align(Align.bottom | Align.center).name("buy").scale(1, 0.9f).pos(0, 20).visible(!shop.ads)
                                .children(
                                        ImageBuilder.create().region("coin").pos(15, 5).scale(0.9f, 1).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text(shop.price + "").font("font_normal").fontScale(0.5f).pos(20, 10).align(Align.center)
                                )
                ).build();
    }

    float particleTimer = 0f;

    /**
     * Runs once per frame for the selected character. It accumulates delta in the shared
     * particleTimer, and once the sum exceeds 0.3 seconds it resets the timer and emits one move
     * effect. At 60 fps (delta about 0.0167) that is roughly every 19 frames. The method always
     * returns false.
     */
    private boolean spawnMoveParticle(Actor particleGroup, CharacterDto i_character, ExtendedSprite character, float delta, Actor a) {
        particleTimer += delta;
        if (particleTimer > 0.3f) {
            particleTimer = 0f;
            // The timer keeps resetting while the characters grid is hidden, but effects are
            // created only when the grid is visible.
            if (particleGroup.isVisible()) {

                // The effect is placed 10 to the left of and 50 below the sprite's position, using
                // the effect type named by the character's moveParticle.
                Effect effect = EffectFactory.get(i_character.moveParticle).create(character.getX() - 10, character.getY() - 50);
                // Inserting at the sprite's own z-index pushes the sprite one slot up, so the
                // effect draws behind the character.
                character.getParent().addActorAt(character.getZIndex(), effect);
            }
        }
        return false;
    }

    TableGroup createCharacterItem(CharacterDto i_character) {
        // These two flags set the starting state of the cell. Afterwards only refresh and
        // reloadBundle change it.
        boolean unlocked = GameApp.getSession().inventory.charIsUnlock(i_character.id);
        boolean activated = GameApp.getSession().profile.characterId == i_character.id;

        // Unlike item names, the character name is shown as stored rather than looked up through
        // Text, and reloadBundle does not update it.
        return (TableGroup) GroupBuilder.create().size(232, 320).align(Align.center).name(i_character.id + "")
                .children(
                        ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(232, 320).pos(0, 0).align(Align.center),
                        AnimationBuilder.create().skeleton("Character").skin(i_character.skin).animation("idle").loop(true).autoPlay(true).scale(1.2f, 1.2f).pos(0, 120).align(Align.top | Align.center).name("icon"),
                        LabelBuilder.create().text(i_character.name).font("font_normal").fontScale(0.5f).wrap(true, 220).pos(0, 130).align(Align.center).touchable(false).name("lb_name"),
                        ButtonBuilder.create().image("btn_green").pos(0, 5).align(Align.bottom | Align.center).name("buy").scale(1, 0.9f).pos(0, 20).visible(!unlocked)
                                .children(
                                        ImageBuilder.create().region("coin").pos(15, 5).scale(0.9f, 1).align(Align.left | Align.center).origin(Align.center),
                                        LabelBuilder.create().text(i_character.price + "").font("font_normal").fontScale(0.5f).pos(20, 10).align(Align.center)
                                ),
                        ButtonBuilder.create().image(activated ? "btn_gray" : "btn_green").pos(0, 5).align(Align.bottom | Align.center).name("select").scale(1, 0.9f).pos(0, 20).visible(unlocked).touchable(!activated)
                                .children(
                                        LabelBuilder.create().text(Text.get(activated ? "choosed" : "choose")).font("font_normal").fontScale(0.5f).pos(0, 10).align(Align.center).name("lb")
                                )
                ).build();
    }

    /**
     * Hides both grids and resets all tab art to white, then shows the requested grid. Any type
     * other than CHARACTER shows the items grid.
     */
    public void changeTab(ShopDto.ShopType type) {
        Actor gridItems = find("gridItems", GridWidget.class);
        Actor gridCharacters = find("gridCharacters", GridWidget.class);

        Actor tabItemsBg = find("tab_items/bg", Image.class);
        Actor tabCharactersBg = find("tab_characters/bg", Image.class);

        Actor lbTabItems = find("tab_items/lb", Label.class);
        Actor lbTabCharacters = find("tab_characters/lb", Label.class);

        gridItems.setVisible(false);
        gridCharacters.setVisible(false);

        Color unSelected = Color.WHITE;
        tabItemsBg.setColor(unSelected);
        tabCharactersBg.setColor(unSelected);
        lbTabItems.setColor(unSelected);
        lbTabCharacters.setColor(unSelected);

        // Equal RGB components give a gray tint. It is applied to the tab of the grid that is not
        // shown, so the white tab marks the active one.
        Color selected = new Color(0.7058824f, 0.7058824f, 0.7058824f, 1);

        if (type == ShopDto.ShopType.CHARACTER) {
            tabItemsBg.setColor(selected);
            lbTabItems.setColor(selected);
            gridCharacters.setVisible(true);
        } else {
            tabCharactersBg.setColor(selected);
            lbTabCharacters.setColor(selected);
            gridItems.setVisible(true);
        }
    }

    /**
     * Syncs the popup with the session: the money and inventory counters, then each character's
     * buy and select state, animation and particle action. Call it after anything that changes
     * money, inventory or the selected character.
     */
    public void refresh() {
        {// update money
            int money = GameApp.getSession().profile.money;
            find("top_board/shop_coin/lb", Label.class).setText(money + "");
        }

        {// update special items
            // Each special counter shows inventory.remain for a fixed id. The ids must match the
            // inventory's own numbering for the counters to be correct.
            find("top_board/shop_golden_heart/lb", Label.class).setText(GameApp.getSession().inventory.remain(5) + "");
            find("top_board/shop_double_coin/lb", Label.class).setText(GameApp.getSession().inventory.remain(6) + "");
            find("top_board/shop_heart_plus/lb", Label.class).setText(GameApp.getSession().inventory.remain(11) + "");
            find("top_board/shop_triple_jump/lb", Label.class).setText(GameApp.getSession().inventory.remain(9) + "");
        }

        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto i_character = CharacterDto.getCharacterMap().get(i);
            boolean isBuy = GameApp.getSession().inventory.charIsUnlock(i_character.id);
            boolean isSelect = GameApp.getSession().profile.characterId == i_character.id;

            find("gridCharacters/" + i_character.id + "/buy", Actor.class).setVisible(!isBuy);

            PopupGroup select = find("gridCharacters/" + i_character.id + "/select", PopupGroup.class);
            select.setVisible(isBuy);
            if (isBuy) {
                // The select button is a PopupGroup, so changing its look means replacing its
                // background image rather than editing a child. Gray marks the selected character
                // and green the others, as in createCharacterItem.
                select.setBackgroundImage(ImageBuilder.create().region(isSelect ? "btn_gray" : "btn_green").build());
                select.setTouchable(isSelect ? Touchable.disabled : Touchable.enabled);
                select.find("lb", Label.class).setText(Text.get(isSelect ? "choosed" : "choose"));
            }

            ExtendedSprite character = find("gridCharacters/" + i_character.id + "/icon", ExtendedSprite.class);
            // The selected character plays "walk" and the others play "idle", both looping.
            character.changeAnimation(isSelect ? "walk" : "idle", true);

            // Clearing the actions first keeps repeated refreshes from stacking particle actions.
            // It also stops particles on a character that is no longer selected.
            character.clearActions();
            if (isSelect) {
                // The characters grid is passed in so that spawnMoveParticle can check whether it
                // is visible. All selected characters share the one particleTimer field.
                Actor particleGroup = find("gridCharacters", GridWidget.class);
                character.addAction(GSimpleAction.simpleAction((dt, actor) -> spawnMoveParticle(particleGroup, i_character, character, dt, actor)));
            }
        }

        // Asks the handler registered as "homeHandler" to run "updateMoney", so the money shown on
        // the home screen matches the counter here.
        GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
        GameApp.pollLoginController();
    }

    /*Override*/
    @Override
    public void showCentered() {
        // Shows the popup at the fixed offset (0, -75) through showAt rather than at the plain
        // centre.
        super.showAt(0, -75);
    }

    @Override
    public void reloadBundle() {
        // The base class reloads first, then this popup updates only the texts it built through
        // Text.get.
        super.reloadBundle();

        // The title goes through the same newline-to-space step as in the constructor, so it stays
        // on one line in every language.
        String title = Text.get("shop").replace("\n", " ");
        find("title", Label.class).setText(title);

        find("tab_items/lb", Label.class).setText(Text.get("items"));
        find("tab_characters/lb", Label.class).setText(Text.get("characters"));

        for (int i = 1; i <= ShopDto.getShops().size; i++) {
            ShopDto i_shop = ShopDto.getShops().get(i);
            if (i_shop.shopType == ShopDto.ShopType.ITEM) {
                // The path relies on createShopItem naming the label "lb_name" inside a cell named
                // by the shop id.
                find("gridItems/" + i_shop.id + "/lb_name", Label.class).setText(Text.get(i_shop.name));
            }
        }
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto i_character = CharacterDto.getCharacterMap().get(i);
            boolean isSelect = GameApp.getSession().profile.characterId == i_character.id;
            // Recomputes the choose or choosed wording from the current selection, so a language
            // switch keeps the selected state shown correctly.
            find("gridCharacters/" + i_character.id + "/select/lb", Label.class).setText(Text.get(isSelect ? "choosed" : "choose"));
        }
    }
}
