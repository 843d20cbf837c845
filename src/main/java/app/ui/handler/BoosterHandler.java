package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntMap;
import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.dto.ShopDto;

import app.config.LevelController;
import app.core.GameApp;
import app.home.PlayScreen;
import app.popup.BasePopup;
import app.popup.BoosterPopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

/**
 * Handles the actions of the booster popup shown before a level starts. A card's visible "check"
 * frame marks it selected; "play" spends one of each selected booster and applies them.
 */
public class BoosterHandler implements ActionHandler {
    BasePopup view;

    public BoosterHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show": {
                // flag is the level id, shown as "Level <world>-<stage>" like the failed popup.
                int bgNo = (flag - 1) / Level.levelPerBg + 1;
                int stage = flag - (bgNo - 1) * Level.levelPerBg;
                view.find("title", Label.class).setText(view.getBundle().get("level") + " " + bgNo + "-" + stage);
                updateBoost();
                for (ShopDto shopDto : ShopDto.getShops().values()) {
                    if (shopDto.booster) view.find("grid/" + shopDto.id + "/check", Actor.class).setVisible(false);
                }
                view.showCentered();
            }
                break;
            case "boostItem": {
                // flag is the shop id. Without stock the item shop opens, and buying there sends
                // "updateBoost" back here.
                SoundPlayer.play("click.mp3");
                if (GameApp.getSession().inventory.remain(ShopDto.getShops().get(flag).itemId) > 0) {
                    Actor check = view.find("grid/" + flag + "/check", Actor.class);
                    check.setVisible(!check.isVisible());
                } else {
                    GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.ITEM);
                }
            }
                break;
            case "info":
                SoundPlayer.play("click.mp3");
                BasePopup.showMessage(view.getBundle().get(ShopDto.getShops().get(flag).desc));
                break;
            case "play": {
                SoundPlayer.play("click.mp3");
                IntMap<Boolean> boosted = new IntMap<>();
                for (ShopDto shopDto : ShopDto.getShops().values()) {
                    if (shopDto.booster && view.find("grid/" + shopDto.id + "/check", Actor.class).isVisible()) {
                        GameApp.getSession().inventory.addItem(shopDto.itemId, -1);
                        boosted.put(shopDto.itemId, true);
                    }
                }
                GameApp.pollLoginController();
                view.remove();
                ((BoosterPopup) view).overlay.remove();
                // The countdown left the screen paused for this popup. Unpaused first, because
                // applyBoosts sends the HUD lock from the pause state.
                ((PlayScreen) GameApp.getCurrentScreen()).setPaused(false);
                LevelController.applyBoosts(boosted);
            }
                break;
            case "updateBoost":
                updateBoost();
                break;
            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    /** Puts the coin total and the stock counts on the top board and on every card. */
    private void updateBoost() {
        Inventory inventory = GameApp.getSession().inventory;
        view.find("top_board/shop_coin/lb", Label.class).setText(GameApp.getSession().profile.money + "");
        view.find("top_board/shop_golden_heart/lb", Label.class).setText(inventory.remain(5) + "");
        view.find("top_board/shop_double_coin/lb", Label.class).setText(inventory.remain(6) + "");
        view.find("top_board/shop_heart_plus/lb", Label.class).setText(inventory.remain(11) + "");
        view.find("top_board/shop_triple_jump/lb", Label.class).setText(inventory.remain(9) + "");
        for (ShopDto shopDto : ShopDto.getShops().values()) {
            if (shopDto.booster) {
                view.find("grid/" + shopDto.id + "/remain", Label.class).setText(inventory.remain(shopDto.itemId) + "");
            }
        }
    }
}
