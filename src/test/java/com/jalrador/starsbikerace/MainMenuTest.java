/*
 * Checks that start on the race mode screen does nothing until a mode is chosen, that each area in
 * Headless.MODE_AREAS sets RaceMode to its 1-based number, and that start then opens the
 * selection.
 */
package com.jalrador.starsbikerace;

import static com.jalrador.starsbikerace.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.Test;

public class MainMenuTest {

	@Test
	public void theModeScreenSetsARaceModeAndStartOpensTheSelectionOnlyOnceOneIsSet() {
		Headless.start();
		MainScreen game = new MainScreen(mock(ActionResolver.class));
		game.create();

		tap(1100, 600); // race modes
		tap(600, 590); // start, no mode yet
		assertTrue(game.getScreen() instanceof MainMenu);
		assertEquals(0, game.RaceMode);

		for (int mode = 1; mode <= 5; mode++) {
			// Each tap replaces the earlier choice, so mode 5 is the one in force at start.
			tap(Headless.MODE_AREAS[mode - 1][0], Headless.MODE_AREAS[mode - 1][1]);
			assertEquals(mode, game.RaceMode);
		}
		tap(600, 590);
		assertTrue(game.getScreen() instanceof LevelScreen);
	}
}
