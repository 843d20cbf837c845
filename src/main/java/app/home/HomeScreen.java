/*
 * Builds and runs the home menu: a scrolling grid of level-map pages with one button per level,
 * icon buttons that open popups, a coin counter and a start button. enter() builds the UI once,
 * using the shared viewport both as parent and as a registry that maps click paths to named
 * actions, and those actions arrive in handleAction(). show() runs on every visit: it applies
 * time-based spin and ticket refills, schedules at most one automatic popup, refreshes badges and
 * labels, and starts a timer that reveals the video-coin icon, which hide() stops. Session state
 * under GameApp.getSession() is read and written throughout, so labels match it only after the
 * refresh methods run.
 */
package app.home;

import app.engine.BaseScreen;
import app.base.ClipGroup;
import app.engine.Layer;
import util.ScreenSize;
import app.util.SoundPlayer;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.config.GameConfig;
import app.config.LevelController;

import app.core.GameApp;

import app.event.ActionHandler;

import app.popup.AvatarChoosePopup;
import app.popup.BasePopup;
import app.popup.DailyGiftPopup;
import app.popup.InfinityModeScreen;
import app.popup.LanguagePopup;
import app.popup.LevelListPopup;
import app.popup.LuckySpinPopup;
import app.popup.RatePopup;
import app.popup.SettingPopup;
import app.popup.ShopPopup;
import app.popup.UnlockCastlePopup;
import app.popup.VideoRewardPopup;

import widget.GridWidget;
import widget.TableGroup;
import viewport.Viewport2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.core.model.composite.Level;
import com.core.model.dto.LevelMapDto;
import com.core.model.dto.ShopDto;

public class HomeScreen extends BaseScreen implements ActionHandler {

    /**
     * Shared viewport, set on the first enter(); it parents homeGroup and resolves the click paths
     * bound in registerRoutes() and buildLevelMap().
     */
    Viewport2 router;
    TableGroup homeGroup;
    /**
     * Strings for the session language; replaced on "locale_change", and labels built earlier keep
     * their old text until they are relabelled there.
     */
    I18NBundle bundle;
    /**
     * Guards the one-time build in enter(), so later entries only re-add the viewport to the UI
     * layer.
     */
    boolean initialized;

    GridWidget grid;
    /**
     * Page that buildLevelMap() is currently filling; addLevelButton() and addBossAnim() attach to
     * whatever it holds, so they must run after a page has been created.
     */
    TableGroup mapBg;
    /**
     * Page number of that page, starting at 1; it is the grid item name and the middle segment of
     * each "home/grid/<page>/<level>" click path.
     */
    int mapIndex;
    /**
     * Polling task started in show(); hide() cancels it so it does not keep running while the
     * screen is away.
     */
    Timer.Task coinTask;

    /**
     * Each popup is constructed and the reference is dropped, so any setup comes from their
     * constructors; enter() calls this after buildUi().
     */
    private void registerModules() {
        new LevelListPopup();
        new LanguagePopup();
        new RatePopup();
        new ShopPopup();
        new LuckySpinPopup();
        new DailyGiftPopup();
        new SettingPopup();
        new VideoRewardPopup();
        new InfinityModeScreen();
        new AvatarChoosePopup();
        new UnlockCastlePopup();
    }

    /**
     * Every binding passes iparam 0 and no object, so handleAction() tells these clicks apart only
     * by action name; paths sit under the "home" actor registered first.
     */
    private void registerRoutes() {
        router.registerActor("home", homeGroup);
        router.registerHandler("homeHandler", this);
        router.bindClick("home/setting", "homeHandler", "setting", 0, null);
        router.bindClick("home/gift", "homeHandler", "gift", 0, null);
        router.bindClick("home/wheel", "homeHandler", "wheel", 0, null);
        router.bindClick("home/shop", "homeHandler", "shop", 0, null);
        router.bindClick("home/skins", "homeHandler", "skins", 0, null);
        router.bindClick("home/level", "homeHandler", "level", 0, null);
        router.bindClick("home/coin/ic", "homeHandler", "coin", 0, null);
        router.bindClick("home/gr_start", "homeHandler", "startGame", 0, null);
        router.bindClick("home/btn_lostCastle", "homeHandler", "infinity", 0, null);
    }

