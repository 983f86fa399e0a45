/*
 * Runs one play session. show builds the ball, world viewport, chase camera, on-screen controls
 * and HUD, then loads coins and best score from preferences. Each frame ensures a base platform,
 * steps the ball against the platform list and moves the camera. It then adds a random platform
 * above the ball while fewer than the maximum exist, removes platforms that have left the view,
 * and draws world and buttons in one shape pass. Last it updates the score and draws the HUD on
 * top.
 */
package com.wordpress.zalvoro.jumpball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.entities.Ball;
import com.wordpress.zalvoro.jumpball.entities.Platform;
import com.wordpress.zalvoro.jumpball.overlays.JumpBallHud;
import com.wordpress.zalvoro.jumpball.overlays.OnScreenControls;
import com.wordpress.zalvoro.jumpball.util.ChaseCam;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;

public class GamePlayScreen extends ScreenAdapter {
    public static final String TAG = GamePlayScreen.class.getName();
    private Viewport viewport;
    private ChaseCam chaseCam;
    private MyShapeRenderer renderer;
    private DelayedRemovalArray<Platform> platforms;
    private Ball ball;
    private OnScreenControls onScreenControls;
    private JumpBallHud hud;
    private JumpBallGame game;
    private int maxScore;
    private int currentScore;
    private int coins;
    private SpriteBatch batch;

    public GamePlayScreen(JumpBallGame game) {
        this.game = game;
    }

    /**
     * Everything is rebuilt on each show, so a new run starts with an empty platform list, a fresh
     * ball and scores reloaded by init. Input goes only to the on-screen controls, and the Back
     * key is caught so it reaches their keyDown.
     */
    @Override
    public void show() {
        platforms = new DelayedRemovalArray<>();
        ball = new Ball(Constants.BALL_INITIAL_POSITION, Constants.BALL_DEFAULT_RADIUS, Constants.BALL_DEFAULT_COLOR, this, game);
        viewport = new ExtendViewport(Constants.WORLD_SIZE, Constants.WORLD_SIZE);
        renderer = new MyShapeRenderer();
        onScreenControls = new OnScreenControls(game);
        chaseCam = new ChaseCam(viewport.getCamera(), ball);
        hud = new JumpBallHud();
        batch = new SpriteBatch();
        // The controls write button flags straight into this ball, so it is wired up before input
        // is routed to them.
        onScreenControls.ball = ball;
        init();
        Gdx.input.setInputProcessor(onScreenControls);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Missing stored values read as 0 for both coins and best score; the current score always
     * restarts at 0.
     */
    public void init() {
        Integer numCoins = JumpBallPreferences.getIntegerValue(Constants.COIN_KEY);
        if (numCoins != null && numCoins != 0) {
            coins = numCoins;
        } else {
            coins = 0;
        }
        Integer score = JumpBallPreferences.getIntegerValue(Constants.MAX_SCORE_KEY);
        if (score == null) {
            maxScore = 0;
        } else {
            maxScore = score;

        }
        currentScore = 0;
    }


    @Override
    public void resize(int width, int height) {
        hud.viewport.update(width, height, true);
        viewport.update(width, height, true);
        onScreenControls.viewport.update(width, height, true);
        // Runs after the controls' viewport update so the right-side buttons follow the new world
        // width.
        onScreenControls.recalculateButtonPositions();
    }

    @Override
    public void render(float delta) {
        // The full-width base platform at y = 20 is made only while the list is empty, before the
        // ball's first step, so a long first frame cannot carry the ball through it.
        createBasePlatform();
        ball.update(delta, platforms, viewport);
        chaseCam.update(delta);
        viewport.apply();
        Gdx.gl.glClearColor(Constants.BACKGROUND_COLOR.r, Constants.BACKGROUND_COLOR.g, Constants.BACKGROUND_COLOR.b, Constants.BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // One random platform is added per frame until there are 10.
        createPlatform(ball);
        // Automatic shape type lets OnScreenControls switch between Line and Filled inside this
        // single begin/end pass.
        renderer.setAutoShapeType(true);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setProjectionMatrix(viewport.getCamera().combined);
        // begin/end on the DelayedRemovalArray holds back removeValue until end(), so platforms
        // that left the view are dropped without disturbing the loop.
        platforms.begin();
        for (Platform platform : platforms) {
            if (platform.isNotInFrame(viewport)) {
                platforms.removeValue(platform, false);
                continue;
            }
            platform.render(renderer);
        }
        platforms.end();
        ball.render(renderer);
        onScreenControls.render(renderer);
        renderer.end();
        calculateScore();
        hud.render(batch, maxScore, currentScore, coins, Color.ROYAL);
    }

    /**
     * The current score is the highest whole-unit height the ball centre has reached this run. A
     * centre at y 153.8 gives 153, and falling back never lowers it. The best score follows it and
     * is written to preferences every frame, changed or not.
     */
    private void calculateScore(){

        int ballHeight = (int) ball.getCenterPosition().y;
        if(ballHeight > currentScore) currentScore = ballHeight;
        if(currentScore > maxScore) maxScore = currentScore;
        JumpBallPreferences.setIntegerValue(Constants.MAX_SCORE_KEY, maxScore);

    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        renderer.dispose();
        hud.dispose();

    }

    private void createPlatform(Ball ball) {

        if (platforms == null || platforms.size < Constants.MAX_NUM_PLATFORM) {
            // x falls anywhere across the world width, and y lies between the ball centre and a
            // little under half a world height above it (up to about 95 units for a height of
            // 200). Width runs from MIN_PLATFORM_WIDTH up to a half, third or quarter of the world
            // width, chosen at random. The colour index is drawn from 0 to length - 1 inclusive.
            Platform platform = new Platform(MathUtils.random(0, viewport.getWorldWidth()),
                    MathUtils.random(ball.getCenterPosition().y, ball.getCenterPosition().y + viewport.getWorldHeight() / 2.1f),
                    MathUtils.random(Constants.MIN_PLATFORM_WIDTH, viewport.getWorldWidth() / MathUtils.random(2, 4)),
                    MathUtils.random(Constants.MIN_PLATFORM_HEIGHT, Constants.MAX_PLATFORM_HEIGHT),
                    Constants.PLATFORM_COLORS[MathUtils.random(Constants.PLATFORM_COLORS.length - 1)]);
            platforms.add(platform);
        }

    }

    private void createBasePlatform() {
        if (platforms == null || platforms.size <= 0) {
            Platform platform = new Platform(Constants.INITIAL_PLATFORM_LEFT, Constants.INITIAL_PLATFORM_TOP,
                    viewport.getWorldWidth(),
                    MathUtils.random(Constants.MIN_PLATFORM_HEIGHT, Constants.MAX_PLATFORM_HEIGHT),
                    Constants.DEFAULT_PLATFORM_COLOR);
            platforms.add(platform);
        }
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Coins are persisted on every change, so the menu and shop read the new total when they next
     * load it.
     */
    public void setCoins(int coins) {
        this.coins = coins;
        JumpBallPreferences.setIntegerValue(Constants.COIN_KEY, this.coins);
    }
}
