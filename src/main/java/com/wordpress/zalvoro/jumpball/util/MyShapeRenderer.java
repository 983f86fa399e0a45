/*
 * Draws a rounded rectangle from five rectangles and four quarter-circle arcs, using
 * ShapeRenderer's own rect and arc calls between its begin and end.
 */
package com.wordpress.zalvoro.jumpball.util;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class MyShapeRenderer extends ShapeRenderer {

    public void roundedRect(float x, float y, float width, float height, float cornerRadius) {
        // The core is inset by cornerRadius on every side. For x=0, y=0, 40 by 10 with radius 2,
        // it is (2, 2, 36, 6). The next four strips fill the bottom, right, top and left borders.
        super.rect(x + cornerRadius, y + cornerRadius, width - 2 * cornerRadius, height - 2 * cornerRadius);
        super.rect(x + cornerRadius, y, width - (2 * cornerRadius), cornerRadius);
        super.rect(x + width - cornerRadius, y + cornerRadius, cornerRadius, height - (2 * cornerRadius));
        super.rect(x + cornerRadius, y + height - cornerRadius, width - 2 * cornerRadius, cornerRadius);
        super.rect(x, y + cornerRadius, cornerRadius, height - (2 * cornerRadius));
        // Each arc sweeps 90 degrees. The starts of 180, 270, 0 and 90 fill the bottom-left,
        // bottom-right, top-right and top-left corners.
        super.arc(x + cornerRadius, y + cornerRadius, cornerRadius, 180f, 90f);
        super.arc(x + width - cornerRadius, y + cornerRadius, cornerRadius, 270f, 90f);
        super.arc(x + width - cornerRadius, y + height - cornerRadius, cornerRadius, 0f, 90f);
        super.arc(x + cornerRadius, y + height - cornerRadius, cornerRadius, 90f, 90f);
    }
}
