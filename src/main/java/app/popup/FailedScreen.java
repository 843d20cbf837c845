/*
 * Builds the level-failed popup: a wide translucent backdrop, a central panel with level, score,
 * stars and a pulsing revive button, and shop, skins, home, restart and free-coin buttons along
 * the bottom edges. The constructor builds the actor tree from named children, then binds clicks
 * by path to a FailedActionHandler, so the names given to the builders must match the paths used
 * in find and bindClick. setResult fills in the level, score and revive state. showCentered scales
 * the popup in and, one second later, pops in the bottom buttons; reloadBundle refreshes the
 * translated button labels.
 */
package app.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.config.GameConfig;
import app.core.GameApp;
import app.ui.handler.FailedActionHandler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.composite.Level;

import util.ScreenSize;
import widget.PopupGroup;

/**
 * The popup scales about its centre (origin set first), so every child, the backdrop included,
 * grows with the show animation.
 */
public class FailedScreen extends BasePopup {

	public FailedScreen() {
		setOrigin(Align.center);
		// Three times the screen in each dimension and centred, so the backdrop reaches past every
		// screen edge.
		ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width() * 3, ScreenSize.height() * 3).align(Align.center).parent(this).build();

		// The "level 1" and score texts set here are overwritten by setResult; the first effect
		// uses scale -1 on x to mirror the second into the opposite corner.
		GroupBuilder.create().size(480, 410).pos(0, 0).align(Align.center).name("popup").parent(this).children(
			AnimationBuilder.create().skeleton("WF_effect").animation("failed").loop(true).pos(0, 20).scale(-1f, 1f).align(Align.topLeft),
			AnimationBuilder.create().skeleton("WF_effect").animation("failed").loop(true).pos(0, 20).align(Align.topRight),
			ImageBuilder.create().region("header_failed").pos(0, -90).align(Align.center | Align.top),
			ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(480, 410).align(Align.center), 
			LabelBuilder.create().text(bundle.get("level") + " 1").font("font_unstroke").color("b8763b").fontScale(0.8f).pos(0, 15).align(Align.center | Align.top).name("lb_level"),
			ImageBuilder.create().region("ribbon_failed").pos(0, 55).scale(0.9f, 0.9f).align(Align.center),
			LabelBuilder.create().text("999999999").font("font_normal").fontScale(1.1f).pos(0, 85).align(Align.center).name("lb_score"),
			ButtonBuilder.create().image("btn_failed_green").pos(0, -70).align(Align.center).name("revive").children(
				ImageBuilder.create().region("shop_golden_heart").origin(Align.center | Align.left).scale(0.7f, 0.7f).pos(25, 0).align(Align.center | Align.left), 
				ImageBuilder.create().region("number").pos(80, -20).name("number").align(Align.center | Align.left),
				ImageBuilder.create().region("tag_ads").pos(-100, 27).name("ads").align(Align.center | Align.right),
				LabelBuilder.create().text("" + GameApp.getSession().inventory.remain(5)).font("font_normal").fontScale(0.4f).pos(-77, -16).align(Align.center).name("remain"),

				LabelBuilder.create().text(bundle.get("revive")).font("font_normal").fontScale(0.6f).pos(30, 5).align(Align.center).name("lb"))
			, 
			ImageBuilder.create().region("vic_star_off_2").pos(0, -130).align(Align.center | Align.top).name("star2"),
			ImageBuilder.create().region("vic_star_off_1").pos(40, -90).align(Align.topLeft).name("star1"),
			ImageBuilder.create().region("vic_star_off_3").pos(40, -90).align(Align.topRight).name("star3")).build();

		// The shop and skins groups sit 520 and 650 px in from the right edge, left of the restart
		// button, and their "lb" labels are later refreshed by reloadBundle.
		GroupBuilder.create().size(135, 135).pos(520, 20).align(Align.bottomRight).name("shop")
			.children(AnimationBuilder.create().skeleton("homescreen_icon").animation("shop").loop(true).pos(0, -20).align(Align.center).scale(0.8f, 0.8f),
				LabelBuilder.create().text(bundle.get("shop")).font("font_normal").fontScale(0.3f).pos(0, -35).align(Align.center).name("lb")).parent(this).build();

		GroupBuilder.create().size(135, 135).pos(650, 20).align(Align.bottomRight).name("skins")
			.children(AnimationBuilder.create().skeleton("homescreen_icon").animation("skins").loop(true).pos(0, -20).align(Align.center).scale(0.8f, 0.8f),
				LabelBuilder.create().text(bundle.get("characters")).font("font_normal").fontScale(0.3f).pos(0, -35).align(Align.center).name("lb")).parent(this).build();

		// button back
		ButtonBuilder.create().image("btn_home_red").pos(30, 20).align(Align.bottomLeft).name("home").clickEffect(true).parent(this).build();

		// button try again
		ButtonBuilder.create().image("btn_green_big").pos(30, 20).align(Align.bottomRight).name("restart").clickEffect(true).parent(this)
			.children(ImageBuilder.create().region("ic_tryagain").pos(25, 0).align(Align.center | Align.left).name("ic"), 
				LabelBuilder.create().text(bundle.get("try_again")).font("font_normal").fontScale(0.9f).pos(35, 10).align(Align.center).name("lb")
				)
			.build();

		// button get free coin
		ButtonBuilder.create().image("btn_free500coin").pos(300, 20).align(Align.bottomRight).name("vic_ads").parent(this).build();

