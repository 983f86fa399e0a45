/*
 * Draws the in-game text overlay in its own screen-fixed viewport: best and current score at the
 * top left, coins and the stored power-up total at the top right. Scores, coins and colour come
 * from the caller each frame, while the power-up total is read from preferences on every render.
 * render opens and closes the batch itself, so it must be called while the batch is not already
 * drawing.
 */
package com.wordpress.zalvoro.jumpball.overlays;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;

public class JumpBallHud {
    private static final String TAG = JumpBallHud.class.getName();
    /**
     * Kept apart from the world camera so the text stays still as the world scrolls; the owning
     * screen must update it on every resize.
     */
    public final Viewport viewport = new ExtendViewport(Constants.HUD_VIEWPORT_SIZE, Constants.HUD_VIEWPORT_SIZE);
    private BitmapFont font;

    public JumpBallHud() {
        font = new BitmapFont();
        font.getData().setScale(1);
    }

    public void render(SpriteBatch batch, int maxScore, int currentScore, int coins, Color displayColor) {
        viewport.apply();
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        String score = Constants.MAX_SCORE_HUD + maxScore + "\n" +
                Constants.CURRENT_SCORE_HUD + currentScore;
        font.setColor(displayColor);
        font.draw(batch, score, Constants.HUD_MARGIN, viewport.getWorldHeight() - Constants.HUD_MARGIN);
        // A count never stored reads as 0; only an invalid key would read null and show nothing.
        Integer powerUps = JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY);
        String totalPowerUp = "";
        if (powerUps != null) totalPowerUp = Integer.toString(powerUps);
        String coinDisplay = Constants.COINS_HUD + coins;
        String powerUpDisplay = Constants.TOTAL_POWER_UP + ": " + totalPowerUp;
        String rightHudDisplay = coinDisplay + "\n" + powerUpDisplay;
        // The right-hand block starts a fixed 120 world units left of the right edge, not an
        // offset measured from the text width.
        font.draw(batch, rightHudDisplay, viewport.getWorldWidth() - 120, viewport.getWorldHeight() - Constants.HUD_MARGIN);

        batch.end();
    }

    public void dispose() {
        font.dispose();
    }
}
