/*
 * Draws one ShapeRenderer primitive inside the scene2d tree, with a private child actor that does
 * the drawing. setShape configures that child as a filled or outlined circle, and setColor on the
 * group passes straight through to it. When drawn, the child ends the sprite batch, draws with the
 * shared ShapeRenderer under the batch's projection and transform, and then begins the batch
 * again.
 */
package com.core.exSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.core.GameApp;

import graphics.SharedShapeRenderer;

public class ShapeGroup extends Group {

    /**
     * Single child added in the constructor; it carries all shape state.
     */
    private final ShapeActor shape = new ShapeActor();

    public ShapeGroup() {
        addActor(shape);
    }

    public void setShape(boolean isFilled, float x, float y, float radius) {
        shape.configure(isFilled, x, y, radius);

    }

    /**
     * Both color overrides tint the child shape only; the group's own color is not touched.
     */
    @Override
    public void setColor(float r, float g, float b, float a) {
        shape.setColor(r, g, b, a);
    }

    @Override
    public void setColor(Color color) {
        shape.setColor(color);
    }

    /**
     * shapeKind selects which primitive draw renders; -1 means not configured, and configure
     * always selects the circle case, 4.
     */
    private static class ShapeActor extends Actor {
        private ShapeRenderer.ShapeType shapeType = null;
        private int shapeKind = -1;
        float radius;
        float x2, y2, x3, y3;
        float controlX1, controlY1, controlX2, controlY2;
        float [] points;

        /**
         * The circle's center is stored as this actor's x and y in the group, and the radius
         * separately.
         */
        private void configure(boolean isFilled, float x, float y, float radius) {
            shapeType = isFilled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line;
            shapeKind = 4;
            setX(x);
            setY(y);
            this.radius = radius;
        }

        /**
         * An unconfigured shape logs an error and returns before touching the batch, so the batch
         * stays open.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (shapeKind < 0) {
                GameApp.getPlatform().logError("no set shape !!!!!!!!  " + shapeKind);
                return;
            }
            ShapeRenderer shapes = SharedShapeRenderer.get();
            // The batch must be ended before ShapeRenderer.begin, and restarted at the end so the
            // stage's later drawing continues normally.
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Copying both matrices draws the shape in the same space as the batch, including the
            // parent group's transform.
            shapes.setProjectionMatrix(batch.getProjectionMatrix());
            shapes.setTransformMatrix(batch.getTransformMatrix());
            Color color = getColor();
            // Multiplying by parentAlpha lets group fades apply; e.g. alpha 0.8 under a parent at
            // 0.5 draws at 0.4.
            shapes.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            shapes.begin(shapeType);
            float x = getX(), y = getY();
            float w = getWidth(), h = getHeight();
            switch (shapeKind) {
                case 0:
                    shapes.point(x, y, 0);
                    break;
                case 1:
                    shapes.line(x, y, x2, y2);
                    break;
                case 2:
                    shapes.triangle(x, y, x2, y2, x3, y3);
                    break;
                case 3:
                    shapes.rect(x, y, w, h);
                    break;
                case 4:
                    shapes.circle(x, y, radius);
                    break;
                case 5:
                    int segments = 1;
                    shapes.curve(x, y, controlX1, controlY1, controlX2, controlY2, x2, y2, segments);
                    break;
                case 6:
                    shapes.polygon(points);
                    break;
                case 7:
                    shapes.polyline(points);
                    break;
                case 8:
                    shapes.ellipse(x, y, w, h);
                    break;
                case 9:
                    float start = controlX1, degrees = controlY1;
                    shapes.arc(x, y, radius, start, degrees);
                    break;
                case 10:
                    float depth = 0;// box
                    shapes.box(x, y, depth, w, h, depth);
                    break;
                case 11:
                    shapes.x(x, y, radius);
                    break;
                case 12:
                    float chullx = 0;
                    shapes.cone(x, y, chullx, radius, h);
                    break;
            }
            shapes.end();
            batch.begin();
        }
    }
}
