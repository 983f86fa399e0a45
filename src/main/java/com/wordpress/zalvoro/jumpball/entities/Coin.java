/*
 * A collectible circle with a fixed center and radius. Ball uses getCenterPosition and getRadius
 * for its pickup test, and render fills the circle in Constants.COIN_COLOR with a renderer the
 * caller has already begun.
 */
package com.wordpress.zalvoro.jumpball.entities;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;

public class Coin {
    private static final String TAG = Coin.class.getName();

    private Vector2 centerPosition;
    private float radius;

    public Coin(Vector2 centerPosition, float radius) {
        // Copied so the coin does not follow later changes to the caller's vector.
        this.centerPosition = new Vector2(centerPosition);
        this.radius = radius;
    }

    public Vector2 getCenterPosition() {
        return centerPosition;
    }

    public float getRadius() {
        return radius;
    }

    public void render(MyShapeRenderer renderer) {
        renderer.set(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Constants.COIN_COLOR);
        renderer.circle(centerPosition.x, centerPosition.y, radius, 1000);
    }
}
