/*
 * Lets the player spend stored coins on power-ups. show builds a stage and a centred table with
 * the coin and power-up totals, a buy button and a Back button that returns to the menu. Each
 * purchase reads and writes preferences directly rather than any field, so other screens see the
 * new totals the next time they read them. The value labels are updated in place.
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
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;

public class ShopScreen extends ScreenAdapter {
    private Skin skin;
    private Stage stage;
    private Label totalPowerUpValue;
    private Label totalCoinValue;
    private JumpBallGame game;

    public ShopScreen(JumpBallGame game) {
        this.game = game;
    }


    @Override
    public void show() {
        // A new stage and skin are made on each show, so the totals shown are reread from
        // preferences every time the shop opens.
        stage = new Stage(new ExtendViewport(Constants.MENU_WORLD_SIZE, Constants.MENU_WORLD_SIZE));
        Gdx.input.setInputProcessor(stage);
        skin = new Skin(Gdx.files.internal(Constants.SKIN_NEON_PATH));
        createTable();
    }

    @Override
    public void resize(int width, int height) {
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

        Label totalPowerUpLabel = new Label(Constants.TOTAL_POWER_UP, skin);
        totalPowerUpValue = new Label(Integer.toString(getTotalPowerUpValue()), skin);
        totalCoinValue = new Label(Integer.toString(getTotalCoinsValue()), skin);
        Label totalCoinLabel = new Label(Constants.TOTAL_COIN_LABEL, skin);
        TextButton buyPowerUp = new TextButton(Constants.BUY_POWERUP_LABEL, skin);
        buyPowerUp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                addPowerUp();
            }
        });
        TextButton payCoins = new TextButton(Constants.POWER_UP_PRICE + " coins", skin);
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.showMenuScreen();
            }
        });
        table.add(totalCoinLabel);
        table.add(totalCoinValue);
        // Each row() call starts a new row whose cells get 10 units of padding at top and right;
        // the last two rows, holding the buy and Back buttons, get none.
        table.row().pad(10, 0, 0, 10);
        table.add(totalPowerUpLabel);
        table.add(totalPowerUpValue);
        table.row().pad(10, 0, 0, 10);
        table.add(buyPowerUp);
        table.row();
        table.add(backButton);
        stage.addActor(table);
    }


    /**
     * Buys one power-up only when the stored coins reach the price. If the price were 10, 25 coins
     * would drop to 15 and the power-ups would rise by one. With too few or never-stored coins
     * nothing changes, labels included. Coins are written and shown before the power-up count is
     * updated.
     */
    private void addPowerUp() {
        Integer coins = JumpBallPreferences.getIntegerValue(Constants.COIN_KEY);
        if (coins != null && coins >= Constants.POWER_UP_PRICE) {
            coins = coins - Constants.POWER_UP_PRICE;
            totalCoinValue.setText(Integer.toString(coins));
            JumpBallPreferences.setIntegerValue(Constants.COIN_KEY, coins);

            Integer powerUp = JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY);
            // A power-up count never stored starts from 0, so the first purchase stores 1.
            if (powerUp == null) {
                powerUp = 0;
            }
            powerUp += 1;
            totalPowerUpValue.setText(Integer.toString(powerUp));
            JumpBallPreferences.setIntegerValue(Constants.POWER_UP_KEY, powerUp);
        }
    }

    /**
     * Both getters map a missing stored value to 0, so the labels always show a number.
     */
    private Integer getTotalPowerUpValue() {
        Integer total;
        Integer powerUps = JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY);
        if (powerUps == null) total = 0;
        else total = powerUps;
        return total;
    }

    private Integer getTotalCoinsValue() {
        Integer total;
        Integer coins = JumpBallPreferences.getIntegerValue(Constants.COIN_KEY);
        if (coins == null) total = 0;
        else total = coins;
        return total;
    }
}