    /**
     * Splits the levels into pages of Level.levelPerBg buttons. The local mapIndex counts slots
     * used on the current page and shadows the field, which holds the page number. If levelPerBg
     * were 10, levels 1 to 10 go on page 1; when level 11 arrives the local counter is 11, so page
     * 2 is created and the counter resets to 1 before this level takes that slot.
     */
    private void buildLevelMap() {
        mapBg = null;
        int mapIndex = 1;
        int i = 1;
        for (int it = 0; it < LevelMapDto.getLevelMaps().size; it++) {

            // Levels are fetched by key it + 1, so the map must hold keys 1 through size.
            LevelMapDto level = LevelMapDto.getLevelMaps().get(it + 1);

            // start a new background page when the current one is full
            if (mapBg == null || mapIndex > Level.levelPerBg) {
                // it / levelPerBg is integer division, so floor leaves it unchanged; with
                // levelPerBg 10, it = 10 gives page 2.
                this.mapIndex = (int) Math.floor(this.mapIndex = it / Level.levelPerBg + 1);

                mapBg = GroupBuilder.create()
                        .size(1450f, ScreenSize.height())
                        .children(ImageBuilder.create().color("#000000", 0f).size(1700f, 720f)
                                .pos(0, 0).align(Align.center).name("bg"))
                        .build();

                // Pages use bg_map1, bg_map2 and so on; i stops at 7 below, so the seventh and
                // later pages all reuse bg_map7.
                mapBg.find("bg", Image.class).setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getTexture("levelmap/bg_map" + i + ".png")));
                grid.addItem(mapBg, "" + this.mapIndex);
                // Moves the page first among the grid's children, so it draws behind them.
                mapBg.setZIndex(0);

                i = Math.min(i + 1, 7);
                // The counter resets only on overflow; for the first page mapBg was null and the
                // counter was already 1.
                if (mapIndex > Level.levelPerBg) {
                    mapIndex = 1;
                }
            }
            // The button is named by its level number, which matches the last segment of the path
            // bound below.
            addLevelButton(it + 1, level);
            if (!level.bossAnim.isEmpty()) {
                addBossAnim(level);
            }
            // Binds through GameApp.getViewport(), the object router holds once enter() has run;
            // the level number becomes iparam for "selectLevel".
            GameApp.getViewport().bindClick("home/grid/" + this.mapIndex + "/" + (it + 1), "homeHandler", "selectLevel", it + 1, null);
            mapIndex++;
        }
    }

    /**
     * The bundle is loaded first because the icon labels below read their text from it.
     */
    private void buildUi() {
        bundle = GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey());
        homeGroup = GroupBuilder.create()
                .size(ScreenSize.width(), ScreenSize.height())
                .align(Align.center)
                .name("home")
                .children(
                        ImageBuilder.create().color("#FFFFFF", 0.5f).pos(0, 0).size(1700f, 720f).align(Align.center).name("bg"),
                        GridBuilder.create().columns(0).spacing(0).scroll(false, true).position(0, 0, Align.center)
                                .size(ScreenSize.width(), ScreenSize.height()).name("grid"),
                        ButtonBuilder.create().image("btn_setting").pos(20, 20).align(Align.topLeft).scale(0.85f).name("setting"),
                        GroupBuilder.create().size(135, 135).pos(130, 10).align(Align.topLeft).name("gift").scale(0.7f)
                                .children(AnimationBuilder.create().skeleton("homescreen_icon").animation("gift").loop(true).pos(0, -20).align(Align.center)
                                , LabelBuilder.create().text(bundle.get("gift")).font("font_normal").fontScale(0.4f).pos(0, -40).align(Align.center).name("lb")
                                , ImageBuilder.create().region("btn_noti").pos(0, 0).align(Align.topRight).name("noti").visible(false)),
                        GroupBuilder.create().size(135, 135).pos(250, 10).align(Align.topLeft).name("wheel").scale(0.7f)
                                .children(AnimationBuilder.create().skeleton("homescreen_icon").animation("luckyspin").loop(true).pos(0, -20).align(Align.center)
                                , LabelBuilder.create().text(bundle.get("wheel")).font("font_normal").fontScale(0.4f).pos(0, -40).align(Align.center).name("lb")
                                , ImageBuilder.create().region("btn_noti").pos(0, 0).align(Align.topRight).name("noti").visible(false)),
                        GroupBuilder.create().size(135, 135).pos(10, 10).align(Align.bottomLeft).name("shop").scale(0.7f)
                                .children(AnimationBuilder.create().skeleton("homescreen_icon").animation("shop").loop(true).pos(0, -20).align(Align.center)
                                , LabelBuilder.create().text(bundle.get("shop")).font("font_normal").fontScale(0.4f).pos(0, -40).align(Align.center).name("lb")),
                        GroupBuilder.create().size(135, 135).pos(140, 10).align(Align.bottomLeft).name("skins").scale(0.7f)
                                .children(AnimationBuilder.create().skeleton("homescreen_icon").animation("skins").loop(true).pos(0, -20).align(Align.center)
                                , LabelBuilder.create().text(bundle.get("characters")).font("font_normal").fontScale(0.4f).pos(0, -40).align(Align.center).name("lb")),
                        GroupBuilder.create().size(135, 135).pos(36, 179).align(Align.bottomRight).name("level").scale(0.7f)
                                .children(AnimationBuilder.create().skeleton("homescreen_icon").animation("level").loop(true).pos(0, -20).align(Align.center)
                                        , LabelBuilder.create().text(bundle.get("level")).font("font_normal").fontScale(0.4f).pos(0, -40).align(Align.center).name("lb")),
                        GroupBuilder.create().size(266, 83).pos(10, 20).align(Align.topRight).scale(0.8f).name("coin")
                                .children(ImageBuilder.create().region("btn_coin").align(Align.center),
                                        ImageBuilder.create().region("ic_ads500").pos(-45, 15).align(Align.center | Align.left).origin(Align.center | Align.right).name("ic"),
                                        LabelBuilder.create().text("10000").font("font_normal").fontScale(0.6f).pos(15, 15).align(Align.center).name("lb_coin")),
                        ButtonBuilder.create().ninePatch("btn_play_mainmenu", 50, 50, 50, 50).size(280, 120).pos(330, 30)
                                .visible(true)
                                .align(Align.bottomRight)
                                .name("gr_start")
                                .children(ImageBuilder.create().region("ic_nextlevel").pos(35, 0).align(Align.center | Align.left).name("ic_plus"),
                                        LabelBuilder.create().text("World").font("font_normal").fontScale(0.8f).pos(40, 10).align(Align.center).name("lb_world")),
                        ButtonBuilder.create().image("btn_red_big").pos(30, 30).align(Align.bottomRight).name("btn_lostCastle")
                                .children(ImageBuilder.create().region("ic_lostcastle").pos(20, 5).align(Align.center | Align.left).name("ic_plus"),
                                        LabelBuilder.create().text("Lost\nCastle").font("font_normal").fontScale(0.7f).pos(45, 10).align(Align.center).name("lb_world"))
                )
                .parent(router)
                .build();
        // Home background uses the plain bg_map texture, while level pages use the numbered ones.
        Texture t = GameApp.getDataStore().getTexture("levelmap/bg_map" + ".png");
        homeGroup.find("bg", Image.class).setDrawable(new TextureRegionDrawable(t));

        // The coin icon rocks to 10 degrees, then to -5, one second each, forever.
        Image img = homeGroup.find("coin/ic", Image.class);
        img.addAction(Actions
                .forever(Actions.sequence(Actions.rotateTo(10, 1, Interpolation.smooth)
                        , Actions.rotateTo(-5, 1, Interpolation.smooth))));
        // The start button pulses between scale 1.05 and 1, 0.8 seconds each way.
        homeGroup.find("gr_start", TableGroup.class)
                .addAction(Actions
                        .forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.8f)
                                , Actions.scaleTo(1, 1, 0.8f))));
        // grid must be set before buildLevelMap() adds pages, and registerRoutes() runs first so
        // "homeHandler" and the "home" actor are registered before the level paths are bound.
        grid = homeGroup.find("grid", GridWidget.class);
        registerRoutes();
        buildLevelMap();

    }

    private void flyCoinsTo(Vector2 location) {
        // Ten coins fly from the screen centre to the counter; the +37/+33 offset moves the target
        // in from the counter's bottom-left corner, and updateCoinLabel is passed as the callback
        // that refreshes the counter.
        BasePopup.flyCoins(10, ScreenSize.width() / 2f, ScreenSize.height() / 2f, location.x + 37, location.y + 33, this::updateCoinLabel);
    }

    /**
     * Receives the result of a rewarded video; only a completed video adds GameConfig.getCoinAds()
     * coins, plays the flight and logs a "videoads" event with type "gold", and an incomplete one
     * changes nothing.
     */
    private void onVideoReward(boolean isComplete) {
        if (isComplete) {
            GameApp.getSession().profile.addMoney(GameConfig.getCoinAds());
            playCoinFly();
            ObjectMap<String, String> map = new ObjectMap<>();
            map.put("type", "gold");
            GameApp.getPlatform().logEvent("videoads", map);
        }
    }

    /**
     * Static so show() can schedule it as a method reference on the stage; it opens the
     * castle-unlock popup.
     */
    private static void showLostCastleUnlock() {
        GameApp.getViewport().callHandler("unlockCastleHandler", "show", 0, null);
    }

    private void showDailyGift() {
        // The day index goes to the daily-gift popup as iparam.
        router.callHandler("dailyGiftHandler", "show", GameApp.getSession().dailyGift.dayGift, null);
    }

    /**
     * Opens the wheel only when the "unlockCastle" actor exists and has no parent, so the wheel
     * does not open while that popup is attached; if the actor is not found, nothing opens.
     * Setting showLucky stops show() from scheduling the wheel again.
     */
    private void showLuckyWheel() {
        Actor a = GameApp.getViewport().findByPath("unlockCastle", Actor.class);
        if (a != null && a.getParent() == null) {
            GameApp.getSession().dailyGift.showLucky = true;
            router.callHandler("wheelHandler", "show", 0, null);
        }
    }

    /**
     * Boss portrait over a level: a 110x81 frame placed at posX - 144, posY + 120 on the current
     * page, a clipped idle animation, then a border.
     */
    void addBossAnim(LevelMapDto level) {
        TableGroup g = GroupBuilder.create()
                .size(110, 81)
                .parent(mapBg)
                .position(level.posX - 144, level.posY + 120, Align.bottomLeft)
                .children(ImageBuilder.create()
                        .region("spine_boss_bg")
                        .position(0, 0, Align.center)).build();
        // The clip group crops the skeleton to the 110x81 frame, so large skeletons or scales stay
        // inside it.
        ClipGroup groupRegion = new ClipGroup();
        groupRegion.setClipArea(0, 0, 110, 81);
        groupRegion.setSize(110, 81);
        AnimationBuilder.create()
                .skeleton(level.bossAnim)
                .skin(level.bossSkin)
                .animation("idle")
                .loop(true)
                .binary(level.useBinary)
                .scale(level.scale)
                .position(0, 0, Align.center)
                .parent(groupRegion).build();
        g.addActor(groupRegion);
        // The border is added last so it draws over the animation.
        ImageBuilder.create()
                .region("spine_boss_border")
                .position(0, -10, Align.center)
                .parent(g).build();
    }

    public void playCoinFly() {
        // The counter position is read now in stage coordinates; the flight starts 0.5 s later
        // toward that stored point.
        Vector2 location = BasePopup.toStageCoordsOffset(homeGroup.find("coin", Actor.class), 0, 0, Align.bottomLeft);
        homeGroup.addAction(Actions.delay(0.5f, Actions.run(() -> flyCoinsTo(location))));
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    /**
     * canUnlock is 1 when level i is beyond the unlocked count. With 5 unlocked and curLevel 5,
     * level 6 gets locked art and unlit stars, level 5 gets current art, and level 3 gets
     * completed art with stars lit up to its star count.
     */
    void addLevelButton(int i, LevelMapDto level) {
        int canUnlock = i > GameApp.getSession().level.getUnlockedLevels() ? 1 : 0;
        int star = GameApp.getSession().level.getStar(i);
        String icArt = canUnlock == 1 ? "block_level_locked" : GameApp.getSession().level.curLevel == i ? "block_level_current" : "block_level_completed";
        TableGroup levelButton = GroupBuilder.create()
                .size(133, 158)
                .align(Align.center)
                .origin(Align.bottomLeft)
                .name("" + i)
                .transform(false)
                .visible(true)
                .parent(mapBg)
                .children(ImageBuilder.create().region(icArt).pos(0, 0).align(Align.center | Align.bottom).name("icon")
                        , ImageBuilder.create().region(canUnlock != 1 && star >= 1 ? "lv_star_1" : "lv_star_off_1").pos(0, 12).align(Align.topLeft).name("star_1")
                        , ImageBuilder.create().region(canUnlock != 1 && star >= 2 ? "lv_star_2" : "lv_star_off_2").pos(0, 0).align(Align.center | Align.top).name("star_2")
                        , ImageBuilder.create().region(canUnlock != 1 && star >= 3 ? "lv_star_3" : "lv_star_off_3").pos(0, 12).align(Align.topRight).name("star_3")
                        , LabelBuilder.create().text(level.mapName).font("font_normal").fontScale(0.8f).pos(0, -15).align(Align.center).name("lb_level").visible(true)
                ).build();

        // Placed from the level's map coordinates at posX - 120, posY + 5, then scaled to 0.5.
        levelButton.setPosition(level.posX - 120, level.posY + 5, Align.bottomLeft);
        levelButton.setScale(0.5f);
        // The listener only tints the icon gray on press and back to white on release; starting
        // the level comes from the "selectLevel" binding in buildLevelMap().
        levelButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                levelButton.find("icon", Actor.class).addAction(Actions.color(Color.GRAY, 0.05f));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                levelButton.find("icon", Actor.class).addAction(Actions.color(Color.WHITE, 0.05f));
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void updateCoinLabel() {
        Label lb = homeGroup.find("coin/lb_coin", Label.class);
        // The counter shows the session money, not the "10000" placeholder set at build time.
        lb.setText(GameApp.getSession().profile.money);
    }

    public void updateNoticeBadges() {
        Image img = homeGroup.find("gift/noti", Image.class);
        // The gift badge shows while isReceiveGift is false, and the wheel badge while haveSpin is
        // true.
        img.setVisible(!GameApp.getSession().dailyGift.isReceiveGift);
        img = homeGroup.find("wheel/noti", Image.class);
        img.setVisible(GameApp.getSession().profile.haveSpin);
    }

    @Override
    public void handleAction(com.badlogic.gdx.scenes.scene2d.Actor actor, String name, int iparam, Object oparam) {
        // Dispatches on the action name from the router; names with no case are ignored.
        switch (name) {
            case "setting":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("settingHandler", "show", 0, null);
                break;
            case "updateNotice":
                updateNoticeBadges();
                break;
            case "updateMoney":
                updateCoinLabel();
                break;
            case "locale_change":
                String lang = GameApp.getSession().setting.getI18nKey();
                bundle = GameApp.getDataStore().loadBundle(lang);
                final Label lbGift = homeGroup.find("gift/lb", Label.class);
                lbGift.setText(bundle.get("gift"));
                final Label lbWheel = homeGroup.find("wheel/lb", Label.class);
                lbWheel.setText(bundle.get("wheel"));
                final Label lbShop = homeGroup.find("shop/lb", Label.class);
                lbShop.setText(bundle.get("shop"));
                final Label lbLevel = homeGroup.find("level/lb", Label.class);
                lbLevel.setText(bundle.get("level"));
                final Label lbSkin = homeGroup.find("skins/lb", Label.class);
                lbSkin.setText(bundle.get("characters"));
                // The smaller scale applies only to the gift, wheel and shop labels; the level and
                // characters labels keep the scale set at build.
                float fs = lang.contains("vi") || lang.contains("pt") ? 0.3f : 0.4f;
                lbGift.setFontScale(fs);
                lbWheel.setFontScale(fs);
                lbShop.setFontScale(fs);
                int curLv = GameApp.getSession().level.curLevel;
                // The world number and the step within it come from levelPerBg, as in show().
                int w = (curLv - 1) / Level.levelPerBg + 1;
                final Label lb = homeGroup.find("gr_start/lb_world", Label.class);
                // If levelPerBg were 10, curLv 23 gives w = 3 and step 23 - 20 = 3, shown as
                // "3-3"; curLv 20 gives w = 2 and step 10.
                lb.setText(bundle.get("world") + "\n" + w + "-" + (curLv - (w * Level.levelPerBg - Level.levelPerBg)));
                break;
            case "startGame":
                SoundPlayer.play("click.mp3");
                LoadingScreen mainScreen = GameApp.getMainScreen();
                // Loading starts for the current level, and areaIndex is reset to 0 before the
                // screen switches.
                mainScreen.startStageLoad(GameApp.getSession().level.curLevel);
                LevelController.areaIndex = 0;
                GameApp.getCurrentScreen().setScreen(mainScreen);
                break;
            case "coin":
                SoundPlayer.play("click.mp3");
                // When no video is ready, a message is shown and the handler returns without
                // asking for one.
                if (!GameApp.getPlatform().isVideoReady()) {
                    //video not ready
                    BasePopup.showMessage(getBundle().get("video_not_ready"));
                    return;
                }
                // onVideoReward is passed in to receive the result of the video.
                GameApp.whenReady(this::onVideoReward);
                break;
            case "level":
                // The level list opens on the page (10 levels each) that holds the current level.
                SoundPlayer.play("click.mp3");
                // curLevel 23 gives page 3; curLevel 10 gives page 1 because of the -1.
                GameApp.getViewport().callHandler("levelsHandler", "show", (GameApp.getSession().level.curLevel - 1) / 10 + 1, null);
                break;
            case "gift":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("dailyGiftHandler", "show", GameApp.getSession().dailyGift.dayGift, null);
                break;
            case "wheel":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("wheelHandler", "show", 0, null);
                break;
            case "infinity":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("infinityModeHandler", "show", 0, null);
                break;
            case "shop":
                SoundPlayer.play("click.mp3");
                // Shop and skins both open shopHandler and differ only in the ShopType passed as
                // the object.
                GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.ITEM);
                break;
            case "skins":
                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.CHARACTER);
                break;
            case "selectLevel":
                // Levels above curLevel are ignored, so only the current level and earlier ones
                // start; this check uses curLevel, while the button art uses the unlocked count.
                if (iparam > GameApp.getSession().level.curLevel) return;
                System.out.println("selectLevel: " + iparam);
                SoundPlayer.play("click.mp3");
                LoadingScreen mScreen = GameApp.getMainScreen();
                mScreen.startStageLoad(iparam);
                LevelController.areaIndex = 0;
                GameApp.getCurrentScreen().setScreen(mScreen);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Button visibility follows the unlock flag as it stands at this point.
        homeGroup.find("btn_lostCastle", Actor.class).setVisible(GameApp.getSession().profile.unlockLostCastle);
        SoundPlayer.playMusic("homescreen.mp3");
        double time = System.currentTimeMillis();
        // A spin is granted once 12 hours (43,200,000 ms) have passed since lastSpin; lastSpin
        // itself is not changed here.
        if (time - GameApp.getSession().profile.lastSpin > 12 * 60 * 60 * 1000) {
            GameApp.getSession().profile.haveSpin = true;
        }
        // Tickets refill one per 5 hours (18,000,000 ms) up to 2, at most two per call. lastTicket
        // moves forward by exactly 5 hours rather than to now, so leftover time counts toward the
        // next ticket: with 0 tickets and lastTicket 11 hours ago, both steps run, leaving 2
        // tickets and lastTicket 1 hour ago.
        if (GameApp.getSession().profile.ticket < 2 && time - GameApp.getSession().profile.lastTicket > 5 * 3600 * 1000) {
            GameApp.getSession().profile.ticket++;
            GameApp.getSession().profile.lastTicket += 5 * 3600 * 1000;
            if (GameApp.getSession().profile.ticket < 2 && time - GameApp.getSession().profile.lastTicket > 5 * 3600 * 1000) {
                GameApp.getSession().profile.ticket++;
                GameApp.getSession().profile.lastTicket += 5 * 3600 * 1000;
            }
        }
        // Stored after the refill checks, which compare against lastSpin and lastTicket, not this
        // value.
        GameApp.getSession().profile.lastOnline = time;
        // Reaching the configured level unlocks the castle mode, logs in to the play service,
        // registers the infinity screen and opens the unlock popup after 0.5 s; the daily-gift and
        // wheel popups are skipped on this visit.
        if (!GameApp.getSession().profile.unlockLostCastle && GameApp.getSession().level.curLevel >= GameConfig.getUnlockLostCastle()) {
            GameApp.getSession().profile.unlockLostCastle = true;
            GameApp.getPlatform().getPlayService().login();
            GameApp.instance.register(GameApp.getInfinityModeScreen());
            ScreenSize.getStage().addAction(Actions.delay(0.5f, Actions.run(HomeScreen::showLostCastleUnlock)));
        } else {
            // The daily gift opens by itself only once while showDaily is false and the gift has
            // not been received, after a 1 s delay.
            if (!GameApp.getSession().dailyGift.showDaily && !GameApp.getSession().dailyGift.isReceiveGift) {
                GameApp.getSession().dailyGift.showDaily = true;
                //add delay
                router.addAction(Actions.delay(1, Actions.run(this::showDailyGift)));
            } else {
                // The wheel is scheduled only when the daily gift was not, and showLuckyWheel()
                // checks again before opening.
                if (!GameApp.getSession().dailyGift.showLucky && GameApp.getSession().profile.haveSpin) {
                    router.addAction(Actions.delay(1, Actions.run(this::showLuckyWheel)));
                }
            }
        }
        updateNoticeBadges();
        updateCoinLabel();
        GameApp.pollLoginController();
        homeGroup.setVisible(true);
        int curLv = GameApp.getSession().level.curLevel;
        // Same world-step label as in "locale_change", so both show the same text for a given
        // curLv.
        int w = (curLv - 1) / Level.levelPerBg + 1;
        final Label lb = homeGroup.find("gr_start/lb_world", Label.class);
        lb.setText(bundle.get("world") + "\n" + w + "-" + (curLv - (w * Level.levelPerBg - Level.levelPerBg)));

        Actor ic = homeGroup.find("coin/ic", Actor.class);
        // The coin icon stays hidden until a video is ready; the timer checks at once and then
        // every second, and cancels itself once it shows the icon.
        ic.setVisible(false);
        coinTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (GameApp.getPlatform().isVideoReady()) {
                    homeGroup.find("coin/ic", Actor.class).setVisible(true);
                    cancel();
                }
            }
        }, 0, 1);
    }

    @Override
    public void hide() {
        super.hide();
        if (coinTask != null) {
            // Stops the polling task if show() started one.
            coinTask.cancel();
        }
        homeGroup.setVisible(false);
    }

    @Override
    public void enter() {
        // router is set before buildUi() because the builder parents homeGroup to it and the route
        // registration uses it.
        if (!initialized) {
            initialized = true;
            router = GameApp.getViewport();
            buildUi();
            registerModules();
        }
        // The viewport is added to the UI layer on every entry, not only the first.
        ScreenSize.addToLayer(Layer.ui, router);

    }

    @Override
    public void dispose() {

    }

    @Override
    public void leave() {

    }

}
