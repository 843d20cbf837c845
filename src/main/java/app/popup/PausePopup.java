/*
 * Builds the in-game pause panel with music and sound toggles and home, resume and replay buttons,
 * all bound under "pause" to a PauseActionHandler, plus a title click that sends "showfps".
 * refreshToggles syncs the toggles to the session settings. showCentered adjusts the bottom row
 * for the INFINITY_H game mode.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ToggleBuilder;

import app.config.LevelController;
import app.core.GameApp;
import app.ui.handler.PauseActionHandler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.ScreenSize;

public class PausePopup extends BasePopup {

	public PausePopup() {
		setSize(542, 326);
		// bg
		ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3).
				align(Align.center).parent(this).build();
		ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(getWidth(), getHeight()).
				align(Align.center).parent(this).build();
		ImageBuilder.create().region("ribbon_blue").pos(0, -85).align(Align.top | Align.center).parent(this).build();

		LabelBuilder.create().text(bundle.get("pause")).font("font_50").fontScale(0.7f).pos(0, 200).align(Align.center)
				.name("title").parent(this).build();


		ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19)
				.size(398, 117).pos(0, 0).align(Align.center).parent(this).build();

		// The checked state uses the "on" image and the up state the "off" image, so a checked
		// toggle means music or sound is on, matching what refreshToggles sets.
		ToggleBuilder.create().checked("btn_music").up("btn_music_off").pos(150, 0).align(Align.left | Align.center).name("music").parent(this).build();
		ToggleBuilder.create().checked("btn_sound").up("btn_sound_off").pos(150, 0).align(Align.right | Align.center).name("sound").parent(this).build();

		ButtonBuilder.create().image("btn_home").pos(60, -48).align(Align.bottomLeft).name("home").parent(this).build();
		ButtonBuilder.create().image("btn_resume").pos(0, -48).align(Align.bottom | Align.center).name("resume").parent(this).build();
		ButtonBuilder.create().image("btn_replay").pos(60, -48).align(Align.bottomRight).name("replay").parent(this).build();

		initHandlers();
	}

	void initHandlers() {
		GameApp.getViewport().registerActor("pause", this);
		GameApp.getViewport().registerHandler("pauseHandler", new PauseActionHandler(this));

		GameApp.getViewport().bindClick("pause/home", "pauseHandler", "home", 0, null);
		GameApp.getViewport().bindClick("pause/resume", "pauseHandler", "resume", 0, null);
		GameApp.getViewport().bindClick("pause/replay", "pauseHandler", "replay", 0, null);

		GameApp.getViewport().bindClick("pause/music", "pauseHandler", "music", 0, null);
		GameApp.getViewport().bindClick("pause/sound", "pauseHandler", "sound", 0, null);

		// Tapping the title sends a "showfps" action instead of acting as a normal button.
		GameApp.getViewport().bindClick("pause/title", "pauseHandler", "showfps", 0, null);

	}

	/**
	 * Sets both toggles from the session; it does not read their state back.
	 */
	public void refreshToggles() {
		find("sound", CheckBox.class).setChecked(GameApp.getSession().soundOn());
		find("music", CheckBox.class).setChecked(GameApp.getSession().musicOn());
	}

	/**
	 * After the base entrance, the layout follows the mode. In INFINITY_H the replay button is
	 * hidden and resume takes its x. Otherwise replay is shown and resume is centred on the panel,
	 * at x 271 for the 542-wide panel. Both branches set visibility and position, so reopening in
	 * another mode restores the right layout.
	 */
	@Override
	public void showCentered() {
		super.showCentered();
		Actor resume = find("resume", Actor.class);
		Actor replay = find("replay", Actor.class);
		if (LevelController.mode == LevelController.GameMode.INFINITY_H) {
			replay.setVisible(false);
			resume.setX(replay.getX());
		} else {
			replay.setVisible(true);
			resume.setX(getWidth()/2, Align.center);
		}
	}

	@Override
	public void reloadBundle() {
		super.reloadBundle();
		find("title", Label.class).setText(bundle.get("pause"));
	}
}
