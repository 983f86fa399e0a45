/*
 * Draws a labelled circular button. render outlines a white circle at the stored center and
 * radius, then writes the name with the button's own BitmapFont, and dispose releases that font.
 * The shape renderer and sprite batch are begun and ended inside render, so neither may already be
 * active when it is called.
 */
package com.wordpress.zalvoro.jumpball.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;

public class MenuButton {
    private static final String TAG = MenuButton.class.getName();

    private float radius;
    private Vector2 centerPosition;
    private String name;

    private BitmapFont font;

    public MenuButton(Vector2 centerPosition, float radius, String name) {
        // The vector is copied, so later changes to the caller's vector do not move the button.
        this.centerPosition = new Vector2(centerPosition);
        this.radius = radius;
        this.name = name;
        font = new BitmapFont();
    }

    public Vector2 getCenterPosition() {
        return centerPosition;
    }

    public float getRadius() {
        return radius;
    }

    public void render(MyShapeRenderer renderer, SpriteBatch batch) {
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(Color.WHITE);
        renderer.circle(centerPosition.x, centerPosition.y, radius, 1000);
        renderer.end();
        batch.begin();
        font.getData().setScale(0.5f, 0.75f);
        font.draw(batch, name, centerPosition.x - radius / 2, centerPosition.y + font.getData().capHeight / 2);
        batch.end();
    }

    public void dispose() {
        font.dispose();
    }
}