		// Binding uses paths such as "failed/popup/revive", so it depends on the group names
		// assigned above.
		registerEvents();

		Actor bonusTime = find("popup/revive", Actor.class);
		Interpolation s = Interpolation.smoother;
		// Pulses the revive button between 0.9 and full size, 0.5 s each way, one full cycle per
		// second, for as long as the actor lives.
		bonusTime.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.5f, s), scaleTo(1, 1, 0.5f, s))));

	}

	private void showButtons() {
		setButtons(true);
	}

	/**
	 * With false the bottom buttons are only hidden; with true each is reset to scale 0 and grows
	 * to full size over 0.3 s.
	 */
	private void setButtons(boolean g) {
		Actor shop = find("shop", Actor.class);
		Actor skins = find("skins", Actor.class);
		Actor home = find("home", Actor.class);
		Actor restart = find("restart", Actor.class);
		Actor ads = find("vic_ads", Actor.class);
		shop.setVisible(g);
		skins.setVisible(g);
		home.setVisible(g);
		restart.setVisible(g);
		// The free-coin button is shown only when the platform reports an ad ready, though it
		// still receives the scale action.
		ads.setVisible(g && GameApp.getPlatform().isAdAvailable());
		if (g) {
			shop.setScale(0);
			skins.setScale(0);
			home.setScale(0);
			restart.setScale(0);
			ads.setScale(0);

			Interpolation i = Interpolation.fastSlow;
			shop.addAction(scaleTo(1, 1, 0.3f, i));
			skins.addAction(scaleTo(1, 1, 0.3f, i));
			home.addAction(scaleTo(1, 1, 0.3f, i));
			restart.addAction(scaleTo(1, 1, 0.3f, i));
			ads.addAction(scaleTo(1, 1, 0.3f, i));
		}
	}

	void registerEvents() {
		GameApp.getViewport().registerActor("failed", this);
		GameApp.getViewport().registerHandler("failedHandler", new FailedActionHandler(this));
		GameApp.getViewport().bindClick("failed/popup/revive", "failedHandler", "revive", 0, null);
		GameApp.getViewport().bindClick("failed/home", "failedHandler", "home", 0, null);
		GameApp.getViewport().bindClick("failed/restart", "failedHandler", "restart", 0, null);
		GameApp.getViewport().bindClick("failed/vic_ads", "failedHandler", "vic_ads", 0, null);
		GameApp.getViewport().bindClick("failed/shop", "failedHandler", "shop", 0, null);
		GameApp.getViewport().bindClick("failed/skins", "failedHandler", "skins", 0, null);
	}

	/**
	 * Converts the absolute level into "group-index" form: with levelPerBg 20 and level 45, bgNo =
	 * 44 / 20 + 1 = 3, minLevelBg = 40, label "3-5"; level 40 gives bgNo 2 and "2-20".
	 */
	public void setResult(int currentLevel, int p) {
		System.out.println("score: " + p);

		int levelPerBg = Level.levelPerBg;
		int bgNo = (currentLevel - 1) / levelPerBg + 1;
		int minLevelBg = (bgNo * levelPerBg - levelPerBg);
		currentLevel -= minLevelBg;

		find("popup/lb_level", Label.class).setText(bundle.get("level") + " " + bgNo + "-" + currentLevel);
		find("popup/lb_score", Label.class).setText(p);

		// Revive stock decides the button look: a positive count shows the number and a green
		// background; zero or less hides them and shows the ads tag on a blue background.
		int revive = GameApp.getSession().inventory.remain(5);
		PopupGroup pR = find("popup/revive", PopupGroup.class);
		Actor a = pR.find("ads", Actor.class);
		Label rL = pR.find("remain", Label.class);
		rL.setText(revive);
		a.setVisible(revive <= 0);
		rL.setVisible(revive > 0);
		pR.find("number", Actor.class).setVisible(revive > 0);
		String btnRevive = revive > 0 ? "btn_failed_green" : "btn_failed_blue";
		// A fresh background image is built on every call, so repeated results simply replace it.
		pR.setBackgroundImage(ImageBuilder.create().region(btnRevive).build());

	}

	@Override
	public void showCentered() {
		// Buttons are hidden first so they stay out of view until showButtons runs after the
		// intro.
		setButtons(false);
		Actor c = find("popup", Actor.class);

		// When a native view is shown, the panel is centred at width / 3.4 instead of half the
		// width; with a width of 1280 that is about 376 px rather than 640.
		if (GameConfig.isShowNativeFailed() && GameApp.getPlatform().isNativeViewAvailable()) {
			c.setX(getWidth() / 3.4f, Align.center);
		} else {
			c.setX(getWidth() / 2, Align.center);

		}

		setScale(0);

		// The 0.6 s swing-out is followed by a one-second delay, so the buttons start appearing
		// about 1.6 s after the call.
		addAction(sequence(scaleTo(1, 1, 0.6f, Interpolation.swingOut), delay(1, run(this::showButtons))));

	}
	
	@Override
	public void reloadBundle() {
		// Only the button labels are refreshed here; the level label keeps its text until the next
		// setResult.
		super.reloadBundle();
		find("popup/revive/lb", Label.class).setText(bundle.get("revive"));
		find("restart/lb", Label.class).setText(bundle.get("try_again"));
		find("shop/lb", Label.class).setText(bundle.get("shop"));
		find("skins/lb", Label.class).setText(bundle.get("characters"));
	}
}
