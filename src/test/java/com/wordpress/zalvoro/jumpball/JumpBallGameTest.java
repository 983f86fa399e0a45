/*
 * Drives the real game through the shared GameWindow. Each test starts from the menu with emptied
 * preferences, then clicks buttons, presses keys or changes state, and checks the result. Game
 * state is read and changed inside call or run, so it is touched only on the render thread.
 * Waiting is done by checking a condition once per frame with a timeout, so a slow machine makes a
 * test longer but does not change its outcome. Private fields of screens, the ball and the
 * controls are reached by name through reflection, so renaming one of them fails these tests at
 * run time rather than at compile time.
 */
package com.wordpress.zalvoro.jumpball;

import static com.wordpress.zalvoro.jumpball.GameWindow.button;
import static com.wordpress.zalvoro.jumpball.GameWindow.call;
import static com.wordpress.zalvoro.jumpball.GameWindow.click;
import static com.wordpress.zalvoro.jumpball.GameWindow.field;
import static com.wordpress.zalvoro.jumpball.GameWindow.frames;
import static com.wordpress.zalvoro.jumpball.GameWindow.key;
import static com.wordpress.zalvoro.jumpball.GameWindow.mouse;
import static com.wordpress.zalvoro.jumpball.GameWindow.moveTo;
import static com.wordpress.zalvoro.jumpball.GameWindow.run;
import static com.wordpress.zalvoro.jumpball.GameWindow.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.entities.Ball;
import com.wordpress.zalvoro.jumpball.entities.Coin;
import com.wordpress.zalvoro.jumpball.entities.Platform;
import com.wordpress.zalvoro.jumpball.overlays.OnScreenControls;
import com.wordpress.zalvoro.jumpball.screens.GamePlayScreen;
import com.wordpress.zalvoro.jumpball.screens.MenuScreen;
import com.wordpress.zalvoro.jumpball.screens.SettingsScreen;
import com.wordpress.zalvoro.jumpball.screens.ShopScreen;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.Enums;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each part of the game, each through the real game in its LWJGL3 window, driven by
 * real key and mouse events where the player gives them.
 */
class JumpBallGameTest {
    /**
     * Each test gets the same instance, because GameWindow opens the window only on first use;
     * tests share one game and one preferences file.
     */
    private JumpBallGame game;

    @BeforeEach
    void startFromTheMenuWithNothingStored() throws Exception {
        game = GameWindow.game();
        run(() -> {
            // Clearing and then flushing also empties the file on disk, so stored score, coins,
            // power-ups and auto jump start at zero or false whatever order the tests run in.
            Preferences preferences = Gdx.app.getPreferences(Constants.JUMP_BALL_PREFERENCES);
            preferences.clear();
            preferences.flush();
            // The menu is shown only after the clear, so it is built from the emptied values.
            game.showMenuScreen();
        });
    }

    @Test
    void menuShowsStoredMaxScoreAndCoinsAndItsButtonsLeadToTheirScreens() throws Exception {
        store(Constants.MAX_SCORE_KEY, 42);
        store(Constants.COIN_KEY, 7);
        // The menu shown during setup was built with nothing stored, so it is shown again to read
        // 42 and 7.
        run(game::showMenuScreen);
        List<String> texts = call(() -> {
            List<String> shown = new ArrayList<>();
            // Only direct actors of the stage are scanned; trim strips padding around the label
            // text before comparing.
            for (Actor actor : this.<Stage>screenField("stage").getActors()) {
                if (actor instanceof Label) shown.add(((Label) actor).getText().toString().trim());
            }
            return shown;
        });
        assertTrue(texts.contains("Max Score: 42"), texts.toString());
        assertTrue(texts.contains("Coins: 7"), texts.toString());

        // Each click waits for the screen to change first, because click looks up the button on
        // whichever screen is current.
        click("Shop");
        waitForScreen(ShopScreen.class);
        click("Back");
        waitForScreen(MenuScreen.class);
        click("Settings");
        waitForScreen(SettingsScreen.class);
        click("Back");
        waitForScreen(MenuScreen.class);
        click("Play");
        waitForScreen(GamePlayScreen.class);
    }

