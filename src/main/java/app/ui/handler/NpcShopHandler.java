/*
 * Runs the in-game shop popup, where items bought with coins or a rewarded video take effect on
 * the player at once. "show" pauses the level and "hide" resumes it; "reset" restores every
 * in-game item's buttons for a new visit. After a purchase each item cell shows only its "sold"
 * marker, and grantShopItem applies the item's effect by item id.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;
import com.game.gamelogic.enums.CreatureEffectType;

import app.config.GameConfig;
import app.config.LevelController;
import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.ShopInGamePopup;
import app.popup.ShopPopup;

import app.event.ActionHandler;

import app.util.SoundPlayer;

public class NpcShopHandler implements ActionHandler {

	
	BasePopup screen;

	public NpcShopHandler(BasePopup screen) {
		this.screen = screen;
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object o) {
		switch (action) {
			case "locale_change":
				screen.reloadBundle();
				break;
			case "reset":
				// This reads shop keys 1 through size and re-enables only ITEM_IN_GAME entries, each
				// with the one button it was built with (video or coins), as ShopInGamePopup does.
				for(int j = 1; j <= ShopDto.getShops().size; j ++) {
					ShopDto data = ShopDto.getShops().get(j);
					if(data.shopType == ShopDto.ShopType.ITEM_IN_GAME) {
						screen.find("gridItems/" + data.id + "/ads", Actor.class).setVisible(data.ads);
						screen.find("gridItems/" + data.id + "/buy", Actor.class).setVisible(!data.ads);
						screen.find("gridItems/" + data.id + "/sold", Actor.class).setVisible(false);
					}
				}
				break;
			case "show":
				// Returns if the popup already has a parent, so a second show neither repeats the
				// sound nor pauses again.
				if(screen.getParent() != null)
					return;

				SoundPlayer.play("click.mp3");
				LevelController.setPaused(true);
				screen.setX(0);
				((ShopInGamePopup)screen).refreshBalances();
				GameApp.getViewport().showPopup(screen, 1);
				screen.showCentered();

				GameApp.getViewport().callHandler("hudPlayHandler", "resetHUD", 0, true);
				break;	
			case "hide":
				SoundPlayer.play("click.mp3");
				LevelController.setPaused(false);
				screen.remove();
				break;
			case "info":
				ShopDto shopDto = ShopDto.getShops().get(i);
				BasePopup.showMessage(screen.getBundle().get(shopDto.desc));
				break;
			case "tab_change":
				SoundPlayer.play("click.mp3");
				System.out.println("tab change " + o);
				((ShopPopup)screen).changeTab((ShopDto.ShopType) o);
				break;
			case "buy": {
				ShopDto data = ShopDto.getShops().get(i);
				SoundPlayer.play("click.mp3");
				// The price is checked before anything changes; a short balance shows a message
				// and leaves coins and inventory untouched.
				if(GameApp.getSession().profile.money < data.price) {
					BasePopup.showMessage(screen.getBundle().get("not_enough_money"));
					return;
				}
				
				SoundPlayer.play("bonus.mp3");
				
				GameApp.getSession().profile.addMoney(- data.price);
				
				// A coin purchase both stores the item in the inventory and applies its effect
				// right away.
				GameApp.getSession().inventory.addItem(data.itemId, data.qty);
				grantShopItem(data.itemId);

				((ShopInGamePopup)screen).refreshBalances();

				// Hiding both buttons and showing "sold" keeps the item from being bought again
				// until "reset".
				screen.find("gridItems/" + i + "/ads", Actor.class).setVisible(false);
				screen.find("gridItems/" + i + "/buy", Actor.class).setVisible(false);
				screen.find("gridItems/" + i + "/sold", Actor.class).setVisible(true);

				ObjectMap<String, Object> npcLog = new ObjectMap<>();
				npcLog.put("map_id", LevelController.levelId);
				npcLog.put("item_id", data.itemId);
				GameApp.getPlatform().logEvent("npcshop", npcLog);
			}
			break;
			case "ads": {
				SoundPlayer.play("click.mp3");
				if(!GameApp.getPlatform().isVideoReady()) {
					BasePopup.showMessage(screen.getBundle().get("video_not_ready"));
					return;
				}
				ShopDto shopItem = ShopDto.getShops().get(i);
				// The shop entry is looked up now and captured, so the callback uses the item
				// tapped at this moment.
				GameApp.whenReady(rewarded -> onAdRewarded(shopItem, i, rewarded));
			}
			break;
		}
	}

	/**
	 * A rewarded video grants the effect only; no coins are taken and nothing is added to the
	 * inventory.
	 */
	private void onAdRewarded(ShopDto shopItem, int i, boolean rewarded) {
		if (rewarded) {
			grantShopItem(shopItem.itemId);

			screen.find("gridItems/" + i + "/ads", Actor.class).setVisible(false);
			screen.find("gridItems/" + i + "/buy", Actor.class).setVisible(false);
			screen.find("gridItems/" + i + "/sold", Actor.class).setVisible(true);
		}
	}

	/**
	 * Item ids other than 1, 2, 4, 7 and 8 match no case and change nothing here.
	 */
	public void grantShopItem(int itemId) {

		switch (itemId) {
				// Only the increment is guarded, which caps hearts at 5. setHeart and setHp always run.
				case 1:
				if(GameApp.getSession().playData.heart < 5)
					GameApp.getSession().playData.heart ++;
					LevelController.setHeart(GameApp.getSession().playData.heart);
					LevelController.getPlayer().setHp(GameApp.getSession().playData.heart);
					break;
				case 2:
					// Item 2 applies IMMORTAL for 15, and items 7 and 8 call activeItemType with
					// the same 15.
					LevelController.getPlayer().activateEffectType(CreatureEffectType.IMMORTAL, 15);
					break;
				case 4:
					// The bullet count comes from config, not from the shop entry's qty.
					LevelController.addBullets(GameConfig.getBulletBuyCount());
					break;
				case 7:
					LevelController.getPlayer().activeItemType(7, 15);

					break;
				case 8:
					LevelController.getPlayer().activeItemType(8, 15);

					break;
			}
	}
}
