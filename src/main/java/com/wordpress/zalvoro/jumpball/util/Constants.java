/*
 * Holds the game's shared tuning numbers, colors, preference keys and UI label strings as static
 * finals in one holder that cannot be instantiated.
 */
package com.wordpress.zalvoro.jumpball.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class Constants {

    /**
     * Private, so no instance can be created from outside the class; every member is static.
     */
    private Constants() {
    }

    //World related attributes
    public static final float WORLD_SIZE = 160;
    public static final float ONSCREEN_CONTROLS_VIEWPORT_SIZE = 200;
    public static final float HUD_VIEWPORT_SIZE = 480;
    public static final float HUD_MARGIN = 20;
    public static final float MENU_WORLD_SIZE = 200;
    public static final float GRAVITY = 300f;
    public static final int  DEFAULT_BALL_SEGMENTS = 1000;

    //Configuration
    public static final float MAX_JUMP_DURATION = 0.1f;
    public static final float BALL_MOVE_SPEED = 100;
    public static final float JUMP_SPEED = 150f;
    /**
     * This is a single shared, mutable Vector2, so a reader that changes it in place changes the
     * start point for every later reader. Its x of 80 is half of WORLD_SIZE.
     */
    public static final Vector2 BALL_INITIAL_POSITION = new Vector2(80, 26);
    public static final float BALL_DEFAULT_RADIUS = 5f;

    //Platform configuration
    public static final int MAX_NUM_PLATFORM = 10;
    public static final float MIN_PLATFORM_HEIGHT = 5;
    public static final float MAX_PLATFORM_HEIGHT = 10;
    public static final float MIN_PLATFORM_WIDTH = 40;
    /**
     * MyShapeRenderer.roundedRect takes away twice this radius from the height, so the smallest
     * platform height of 5 leaves an inner height of 1.
     */
    public static final float  PLATFORM_CORNER_RADIUS = 2;
    public static final float INITIAL_PLATFORM_LEFT = 0;
    public static final float INITIAL_PLATFORM_TOP = 20;

    public static final float COIN_RADIUS = 3;
    public static final float BUTTON_RADIUS = 16;
    public static final float MENU_BUTTON_RADIUS = 20;

    //Color
    public static final Color BACKGROUND_COLOR = new Color(0.8f, 0.9f, 1, 1);
    /**
     * Components are red, green, blue and alpha from 0 to 1. Like every Color field here, this is
     * a mutable shared instance.
     */
    public static final Color MENU_BACKGROUND_COLOR = new Color(0.6f, 0.0f, 0.6f, 1);
    public static final Color BALL_DEFAULT_COLOR = new Color(0.9f, 0.0f, 0f, 1);
    public static final Color DEFAULT_PLATFORM_COLOR = new Color(0.8f, 0.0f, 0.35f, 1);
    /**
     * Five colors. The last has the same components as DEFAULT_PLATFORM_COLOR but is a separate
     * object.
     */
    public static final Color[] PLATFORM_COLORS = {new Color(0.2f, 0.2f, 0.2f, 1), new Color(0.0f, 0.3f, 0.9f, 1), new Color(1.0f, 0.3f, 0.1f, 1),  new Color(0.0f, 0.4f, 0.2f, 1), new Color(0.8f, 0.0f, 0.35f, 1)};
    /**
     * An alpha of 0.1 makes the buttons nearly transparent.
     */
    public static final Color BUTTON_COLOR = new Color(0.4f, 0.4f, 0.4f, 0.1f);
    public static final Color COIN_COLOR = new Color(1.0f, 0.8f, 0.2f, 1);

    //Preferences
    public static final String COIN_KEY = "coins";
    /**
     * JumpBallPreferences opens this store name for every key it reads or writes.
     */
    public static final String JUMP_BALL_PREFERENCES = "jumpBallPreferences";
    public static final String MAX_SCORE_KEY = "maxScore";
    public static final String POWER_UP_KEY = "powerUp";
    public static final String AUTO_JUMP_KEY = "autoJump";

    //Menu Buttons
    public static final String PLAY_BUTTON_LABEL = "Play";
    public static final String SHOP_BUTTON_LABEL = "Shop";
    public static final String SETTINGS_BUTTON_LABEL = "Settings";
    public static final String AUTO_JUMP_BALL_LABEL = "Auto Jump";
    public static final String BUY_POWERUP_LABEL = "Buy Powerup";
    public static final String TOTAL_COIN_LABEL = "Coins Left";
    public static final String TOTAL_POWER_UP = "Total PowerUp";

    //game Hud
    public static final String COINS_HUD = "Coins: ";
    /**
     * These HUD prefixes end with a space, so a value can be appended straight after them.
     */
    public static final String MAX_SCORE_HUD = "Max Score: ";
    public static final String CURRENT_SCORE_HUD = "Current Score: ";

    public static final float KILL_PLANE = -100f;

    public static final String SKIN_NEON_PATH = "skin/neon.json";

    public static final int POWER_UP_PRICE = 50;
}
