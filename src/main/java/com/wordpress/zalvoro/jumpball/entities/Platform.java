/*
 * Models a platform as a rectangle kept in four public edges, which Ball reads for landing,
 * together with the coins placed on it. The constructor derives right and bottom from the width
 * and height and places the coins. render draws the rounded rectangle and then each remaining coin
 * with a renderer the caller has already begun.
 */
package com.wordpress.zalvoro.jumpball.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;

public class Platform {
    private static final String TAG = Platform.class.getName();

    private DelayedRemovalArray<Coin> coins;
    private Color platformColor;

    public float left;
    public float right;
    public float top;
    public float bottom;

    public Platform(float left, float top, float width, float height, Color platformColor) {
        this.left = left;
        this.top = top;
        this.bottom = top - height;
        this.right = left + width;
        this.platformColor = platformColor;
        coins = new DelayedRemovalArray<>();
        calculateCoinPositions();
    }

    public DelayedRemovalArray<Coin> getCoins() {
        return coins;
    }

    private void calculateCoinPositions() {
        // MathUtils.random(2), which returns 0 to 2, is drawn again on every pass, so at most two
        // coins are made. Because i*7/2 uses integer division, coins sit at left+R and left+4R,
        // just above the top; a position at or past right ends the loop.
        for (int i=0; i<MathUtils.random(2); i++) {
            float y = top + Constants.COIN_RADIUS + 0.5f;
            float x = left + (i*7/2+1) * Constants.COIN_RADIUS;

            if (x >= right) {
                break;
            }
            Coin coin = new Coin(new Vector2(x, y), Constants.COIN_RADIUS);
            coins.add(coin);
        }
    }

    public boolean isNotInFrame(Viewport viewport) {
        // True when the platform lies wholly below or wholly above the band the camera shows.
        return (top < viewport.getCamera().position.y - (viewport.getWorldHeight() / 2) || bottom > viewport.getCamera().position.y + (viewport.getWorldHeight() / 2));
    }

    public void update(float delta) {

    }

    public void render(MyShapeRenderer renderer) {
        renderer.setColor(platformColor);
        renderer.roundedRect(left, bottom, right - left, top - bottom, Constants.PLATFORM_CORNER_RADIUS);
        for (Coin coin : coins) {
            coin.render(renderer);
        }
    }
}
