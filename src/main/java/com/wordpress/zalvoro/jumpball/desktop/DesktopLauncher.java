/*
 * Starts the game on the desktop: builds an LWJGL3 window configuration titled JumpBall and runs a
 * new JumpBallGame in an LWJGL3 application with it.
 */
package com.wordpress.zalvoro.jumpball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.wordpress.zalvoro.jumpball.JumpBallGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("JumpBall");
        new Lwjgl3Application(new JumpBallGame(), config);
    }
}
