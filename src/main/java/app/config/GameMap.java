/*
 * Sets up and drives the tiled game map: load builds the camera and viewport, loads the TiledMap,
 * points the shared renderer at it and gives every GTileLayer a fresh LayerGroup. update2 then
 * advances the camera and the non-paused layer groups, and draw renders through the renderer with
 * that camera. The renderer is static, so every GameMap shares it and the last map loaded is the
 * one drawn.
 */
package app.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.core.object.GameObject;
import com.game.gamelogic.enums.GTileLayer;

import app.core.GameApp;

import effects.Effect;

import scene.LayerGroup;

public class GameMap {
	TiledMap map;
	Viewport viewport;
	Batch batch;
	OrthographicCamera camera;
	/**
	 * Pixels per world unit; the renderer draws with 1/unitScale and the viewport divides screen
	 * size by it.
	 */
	public static float unitScale = 48f;
	/**
	 * Created on the first load and reused later, so views added through addView last only until
	 * the next load calls setMap.
	 */
	static TileMapRenderer renderer;

	private void initLayer (GTileLayer layer) {
		layer.init(new LayerGroup());
	}

	public static TileMapRenderer getRenderer() {
		return renderer;
	}

	private void initLayers() {
		GTileLayer layers[] = GTileLayer.values();
		for (GTileLayer layer : layers) {
			initLayer(layer);
		}
	}

	private void actLayers(float delta) {
		for (GTileLayer layer : GTileLayer.values()) {
			if (!layer.getGroup().isPause()) {
				layer.getGroup().act(delta);
			}
		}
	}

	public void addView(TileMapRenderer.MapScroll view) {
		renderer.addView(view);
	}

	public void addActor2(GTileLayer layer, Actor actor) {
		getGroup(layer).addActor(actor);
	}

	public void addActorAt2(GTileLayer layer, Actor actor, int pos) {
		getGroup(layer).addActorAt(pos, actor);
	}

	public void clearLayers() {
		for (GTileLayer layer : GTileLayer.values()) {
			// Always takes child 0, so the loop ends only if dispose or free takes the actor out
			// of the group; other actors are removed directly.
			while (layer.getGroup().hasChildren()) {
				Actor act = layer.getGroup().getChild(0);
				if (act instanceof GameObject) {
					((GameObject) act).dispose();
					continue;
				}
				if (act instanceof Effect) {
					((Effect) act).free();
					continue;
				}
				act.remove();
			}
			layer.getGroup().clear();
		}
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public LayerGroup getGroup(GTileLayer layer) {
		return layer.getGroup();
	}

	public MapLayer getMapLayer(String layerKey) {
		return map.getLayers().get(layerKey);
	}

	public TiledMap getMap() {
		return map;
	}

	public void load(String name, float w, float h) {
		camera = new OrthographicCamera();
		float scl = GameConfig.getZoomMapScale();
		// World size is screen size over scaled tile size, e.g. w = 1080 with scale 1.1 gives 1080
		// / 52.8 ≈ 20.45 units wide.
		viewport = new ExtendViewport(w / (unitScale * scl), h / (unitScale * scl), camera);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		map = GameApp.getDataStore().loadTiledMap(name);

		if (renderer == null)
			renderer = new TileMapRenderer(map, 1f / unitScale, new PolygonSpriteBatch());
		else
			renderer.setMap(map);

		batch = renderer.getBatch();
		// Centers the camera so the viewport's lower-left corner sits at world origin.
		camera.position.set(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2, 0);

		// Replaces every layer's group, so actors left in the old groups are no longer reached by
		// update2 or draw.
		initLayers();
	}

	public void draw() {
		renderer.setView(camera);
		renderer.render();
	}

	public void update2(float delta) {
		// The camera is updated before actors act, so draw, which calls setView with this camera,
		// uses the current matrices.
		camera.update();
		actLayers(delta);
	}
}
