/*
 * Simulates the player ball one frame at a time. update applies gravity, keeps the ball inside the
 * viewport's side edges, lands it on platforms, collects coins, then handles held or automatic
 * jumping, stored power-ups and left or right movement. A jump holds its upward speed only until
 * Constants.MAX_JUMP_DURATION seconds have passed since jumpStartTime. The public button flags are
 * set from outside and read in update next to the keyboard keys. The constructor calls init, which
 * resets the position, resets the owning GamePlayScreen and reads the auto-jump preference.
 */
package com.wordpress.zalvoro.jumpball.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.screens.GamePlayScreen;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.Enums;
import com.wordpress.zalvoro.jumpball.util.JumpBallPreferences;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;
import com.wordpress.zalvoro.jumpball.util.Utils;

public class Ball {
    private static final String TAG = Ball.class.getName();

    /**
     * Used for drawing and coin pickup.
     */
    float radius;
    private Vector2 velocity;
    private Vector2 centerPosition;
    /**
     * Position before this frame's movement; landedOnPlatform compares it with the new position to
     * see that a platform top was crossed from above.
     */
    private Vector2 lastCenterPosition;
    private Color color;
    public boolean leftButtonPressed;
    public boolean rightButtonPressed;
    public boolean jumpButtonPressed;
    public boolean powerUpButtonPressed;
    private long jumpStartTime;
    private Enums.JumpState jumpState;
    private long walkStartTime;
    private Enums.WalkState walkState;
    private Vector2 spawnLocation;
    private GamePlayScreen gamePlayScreen;
    private Boolean autoJumpEnabled;
    private JumpBallGame game;

    public Ball(Vector2 centerPosition, float radius, Color ballColor, GamePlayScreen gamePlayScreen, JumpBallGame game) {
        // Copied so the spawn point stays fixed while centerPosition moves.
        this.spawnLocation = new Vector2(centerPosition);
        this.radius = radius;
        this.color = ballColor;
        this.velocity = new Vector2();
        this.centerPosition = new Vector2();
        this.lastCenterPosition = new Vector2();
        this.gamePlayScreen = gamePlayScreen;
        this.game = game;

        init();
    }

    private void init() {
        this.centerPosition.set(spawnLocation);
        this.lastCenterPosition.set(spawnLocation);
        this.velocity.setZero();
        jumpState = Enums.JumpState.FALLING;
        walkState = Enums.WalkState.NOT_WALKING;
        // The screen is reset together with the ball, so GamePlayScreen must already be usable
        // while the ball is being constructed.
        gamePlayScreen.init();
        autoJumpEnabled = JumpBallPreferences.getBooleanValue(Constants.AUTO_JUMP_KEY);

        // A missing preference means auto jump is off.
        if (autoJumpEnabled==null) {
            autoJumpEnabled = false;
        }
    }

    public Vector2 getCenterPosition() {
        return centerPosition;
    }

