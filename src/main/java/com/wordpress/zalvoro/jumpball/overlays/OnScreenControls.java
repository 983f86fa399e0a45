/*
 * Turns touches on four circular on-screen buttons (left, right, jump, power-up) into press flags
 * on the ball, and draws those buttons. touchDown and touchDragged unproject each touch into this
 * viewport, set the matching flag and record which pointer holds that button. render later clears
 * every flag whose pointer is no longer touching, so release is found by polling rather than by
 * touchUp. The Back key returns to the menu screen.
 */
package com.wordpress.zalvoro.jumpball.overlays;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.wordpress.zalvoro.jumpball.JumpBallGame;
import com.wordpress.zalvoro.jumpball.entities.Ball;
import com.wordpress.zalvoro.jumpball.util.Constants;
import com.wordpress.zalvoro.jumpball.util.MyShapeRenderer;

public class OnScreenControls extends InputAdapter {
    public static final String TAG = OnScreenControls.class.getName();
    public final Viewport viewport;
    JumpBallGame game;
    private float baseOfTriangle;
    private float heightOfTriangle;
    /**
     * Pointer index holding each button. 0 is both the first finger's index and the value written
     * on release, so a reset pointer still refers to finger 0.
     */
    private int moveLeftPointer;
    private int moveRightPointer;
    private int jumpPointer;
    private int powerUpPointer;
    private Vector2 moveLeftCenter;
    private Vector2 moveRightCenter;
    private Vector2 jumpCenter;
    private Vector2 powerUpCenter;
    /**
     * Must be assigned before the first touch or render, since every handler writes its flags
     * directly.
     */
    public Ball ball;

    public OnScreenControls(JumpBallGame game) {
        this.game = game;
        viewport = new ExtendViewport(Constants.ONSCREEN_CONTROLS_VIEWPORT_SIZE, Constants.ONSCREEN_CONTROLS_VIEWPORT_SIZE);

        moveLeftCenter = new Vector2();
        moveRightCenter = new Vector2();
        jumpCenter = new Vector2();
        powerUpCenter = new Vector2();
        recalculateButtonPositions();
    }

    /**
     * Only Back is consumed; other keys return false.
     */
    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;
        if (keycode == Input.Keys.BACK) {
            game.showMenuScreen();
            handled = true;
        }

