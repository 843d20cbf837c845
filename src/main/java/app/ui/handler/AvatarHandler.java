/*
 * Drives the avatar-choosing popup by reacting to named actions: showing and hiding it, choosing
 * an unlocked avatar, and unlocking a random locked one for 400 coins or a rewarded video. A
 * random unlock runs a five-second roll that flicks the popup's selection between locked avatars,
 * then unlocks and equips the last one shown and plays a full-screen reveal. The busy flag is
 * raised for the whole roll, so every incoming action is ignored until the roll finishes.
 */
package app.ui.handler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.AvatarDto;

import builder.GroupBuilder;
import builder.ImageBuilder;

import app.core.GameApp;
import app.popup.AvatarChoosePopup;
import app.popup.BasePopup;

import app.event.ActionHandler;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.TableGroup;

public class AvatarHandler implements ActionHandler {

	
	BasePopup screen;
	/**
	 * True only while rollRandomAvatar's timed action runs; cleared by its final update.
	 */
	boolean busy;

	public AvatarHandler(BasePopup screen) {
		this.screen = screen;
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object o) {
		// Blocks every action during a roll, including locale changes and hide, so the roll cannot
		// be interrupted.
		if(busy)
			return;

		switch (action) {
			case "locale_change":
				screen.reloadBundle();
				break;
			case "show":
				screen.setX(0);
				((AvatarChoosePopup)screen).refreshSelection();
				GameApp.getViewport().showPopup(screen, 1);
				screen.showCentered();
				break;	
			case "hide":
				SoundPlayer.play("click.mp3");
				GameApp.pollLoginController();
				screen.remove();
				// Reports whichever avatar id is current when the popup closes, so only the final
				// choice is sent.
				GameApp.getPlatform().getPlayService().updateAvatarUrl(GameApp.getSession().profile.avtId);
				break;
			case "choose_avt":
				// Re-choosing the current avatar and choosing a locked one both return before any
				// sound or state change.
				if(GameApp.getSession().profile.avtId == i)
					return;

				if(!GameApp.getSession().inventory.avatarIsUnlock(i))
					return;

				GameApp.getSession().profile.avtId = i;

				SoundPlayer.play("click.mp3");

				System.out.println("choose avatar: " + i);
				((AvatarChoosePopup)screen).selectAvatar(i);
				GameApp.getViewport().callHandler("infinityModeHandler", "updateAvt", 0, null);
				GameApp.pollLoginController();
				break;
			case "unlock_random":
				SoundPlayer.play("click.mp3");
				// Checked before the money test, so nothing is charged when every avatar is
				// already unlocked.
				if(lockedAvatarIds().size == 0)
					return;
				if(GameApp.getSession().profile.money < 400) {
					BasePopup.showMessage(screen.getBundle().get("not_enough_money"));
					return;
				}
				GameApp.getSession().profile.addMoney(-400);
				GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
				rollRandomAvatar();
				break;
			case "unlock_ads":
				if(!GameApp.getPlatform().isVideoReady()) {
					BasePopup.showMessage(screen.getBundle().get("video_not_ready"));
					return;
				}
				// The roll starts only from the callback and only when it reports the video was
				// rewarded.
				GameApp.whenReady(this::onUnlockAdResult);
				break;
			case "cheat":
				cheatCount ++;
				// Counts these actions and on every tenth adds one ticket, then refreshes the
				// ticket label as "n/2" and shows the ads button only while tickets are below 2.
				if(cheatCount == 10) {
					cheatCount = 0;
					GameApp.getSession().profile.ticket ++;
					Actor ads = GameApp.getViewport().findByPath("infinityMode/groupMode/qty_ticket/ads", Actor.class);
					ads.setVisible(GameApp.getSession().profile.ticket < 2);
					Label label = GameApp.getViewport().findByPath("infinityMode/groupMode/qty_ticket/lb", Label.class);
					label.setText(GameApp.getSession().profile.ticket + "/2");
				}
				break;
		}
	}

