/*
 * Shows a menu-sized stage with a toggle button bound to the stored auto-jump preference and a
 * Back button that returns to the menu. show creates the stage, makes it the input processor,
 * loads the skin and builds a centred table. render clears to the menu colour, then steps and
 * draws the stage, and dispose frees the stage and skin. Because stage and skin are only created
 * in show, show has to run before resize, render or dispose.
 */
package com.wordpress.zalvoro.jumpball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;

/**
 * Settings with one switch, Auto Jump, stored in preferences and read by the ball when play starts.
 */
public class SettingsScreen extends ScreenAdapter {
    private Skin skin;
    private Stage stage;
    private JumpBallGame game;

    public SettingsScreen(JumpBallGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        // ExtendViewport keeps at least MENU_WORLD_SIZE world units in both directions and extends
        // the world along the longer side of the window.
        stage = new Stage(new ExtendViewport(Constants.MENU_WORLD_SIZE, Constants.MENU_WORLD_SIZE));
        // Input goes to this stage from here on, so the buttons respond only after show and until
        // another screen installs its own processor.
        Gdx.input.setInputProcessor(stage);
        skin = new Skin(Gdx.files.internal(Constants.SKIN_NEON_PATH));
        createTable();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so the table, which fills its parent, stays centred
        // after the window changes size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(Constants.MENU_BACKGROUND_COLOR.r, Constants.MENU_BACKGROUND_COLOR.g,
                Constants.MENU_BACKGROUND_COLOR.b, Constants.MENU_BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }

    private void createTable() {
        Table table = new Table();
        table.setFillParent(true);
        table.align(Align.center);

        // The "toggle" style shows the checked state in another font colour.
        final TextButton autoJump = new TextButton(Constants.AUTO_JUMP_BALL_LABEL, skin, "toggle");
        // The stored value is applied before any listener is attached, so this initial setChecked
        // does not trigger the write-back below.
        autoJump.setChecked(JumpBallPreferences.getBooleanValue(Constants.AUTO_JUMP_KEY));
        autoJump.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Stores the new state on every toggle, so no separate save step is needed when
                // leaving the screen.
                JumpBallPreferences.setBooleanValue(Constants.AUTO_JUMP_KEY, autoJump.isChecked());
            }
        });
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.showMenuScreen();
            }
        });
        table.add(autoJump);
        // Starts a second row with 10 world units of top padding, which separates Back from the
        // toggle.
        table.row().pad(10, 0, 0, 0);
        table.add(backButton);
        stage.addActor(table);
    }
}