    @Test
    void playStartsOnTheBasePlatformWithRandomPlatformsCoinsAChasingCameraAndTheHud() throws Exception {
        store(Constants.MAX_SCORE_KEY, 40);
        store(Constants.COIN_KEY, 3);
        store(Constants.POWER_UP_KEY, 2);
        List<String> hudText = new ArrayList<>();
        run(() -> {
            game.showGameScreen();
            Object hud = screenField("hud");
            java.lang.reflect.Field font = hud.getClass().getDeclaredField("font");
            font.setAccessible(true);
            // Replacing the HUD's private font with a subclass records each string the HUD draws,
            // so its text is checked without reading pixels.
            font.set(hud, new BitmapFont() {
                @Override
                public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                    hudText.add(text.toString());
                    return super.draw(batch, text, x, y);
                }
            });
            // A slow start: the first frame of play lasts over 0.2 s, yet the ball lands on the base.
            Thread.sleep(250);
        });
        Ball ball = groundedOnBase();
        // The base and the coins are checked only once ten platforms stand.
        waitUntil("ten platforms stand", 5, () -> platforms().size == 10);
        run(() -> {
            Viewport viewport = screenField("viewport");
            Platform base = platforms().first();
            // The base spans the whole world width, from x 0 to the viewport's width.
            assertEquals(0, base.left);
            assertEquals(viewport.getWorldWidth(), base.right);
            // The camera's y equals the ball's centre y, so the camera follows the ball
            // vertically.
            assertEquals(ball.getCenterPosition().y, viewport.getCamera().position.y);
            boolean coins = false;
            // OR-ing over all platforms passes as soon as any one of them holds a coin.
            for (Platform platform : platforms()) coins |= platform.getCoins().size > 0;
            assertTrue(coins, "no platform got a coin");
            // Clearing here leaves only strings drawn after setup, so the checks below see frames
            // drawn with the current values.
            hudText.clear();
        });
        int coins = call(() -> screenField("coins"));
        // The check is at least 3 rather than exactly 3, because the ball may already have picked
        // up a coin.
        assertTrue(coins >= 3, "the stored coins carry over");
        // The current score of 25 is the ball's resting centre on the base: its top at 20 plus 5
        // below the centre.
        assertTrue(hudText.contains("Max Score: 40\nCurrent Score: 25"), hudText.toString());
        assertTrue(hudText.contains("Coins: " + coins + "\nTotal PowerUp: 2"), hudText.toString());
    }

    @Test
    void keysMoveAndJumpTheBallALongerHoldJumpsHigherAndItLandsOnPlatformsFromAbove() throws Exception {
        run(game::showGameScreen);
        Ball ball = groundedOnBase();
        float startX = call(() -> ball.getCenterPosition().x);
        key(KeyEvent.VK_RIGHT, true);
        // A margin of 20 units keeps the check from passing on small jitter.
        waitUntil("the ball moves right", 3, () -> ball.getCenterPosition().x > startX + 20);
        key(KeyEvent.VK_RIGHT, false);
        key(KeyEvent.VK_LEFT, true);
        waitUntil("the ball moves left", 3, () -> ball.getCenterPosition().x < startX);
        key(KeyEvent.VK_LEFT, false);

        key(KeyEvent.VK_Z, true);
        waitUntil("the jump starts", 3, () -> jumpState(ball) == Enums.JumpState.JUMPING);
        key(KeyEvent.VK_Z, false);
        // Z is released as soon as the jump starts, so this peak is that of a tap.
        float tapPeak = peak(ball);
        waitUntil("the ball lands again", 5, () -> jumpState(ball) == Enums.JumpState.GROUNDED);

        run(() -> {
            // A wide platform between the ball and the top of its jump.
            float y = ball.getCenterPosition().y;
            // The platform starts at y + 35, which is 30 above the ball's bottom, and spans x 0 to
            // 300, so the held jump must pass up through it.
            platforms().add(new Platform(0, y + 35, 300, 5, Color.BLACK));
        });
        float groundY = call(() -> ball.getCenterPosition().y);
        key(KeyEvent.VK_Z, true);
        // The peak is measured while Z is still held, so the longer hold is what raises it above
        // the tap's peak.
        float holdPeak = peak(ball);
        key(KeyEvent.VK_Z, false);
        // About 52 in continuous time; 60 fps frame steps give about 48, a tap about 40.
        assertTrue(holdPeak - groundY > 45, "a held jump rose " + (holdPeak - groundY));
        assertTrue(holdPeak - tapPeak > 5, "held " + holdPeak + ", tapped " + tapPeak);
        waitUntil("the ball lands on a platform", 5, () -> jumpState(ball) == Enums.JumpState.GROUNDED);
        run(() -> {
            // The ball's bottom is its centre minus 5, the same offset that puts the centre at 25
            // on the base top at 20.
            float bottom = ball.getCenterPosition().y - 5;
            assertTrue(bottom >= groundY + 35, "passed up through the platform and landed on it or above");
            boolean onTop = false;
            // Exact float equality expects landing to set the ball's bottom to exactly a
            // platform's top.
            for (Platform platform : platforms()) onTop |= platform.top == bottom;
            assertTrue(onTop, "rests on a platform top");
        });
    }

    @Test
    void onScreenButtonsMoveSwitchDirectionJumpAndSpendAPowerUp() throws Exception {
        run(game::showGameScreen);
        Ball ball = groundedOnBase();
        OnScreenControls controls = call(() -> screenField("onScreenControls"));
        float startX = call(() -> ball.getCenterPosition().x);
        // The button centres are world points of the controls' own viewport, which moveTo converts
        // to window pixels.
        moveTo(controls.viewport, field(controls, "moveLeftCenter"));
        mouse(true);
        waitUntil("the left button moves the ball", 3, () -> ball.getCenterPosition().x < startX - 10);
        moveTo(controls.viewport, field(controls, "moveRightCenter"));
        // The button stays held while the mouse slides, so the test checks that moving onto the
        // right button drops the left press and reverses direction.
        waitUntil("sliding onto the right button turns the ball", 3,
                () -> !ball.leftButtonPressed && ball.getCenterPosition().x > startX);
        mouse(false);
        waitUntil("letting go stops it", 3, () -> !ball.rightButtonPressed);

        moveTo(controls.viewport, field(controls, "jumpCenter"));
        mouse(true);
        // A rise to above 40 is 15 units over the resting centre of 25.
        waitUntil("the jump button jumps", 3, () -> ball.getCenterPosition().y > 40);
        mouse(false);
        waitUntil("the ball lands again", 5, () -> jumpState(ball) == Enums.JumpState.GROUNDED);

        // The power-up is stored only after the jump, so this press is the one that must spend it.
        store(Constants.POWER_UP_KEY, 1);
        moveTo(controls.viewport, field(controls, "powerUpCenter"));
        mouse(true);
        waitUntil("the power-up button spends one", 3,
                () -> JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY) == 0);
        mouse(false);
    }

    @Test
    void coinsAreCollectedAndTheScoreIsTheHighestPointWithTheMaxKept() throws Exception {
        store(Constants.MAX_SCORE_KEY, 50);
        run(game::showGameScreen);
        Ball ball = groundedOnBase();
        waitUntil("ten platforms stand", 5, () -> platforms().size == 10);
        int before = call(() -> screenField("coins"));
        Coin coin = call(() -> {
            // Only this coin is left within reach.
            for (Platform platform : platforms()) platform.getCoins().clear();
            // Placing the coin on the ball's centre makes it overlap the ball at once, so it is
            // taken without any movement.
            Coin placed = new Coin(ball.getCenterPosition(), 3);
            platforms().first().getCoins().add(placed);
            return placed;
        });
        // The true argument compares by identity, so only this coin object counts.
        waitUntil("the coin is taken", 2, () -> !platforms().first().getCoins().contains(coin, true));
        // Both the stored total and the screen's running count must grow by exactly one.
        assertEquals(before + 1, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.COIN_KEY)));
        assertEquals(before + 1, (int) call(() -> screenField("coins")));

        key(KeyEvent.VK_Z, true);
        float peak = peak(ball);
        key(KeyEvent.VK_Z, false);
        Vector2 velocity = field(ball, "velocity");
        // Waiting for Z to read as released too keeps a still-held key from extending the jump
        // after the peak has been read.
        waitUntil("the ball stops rising", 5, () -> velocity.y <= 0 && !Gdx.input.isKeyPressed(Input.Keys.Z));
        int score = call(() -> {
            int current = screenField("currentScore");
            // The stored max matches the current score once it passes the stored 50, so a new
            // record is saved during play.
            assertEquals(current, (int) JumpBallPreferences.getIntegerValue(Constants.MAX_SCORE_KEY));
            return current;
        });
        // The score is at least the integer part of the highest sampled centre, so it follows the
        // highest point reached.
        assertTrue(score >= (int) peak && score > 50, "score " + score + " for a peak of " + peak);

        // A new game resets the current score to the resting 25 while keeping the recorded max.
        run(game::showGameScreen);
        groundedOnBase();
        assertEquals(25, (int) call(() -> screenField("currentScore")));
        assertEquals(score, (int) call(() -> screenField("maxScore")));
        assertEquals(score, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.MAX_SCORE_KEY)));
    }

    @Test
    void xSpendsAStoredPowerUpForABoostAndDoesNothingWithNoneLeft() throws Exception {
        store(Constants.POWER_UP_KEY, 1);
        run(game::showGameScreen);
        Ball ball = groundedOnBase();
        key(KeyEvent.VK_X, true);
        key(KeyEvent.VK_X, false);
        // A peak above 150 is far higher than the roughly 50-unit rise of a held jump.
        assertTrue(peak(ball) > 150, "the boost lifts the ball far above a jump");
        assertEquals(0, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY)));

        run(game::showGameScreen);
        Ball withNone = groundedOnBase();
        key(KeyEvent.VK_X, true);
        key(KeyEvent.VK_X, false);
        frames(10);
        // With nothing left, X leaves the ball resting at centre 25 after ten frames.
        assertEquals(25f, call(() -> withNone.getCenterPosition().y));
        assertEquals(Enums.JumpState.GROUNDED, call(() -> jumpState(withNone)));
    }

    @Test
    void fallingBelowTheKillPlaneOrBackReturnsToTheMenu() throws Exception {
        run(game::showGameScreen);
        Ball ball = groundedOnBase();
        // Moving the centre one unit below the kill plane, with only 0.5 s allowed, checks that
        // the menu appears within a few frames.
        call(() -> ball.getCenterPosition().set(80, Constants.KILL_PLANE - 1));
        waitUntil("the menu shows at once", 0.5, () -> game.getScreen() instanceof MenuScreen);

        run(game::showGameScreen);
        groundedOnBase();
        call(() -> {
            // A desktop keyboard has no BACK key, so the key is sent straight to the current input
            // processor after checking that the game asked to catch it.
            assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
            return Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        });
        waitForScreen(MenuScreen.class);
    }

    @Test
    void shopTradesFiftyCoinsForAPowerUpOnlyWhenTheyAreThere() throws Exception {
        store(Constants.COIN_KEY, 50);
        store(Constants.POWER_UP_KEY, 2);
        click("Shop");
        waitForScreen(ShopScreen.class);
        // The shop shows the stored 50 coins and 2 power-ups as its two value labels.
        assertEquals(List.of("50", "2"), shopValues());

        click("Buy Powerup");
        // One purchase takes 50 to 0 coins and 2 to 3 power-ups, so the price is 50.
        assertEquals(List.of("0", "3"), shopValues());
        assertEquals(0, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.COIN_KEY)));
        assertEquals(3, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY)));

        // The shop builds its labels when shown, so it is left and reopened to show the
        // one-coin-short total of 49.
        store(Constants.COIN_KEY, 49);
        click("Back");
        waitForScreen(MenuScreen.class);
        click("Shop");
        waitForScreen(ShopScreen.class);
        click("Buy Powerup");
        // With 49 coins the purchase changes nothing, either on screen or in the stored values.
        assertEquals(List.of("49", "3"), shopValues());
        assertEquals(49, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.COIN_KEY)));
        assertEquals(3, (int) call(() -> JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY)));
    }

    @Test
    void preferencesPersistAndANullOrEmptyKeyReadsNullAndWritesNothing() throws Exception {
        run(() -> {
            JumpBallPreferences.setIntegerValue(Constants.COIN_KEY, 9);
            JumpBallPreferences.setBooleanValue(Constants.AUTO_JUMP_KEY, true);
            // The empty and null keys must store nothing; the entry count of 2 below checks this.
            JumpBallPreferences.setIntegerValue("", 5);
            JumpBallPreferences.setBooleanValue(null, true);
            assertNull(JumpBallPreferences.getIntegerValue(null));
            assertNull(JumpBallPreferences.getIntegerValue(""));
            assertNull(JumpBallPreferences.getBooleanValue(""));
            assertNull(JumpBallPreferences.getStringValue(null));
            // A key that was never stored reads as 0, not null.
            assertEquals(0, (int) JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY));
        });
        // Reading the file afresh shows the writes were flushed to disk, not just held in memory.
        Preferences nextRun = storedOnDisk();
        assertEquals(2, nextRun.get().size());
        assertEquals(9, nextRun.getInteger(Constants.COIN_KEY));
        assertTrue(nextRun.getBoolean(Constants.AUTO_JUMP_KEY));
    }

    @Test
    void settingsSwitchStoresAutoJumpWhichKeepsTheBallJumping() throws Exception {
        click("Settings");
        waitForScreen(SettingsScreen.class);
        // The toggle starts unchecked, because setup cleared the stored value.
        assertFalse(call(() -> button(Constants.AUTO_JUMP_BALL_LABEL).isChecked()));
        click(Constants.AUTO_JUMP_BALL_LABEL);
        assertTrue(call(() -> button(Constants.AUTO_JUMP_BALL_LABEL).isChecked()));
        // The value is on disk as soon as the click has been handled.
        assertTrue(storedOnDisk().getBoolean(Constants.AUTO_JUMP_KEY));
        click("Back");
        waitForScreen(MenuScreen.class);
        click("Play");
        waitForScreen(GamePlayScreen.class);
        // The ball is taken directly rather than through groundedOnBase, because with auto jump it
        // never stays resting.
        Ball ball = call(() -> screenField("ball"));
        Vector2 velocity = field(ball, "velocity");
        // It lands and takes off in the same frame, so a second rise after a fall is a new jump.
        waitUntil("the ball jumps by itself", 3, () -> velocity.y > 0);
        waitUntil("the ball falls", 3, () -> velocity.y < 0);
        waitUntil("the ball jumps again", 3, () -> velocity.y > 0);

        // The settings screen is opened straight from the game, leaving the game screen in the
        // middle of play.
        run(game::showSettingsScreen);
        assertTrue(call(() -> button(Constants.AUTO_JUMP_BALL_LABEL).isChecked()));
        click(Constants.AUTO_JUMP_BALL_LABEL);
        assertFalse(storedOnDisk().getBoolean(Constants.AUTO_JUMP_KEY));
        click("Back");
        waitForScreen(MenuScreen.class);
        click("Play");
        waitForScreen(GamePlayScreen.class);
        Ball resting = groundedOnBase();
        frames(30);
        // With auto jump off again, the ball stays at its resting centre of 25 for 30 frames.
        assertEquals(25f, call(() -> resting.getCenterPosition().y));
    }

    private void store(String key, int value) throws Exception {
        // The write runs on the render thread, like all other preference access in these tests.
        run(() -> JumpBallPreferences.setIntegerValue(key, value));
    }

    /** Reads the preferences file afresh, as the next start of the game would. */
    private static Preferences storedOnDisk() {
        // A new Lwjgl3Preferences reads the file itself rather than the game's already loaded
        // preferences.
        return new Lwjgl3Preferences(new Lwjgl3FileHandle(GameWindow.PREFERENCES_FILE, Files.FileType.Local));
    }

    private <T> T screenField(String name) throws Exception {
        // The field is looked up on the screen shown at the time of the call, so results change
        // when the screen changes.
        return field(game.getScreen(), name);
    }

    private DelayedRemovalArray<Platform> platforms() throws Exception {
        return screenField("platforms");
    }

    private static Enums.JumpState jumpState(Ball ball) throws Exception {
        return field(ball, "jumpState");
    }

    private void waitForScreen(Class<?> screen) throws Exception {
        // Each frame checks whether the current screen is an instance of the class, for up to 5
        // seconds.
        waitUntil(screen.getSimpleName() + " shows", 5, () -> screen.isInstance(game.getScreen()));
    }

    /** The ball of the game screen once it rests on the base platform, whose top is at 20. */
    private Ball groundedOnBase() throws Exception {
        Ball ball = call(() -> screenField("ball"));
        // Exact equality on 25 expects the ball to rest precisely on the base top at 20, with its
        // centre 5 above it.
        waitUntil("the ball lands on the base platform", 5,
                () -> jumpState(ball) == Enums.JumpState.GROUNDED && ball.getCenterPosition().y == 25);
        return ball;
    }

    /** Follows the ball until it stops rising and returns the highest centre it reached. */
    private static float peak(Ball ball) throws Exception {
        // A one-element array lets the lambda below update the running maximum.
        float[] peak = {call(() -> ball.getCenterPosition().y)};
        Vector2 velocity = field(ball, "velocity");
        // Waiting for the rise first keeps a call made before takeoff from ending at once on a
        // zero velocity.
        waitUntil("the ball starts rising", 2, () -> velocity.y > 0);
        waitUntil("the ball stops rising", 5, () -> {
            // The position is sampled once per frame, so the result is the highest sampled centre,
            // not a value computed between frames.
            peak[0] = Math.max(peak[0], ball.getCenterPosition().y);
            return velocity.y <= 0;
        });
        return peak[0];
    }

    private List<String> shopValues() throws Exception {
        // Both labels are read in the same frame, so the pair is consistent.
        return call(() -> List.of(this.<Label>screenField("totalCoinValue").getText().toString(),
                this.<Label>screenField("totalPowerUpValue").getText().toString()));
    }
}