	private void onUnlockAdResult(boolean rewarded) {
		if (rewarded) {
			rollRandomAvatar();
			ObjectMap<String, Object> params = new ObjectMap<>();
			params.put("type", "unlockAvatar");
			GameApp.getPlatform().logEvent("videoads", params);
		}
	}

	/**
	 * Unlocks the avatar in the inventory, hides its lock icon, then lays a screen-sized overlay
	 * over the popup: a white tint at 0.3 alpha, two win effects spinning in opposite directions
	 * (10 and -8 degrees per 0.2 s), and the avatar growing from 0.6 to 1.5 scale over 0.7 s.
	 */
	private void showUnlockEffect(AvatarDto avatarData) {
		GameApp.getSession().inventory.unlockAvatar(avatarData.id);
		screen.find("grid/ava_" + avatarData.id + "/lock", Actor.class).setVisible(false);
		SoundPlayer.play("bonus.mp3");

		TableGroup tbl_result = GroupBuilder.create()
			.size(ScreenSize.width(), ScreenSize.height())
			.pos(0, 0)
			.align(Align.center)
			.children( ImageBuilder.create()
					.color("FFFFFF", 0.3f)
					.size(ScreenSize.width(), ScreenSize.height())
					.align(Align.center),

					ImageBuilder.create()
						.region("win_effect")
						.pos(0, 0)
						.align(Align.center)
						.name("eff_left"),

					ImageBuilder.create()
						.region("win_effect")
						.pos(0, 0)
						.align(Align.center)
						.name("eff_right"),

					ImageBuilder.create()
						.region(avatarData.res)
						.pos(0, 0)
						.scale(0.6f, 0.6f)
						.align(Align.center)
						.name("avt")
			)
			.parent(screen)
			.build();

		// Removing the overlay after 4 s also takes its forever-rotating effects off the stage.
		tbl_result.addAction(Actions.delay(4.0f, Actions.removeActor()));



		Actor img_rank = tbl_result.find("avt", Actor.class);
		img_rank.addAction(Actions.parallel(
			Actions.scaleTo(1.5f, 1.5f, 0.7f)
		));
		Image eff_left = tbl_result.find("eff_left", Image.class);
		eff_left.addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
		Image eff_right = tbl_result.find("eff_right", Image.class);
		eff_right.addAction(Actions.forever(Actions.rotateBy(-8, 0.2f)));
	}


	private void rollRandomAvatar() {
		final Array<Integer> keys = lockedAvatarIds();
		if(keys.size == 0)
			return;

		busy = true;

		// The percent passed to update is smoothed, so selection changes come fastest mid-roll and
		// slow near both ends.
		screen.addAction(new TemporalAction(5, Interpolation.smooth) {

			int step = 0;
			int current;
			@Override
			protected void update (float percent) {
				// Splits the roll into 50 slots; a new avatar is picked only when the slot
				// changes, e.g. percent 0.31 gives slot 15.
				int aStep = (int)(percent * 50);
				if(step != aStep) {
					step = aStep;
					int random = keys.random();
					// pick a different avatar than the one shown, when there is more than one to pick from
					while (current == random && keys.size > 1)
						random = keys.random();
					current = random;

					((AvatarChoosePopup)screen).selectAvatar(random);
				}

				// The final update receives exactly 1, so the last avatar shown is the one
				// unlocked and equipped.
				if(percent == 1) {
					AvatarDto avatarData = AvatarDto.getAvatars().get(current);
					showUnlockEffect(avatarData);
					GameApp.getSession().profile.avtId = avatarData.id;
					GameApp.getViewport().callHandler("infinityModeHandler", "updateAvt", 0, null);
					GameApp.pollLoginController();
					busy = false;
				}
			}
		});
	}

	/**
	 * Collects ids of every avatar the inventory reports as locked, in the avatar map's iteration
	 * order; an empty array means all are unlocked.
	 */
	private Array<Integer> lockedAvatarIds() {
		Array<Integer> keys = new Array<>();
		for(IntMap.Entry<AvatarDto> item : AvatarDto.getAvatars()) {
			if(!GameApp.getSession().inventory.avatarIsUnlock(item.key))
				keys.add(item.key);
		}
		return keys;
	}

	int cheatCount = 0;
}