    public void update(float delta, DelayedRemovalArray<Platform> platforms, Viewport viewport) {
        lastCenterPosition.set(centerPosition);

        // Velocity changes before position, so this frame's gravity already affects this frame's
        // move; with delta 0.016 the vertical speed drops by 0.016 times GRAVITY before being
        // applied.
        velocity.y -= delta * Constants.GRAVITY;
        centerPosition.mulAdd(velocity, delta);

        if (centerPosition.x - Constants.BALL_DEFAULT_RADIUS <= 0) {
            centerPosition.x = Constants.BALL_DEFAULT_RADIUS;
        }
        if (centerPosition.x + Constants.BALL_DEFAULT_RADIUS >= viewport.getWorldWidth()) {
            centerPosition.x = viewport.getWorldWidth() - Constants.BALL_DEFAULT_RADIUS;
        }

        // Below the kill plane the game switches to the menu, but the rest of this update still
        // runs; the replaced screen is disposed after the frame.
        if (centerPosition.y < Constants.KILL_PLANE) {
            game.showMenuScreen();
        }

        // A rising ball ignores platforms and passes up through them; a landing snaps the ball so
        // its bottom sits exactly on the platform top.
        if (jumpState != Enums.JumpState.JUMPING) {
            for (Platform platform : platforms) {
                if (landedOnPlatform(platform)) {
                    this.jumpState = Enums.JumpState.GROUNDED;
                    velocity.setZero();
                    centerPosition.y = platform.top + Constants.BALL_DEFAULT_RADIUS;
                }
            }
        }

        for (Platform platform : platforms) {
            DelayedRemovalArray<Coin> coins = platform.getCoins();
            for (Coin coin : coins) {
                // A coin is collected when the center distance is less than the sum of the two
                // radii; each pickup adds one to the screen's coin count.
                if (coin.getCenterPosition().dst(centerPosition) < coin.getRadius() + radius) {
                    platform.getCoins().removeValue(coin, true);
                    gamePlayScreen.setCoins(gamePlayScreen.getCoins() + 1);
                }
            }
        }

        // If Z, the jump button and auto jump are all off, a rising ball starts to fall. Otherwise
        // a grounded ball starts a jump and a jumping ball keeps its speed, so with auto jump on
        // the ball jumps again as soon as it lands.
        if (!Gdx.input.isKeyPressed(Input.Keys.Z) && !jumpButtonPressed && !autoJumpEnabled) {
            endJump();
        }
        else {
            switch (jumpState) {
                case GROUNDED:
                    startJump(Constants.JUMP_SPEED);
                    break;
                case JUMPING:
                    continueJump(Constants.JUMP_SPEED);
                    break;
                default:
                    break;
            }
        }

        // The power-up count is read from preferences every frame; a missing value counts as zero.
        Integer powerUp = JumpBallPreferences.getIntegerValue(Constants.POWER_UP_KEY);

        if (powerUp==null) {
            powerUp = 0;
        }

        // A power-up sets the upward speed to 300 in any state, spends one stored power-up and
        // writes the new count back. The button flag is cleared here so that one press spends one
        // power-up.
        if ((Gdx.input.isKeyJustPressed(Input.Keys.X) || powerUpButtonPressed) && powerUp>0) {
            jumpState = Enums.JumpState.JUMPING;
            velocity.y = 300.0f;
            powerUp--;
            powerUpButtonPressed = false;
            JumpBallPreferences.setIntegerValue(Constants.POWER_UP_KEY, powerUp);
        }

        if (Gdx.input.isKeyPressed(Input.Keys.LEFT) || leftButtonPressed) {
            moveLeft(delta);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) || rightButtonPressed) {
            moveRight(delta);
        }
    }

    private void startJump(float jumpVelocity) {
        jumpState = Enums.JumpState.JUMPING;
        jumpStartTime = TimeUtils.nanoTime();
        continueJump(jumpVelocity);
    }

    /**
     * Holding jump keeps the upward speed at jumpVelocity, so the ball goes higher the longer jump
     * is held, up to MAX_JUMP_DURATION; after that the ball switches to falling.
     */
    private void continueJump(float jumpVelocity) {
        if (jumpState == Enums.JumpState.JUMPING) {
            if (Utils.secondsSince(jumpStartTime) < Constants.MAX_JUMP_DURATION) {
                velocity.y = jumpVelocity;
            } else {
                endJump();
            }
        }
    }

    private void endJump() {
        // Only a rising ball is changed; a grounded or falling ball keeps its state.
        if (jumpState == Enums.JumpState.JUMPING) {
            jumpState = Enums.JumpState.FALLING;
        }
    }

    private void moveLeft(float delta) {

        // walkStartTime is reset only when the ball starts walking while on the ground.
        if (jumpState == Enums.JumpState.GROUNDED && walkState != Enums.WalkState.WALKING) {
            walkStartTime = TimeUtils.nanoTime();
        }
        walkState = Enums.WalkState.WALKING;
        centerPosition.x -= Constants.BALL_MOVE_SPEED * delta;
    }

    private void moveRight(float delta) {
        if (jumpState == Enums.JumpState.GROUNDED && walkState != Enums.WalkState.WALKING) {
            walkStartTime = TimeUtils.nanoTime();
        }
        walkState = Enums.WalkState.WALKING;
        centerPosition.x += Constants.BALL_MOVE_SPEED * delta;
    }

    /**
     * A landing counts only in the frame where the ball's bottom moves from at or above the
     * platform top to below it. Foot points 2.5 units on each side of the center are tested: the
     * ball lands if either foot is strictly inside the platform's span, or if the platform lies
     * strictly between the feet. Example: center x 10 gives feet at 7.5 and 12.5, so a platform
     * from 12 to 30 holds the right foot.
     */
    private boolean landedOnPlatform(Platform platform) {
        boolean leftFootIn = false, rightFootIn = false, straddle = false;

        // Ball is falling from above
        if (lastCenterPosition.y - Constants.BALL_DEFAULT_RADIUS >= platform.top && centerPosition.y - Constants.BALL_DEFAULT_RADIUS < platform.top) {
            float leftFoot = centerPosition.x - 2.5f;
            float rightFoot = centerPosition.x + 2.5f;

            if (platform.left < leftFoot && platform.right > leftFoot) {
                leftFootIn = true;
            } else {
                leftFootIn = false;
            }
            if (platform.left < rightFoot && platform.right > rightFoot) {
                rightFootIn = true;
            } else {
                rightFootIn = false;
            }
            if (platform.left > leftFoot && platform.right < rightFoot) {
                straddle = true;
            } else {
                straddle = false;
            }
        }
        return leftFootIn || rightFootIn || straddle;
    }

    public void render(MyShapeRenderer renderer) {
        // This uses set rather than begin, so the caller must already have begun the renderer.
        renderer.set(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(color);
        renderer.circle(centerPosition.x, centerPosition.y, radius, Constants.DEFAULT_BALL_SEGMENTS);
    }
}
