package com.wordpress.zalvoro.jumpball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.wordpress.zalvoro.jumpball.screens.GamePlayScreen;
import com.wordpress.zalvoro.jumpball.screens.MenuScreen;
import com.wordpress.zalvoro.jumpball.screens.SettingsScreen;
import com.wordpress.zalvoro.jumpball.screens.ShopScreen;

/**
 * Each show method builds a fresh screen instance, so no state from an earlier visit to that
 * screen carries over.
 */
public class JumpBallGame extends Game {

    @Override
    public void create() {
        setScreen(new MenuScreen(this));
    }

    /**
     * The screen left behind is never shown again, so it is disposed once the current frame is
     * done; the game screen may still be rendering when a fall calls this.
     */
    @Override
    public void setScreen(Screen screen) {
        Screen previous = getScreen();
        super.setScreen(screen);
        if (previous != null) Gdx.app.postRunnable(previous::dispose);
    }

    public void showGameScreen() {
        setScreen(new GamePlayScreen(this));
    }

    public void showMenuScreen() {
        setScreen(new MenuScreen(this));
    }

    public void showSettingsScreen() {
        setScreen(new SettingsScreen(this));
    }

    public void showShopScreen() {
        setScreen(new ShopScreen(this));
    }
}
