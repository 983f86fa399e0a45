package com.wordpress.zalvoro.jumpball;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.util.Constants;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: opens the real JumpBallGame once per test JVM in an LWJGL3 window (under Xvfb in
 * CI), runs test code on its render thread after a frame, one call a frame, and presses real keys
 * and the mouse through java.awt.Robot. Preferences go to target/test-prefs instead of the user's
 * home.
 */
final class GameWindow {
    static final File PREFERENCES_FILE = new File("target/test-prefs", Constants.JUMP_BALL_PREFERENCES);
    private static final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private static JumpBallGame game;
    private static Robot robot;

    private GameWindow() {
    }

    static synchronized JumpBallGame game() throws Exception {
        if (game == null) {
            PREFERENCES_FILE.delete();
            CountDownLatch created = new CountDownLatch(1);
            JumpBallGame opened = new JumpBallGame() {
                @Override
                public void create() {
                    super.create();
                    created.countDown();
                }

                @Override
                public void render() {
                    super.render();
                    // One task a frame, so the next call sees the screen drawn and laid out.
                    Runnable task = tasks.poll();
                    if (task != null) task.run();
                }
            };
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(640, 480);
                config.disableAudio(true);
                config.setPreferencesConfig(PREFERENCES_FILE.getParent(), Files.FileType.Local);
                new Lwjgl3Application(opened, config);
            });
            thread.setDaemon(true);
            thread.start();
            if (!created.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the game window did not open");
            }
            robot = new Robot();
            game = opened;
        }
        return game;
    }

    /** Runs the action on the render thread after the next frame and returns its result. */
    static <T> T call(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        tasks.add(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    interface Action {
        void run() throws Exception;
    }

    static void run(Action action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    /** Checks the condition after each frame until it holds, failing after the given seconds. */
    static void waitUntil(String what, double seconds, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!call(condition)) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting until " + what);
        }
    }

    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) call(() -> null);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void key(int awtKeyCode, boolean down) throws Exception {
        moveTo(call(() -> new Vector2(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f)));
        if (down) robot.keyPress(awtKeyCode);
        else robot.keyRelease(awtKeyCode);
    }

    static void mouse(boolean down) {
        if (down) robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        else robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Moves the mouse over a point given in the viewport's world units. */
    static void moveTo(Viewport viewport, Vector2 world) throws Exception {
        moveTo(call(() -> viewport.toScreenCoordinates(new Vector2(world), new Matrix4())));
    }

    /** The text button of the current screen's stage that shows the text; call on the render thread. */
    static TextButton button(String text) throws Exception {
        Stage stage = field(game.getScreen(), "stage");
        for (Actor actor : stage.getRoot().getChildren()) {
            if (actor instanceof Table) {
                for (Actor cell : ((Table) actor).getChildren()) {
                    if (cell instanceof TextButton && ((TextButton) cell).getText().toString().equals(text)) {
                        return (TextButton) cell;
                    }
                }
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the text button of the current screen's stage that shows the text. */
    static void click(String text) throws Exception {
        Vector2 center = call(() -> {
            TextButton button = button(text);
            return button.localToScreenCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        });
        moveTo(center);
        frames(2);
        mouse(true);
        frames(2);
        mouse(false);
        frames(2);
    }

    private static void moveTo(Vector2 screen) throws Exception {
        Vector2 corner = call(() -> {
            Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            return new Vector2(window.getPositionX(), window.getPositionY());
        });
        robot.mouseMove(Math.round(corner.x + screen.x), Math.round(corner.y + screen.y));
    }
}