        return handled;
    }

    /**
     * Touches are mapped into this viewport's world units and tested with a strict
     * distance-below-radius check. The else-if chain presses only the first match, in the order
     * left, right, jump, power-up. The inherited handler returns false, so the event is not marked
     * handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 viewportPosition = viewport.unproject(new Vector2(screenX, screenY));
        if (viewportPosition.dst(moveLeftCenter) < Constants.BUTTON_RADIUS) {
            moveLeftPointer = pointer;
            ball.leftButtonPressed = true;
        } else if (viewportPosition.dst(moveRightCenter) < Constants.BUTTON_RADIUS) {
            moveRightPointer = pointer;
            ball.rightButtonPressed = true;
        } else if (viewportPosition.dst(jumpCenter) < Constants.BUTTON_RADIUS) {
            Gdx.app.log(TAG, "Jump Pressed");
            ball.jumpButtonPressed = true;
            jumpPointer = pointer;
        } else if (viewportPosition.dst(powerUpCenter) < Constants.BUTTON_RADIUS) {
            Gdx.app.log(TAG, "Power up Pressed");
            ball.powerUpButtonPressed = true;
            powerUpPointer = pointer;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Lets a finger slide between buttons: a finger holding left that reaches right hands over
     * both flag and pointer, and the reverse. Jump and power-up are pressed by any finger sliding
     * onto them, but nothing here releases a flag; render does that.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 viewportPosition = viewport.unproject(new Vector2(screenX, screenY));
        Gdx.app.log(TAG, "Position: " + viewportPosition.x + ", " + viewportPosition.y);
        if (pointer == moveLeftPointer) {
            if (viewportPosition.dst(moveRightCenter) < Constants.BUTTON_RADIUS) {
                Gdx.app.log(TAG, "Right Pressed");
                ball.leftButtonPressed = false;
                ball.rightButtonPressed = true;
                moveLeftPointer = 0;
                moveRightPointer = pointer;
            }

        }
        // If the block above just handed this pointer to right, this test matches too, but the
        // finger is on the right button, so the left-distance check fails and it does not swap
        // back.
        if (pointer == moveRightPointer) {
            if (viewportPosition.dst(moveLeftCenter) < Constants.BUTTON_RADIUS) {
                Gdx.app.log(TAG, "Left Pressed");
                ball.rightButtonPressed = false;
                ball.leftButtonPressed = true;
                moveRightPointer = 0;
                moveLeftPointer = pointer;
            }
        }
        if (viewportPosition.dst(jumpCenter) < Constants.BUTTON_RADIUS) {
            Gdx.app.log(TAG, "Jump Pressed");
            ball.jumpButtonPressed = true;
            jumpPointer = pointer;
        }
        if (viewportPosition.dst(powerUpCenter) < Constants.BUTTON_RADIUS) {
            Gdx.app.log(TAG, "Power up Pressed");
            ball.powerUpButtonPressed = true;
            powerUpPointer = pointer;
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Flags are cleared before drawing, so the ball sees a release on the next update. The
     * renderer must already be begun with automatic shape type, because set() switches between
     * Line and Filled here.
     */
    public void render(MyShapeRenderer renderer) {
        viewport.apply();
        if (!Gdx.input.isTouched(moveLeftPointer)) {
            ball.leftButtonPressed = false;
            moveLeftPointer = 0;
        }
        if (!Gdx.input.isTouched(moveRightPointer)) {
            ball.rightButtonPressed = false;
            moveRightPointer = 0;
        }
        if (!Gdx.input.isTouched(jumpPointer)) {
            ball.jumpButtonPressed = false;
            jumpPointer = 0;
        }
        if (!Gdx.input.isTouched(powerUpPointer)) {
            ball.powerUpButtonPressed = false;
            powerUpPointer = 0;
        }

        renderer.setProjectionMatrix(viewport.getCamera().combined);
        renderer.setColor(Constants.BUTTON_COLOR);
        renderer.set(ShapeRenderer.ShapeType.Line);
        renderer.circle(moveLeftCenter.x, moveLeftCenter.y, Constants.BUTTON_RADIUS, 1000);
        renderer.circle(moveRightCenter.x, moveRightCenter.y, Constants.BUTTON_RADIUS, 1000);
        renderer.circle(jumpCenter.x, jumpCenter.y, Constants.BUTTON_RADIUS, 1000);
        renderer.circle(powerUpCenter.x, powerUpCenter.y, Constants.BUTTON_RADIUS, 1000);
        renderer.set(ShapeRenderer.ShapeType.Filled);
        // Each arrow has its tip on the circle edge and its base heightOfTriangle/3 = 8 units
        // behind the centre, spanning baseOfTriangle (about 27.7) across; the jump arrow points up
        // in the same way.
        renderer.triangle(moveLeftCenter.x - Constants.BUTTON_RADIUS, moveLeftCenter.y,
                moveLeftCenter.x + heightOfTriangle / 3, moveLeftCenter.y - baseOfTriangle / 2,
                moveLeftCenter.x + heightOfTriangle / 3, moveLeftCenter.y + baseOfTriangle / 2);
        renderer.triangle(moveRightCenter.x + Constants.BUTTON_RADIUS, moveRightCenter.y,
                moveRightCenter.x - heightOfTriangle / 3, moveRightCenter.y - baseOfTriangle / 2,
                moveRightCenter.x - heightOfTriangle / 3, moveRightCenter.y + baseOfTriangle / 2);
        renderer.triangle(jumpCenter.x, jumpCenter.y + Constants.BUTTON_RADIUS,
                jumpCenter.x - baseOfTriangle / 2, jumpCenter.y - heightOfTriangle / 3,
                jumpCenter.x + baseOfTriangle / 2, jumpCenter.y - heightOfTriangle / 3);
        // The power-up mark is two stacked triangles as wide as the button, the second lowered by
        // 8 units. Both take their top y from the jump button, which shares y = 24.
        renderer.triangle(powerUpCenter.x, jumpCenter.y + Constants.BUTTON_RADIUS,
                powerUpCenter.x - Constants.BUTTON_RADIUS, powerUpCenter.y,
                powerUpCenter.x + Constants.BUTTON_RADIUS, powerUpCenter.y);
        renderer.triangle(powerUpCenter.x, 8 + jumpCenter.y,
                powerUpCenter.x - Constants.BUTTON_RADIUS, powerUpCenter.y - 8,
                powerUpCenter.x + Constants.BUTTON_RADIUS, powerUpCenter.y - 8);
    }

    /**
     * A height of 24 gives a base of 2*24/sqrt(3) ≈ 27.71, an equilateral triangle. Jump and
     * power-up sit at fixed x 32 and 72 on the left, while the move buttons sit 72 and 32 in from
     * the right edge. This must rerun after every viewport update so those two follow the new
     * world width.
     */
    public void recalculateButtonPositions() {
        heightOfTriangle = 24;
        baseOfTriangle = (float) ((2 * heightOfTriangle) / Math.sqrt(3));

        moveLeftCenter.set(viewport.getWorldWidth() - 72, 24);
        moveRightCenter.set(viewport.getWorldWidth() - 32, 24);
        jumpCenter.set(32, 24);
        powerUpCenter.set(72, 24);
    }

}
