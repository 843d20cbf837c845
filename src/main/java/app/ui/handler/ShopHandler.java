/*
 * Runs the main menu shop: opening it on a given tab, buying items and characters with coins,
 * selecting a character, and earning coins from a rewarded video. Purchases refresh the popup and
 * notify the home, booster and HUD handlers so shown balances match. Two animations show the
 * result: a bought item's icon flies to its counter on the top board, and ad coins fly from an
 * item to the coin counter.
 */
package app.ui.handler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.ShopDto;

import builder.ImageBuilder;

import app.config.GameConfig;
import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.ShopPopup;

import app.event.ActionHandler;

import app.util.SoundPlayer;

public class ShopHandler implements ActionHandler {

	
	BasePopup screen;

	public ShopHandler(BasePopup screen) {
		this.screen = screen;
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object o) {
		switch (action) {
			case "locale_change":
				screen.reloadBundle();
				break;
			case "show":
				screen.setX(0);
				((ShopPopup)screen).refresh();
				GameApp.getViewport().showPopup(screen, 1);
				screen.showCentered();
				
				((ShopPopup)screen).changeTab((ShopDto.ShopType)o);
				break;	
			case "hide":
				SoundPlayer.play("click.mp3");
				GameApp.pollLoginController();
				screen.remove();
				break;
			case "selectCharacter": {
				SoundPlayer.play("click.mp3");
				// Stores the id without checking that the character is unlocked; the caller
				// decides which ids may be selected.
				GameApp.getSession().profile.characterId = i;

				((ShopPopup)screen).refresh();
				GameApp.getViewport().callHandler("infinityModeHandler", "updateSkin", 0, null);
			}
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
			case "buyItem": {
				ShopDto data = ShopDto.getShops().get(i);
				if(GameApp.getSession().profile.money < data.price) {
					BasePopup.showMessage(screen.getBundle().get("not_enough_money"));
					return;
				}
				
				SoundPlayer.play("bonus.mp3");
				
				GameApp.getSession().profile.addMoney(- data.price);
				
				GameApp.getSession().inventory.addItem(data.itemId, data.qty);

				// Only ITEM entries get the flying-icon effect; other types just refresh.
				if (data.shopType == ShopDto.ShopType.ITEM) {
					playBuyEffect(data);
				}
				((ShopPopup) screen).refresh();
				GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
				GameApp.getViewport().callHandler("selectBoosterHandler", "updateBoost", 0, null);
				GameApp.getViewport().callHandler("hudPlayHandler", "updateCoin", 0, true);
				ObjectMap<String, Object> shopLog = new ObjectMap<>();
				shopLog.put("item_id", data.itemId);
				GameApp.getPlatform().logEvent("menushop", shopLog);
			}
			break;
			case "buyCharacter": {
				CharacterDto data = CharacterDto.getCharacterMap().get(i);
				if(GameApp.getSession().profile.money < data.price) {
					BasePopup.showMessage(screen.getBundle().get("not_enough_money"));
					return;
				}
				
				SoundPlayer.play("bonus.mp3");
				
				GameApp.getSession().profile.addMoney(- data.price);
				
				GameApp.getSession().inventory.unlockCharacter(data.id);

				((ShopPopup)screen).refresh();
				GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
				ObjectMap<String, Object> shopLog = new ObjectMap<>();
				shopLog.put("skin_id", data.id);
				GameApp.getPlatform().logEvent("skinshop", shopLog);
			}
			break;
		case "adsItem":
			SoundPlayer.play("click.mp3");
			if(!GameApp.getPlatform().isVideoReady()) {
				BasePopup.showMessage(screen.getBundle().get("video_not_ready"));
				return;
			}
			// The coins are added only in the callback, and only when the video was rewarded.
			GameApp.whenReady(rewarded -> onGoldAdWatched(i, rewarded));
			break;
		}
	}

