/*
 * Shows the main menu. On each show it reads coins and best score from preferences, builds a
 * scene2d stage with a skin loaded from a file, and sends input to that stage. It then adds two
 * corner labels plus a row of buttons that hand control to the shop, game and settings screens
 * through the game object. render clears to the menu colour and lets the stage act and draw.
 */
package com.wordpress.zalvoro.jumpball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;

public class MenuScreen extends ScreenAdapter {
    private static final String TAG = MenuScreen.class.getName();
    private Stage stage;
    private JumpBallGame game;
    private Skin skin;
    private Viewport viewport;
    private int coins;
    private int maxScore;

    public MenuScreen(JumpBallGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        // Stored values are read here, before the labels are built and only once per show, so the
        // labels show what was saved when the menu opened.
        initializeGameData();
        viewport = new ExtendViewport(Constants.MENU_WORLD_SIZE, Constants.MENU_WORLD_SIZE);
        // The stage draws with this viewport, and resize updates it through the stage with the
        // camera recentred.
        stage = new Stage(viewport);
        skin = new Skin(Gdx.files.internal(Constants.SKIN_NEON_PATH));
        Gdx.input.setInputProcessor(stage);
        createScoreTable();
        createButtons();
    }


    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float delta) {
        viewport.apply();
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


    private void initializeGameData() {
        Integer numCoins = JumpBallPreferences.getIntegerValue(Constants.COIN_KEY);
        // A stored 0 and a missing value both give 0 coins; a missing best score also gives 0.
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
    }

    /**
     * One row of three buttons centred in a table that fills the stage. uniformX makes the cells
     * equal in width, and fillX stretches each button to its cell.
     */
    private void createButtons() {
        Table buttonTable = new Table();
        buttonTable.setFillParent(true);
        stage.addActor(buttonTable);
        TextButton shopButton = new TextButton(Constants.SHOP_BUTTON_LABEL, skin);
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.showShopScreen();
            }
        });
        TextButton playButton = new TextButton(Constants.PLAY_BUTTON_LABEL, skin);
        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.showGameScreen();
            }
        });
        TextButton settingsButton = new TextButton(Constants.SETTINGS_BUTTON_LABEL, skin);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.showSettingsScreen();
            }
        });
        buttonTable.add(shopButton).fillX().uniformX();
        buttonTable.add(playButton).fillX().uniformX();
        buttonTable.add(settingsButton).fillX().uniformX();

    }

    /**
     * Each label fills the whole stage and is placed only by its text alignment, top left or top
     * right. The spaces inside the strings keep the text off the edges, and both are drawn at half
     * the skin's font size.
     */
    private void createScoreTable() {

        String score = "  Max Score: " + maxScore;
        Label maxScoreLabel = new Label(score, skin);
        maxScoreLabel.setFontScale(.5f);
        maxScoreLabel.setFillParent(true);
        maxScoreLabel.setAlignment(Align.topLeft);
        stage.addActor(maxScoreLabel);
        String coinDisplay = "Coins: " + coins + "  ";
        Label coinLabel = new Label(coinDisplay, skin);
        coinLabel.setFontScale(.5f);
        coinLabel.setFillParent(true);
        coinLabel.setAlignment(Align.topRight);
        stage.addActor(coinLabel);
    }


}
