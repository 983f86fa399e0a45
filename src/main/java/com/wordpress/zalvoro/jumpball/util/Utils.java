/*
 * Turns the time elapsed since a TimeUtils.nanoTime stamp into seconds.
 */
package com.wordpress.zalvoro.jumpball.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

public class Utils {
    public static float secondsSince(long nanotime) {
        return MathUtils.nanoToSec * (TimeUtils.nanoTime() - nanotime);
    }
}
