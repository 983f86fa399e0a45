/*
 * Groups the small state enums for facing direction, jump phase and walking.
 */
package com.wordpress.zalvoro.jumpball.util;

public class Enums {

    public enum Direction {
        LEFT, RIGHT
    }

    public enum JumpState {
        JUMPING, FALLING, GROUNDED
    }

    public enum WalkState {
        NOT_WALKING, WALKING
    }
}
