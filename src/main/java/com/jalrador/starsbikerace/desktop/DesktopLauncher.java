/*
 * Starts the game in a 1280 by 720 desktop window, handing MainScreen a desktop action resolver.
 */
package com.jalrador.starsbikerace.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.jalrador.starsbikerace.MainScreen;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Stars Bike Race";
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(new MainScreen(new DesktopActionResolver()), config);
	}
}
