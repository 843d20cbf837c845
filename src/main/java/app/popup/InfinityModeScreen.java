/*
 * Builds the infinity-mode popup, which puts a three-tab leaderboard (all time, weekly, daily)
 * beside a profile panel with the player's character, avatar, flag, best score, ticket count and
 * play button. The constructor builds both panels, then bindEvents registers the popup under
 * "infinityMode" and routes named clicks to a GroupModeActionHandler, which calls back into
 * methods here. selectTab shows one leaderboard grid and asks the play service for fresh data, at
 * most once every 20 seconds per tab. onLeaderboardReceived fills the matching grid and the pinned
 * "myStat" row, and caches the player's rank and score for each tab. act counts down and grants
 * play tickets up to a cap of two.
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ToggleBuilder;

import app.config.LevelController;
import app.core.GameApp;
import app.ui.handler.GroupModeActionHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.core.exSprite.ExtendedSprite;
import com.core.model.dto.AvatarDto;
import com.core.model.dto.CharacterDto;
import com.core.util.GUtils;
import com.game.gamelogic.model.LdbData;

import playfab.PlayService;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.GridWidget;
import widget.TableGroup;

public class InfinityModeScreen extends BasePopup {
	
	/**
	 * Static, so every instance of the popup shares it; loadLeaderboardData clears and refills it
	 * on each call.
	 */
	public static Array<LdbData> leaderboardData = new Array<>();
	/**
	 * Time in milliseconds of the last leaderboard request for each tab; they start at 0, so the
	 * first request for each tab always passes the 20-second check.
	 */
	long lastAllRequest,  lastWeekRequest, lastDayRequest;
	/**
	 * Cached rank per tab; 99 stands until a leaderboard response holds the player, and it selects
	 * the plain rank icon with the number shown.
	 */
	int allRank = 99, weekRank = 99, dayRank = 99;
	int allScore, weekScore, dayScore;
	/**
	 * Kept in a field because act rewrites it every frame, which spares a path lookup each time.
	 */
	Label ticketTimeLabel;
	public InfinityModeScreen() {
		// Light backdrop three screen heights tall, so it still covers the screen while
		// showCentered scales the popup from 2 down to 1.
		ImageBuilder.create().color("FFFFFF", 0.8f).size(ScreenSize.width(), ScreenSize.height() * 3f).align(1).parent(this).build();
		LabelBuilder.create().text(bundle.get("infinity_mode")).font("font_50").fontScale(0.8f).pos(0, 10).align(3).parent(this).name("title").build();
		ButtonBuilder.create().image("btn_back").pos(28, 31).align(18).name("hide").parent(this).build();

		// leaderboard panel, scaled down to fit half of the screen width
		float scale = Math.min(ScreenSize.width() / 2f / 610f, 1f);
		// Example for the scale above: with a screen 1000 wide, 1000 / 2 / 610 is about 0.82, so
		// the 610-wide board shrinks to about 500; on screens 1220 or wider it stays at 1.
		GroupBuilder.create().size(610, 583).name("ldb").pos(30, 15).align(12).origin(12).scale(scale, scale).parent(this)
		.children(ToggleBuilder.create().checked("ldb_tab_active").up("ldb_tab").pos(0, -15).align(18).name("1"),
		ToggleBuilder.create().checked("ldb_tab_active").up("ldb_tab").pos(0, -15).align(3).name("2"),
		ToggleBuilder.create().checked("ldb_tab_active").up("ldb_tab").pos(-1, -15).align(10).name("3"),
		LabelBuilder.create().text(bundle.get("ldb_all")).font("font_normal").fontScale(0.5f).pos(210, 0).align(3).touchable(false).name("lb1"),
		LabelBuilder.create().text(bundle.get("ldb_weekly")).font("font_normal").fontScale(0.5f).pos(0, 0).align(3).touchable(false).name("lb2"),
		LabelBuilder.create().text(bundle.get("ldb_daily")).font("font_normal").fontScale(0.5f).pos(-210, 0).align(3).touchable(false).name("lb3"),
		ImageBuilder.create().ninePatch("com_popup", 40, 40, 40, 40).size(610, 532).align(5),
		ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(565, 359).pos(0, 108).origin(1).align(5),
		LabelBuilder.create().text(bundle.get("ldb_rank")).font("font_unstroke").color("B8763B").fontScale(0.45f).pos(45, 68).align(10).name("ldb_rank"),
		LabelBuilder.create().text(bundle.get("ldb_name")).font("font_unstroke").color("B8763B").fontScale(0.45f).pos(170, 68).align(10).name("ldb_name"),
		LabelBuilder.create().text(bundle.get("score")).font("font_unstroke").color("B8763B").fontScale(0.45f).pos(43, 68).align(18).name("ldb_score"),
		ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(565, 73).pos(0, 28).origin(1).align(5),
		GridBuilder.create().columns(1).spacing(4).cellAlign(2).scroll(true, false).pos(0, 112).align(5).visible(false).size(558, 350).name("gr1_1"),
		GridBuilder.create().columns(1).spacing(4).cellAlign(2).scroll(true, false).pos(0, 112).align(5).visible(false).size(558, 350).name("gr1_2"),
		GridBuilder.create().columns(1).spacing(4).cellAlign(2).scroll(true, false).pos(0, 112).align(5).visible(false).size(558, 350).name("gr1_3"),
		ImageBuilder.create().region("ldb_board_eff").pos(0, 111).origin(1).align(5).touchable(false)).build();

		// The pinned row for the player starts with rank 99 and the profile's best score;
		// updateMyStat and fillLeaderboard later change its rank, score, icon, flag and avatar by
		// child name.
		Actor myStat = createRow(99, true, GameApp.getSession().profile.name, GameApp.getSession().profile.bestScore,
				((AvatarDto) AvatarDto.getAvatars().get(GameApp.getSession().profile.avtId)).res, "default_flag");
		myStat.setPosition(29, 33);
		find("ldb", TableGroup.class).addActor(myStat);
		// Registering under "myStat" is what lets paths such as "myStat/score" resolve in
		// updateMyStat and fillLeaderboard.
		register("myStat", myStat);

		// profile panel, scaled down to fit the other half of the screen width
		float profileScale = Math.min((ScreenSize.width() / 2f - 80f) / 528f, 1f);
		// Profile panel scale example: with a screen 1000 wide, (500 - 80) / 528 is about 0.795;
		// the 80 leaves a margin between the two panels.
		CharacterDto character = (CharacterDto) CharacterDto.getCharacterMap().get(GameApp.getSession().profile.characterId);
		GroupBuilder.create().size(528, 560).pos(30, 15).align(20).origin(20).scale(profileScale, profileScale).name("groupMode").parent(this)
		.children(ImageBuilder.create().ninePatch("ldb_profile_frm", 45, 45, 50, 50).size(528, 560).align(1),
		ImageBuilder.create().region("castle").align(5).pos(0, 110),
		AnimationBuilder.create().skeleton("Character").skin(character.skin).animation("idle").loop(true).autoPlay(true).scale(2, 2).pos(0, -50).align(1)
		.name("icon"),
		GroupBuilder.create().size(486, 127).align(3).pos(0, 16).name("profile")
		.children(ImageBuilder.create().ninePatch("profile_frm", 20, 20, 20, 20).size(486, 127).align(1).pos(0, 0),
		ImageBuilder.create().ninePatch("ldb_user_frm", 20, 20, 20, 20).size(347, 95).align(20).pos(11, 19),
		ImageBuilder.create().ninePatch("profile_frm", 20, 20, 20, 20).size(331, 42).align(20).pos(17, 64),
		ImageBuilder.create().region("ava_" + GameApp.getSession().profile.avtId).align(12).pos(18, 21).name("avatar"),
		ImageBuilder.create().region("default_flag").pos(89, 92).align(12).name("flag"),
		ImageBuilder.create().region("ic_highscore").pos(135, 23).align(12).origin(1).scale(0.85f, 0.85f).name("cup"),
		ButtonBuilder.create().image("btn_change_ava").align(12).pos(18, 21).name("choose_avt").touchable(false),
		ButtonBuilder.create().image("btn_edit_name").align(20).pos(19, 68).name("rename"),
		LabelBuilder.create().text(GameApp.getSession().profile.name).font("font_normal").fontScale(0.45f).pos(160, 20).align(10).name("lb_name")
		.touchable(false),
		LabelBuilder.create().text("" + GameApp.getSession().profile.bestScore).font("font_unstroke").color("134A71").fontScale(0.45f).pos(190, 60)
		.align(10).name("lb_score").touchable(false),
		LabelBuilder.create().text("0").font("font_unstroke").color("134A71").fontScale(0.45f).pos(20, 60).align(18).name("lb_cur_score").touchable(false)),
		ButtonBuilder.create().ninePatch("shop_board", 30, 30, 0, 0).size(125, 39).pos(40, 150).align(10).name("qty_ticket")
		.children(ImageBuilder.create().region("ic_ticket").pos(-25, 0).scale(1, 1).align(9).origin(1).name("ic"),
		LabelBuilder.create().text(GameApp.getSession().profile.ticket + "/2").font("font_normal").fontScale(0.5f).pos(12, 5).align(1).name("lb"),
		ImageBuilder.create().region("tag_ads_ticket").pos(-107, 6).origin(1).scale(0.6f, 0.6f).name("ads").align(17)),
		LabelBuilder.create().text("00:00").font("font_wheel").fontScale(0.5f).pos(-150, 180).align(3).name("time_ticket").touchable(false),
		GroupBuilder.create().size(135, 135).pos(0, 130).scale(0.8f, 0.8f).align(18).name("skins")
		.children(AnimationBuilder.create().skeleton("homescreen_icon").animation("skins").loop(true).pos(0, -20).align(1).scale(0.8f, 0.8f),
		LabelBuilder.create().text(bundle.get("characters")).font("font_normal").fontScale(0.3f).pos(0, -35).align(1).name("lb")),
		ButtonBuilder.create().ninePatch("btn_green", 90, 90, 35, 45).size(300, 100).pos(0, 20).align(5).scale(0.8f, 0.8f).name("btn_play")
		.children(LabelBuilder.create().text(bundle.get("play")).font("font_normal").fontScale(0.8f).pos(-40, 10).align(1).name("lb"),
		LabelBuilder.create().text("1").font("font_normal").fontScale(0.6f).pos(70, 5).align(17).name("qty"),
		ImageBuilder.create().region("ic_ticket").pos(5, 30).scale(0.9f, 0.9f).align(20).name("ticket"))).build();

		// Looked up only after the builders above have run, since the label exists only once the
		// profile group is built.
		ticketTimeLabel = find("groupMode/time_ticket", Label.class);
		bindEvents();
	}
	
	@Override
	public void showCentered() {
		// Plays a pop-in: the popup jumps to double size and full transparency, then shrinks to
		// normal size and fades in together over 0.2 seconds.
		setOrigin(Align.center);
		setScale(2);
		Color color = getColor();
		// Writing the alpha on the color returned by getColor changes the actor right away, so the
		// popup is invisible before the fade starts.
		color.a = 0;
		addAction(Actions.parallel(Actions.scaleTo(1, 1, .2f), Actions.fadeIn(0.2f)));
	}
	

	void bindEvents() {
		// Paths in the binds below start with "infinityMode", so this registration has to come
		// first; the child names in each path must match the names given in the constructor.
		GameApp.getViewport().registerActor("infinityMode", this);
		GameApp.getViewport().registerHandler("infinityModeHandler", new GroupModeActionHandler(this));

		GameApp.getViewport().bindClick("infinityMode/hide", "infinityModeHandler", "hide", 0, null);
		// The int argument passes the tab number (1 all, 2 weekly, 3 daily) to the handler's
		// "ldbTab" action.
		GameApp.getViewport().bindClick("infinityMode/ldb/1", "infinityModeHandler", "ldbTab", 1, null);
		GameApp.getViewport().bindClick("infinityMode/ldb/2", "infinityModeHandler", "ldbTab", 2, null);
		GameApp.getViewport().bindClick("infinityMode/ldb/3", "infinityModeHandler", "ldbTab", 3, null);
		GameApp.getViewport().bindClick("infinityMode/groupMode/profile/rename", "infinityModeHandler", "rename", 0, null);
		// The choose_avt button is built non-touchable, so this click is bound on the avatar image
		// at the same spot.
		GameApp.getViewport().bindClick("infinityMode/groupMode/profile/avatar", "infinityModeHandler", "choose_avt", 0, null);
		GameApp.getViewport().bindClick("infinityMode/groupMode/btn_play", "infinityModeHandler", "play", 0, null);
		GameApp.getViewport().bindClick("infinityMode/groupMode/skins", "infinityModeHandler", "skins", 0, null);
		GameApp.getViewport().bindClick("infinityMode/groupMode/qty_ticket", "infinityModeHandler", "ticket_ads", 0, null);
		
	}

	@Override
	public void reloadBundle() {
		// Resets only labels with fixed text; name and score labels hold player data and are left
		// as they are.
		super.reloadBundle();

		find("title", Label.class).setText(bundle.get("infinity_mode"));

		//board
		find("ldb/lb1", Label.class).setText(bundle.get("ldb_all"));
		find("ldb/lb2", Label.class).setText(bundle.get("ldb_weekly"));
		find("ldb/lb3", Label.class).setText(bundle.get("ldb_daily"));

		
		find("ldb/ldb_rank", Label.class).setText(bundle.get("ldb_rank"));
		find("ldb/ldb_name", Label.class).setText(bundle.get("ldb_name"));
		find("ldb/ldb_score", Label.class).setText(bundle.get("score"));
		//profile
		find("groupMode/btn_play/lb", Label.class).setText(bundle.get("play"));
		find("groupMode/skins/lb", Label.class).setText(bundle.get("characters"));
	}
	
	public void refreshProfile() {
		// Tab 3 is the daily board, so opening the profile always shows daily standings and
		// triggers a daily request if the cooldown allows.
		selectTab(3);
		// The ad tag next to the ticket count shows only while the player has fewer than the
		// two-ticket cap.
		find("groupMode/qty_ticket/ads", Actor.class).setVisible(GameApp.getSession().profile.ticket < 2L);
		find("groupMode/profile/lb_score", Label.class).setText(GameApp.getSession().profile.bestScore);
		find("groupMode/profile/lb_cur_score", Label.class).setText(bundle.get("score") + ": 0");
		updateProfileInfo();
	}
	
	/**
	 * Counts the last game's score up on the profile label: after a one-second delay it runs for
	 * 0.75 seconds, with the sound played on the first update only.
	 */
	public void animateScoreCount() {
		Label label = find("groupMode/profile/lb_cur_score", Label.class);
		label.clearActions();
		// With a score of zero or less no animation is added, and the label keeps whatever
		// refreshProfile set.
		if (GameApp.getSession().playData.score > 0) {
			addAction(Actions.delay(1, new TemporalAction(0.75f) {
				boolean played = false;
				@Override
				protected void update(float p) {
					if (!played) {
						played = true;
						SoundPlayer.play("score.mp3");
					}
					// p runs from 0 to 1 over the action, so for a score of 200 the label reads
					// 100 halfway through and 200 at the end.
					int s = (int) (GameApp.getSession().playData.score * p);
					label.setText(InfinityModeScreen.this.bundle.get("score") + ": " + s);
				}
			}));
		}
	}
	
	public void updateProfileInfo() {
		CharacterDto char1 = CharacterDto.getCharacterMap().get(GameApp.getSession().profile.characterId);
		find("groupMode/icon", ExtendedSprite.class).setSkin(char1.skin);

		// A country code with no region in the "flags" atlas falls back to the default flag.
		if (GameApp.getDataStore().getRegion("flags", GameApp.getSession().profile.countryCode) != null) {
			find("groupMode/profile/flag", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("flags", GameApp.getSession().profile.countryCode)));
		} else {
			find("groupMode/profile/flag", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("flags", "default_flag")));
		}
		// Ticket text always shows against the cap of two, such as "1/2".
		find("groupMode/qty_ticket/lb", Label.class).setText(GameApp.getSession().profile.ticket + "/2");
	}
	
	public void selectTab(int tab) {
		// All grids are hidden and all tab toggles cleared before the chosen tab is turned on, so
		// exactly one tab and one grid stay active.
		for (int i = 1; i <= 3; i++) find("ldb/gr1_" + i, Actor.class).setVisible(false);
		for (int i = 1; i <= 3; i++) find("ldb/" + i, CheckBox.class).setChecked(false);
		
		find("ldb/" + tab, CheckBox.class).setChecked(true);
		find("ldb/gr1_" + tab, Actor.class).setVisible(true);

		// Without a login no request is made, and the selected grid keeps whatever rows it last
		// held.
		if (GameApp.getPlatform().getPlayService().isLoggedIn()) {
			requestLeaderboard(tab);
		}
		
		// Shows the cached rank and score for the tab at once; a later response may replace them
		// through fillLeaderboard.
		switch (tab) {
		case 1: updateMyStat(tab, allRank, allScore); break;
		case 2: updateMyStat(tab, weekRank, weekScore); break;
		case 3: updateMyStat(tab, dayRank, dayScore); break;
		}
	}
	
	public void requestLeaderboard(int tab) {
		PlayService service = GameApp.getPlatform().getPlayService();
		// Each tab has its own timestamp, so switching tabs does not reset another tab's cooldown.
		long currentTime = System.currentTimeMillis();

		switch (tab) {
		case 1:
			// Example: a request at time t sets lastAllRequest to t; selecting the tab again at t
			// + 15000 sends nothing, while at t + 20001 it sends again. Each request asks for 100
			// entries from position 0.
			if (currentTime - lastAllRequest > 20000) {
				lastAllRequest = currentTime;
				System.out.println("get ldb all");
				service.getLeaderboard("ldb_all", 0, 100);
			}
			break;
		case 2:
			if (currentTime - lastWeekRequest > 20000) {
				lastWeekRequest = currentTime;
				System.out.println("get ldb week");
				service.getLeaderboard("ldb_weekly", 0, 100);
			}
			break;
		case 3: 
			if (currentTime - lastDayRequest > 20000) {
				lastDayRequest = currentTime;
				System.out.println("get ldb day");
				service.getLeaderboard("ldb_daily", 0, 100);
			}
			break;
		}
	}
	private static int compareByScore(LdbData tcString1, LdbData tcString2) {
		// Orders entries by score with the lower score first, since a positive result places the
		// first argument after the second.
		return tcString1.score - tcString2.score;
	}

	/**
	 * Collects leaderboard entries into the shared leaderboardData, then stores the count in
	 * LevelController.ldbCooldown.
	 */
	public void loadLeaderboardData(JsonValue entries) {
		leaderboardData.clear();

		boolean mine = false;
		for (JsonValue entry : entries) {
			// The service gives a zero-based Position, so adding 1 gives the shown rank; Position
			// 0 becomes rank 1, and a missing Position becomes 0.
			int rank = entry.getInt("Position", -1) + 1;
			int score = entry.getInt("StatValue", 0);
			String name = entry.getString("DisplayName", "");
			int avt = entry.get("Profile").getInt("AvatarUrl", 1);
			String playId = entry.get("Profile").getString("PlayerId", "");
			// An entry counts as the player when its PlayerId equals the play service id.
			boolean me = GameApp.getPlatform().getPlayService().getId().equals(playId);
			// entries are collected up to and including the current player
			if (!mine) {
				// Once the player's entry is added, mine turns true and every later entry is
				// skipped; if the player is absent, every entry is kept.
				leaderboardData.add(new LdbData(rank, score, avt, name, me));
				mine = me;
			}

		}
		// sort arr by score
		leaderboardData.sort((a, b) -> compareByScore(a, b));
		// Example: if the player is the fourth entry, four entries are kept, so ldbCooldown
		// becomes 4.
		LevelController.ldbCooldown = leaderboardData.size;

		
		System.out.println("get ldb arrow: " + leaderboardData);
	}

	public void onLeaderboardReceived(String leaderboardType, JsonValue data) {
		GridWidget gr = null;
		int tab = 0;
		// Matched by substring in this order, so "ldb_all", "ldb_weekly" and "ldb_daily" each
		// reach their own grid; a type matching none leaves every grid unchanged.
		if (leaderboardType.contains("all")) {
			gr = find("ldb/gr1_1", GridWidget.class);
			tab = 1;
		} else if (leaderboardType.contains("weekly")) {
			gr = find("ldb/gr1_2", GridWidget.class);
			tab = 2;
		} else if (leaderboardType.contains("daily")) {
			gr = find("ldb/gr1_3", GridWidget.class);
			tab = 3;
		}

		if (gr != null) {
			// Old rows are cleared before filling, so a response replaces the grid rather than
			// adding to it.
			gr.clearItems();
			fillLeaderboard(gr, data, tab);
		}
	}
	
	private void fillLeaderboard(GridWidget gr, JsonValue data, int tab) {
		String currentPlayerId = GameApp.getPlatform().getPlayService().getId();
		boolean containsMe = false;
		for (JsonValue entry : data) {
			int pos = entry.getInt("Position", -1) + 1;
			// Unlike the other fields, StatValue has no default here.
			int score = entry.getInt("StatValue");
			String name = entry.getString("DisplayName", "No Name");
			JsonValue locations = entry.get("Profile").get("Locations");
			// Country comes from the first entry under Profile/Locations; with no locations it is
			// "default_flag".
			String countryCode = locations != null && locations.child != null ? locations.child.getString("CountryCode") : "default_flag";
			// A country code with no region in the "flags" atlas is drawn with the default flag,
			// but the raw code is still the one kept in countryCode.
			String codeFlag = GameApp.getDataStore().getRegion("flags", countryCode) != null ? countryCode : "default_flag";
			String avt = "ava_" + entry.get("Profile").getInt("AvatarUrl", 1);
			boolean me = false;
			// For the player's own entry, the profile takes the country code reported by the
			// server, and the pinned myStat row takes this entry's flag, avatar, rank and score.
			if (currentPlayerId.equals(entry.get("Profile").getString("PlayerId"))) {
				GameApp.getSession().profile.countryCode = countryCode;
				GameApp.pollLoginController();
				me = true;
				containsMe = true;
				find("myStat/flag", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("flags", codeFlag)));
				find("myStat/avt", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("avatars", avt)));
				updateMyStat(tab, pos, score);
			}
			TableGroup row = createRow(pos, me, name, score, avt, codeFlag);
			// Each row is keyed by its 1-based position, except the player's row, keyed "me".
			// updateAvatars and updateNames find the player's row through this key.
			gr.addItem(row, me ? "me" : "" + pos);
		}

		// If the player is not in this response, the pinned row goes back to the tab's cached rank
		// and score, which are 99 and 0 before any response held the player.
		if (!containsMe) {
			switch (tab) {
			case 1: updateMyStat(tab, allRank, allScore); break;
			case 2: updateMyStat(tab, weekRank, weekScore); break;
			case 3: updateMyStat(tab, dayRank, dayScore); break;
			}
		}
	}
	
	/**
	 * Caches the rank and score for the tab so selectTab can show them before the next response,
	 * then redraws the pinned row.
	 */
	private void updateMyStat(int tab, int rank, int score) {
		switch (tab) {
		case 1: allScore = score; allRank = rank; break;
		case 2: weekScore = score; weekRank = rank; break;
		case 3: dayScore = score; dayRank = rank; break;
		}
		find("myStat/score", Label.class).setText(score);
		find("myStat/rank", Label.class).setText(rank);
		// The number is shown only above rank 3; ranks 1 to 3 rely on their medal icon alone.
		find("myStat/rank", Label.class).setVisible(rank > 3);
		// Example: rank 2 gives "ic_rank_2" with the number hidden, and rank 15 gives "ic_rank"
		// with "15" shown.
		String ic = rank <= 3 ? "ic_rank_" + rank : "ic_rank";
		find("myStat/ic", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("ui", ic)));
	}
	
	/**
	 * Builds one 548-wide leaderboard row; its children are named ic, rank, avt, flag, name and
	 * score so other methods can reach them by path.
	 */
	public TableGroup createRow(int rank, boolean me, String name, int score, String avt, String flag) {
		String ic = rank <= 3 ? "ic_rank_" + rank : "ic_rank";
		// The player's own row gets the profile frame and a dark blue text color, while other rows
		// use the plain frame and brown text.
		String bg = me ? "ldb_user_frm" : "ldb_frm";
		TableGroup tab = (TableGroup) GroupBuilder.create()
		.size(548, 62)
		.children(ImageBuilder.create().region(ic).pos(0, 7).align(12).name("ic"),
		LabelBuilder.create().text(rank + "").font("font_normal").fontScale(0.35f).pos(-252, 3).visible(!(rank <= 3)).align(1).name("rank"),
		ImageBuilder.create().region(avt).origin(9).scale(0.6f,0.6f).pos(55, 0).align(9).name("avt"),
		ImageBuilder.create().region(flag).pos(93, 35).align(12).name("flag"),
		ImageBuilder.create().ninePatch(bg, 15, 15, 15, 15).size(420, 62).pos(0, 0).align(17),
		LabelBuilder.create().text(name).font("font_unstroke").color(me ? "134A71" : "B8763B").fontScale(0.4f).pos(140, 4).align(9).name("name"),
		LabelBuilder.create().text(""+score).font("font_unstroke").color(me ? "134A71" : "B8763B").fontScale(0.4f).pos(15, 4).align(17).name("score")
		).build();
		return tab;
	}
	
	public void updateAvatars() {
		// One region, taken from the profile's current avatar id, is applied to the player's row
		// in each of the three grids.
		TextureRegion  avt = GameApp.getDataStore().getRegion("avatars", "ava_" + GameApp.getSession().profile.avtId);
		
		// The player's row is looked up by its "me" key. The null check skips grids where the
		// player has no row.
		Image image = find("ldb/gr1_1/me/avt", Image.class);
		if (image != null) {
			image.setDrawable(new TextureRegionDrawable(avt));
		}
		
		image = find("ldb/gr1_2/me/avt", Image.class);
		if (image != null) {
			image.setDrawable(new TextureRegionDrawable(avt));
		}
		
		image = find("ldb/gr1_3/me/avt", Image.class);
		if (image != null) {
			image.setDrawable(new TextureRegionDrawable(avt));
		}
	}
	
	public void updateNames() {
		
		// Same "me" key lookup as updateAvatars, writing the profile's current name.
		Label label = find("ldb/gr1_1/me/name", Label.class);
		if (label != null) {
			label.setText(GameApp.getSession().profile.name);
		}
		
		label = find("ldb/gr1_2/me/name", Label.class);
		if (label != null) {
			label.setText(GameApp.getSession().profile.name);
		}
		
		label = find("ldb/gr1_3/me/name", Label.class);
		if (label != null) {
			label.setText(GameApp.getSession().profile.name);
		}
	}
	
	/**
	 * Runs every frame to count down and grant tickets while the player has fewer than two.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (GameApp.getSession().profile.ticket < 2L) {
			// update ticket regeneration
			long currentTime = System.currentTimeMillis();
			
			// update the timer display
			if (ticketTimeLabel != null) {
				// A ticket takes 18,000,000 ms, which is five hours; remaining time is five hours
				// minus the time since lastTicket, clamped at zero.
				long timeLeft = Math.max(0L, 18000000L - (currentTime - (long) GameApp.getSession().profile.lastTicket));
				ticketTimeLabel.setText(GUtils.msToMinutes(timeLeft));
			}
			
			// check if a new ticket should be given
			if (currentTime - GameApp.getSession().profile.lastTicket > 1.8E07) {
				GameApp.getSession().profile.ticket++;
				find("groupMode/qty_ticket/ads", Actor.class).setVisible(GameApp.getSession().profile.ticket < 2L);
				find("groupMode/qty_ticket/lb", Label.class).setText(GameApp.getSession().profile.ticket + "/2");
				
				// lastTicket moves forward by one period rather than being set to now, so spare
				// time carries over. Example: if lastTicket was six hours ago, one ticket is added
				// and lastTicket becomes one hour ago, leaving four hours on the timer.
				GameApp.getSession().profile.lastTicket += 1.8E07; // move the timer forward
			}
		} else {
			// indicate that the player has max tickets
			ticketTimeLabel.setText("Full");
		}
	}
}
