/*
 * Extends libGDX's orthogonal tile renderer to layer extra scrolled maps (MapScroll views) and
 * scene2d actor groups into one pass. render draws the main map, drawing object layers' GTileLayer
 * groups in place when there are no views or the layer is "BackGround", otherwise deferring them;
 * it then draws each view's non-"ForceGround" tile layers, the deferred groups, and last each
 * view's "ForceGround" layer, so actors sit between view background and foreground. setMap drops
 * all views, so views must be added after the map is set.
 */
package app.config;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapGroupLayer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapImageLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.game.gamelogic.enums.GTileLayer;

import scene.LayerGroup;

public class TileMapRenderer extends OrthogonalTiledMapRenderer {
	public Array<MapScroll> views = new Array<>();
	/**
	 * Names of object layers deferred during the current frame; cleared at the start of each
	 * render.
	 */
	Array<String> hiddenLayers = new Array<>();

	public TileMapRenderer(TiledMap map, float unitScale, Batch batch) {
		super(map, unitScale, batch);
	}

	public void addView(MapScroll view) {
		this.views.add(view);
	}

	/**
	 * Checks groups in GTileLayer declaration order and returns the first actor hit, skipping
	 * groups whose touchable is disabled; null if none.
	 */
	public Actor hitLayer(float x, float y) {
		GTileLayer[] layers = GTileLayer.values();
		for (GTileLayer layer : layers) {
			LayerGroup group = layer.getGroup();
			if (group.getTouchable() == Touchable.disabled)
				continue;
			Actor a = group.hit(x, y, true);
			if (a != null)
				return a;
		}

		return null;
	}

	public void renderLayers(MapScroll view, boolean isRenderForeGround) {
		for (MapLayer mapLayer : view.map.getLayers()) {
			if (!mapLayer.isVisible() || !(mapLayer instanceof TiledMapTileLayer))
				continue;
			if (isRenderForeGround) {
				if (mapLayer.getName().equals("ForceGround")) {
					// render forground
					TiledMapTileLayer tiledLayer = (TiledMapTileLayer) mapLayer;
					// View offsets are in world units while tile layer offsets are in map pixels,
					// hence the scale, e.g. offsetX 10 becomes -480; the offset stays set on the
					// layer after rendering.
					tiledLayer.setOffsetX(-view.offsetX * GameMap.unitScale);
					tiledLayer.setOffsetY(-view.offsetY * GameMap.unitScale);
					renderTileLayer(tiledLayer);
				}
			} else {
				if (!mapLayer.getName().equals("ForceGround")) {
					// render background
					TiledMapTileLayer tiledLayer = (TiledMapTileLayer) mapLayer;
					tiledLayer.setOffsetX(-view.offsetX * GameMap.unitScale);
					tiledLayer.setOffsetY(-view.offsetY * GameMap.unitScale);
					renderTileLayer(tiledLayer);
				}
			}
		}
	}

	@Override
	public void render() {
		beginRender();
		hiddenLayers.clear();
		for (MapLayer layer : this.map.getLayers()) {
			renderMapLayer(layer);
		}

		// render backgroundview
		for (int i = 0; i < views.size; i++) {
			MapScroll view = views.get(i);
			renderLayers(view, false);
		}

		// draw the object layers that were held back until the background views were rendered
		for (MapLayer layer : this.map.getLayers()) {
			if (!hiddenLayers.contains(layer.getName(), true))
				continue;
			final Group g2 = GTileLayer.getLayer(layer.getName());
			if (g2 != null) {
				g2.draw(getBatch(), 1f);
				// Restores standard alpha blending after the group draws, so tiles drawn
				// afterwards use it whatever the group's actors left set.
				getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}

		// render forground view
		for (int i = 0; i < views.size; i++) {
			MapScroll view = views.get(i);
			renderLayers(view, true);
		}
		endRender();
	}

	@Override
	protected void renderMapLayer(MapLayer layer) {
		if (!layer.isVisible())
			return;

		if (layer instanceof MapGroupLayer) {
			MapGroupLayer groupLayer = (MapGroupLayer) layer;
			MapLayers childLayers = groupLayer.getLayers();
			for (int i = 0; i < childLayers.size(); i++) {
				MapLayer childLayer = childLayers.get(i);
				if (!childLayer.isVisible()) {
					continue;
				}
				renderMapLayer(childLayer);
			}
		} else if (layer instanceof TiledMapTileLayer)
			renderTileLayer((TiledMapTileLayer) layer);
		else if (layer instanceof TiledMapImageLayer)
			renderImageLayer((TiledMapImageLayer) layer);
		else {
			final Group g2 = GTileLayer.getLayer(layer.getName());
			if (g2 != null) {
				// Without views there is nothing to draw between, so the group is drawn now;
				// "BackGround" always draws here, under the views.
				if (views.size == 0 || layer.getName().equals("BackGround")) {
					g2.draw(getBatch(), 1f);
					getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				} else {
					hiddenLayers.add(layer.getName());
				}
			}
			// Map objects of this layer are drawn by the base renderer whether or not its group
			// was deferred.
			renderObjects(layer);
		}
	}

	@Override
	public void setMap(TiledMap map) {
		super.setMap(map);
		// Views belong to the previous map, so they are dropped whenever the map changes.
		views.clear();
	}

	/**
	 * A secondary map drawn in the same pass, shifted by offsetX and offsetY world units.
	 */
	public static class MapScroll {
		TiledMap map;
		float offsetX;
		float offsetY;

		public MapScroll(TiledMap map, float offsetX, float offsetY) {
			this.map = map;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}
	}
}
