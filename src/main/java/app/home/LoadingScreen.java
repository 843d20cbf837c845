/*
 * Runs a loading screen that shows a background, a progress bar and a percentage label while
 * assets are queued and then polled frame by frame. update dispatches on mode, which
 * resetToLoading, startHomeLoad, startStageLoad or startInfinityLoad set, to a step machine for
 * that mode. Each step either queues assets on the shared AssetLoader or polls it until
 * isFinished, then advances step. Mode 0 waits on the static loaded flag and then starts the home
 * load, which ends in a stage load on this same screen or on the infinity mode screen; stage and
 * infinity loads end on the menu screen after a minimum wait. show must run before update, because
 * it builds the bar region and label that every update call writes to.
 */
package app.home;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;
import com.core.model.composite.Level;
import com.game.Logger;
import com.game.gamelogic.enums.GEnemySpine;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;
import app.core.GameApp;
import app.popup.NativeViewGroup;

import effects.EffectFactory;

import app.engine.AssetLoader;
import app.engine.BaseScreen;
import app.engine.Layer;
import util.ScreenSize;

import platform.PlatformBridge;

import java.util.Iterator;

public class LoadingScreen extends BaseScreen {

    /**
     * Parent of all loading UI actors; show adds it to the ui layer with transform off.
     */
    Group root = new Group();
    Image barImage;
    TextureRegion barRegion;
    float barFullWidth;
    Label percentLabel;
    /**
     * Every texture and font created in buildLoadingUi is added here so dispose can free it.
     */
    Array<Disposable> ownedResources = new Array<Disposable>();

    /**
     * Set by startStageLoad and used for the map name and as LevelController.levelId.
     */
    int stageLevel = -1;

    // Loading progress of the platform asset list
    static float loadProgress = 0;
    /**
     * Cleared by loadAssetList and loadAssetListWithCallback; updateLoadingStep waits at step 2
     * until it is true.
     */
    static boolean loaded = false;

    PlatformBridge.LoadCallback loadCallback = new PlatformBridge.LoadCallback() {
    };

    float targetProgress;
    float displayProgress;

    float scaleFactor = 1.0f;
    /**
     * Stays null when NativeViewGroup.create returns null, so each use is null-checked.
     */
    NativeViewGroup spinner;

    /**
     * Minimum time a stage or infinity load stays on screen, read from GameConfig in show and
     * compared with elapsed System.currentTimeMillis values.
     */
    float stageTimeout;

    int mode = -1; // 0=loading, 1=home, 2=stage, 3=infinity

    /**
     * Position within the current mode's step machine; each update method matches it against its
     * own cases, and a value with no case leaves that method doing nothing.
     */
    int step = 0;
    long startTime = 0;

    public LoadingScreen() {

    }

    /**
     * Selects the first-launch path: update then runs updateLoadingStep from step 1 and fills the
     * bar from loadProgress.
     */
    public void resetToLoading() {
        step = 1;
        mode = 0;
    }

    /**
     * Step and mode are set first so the next update runs updateHomeLoad from its font step; the
     * spinner is placed at a third of the viewport width, centred vertically.
     */
    public void startHomeLoad() {
        step = 1;
        mode = 1;
        spinner = NativeViewGroup.create();
        if (spinner != null) {
            ScreenSize.getTopLayer().addActor(spinner);
            spinner.setPosition(GameApp.getViewport().getWidth() * 0.33f, GameApp.getViewport().getY(Align.center), Align.center);
            spinner.reposition();
            spinner.setVisible(true);
        }
    }

