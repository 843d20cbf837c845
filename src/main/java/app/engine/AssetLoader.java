package app.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Locale;

import builder.HealthBarBuilder;

/**
 * The game's assets: an AssetManager over the file layout atlas/, spine/, sound/, music/,
 * bitmapFont/, maps/ and i18n/. The load* methods queue (update() then loads a step); the getters
 * return loaded assets and load synchronously what was never queued.
 */
public class AssetLoader {
    /**
     * The loader last created (GameApp makes one); SoundPlayer and EffectFactory read it.
     */
    public static AssetLoader instance;

    private final AssetManager manager = new AssetManager();
    private final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<>();
    /**
     * UI atlases put their regions into the builders' skin once loaded, for lookups by bare name.
     */
    private final TextureAtlasLoader.TextureAtlasParameter uiAtlasParameter = new TextureAtlasLoader.TextureAtlasParameter();

    public AssetLoader() {
        manager.setLoader(TiledMap.class, new TmxMapLoader(manager.getFileHandleResolver()));
        uiAtlasParameter.loadedCallback = (assets, fileName, type) ->
                HealthBarBuilder.skin.addRegions(assets.get(fileName, TextureAtlas.class));
        instance = this;
    }

    /**
     * Queues every path listed in listFile, one per line, by its extension (music/ holds music,
     * other audio is sound). A missing or empty list queues nothing.
     */
    public static void loadAssetFile(String listFile) {
        FileHandle list = Gdx.files.internal(listFile);
        if (!list.exists()) {
            return;
        }
        for (String line : list.readString().split("\\R")) {
            String path = line.trim();
            if (path.isEmpty()) {
                continue;
            }
            String extension = path.substring(path.lastIndexOf('.') + 1);
            AssetManager manager = instance.manager;
            switch (extension) {
                case "png":
                case "jpg":
                    manager.load(path, Texture.class);
                    break;
                case "atlas":
                    manager.load(path, TextureAtlas.class, path.startsWith("atlas/") ? instance.uiAtlasParameter : null);
                    break;
                case "fnt":
                    manager.load(path, BitmapFont.class, instance.fontParameter(path.substring(path.lastIndexOf('/') + 1)));
                    break;
                case "tmx":
                    manager.load(path, TiledMap.class);
                    break;
                case "mp3":
                case "wav":
                case "ogg":
                    if (path.startsWith("music/")) {
                        manager.load(path, Music.class);
                    } else {
                        manager.load(path, Sound.class);
                    }
                    break;
            }
        }
    }

    /**
     * Loads one step of the queue.
     */
    public void update() {
        manager.update();
    }

    public boolean isFinished() {
        return manager.isFinished();
    }

    public AssetManager getLoader() {
        return manager;
    }

    /**
     * The loaded asset at path; loaded now if it is not loaded yet.
     */
    private <T> T fetch(String path, Class<T> type, AssetLoaderParameters<T> parameter) {
        if (!manager.isLoaded(path, type)) {
            manager.load(path, type, parameter);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, type);
    }

    /**
     * A font is also added to the skin under its file name without ".fnt". Fonts are drawn scaled
     * down (fontScale), so their pages are filtered linearly.
     */
    private BitmapFontLoader.BitmapFontParameter fontParameter(String file) {
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.loadedCallback = (assets, fileName, type) -> HealthBarBuilder.skin.add(
                file.substring(0, file.length() - 4), assets.get(fileName, BitmapFont.class), BitmapFont.class);
        return parameter;
    }

    public void loadFont(String file) {
        manager.load("bitmapFont/" + file, BitmapFont.class, fontParameter(file));
    }

    public BitmapFont getFont(String file) {
        return fetch("bitmapFont/" + file, BitmapFont.class, fontParameter(file));
    }

    public void loadSound(String file) {
        manager.load("sound/" + file, Sound.class);
    }

    public Sound getSound(String file) {
        return fetch("sound/" + file, Sound.class, null);
    }

    public void loadMusic(String file) {
        manager.load("music/" + file, Music.class);
    }

    public Music getMusic(String file) {
        return fetch("music/" + file, Music.class, null);
    }

    public void loadTexture(String path) {
        manager.load(path, Texture.class);
    }

    public Texture getTexture(String path) {
        return fetch(path, Texture.class, null);
    }

    public void loadUiAtlas(String name) {
        manager.load("atlas/" + name + ".atlas", TextureAtlas.class, uiAtlasParameter);
    }

    public TextureAtlas getAtlas(String name) {
        return fetch("atlas/" + name + ".atlas", TextureAtlas.class, uiAtlasParameter);
    }

    /**
     * The region name of atlas name, or null if the atlas has none.
     */
    public TextureRegion getRegion(String atlas, String name) {
        return getAtlas(atlas).findRegion(name);
    }

    /**
     * Queues the atlas of the Spine skeleton name; getSkeletonData reads its JSON.
     */
    public void loadAtlas(String name) {
        manager.load("spine/" + name + ".atlas", TextureAtlas.class);
    }

    /**
     * The skeleton spine/name.json over its atlas spine/name.atlas, read once.
     */
    public SkeletonData getSkeletonData(String name) {
        SkeletonData data = skeletons.get(name);
        if (data == null) {
            TextureAtlas atlas = fetch("spine/" + name + ".atlas", TextureAtlas.class, null);
            data = new SkeletonJson(atlas).readSkeletonData(manager.getFileHandleResolver().resolve("spine/" + name + ".json"));
            skeletons.put(name, data);
        }
        return data;
    }

    public void loadObjectMap(String name) {
        manager.load("maps/" + name + ".tmx", TiledMap.class);
    }

    /**
     * The Tiled map maps/name.tmx (name may hold a folder, e.g. "infinity/InfinityBase_1").
     */
    public TiledMap loadTiledMap(String name) {
        return fetch("maps/" + name + ".tmx", TiledMap.class, null);
    }

    /**
     * The bundle i18n/key (e.g. "lang_en"), its base file used as is.
     */
    public I18NBundle loadBundle(String key) {
        return fetch("i18n/" + key, I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(Locale.ROOT));
    }
}