	/**
	 * Clones the item's icon on the viewport at its grid position, and for item ids 5, 6, 11 and 9
	 * aims it at the matching top-board icon at that icon's scale. The flight takes 0.6 s: grow to
	 * 1.1 over 0.3 s, wait 0.1 s, then move and rescale over 0.2 s before removal.
	 */
	private void playBuyEffect(ShopDto shopDto) {

		itemPos.set(BasePopup.toStageCoords(screen.find("gridItems/" + shopDto.id + "/icon", Image.class), Align.bottomLeft));

		Image img = ImageBuilder.create()
			.region(shopDto.resKey)
			.pos(itemPos.x, itemPos.y)
			.align(Align.bottomLeft)
			.origin(Align.bottomLeft)
			.name("icon")
			.parent(GameApp.getViewport())
			.build();

		float sc = 1.0f;

		switch (shopDto.itemId) {
			case 5:
				Actor btn_gold_heart = screen.find("top_board/shop_golden_heart/ic", Image.class);
				sc = btn_gold_heart.getScaleX();
				coinPos.set(BasePopup.toStageCoords(btn_gold_heart, Align.bottomLeft));
				break;
			case 6:
				Actor btn_gold_coin = screen.find("top_board/shop_double_coin/ic", Image.class);
				sc = btn_gold_coin.getScaleX();
				coinPos.set(BasePopup.toStageCoords(btn_gold_coin, Align.bottomLeft));
				break;
			case 11:
				Actor btn_heart = screen.find("top_board/shop_heart_plus/ic", Image.class);
				sc = btn_heart.getScaleX();
				coinPos.set(BasePopup.toStageCoords(btn_heart, Align.bottomLeft));
				break;
			case 9:
				Actor btn_jump = screen.find("top_board/shop_triple_jump/ic", Image.class);
				sc = btn_jump.getScaleX();
				coinPos.set(BasePopup.toStageCoords(btn_jump, Align.bottomLeft));
				break;
			default:
				break;
		}

		img.addAction(Actions.sequence(
			Actions.scaleTo(1.1f, 1.1f, 0.3f),
			Actions.delay(0.1f),
			Actions.parallel(
				Actions.moveTo(coinPos.x, coinPos.y, 0.2f),
				Actions.scaleTo(sc, sc, 0.2f)
			),
			Actions.removeActor()
		));
	}

	public void flyItemToCoin(int i) {
		// This local target shadows the static coinPos and sits 20 units left of the coin counter.
		Vector2 coinPos = BasePopup.toStageCoordsOffset(screen.find("top_board/shop_coin", Actor.class), -20, 0, Align.bottomLeft);
		itemPos.set(BasePopup.toStageCoords(screen.find("gridItems/" + i + "/icon", Image.class), Align.bottomLeft));
		// Copied because the shared static itemPos can be overwritten by another call during the
		// 0.5 s delay.
		final Vector2 itemStart = new Vector2(itemPos);
		screen.addAction(Actions.delay(0.5f, Actions.run(() -> onItemFlown(itemStart, coinPos))));
	}

	private void onGoldAdWatched(int i, boolean rewarded) {
		if (rewarded) {
			GameApp.getSession().profile.addMoney(GameConfig.getCoinAds());
			flyItemToCoin(i);
			ObjectMap<String, Object> params = new ObjectMap<>();
			params.put("type", "gold");
			GameApp.getPlatform().logEvent("videoads", params);
		}
	}

	/**
	 * Sends 10 coins from the item to the counter and refreshes the popup only when they land, so
	 * the balance updates after the animation.
	 */
	private void onItemFlown(Vector2 itemStart, Vector2 coinPos) {
		BasePopup.flyCoins(10,
			itemStart.x, itemStart.y,
			coinPos.x, coinPos.y,
			() -> refreshView()
		);
	}

	private void refreshView() {
		((ShopPopup) screen).refresh();
	}

	/**
	 * Static scratch vectors shared by every ShopHandler instance and reused on each animation
	 * call.
	 */
	static Vector2 itemPos = new Vector2();
	static Vector2 coinPos = new Vector2();
}
