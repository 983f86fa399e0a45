/*
 * Keeps a camera following a ball vertically: each update copies the ball's center y into the
 * camera position and leaves x unchanged.
 */
package com.wordpress.zalvoro.jumpball.util;

import com.badlogic.gdx.graphics.Camera;
import com.wordpress.zalvoro.jumpball.entities.Ball;

public class ChaseCam {

    public static final String TAG = ChaseCam.class.getName();

    private Camera camera;
    private Ball target;

    public ChaseCam(Camera camera, Ball target) {
        this.camera = camera;
        this.target = target;
    }

    public void update(float delta) {
        camera.position.y = target.getCenterPosition().y;
    }
}
