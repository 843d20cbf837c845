/*
 * Runs the daily gift popup: showing it with already claimed gifts marked, hiding it, and claiming
 * a gift either normally or at double quantity after a rewarded video. The gift index from "show"
 * is kept so the video callback can claim that same gift.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.DailyGiftDto;

import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.DailyGiftPopup;

import app.event.ActionHandler;

import app.util.SoundPlayer;

public class DailyGiftHandler implements ActionHandler {

	
	BasePopup screen;
	/**
	 * Set by "show" and read by the video callback, so it must be set before "claimx2".
	 */
	int giftIndex;

	public DailyGiftHandler(BasePopup screen) {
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
				this.giftIndex = i;
				((DailyGiftPopup)screen).markClaimedGifts(i);
				GameApp.getViewport().showPopup(screen, 1);
				screen.showCentered();
				break;	
			case "hide":
				SoundPlayer.play("click.mp3");
				screen.remove();
				((Actor)o).remove();
				break;

			case "claimx2":
				System.out.println("claim x2: " + this.giftIndex);
				SoundPlayer.play("click.mp3");
				if(!GameApp.getPlatform().isVideoReady()) {
					BasePopup.showMessage(screen.getBundle().get("video_not_ready"));
					return;
				}
				// The double-claim button is hidden before the video plays, so it cannot be
				// started twice.
				screen.find("ads_claim", Actor.class).setVisible(false);
				GameApp.whenReady(rewarded -> onClaimAdResult(actor, rewarded));
				break;
			case "claimGift": {
				System.out.println("claim x2: " + i);
				SoundPlayer.play("reward_daily.mp3");

				// Resetting scale and removing actions and listeners stops the gift cell's
				// animation and its tap handling once claimed.
				Actor grid = screen.find("grid/" + i, Actor.class);
				grid.setScale(1, 1);
				grid.clearActions();
				grid.clearListeners();

				DailyGiftDto giftDto = DailyGiftDto.getGifts().get(i);
				GameApp.getSession().dailyGift.receiveGift(i);

				for(DailyGiftDto.GiftData data : giftDto.gift) {
					int qty = data.qty;
					// o must be a Boolean; true doubles each quantity, e.g. 50 becomes 100.
					if((boolean) o)
						qty *= 2;
					// Item id 0 stands for money; other ids go to the inventory.
					if(data.itemId == 0)
						GameApp.getSession().profile.addMoney(qty);
					else
						GameApp.getSession().inventory.addItem(data.itemId, qty);
				}

				GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
				GameApp.getViewport().callHandler("homeHandler", "updateNotice", 0, null);

				((DailyGiftPopup)screen).markClaimedGifts(i);
				GameApp.pollLoginController();
			}
			break;
		}
	}

	private void onClaimAdResult(Actor actor, boolean rewarded) {
		if (rewarded) {
			handleAction(actor, "claimGift", giftIndex, true);
			ObjectMap<String, Object> params = new ObjectMap<>();
			params.put("type", "daily");
			GameApp.getPlatform().logEvent("videoads", params);
		}
	}
}