    /**
     * Queues the stage's map text file, records startTime for the minimum wait and fake progress,
     * and queues the object atlas and object map before the first update. On WebGL, step is set to
     * 0, which matches no case in updateStageLoad, so that method does not advance while step
     * stays 0.
     */
    public void startStageLoad(int level) {
        this.step = 1;
        this.mode = 2;
        this.stageLevel = level;
        Logger.log("initStage level " + level);
        AssetLoader.loadAssetFile("map" + level + ".txt");
        startTime = System.currentTimeMillis();
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            this.step = 0;
            loadAssetListWithCallback("assets-map" + level + ".txt", new PlatformBridge.LoadCallback() {
            });
        }
        GameApp.getDataStore().loadUiAtlas("object");
        // Maps are grouped by background: Map_<background>_<index within background>
        int splitName = Level.levelPerBg;
        int mapId = ((int) ((stageLevel - 1) / splitName) + 1);
        int level1 = stageLevel - (splitName * mapId - splitName);
        String mapName = "Map_" + mapId + "_" + level1;
        System.out.println("get tmx Map: " + mapName);
        GameApp.getDataStore().loadObjectMap(mapName);
        spinner = NativeViewGroup.create();
        if (spinner != null) {
            ScreenSize.getTopLayer().addActor(spinner);
            spinner.setPosition(GameApp.getViewport().getWidth() * 0.33f, GameApp.getViewport().getY(Align.center), Align.center);
            spinner.reposition();
            spinner.setVisible(true);
        }
    }

    /**
     * Same setup as a stage load without a map name: queues InfinityBase.txt and the object atlas
     * and restarts startTime. On WebGL, step 0 holds updateInfinityLoad still in the same way.
     */
    public void startInfinityLoad() {
        this.step = 1;
        this.mode = 3;
        startTime = System.currentTimeMillis();
        AssetLoader.loadAssetFile("InfinityBase.txt");
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            this.step = 0;
            loadAssetListWithCallback("assets-mapbase.txt", new PlatformBridge.LoadCallback() {
            });
        }
        GameApp.getDataStore().loadUiAtlas("object");
        spinner = NativeViewGroup.create();
        if (spinner != null) {
            ScreenSize.getTopLayer().addActor(spinner);
            spinner.setPosition(GameApp.getViewport().getWidth() * 0.33f, GameApp.getViewport().getY(Align.center), Align.center);
            spinner.reposition();
            spinner.setVisible(true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The platform layout is refreshed before the base class applies the new size.
        GameApp.getPlatform().refreshLayout();
        super.resize(width, height);
    }

    @Override
    public void show() {
        // Read on every show, so a changed config value takes effect the next time this screen is
        // shown.
        stageTimeout = GameConfig.getLoadingStage2Time();
        root.setTransform(false);
        ScreenSize.addToLayer(Layer.ui, root);
        // Must follow addToLayer, since buildLoadingUi fills root with the background, bar and
        // label.
        buildLoadingUi();
        GameApp.initListeners();
    }

    void buildLoadingUi() {
        // Textures here are loaded directly rather than through the AssetLoader, so their lifetime
        // is tied to ownedResources and dispose.
        Texture bgTexture = new Texture("loading/bgload.png");
        ownedResources.add(bgTexture);
        Image bgImage = new Image(bgTexture);
        bgImage.setOrigin(Align.center);
        bgImage.setPosition(ScreenSize.width() / 2.0f, ScreenSize.height() / 2.0f, Align.center);
        root.addActor(bgImage);

        Texture t2 = new Texture("loading/loading_empty.png");
        ownedResources.add(t2);
        t2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image bgImage2 = new Image(t2);
        bgImage2.setOrigin(Align.center);
        Texture t1 = new Texture("loading/loading_filled.png");
        ownedResources.add(t1);
        t1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        barRegion = new TextureRegion(t1);
        barImage = new Image(barRegion);
        barImage.setOrigin(Align.center);

        root.addActor(bgImage);
        root.addActor(bgImage2);
        root.addActor(barImage);
        // Read the full width before setRegion below crops the region to zero width. Read afterwards, it
        // would be 0.
        barFullWidth = barRegion.getRegionWidth();
        // The empty bar sits centred horizontally at y 70, and the filled bar is centred on it so
        // both line up.
        bgImage2.setPosition(ScreenSize.width() / 2.0f, 70, Align.center);
        barImage.setPosition(bgImage2.getX(Align.center), bgImage2.getY(Align.center), Align.center);
        // Width 0 makes the bar start empty; later updates widen region and image together from
        // barFullWidth.
        barRegion.setRegion(barRegion.getRegionX(), barRegion.getRegionY(), 0, barRegion.getRegionHeight());
        barImage.setWidth(0);
        BitmapFont font50 = new BitmapFont(Gdx.files.internal("bitmapFont/font_50.fnt"));
        ownedResources.add(font50);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font50, Color.WHITE);
        percentLabel = new Label("0%", labelStyle);
        // Placed at y 73, just above the bar's centre, and scaled to 0.6 of the font size.
        percentLabel.setPosition(ScreenSize.width() / 2.0f, 73, Align.center);
        percentLabel.setAlignment(Align.center);
        percentLabel.setFontScale(0.6f);
        root.addActor(percentLabel);
    }

    @Override
    public void dispose() {
        // Frees each owned texture and font; clearing the list afterwards stops a second dispose
        // from freeing them again.
        for (Disposable resource : ownedResources) {
            resource.dispose();
        }
        ownedResources.clear();
    }

    @Override
    public void update() {
        if (mode == 0) {
            updateLoadingStep();
            updateBarStart();
            return;
        }
        if (mode == 1) updateHomeLoad();
        else if (mode == 2) updateStageLoad();
        else if (mode == 3) updateInfinityLoad();
        updateBarProgress();
    }

    /**
     * Queues fonts, waits for them, then queues sounds, particle effects, atlases and UI atlases
     * in one step and waits again before choosing where to go.
     */
    private void updateHomeLoad() {
        AssetLoader dataStore = GameApp.getDataStore();
        switch (step) {
            case 1:
                loadFonts(dataStore);
                step++;
                break;
            case 2:
                dataStore.update();
                if (dataStore.isFinished()) {
                    step++;
                }
                break;
            case 3:
                GameApp.getPlatform().prepare();
                loadParticleConfigs();
                loadMusic(dataStore);
                loadAnimations(dataStore);
                loadUiAtlases(dataStore);
                step++;
                break;
            case 4:
                dataStore.update();
                if (dataStore.isFinished()) {
                    if (spinner != null) spinner.remove();
                    long now = System.currentTimeMillis();
                    // Any day boundary since profile.lastOnline counts as a new day for the daily
                    // gift.
                    long daysBetween = GameApp.getPlatform().daysBetween(now, (long) GameApp.getSession().profile.lastOnline);
                    if (daysBetween > 0) {
                        GameApp.getSession().dailyGift.newDay();
                    }
                    // On a first launch still at level 1, the tutorial stage is loaded on this
                    // screen instead: firstOpen is set so this branch runs once, and
                    // startStageLoad resets step to 1 and mode to 2.
                    if (!GameApp.getSession().profile.firstOpen && GameApp.getSession().level.curLevel == 1) {
                        GameApp.getSession().profile.firstOpen = true;
                        startStageLoad(GameApp.getSession().level.curLevel);
                    } else {
                        System.out.println("set home screen");
                        setScreen(GameApp.getInfinityModeScreen());
                    }
                }
                break;
        }
    }

    /**
     * Waits for what startStageLoad queued, reads the tiled map to queue its enemy, sound, object
     * and background assets, waits for those, then holds until stageTimeout has passed since
     * startTime.
     */
    private void updateStageLoad() {
        AssetLoader dataStore = GameApp.getDataStore();
        switch (step) {
            case 1:
                dataStore.update();
                if (dataStore.isFinished()) {
                    step++;
                }
                break;
            case 2:
                int splitName = Level.levelPerBg;
                int mapId = ((int) ((stageLevel - 1) / splitName) + 1);
                int level1 = stageLevel - (splitName * mapId - splitName);
                String mapName = "Map_" + mapId + "_" + level1;
                System.out.println("get tmx Map: " + mapName);
                // Step 1 waited for the loader, so the map queued by loadObjectMap in
                // startStageLoad can be read here.
                TiledMap tiledMap = dataStore.loadTiledMap(mapName);

                // Each enemy's spine is queued by its atlas; its skeleton is read on first use.
                Array enemySpines = collectEnemySpines(tiledMap);
                for (Object enemySpine : enemySpines) {
                    String spineName = (String) enemySpine;
                    dataStore.loadAtlas(spineName);
                }
                loadSounds(dataStore);
                loadObjectAssets(dataStore);
                loadBackgrounds(tiledMap, dataStore);
                step++;
                break;
            case 3:
                dataStore.update();
                if (dataStore.isFinished()) {
                    step++;
                }
                break;
            case 4:
                // This wait keeps the screen up for at least stageTimeout even when loading
                // finishes sooner, which gives the fake 70 percent of the bar time to fill.
                if (System.currentTimeMillis() - startTime >= stageTimeout) {
                    step++;
                }
                break;
            case 5:
                // The level id and game mode are set before setScreen so the menu screen sees
                // them.
                LevelController.levelId = stageLevel;
                if (spinner != null) spinner.remove();
                GameApp.getPlatform().onStageReady();
                LevelController.mode = LevelController.GameMode.NORMAL;
                setScreen(GameApp.getMenuScreen());
                break;
        }
    }

    /**
     * Steps 1 and 3 poll the shared loader; step 2 only advances. The rest mirrors the stage load
     * and ends in INFINITY_H mode.
     */
    private void updateInfinityLoad() {
        switch (step) {
            case 1:
                GameApp.getDataStore().update();
                if (GameApp.getDataStore().isFinished()) {
                    step++;
                }
                break;
            case 2:
                step++;
                break;
            case 3:
                GameApp.getDataStore().update();
                if (GameApp.getDataStore().isFinished()) {
                    step++;
                }
                break;
            case 4:
                if (System.currentTimeMillis() - startTime >= stageTimeout) {
                    step++;
                }
                break;
            case 5:
                LevelController.levelId = stageLevel;
                if (spinner != null) spinner.remove();
                GameApp.getPlatform().onStageReady();
                LevelController.mode = LevelController.GameMode.INFINITY_H;
                setScreen(GameApp.getMenuScreen());
                break;
        }
    }

    /**
     * Step 1 asks the platform to load the loading-screen asset list once; step 2 polls the static
     * loaded flag each frame and then hands over to the home load.
     */
    private void updateLoadingStep() {
        switch (step) {
            case 1:
                Logger.log("firstload");
                loadAssetList("assets-loadingScreen.txt");
                step++;
                break;
            case 2:
                if (LoadingScreen.loaded) {
                    step++;
                    // step is raised before startHomeLoad, which sets it back to 1 and mode to 1,
                    // so the next update runs updateHomeLoad.
                    startHomeLoad();
                }
                break;
        }
    }

    /**
     * Only queues these fonts; they are ready once step 2 of updateHomeLoad sees the loader
     * finished.
     */
    private void loadFonts(AssetLoader dataStore) {
        dataStore.loadFont("font_50.fnt");
        dataStore.loadFont("font_normal.fnt");
        dataStore.loadFont("font_unstroke.fnt");
        dataStore.loadFont("font_wheel.fnt");
    }

    private void loadAnimations(AssetLoader dataStore) {
        dataStore.loadAtlas("WF_effect");
        dataStore.loadAtlas("homescreen_icon");
        dataStore.loadAtlas("Character");
    }

    /**
     * Queues the in-game effect sounds and the four in-game music tracks for a stage.
     */
    private void loadSounds(AssetLoader dataStore) {
        dataStore.loadSound("breakblock.mp3");
        dataStore.loadSound("bump.mp3");
        dataStore.loadSound("coin.mp3");
        dataStore.loadSound("powerup_spawn.mp3");
        dataStore.loadSound("star.mp3");
        dataStore.loadSound("die.mp3");
        dataStore.loadSound("uagido.mp3");
        dataStore.loadSound("collect_item.mp3");
        dataStore.loadSound("popup_lose.mp3");
        dataStore.loadSound("shooting.mp3");
        dataStore.loadSound("out_bullet.mp3");
        dataStore.loadSound("downcellar.mp3");
        dataStore.loadSound("flagging.mp3");
        dataStore.loadSound("pause.mp3");
        dataStore.loadSound("count.mp3");
        dataStore.loadSound("spikedrop.mp3");
        dataStore.loadSound("rockhit.mp3");
        dataStore.loadSound("enemydead.mp3");
        dataStore.loadSound("warning.mp3");
        dataStore.loadSound("jump.mp3");
        dataStore.loadSound("walk.mp3");
        dataStore.loadSound("ready_go.mp3");
        dataStore.loadSound("spikedrop.mp3");
        dataStore.loadSound("rockhit.mp3");
        dataStore.loadSound("spikebroke.mp3");
        dataStore.loadSound("jump_spring.mp3");
        dataStore.loadSound("alert.mp3");
        dataStore.loadSound("boom_s.mp3");
        dataStore.loadSound("canon.mp3");
        dataStore.loadSound("heavyrock.mp3");
        dataStore.loadSound("score.mp3");
        dataStore.loadSound("boss_landing.mp3");
        dataStore.loadSound("firejumpmove.mp3");
        dataStore.loadSound("go_go_go.mp3");

        dataStore.loadMusic("ingame.mp3");
        dataStore.loadMusic("ingame_B.mp3");
        dataStore.loadMusic("boss.mp3");
        dataStore.loadMusic("invincible_bg.mp3");
    }


    /**
     * Queues the home screen sounds and music, plus numbered sounds 1.mp3 to 6.mp3 and s1.mp3 to
     * s3.mp3.
     */
    private void loadMusic(AssetLoader dataStore) {
        dataStore.loadSound("click.mp3");
        dataStore.loadSound("tick.mp3");
        dataStore.loadSound("win.mp3");
        dataStore.loadSound("bonus.mp3");
        dataStore.loadSound("collectGems.mp3");
        dataStore.loadSound("reward_daily.mp3");
        dataStore.loadMusic("homescreen.mp3");

        for (int i = 1; i <= 6; i++) {
            dataStore.loadSound(i + ".mp3");
        }
        for (int i = 1; i <= 3; i++) {
            dataStore.loadSound("s" + i + ".mp3");
        }
    }

    private void loadObjectAssets(AssetLoader dataStore) {
        dataStore.loadAtlas("spring");
        dataStore.loadAtlas("object");
    }

    private void loadUiAtlases(AssetLoader dataStore) {
        dataStore.loadUiAtlas("ui");
        dataStore.loadUiAtlas("nottiny");
        dataStore.loadUiAtlas("particle");
    }

    /**
     * Resets the shared progress and flag before the platform call so a value left by an earlier
     * list cannot end the wait early.
     */
    private void loadAssetList(String fileName) {
        loaded = false;
        loadProgress = 0f;
        GameApp.getPlatform().loadAssets(fileName, loadCallback);
    }

    private void loadAssetListWithCallback(String fileName, PlatformBridge.LoadCallback callback) {
        loaded = false;
        loadProgress = 0f;
        GameApp.getPlatform().loadAssets(fileName, callback);
    }

    /**
     * Bar and label follow loadProgress directly; at 0.45 the region and image are set to 45
     * percent of barFullWidth and the label shows 45%.
     */
    private void updateBarStart() {
        displayProgress = loadProgress;
        float targetWidth = barFullWidth * displayProgress;
        barRegion.setRegion(barRegion.getRegionX(), barRegion.getRegionY(), (int) targetWidth, barRegion.getRegionHeight());
        barImage.setWidth(targetWidth);
        int displayPercent = (int) (displayProgress * 100);
        percentLabel.setText(displayPercent + "%");
    }

    /**
     * In home mode the bar equals the loader progress. In stage and infinity modes the loader
     * fills only the first 30 percent, and the remaining 70 percent is filled by elapsed time up
     * to stageTimeout.
     */
    private void updateBarProgress() {
        AssetLoader dataStore = GameApp.getDataStore();
        displayProgress = dataStore.getLoader().getProgress();
        targetProgress = displayProgress;
        if (mode == 2 || mode == 3) {
            displayProgress = targetProgress * 0.3f;
            // fake loading after load map
            if (displayProgress >= 0.3f) {
                long t = System.currentTimeMillis() - startTime;
                // Elapsed time is clamped to stageTimeout so the bar stops at 100 percent.
                long loadPoint = stageTimeout < t ? (long) stageTimeout : t;
                float floatProgress = loadPoint / stageTimeout;
                displayProgress += floatProgress * 0.7f;
            }
        }
        float targetWidth = barFullWidth * displayProgress;
        barRegion.setRegion(barRegion.getRegionX(), barRegion.getRegionY(), (int) targetWidth, barRegion.getRegionHeight());
        barImage.setWidth(targetWidth);
        int displayPercent = (int) (displayProgress * 100);
        percentLabel.setText(displayPercent + "%");
    }

    /**
     * Reads the map's Enemies layer and maps each object name to a GEnemySpine; names with no
     * match are skipped. Returns an empty array when the layer is absent. Duplicates are filtered
     * with an identity check, because contains is called with true.
     */
    Array collectEnemySpines(TiledMap map) {
        Array listSpine = new Array();
        MapLayer enemyLayer = map.getLayers().get("Enemies");
        if (enemyLayer == null) return listSpine;
        Iterator it2 = enemyLayer.getObjects().iterator();
        while (it2.hasNext()) {
            MapObject object = (MapObject) it2.next();
            GEnemySpine gEnemySpine = GEnemySpine.getByName(object.getName());
            if (gEnemySpine == null) continue;
            if (!listSpine.contains(gEnemySpine.getSpineName(), true)) {
                listSpine.add(gEnemySpine.getSpineName());
            }
        }
        return listSpine;
    }

    /**
     * Each map property whose key starts with area must hold a comma-separated value with at least
     * five fields, and the fifth field is taken as a background name. Names are keyed by a running
     * counter, so a name that appears under two keys is stored twice.
     */
    private void loadBackgrounds(TiledMap map, AssetLoader dataStore) {
        IntMap bgNames = new IntMap();
        Iterator it = map.getProperties().getKeys();
        int testNumber = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key.startsWith("area")) {
                bgNames.put(testNumber, map.getProperties().get(key, String.class).split(",")[4]);
                testNumber++;
            }
        }
        for (Object str : bgNames.values()) {
            String bgName = (String) str;
            // Probes background/<name>_1.png upward and queues each existing file, stopping at the
            // first missing index or after _9. For example, if _1 to _3 exist, three textures are
            // queued and the loop stops when _4 is missing.
            int len = 1;
            String urlPath = "background/" + bgName + "_" + len + ".png";
            while (len < 10 && Gdx.files.internal(urlPath).exists()) {
                dataStore.loadTexture(urlPath);
                len++;
                urlPath = "background/" + bgName + "_" + len + ".png";
            }
        }
    }

    /**
     * Builds one EffectFactory for each named effect from the particle atlas; the instances are
     * not kept here. Most use GameMap.unitScale as the last argument, while fireWork2 and magnet
     * use 1.0.
     */
    private void loadParticleConfigs() {
        new EffectFactory("SuperStar", "particle", 1, 2, GameMap.unitScale);
        new EffectFactory("FireBall", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("smokeCloud", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("Landing", "particle", 50, 100, GameMap.unitScale);

        new EffectFactory("musicsmoke", "particle", 50, 100, GameMap.unitScale);
        new EffectFactory("stardustsmoke", "particle", 50, 100, GameMap.unitScale);
        new EffectFactory("starsmoke", "particle", 50, 100, GameMap.unitScale);
        new EffectFactory("claimed", "particle", 10, 20, GameMap.unitScale);

        new EffectFactory("claim_star", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("claim_heart", "particle", 10, 20, GameMap.unitScale);

        new EffectFactory("fireWork2", "particle", 10, 20, 1.0f);
        new EffectFactory("bosslaze", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("meteorite", "particle", 20, 50, GameMap.unitScale);
        new EffectFactory("particle", "particle", 20, 50, GameMap.unitScale);
        new EffectFactory("magnet", "particle", 1, 2, 1.0f);
        new EffectFactory("eatItem", "particle", 50, 100, GameMap.unitScale);
        new EffectFactory("bomb_explode", "particle", 1, 10, GameMap.unitScale);
        new EffectFactory("hit_head", "particle", 5, 10, GameMap.unitScale);
        new EffectFactory("rockhit", "particle", 10, 10, GameMap.unitScale);
        new EffectFactory("spikehit", "particle", 10, 10, GameMap.unitScale);
        new EffectFactory("fly", "particle", 1, 2, GameMap.unitScale);
        new EffectFactory("firejump", "particle", 10, 10, GameMap.unitScale);
        new EffectFactory("money_tick", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("invincible", "particle", 1, 2, GameMap.unitScale);
        new EffectFactory("poisonous", "particle", 10, 20, GameMap.unitScale);

        new EffectFactory("claim_golden_heart", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("smoke_frog_bullet", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("treadBig", "particle", 10, 20, GameMap.unitScale);
        new EffectFactory("snowball_break", "particle", 1, 3, GameMap.unitScale);

    }
}
