/*
 * Checks that create alone, with no taps or frames, shows the main menu, reads the levels with
 * Bikes first, and loads three categories.
 */
package com.jalrador.starsbikerace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.Test;

public class StartTest {

	@Test
	public void createReadsTheLevelsLoadsTheAssetsAndShowsTheMainMenu() {
		Headless.start();
		MainScreen game = new MainScreen(mock(ActionResolver.class));
		game.create();

		assertTrue(game.getScreen() instanceof MainMenu);
		assertEquals("Bikes", game.leveljson.get(0).name);
		assertEquals(3, game.json.get("categories").size);
	}
}
