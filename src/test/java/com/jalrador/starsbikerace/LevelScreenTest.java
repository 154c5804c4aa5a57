/*
 * Tests the item selection screen as a player would use it: carousel navigation, buying locked
 * items with coins, saving progress to itemslocked.json and the settings panel. Before each test a
 * game is built in mode 4, with saved progress deleted and music and sound switched on. The
 * resolver is a Mockito spy on DesktopActionResolver, so its logging calls really run while they
 * are recorded for verify. Carousel positions are read from the levelIcons field, and
 * startSelection is shared with GameScreenTest.
 */
package com.jalrador.starsbikerace;

import static com.jalrador.starsbikerace.Headless.field;
import static com.jalrador.starsbikerace.Headless.input;
import static com.jalrador.starsbikerace.Headless.render;
import static com.jalrador.starsbikerace.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.starsbikerace.desktop.DesktopActionResolver;

public class LevelScreenTest {
	private ActionResolver resolver;
	private MainScreen game;
	private LevelScreen screen;

	@Before
	public void openTheSelection() {
		Headless.start();
		Gdx.files.local("itemslocked.json").delete();
		// The GameSound instance is shared across tests and the settings test switches these flags
		// off, so they are reset here.
		GameSound.getInstance().canplaymusic = true;
		GameSound.getInstance().canplaysound = true;
		resolver = spy(new DesktopActionResolver());
		game = startSelection(resolver, 4);
		screen = (LevelScreen) game.getScreen();
	}

	/**
	 * Taps race modes, the area for the 1-based mode, then start, and renders three frames; a mode
	 * outside 1 to 5 indexes past MODE_AREAS and throws.
	 */
	static MainScreen startSelection(ActionResolver resolver, int mode) {
		MainScreen game = new MainScreen(resolver);
		game.create();
		tap(1100, 600);
		tap(Headless.MODE_AREAS[mode - 1][0], Headless.MODE_AREAS[mode - 1][1]);
		tap(600, 590);
		render(game, 3);
		return game;
	}

	@Test
	public void nextPrevAndTapsMoveThroughTheCarouselWhichSnapsBackAtItsEnds() {
		tap(1100, 580); // NEXT
		// NEXT moves from the first category to the second, which the level JSON names Actors.
		assertEquals(1, game.levelno);
		assertEquals("Actors", game.leveljson.get(0).name);
		render(game, 12);
		tap(150, 580); // PREV
		assertEquals(0, game.levelno);
		render(game, 12);

		// the second bike is left of the centre slot: a tap centres it, a second tap goes on
		Sprite second = icon(1);
		// The second bike starts at x 355; a tap on it slides it to 395 in the centre slot without
		// leaving the bike category.
		assertEquals(355, second.getX(), 1);
		tap(480, 270);
		render(game, 12);
		assertEquals(395, second.getX(), 1);
		assertEquals(0, game.levelno);
		// A tap on the centred icon acts as NEXT and records the bike chosen, RACER.
		tap(600, 270);
		assertEquals(1, game.levelno);
		assertEquals("RACER", GameScreen.selectionstr[0]);
		render(game, 12);

		// a slow drag moves the strip by the distance dragged once that passes 20 px
		float before = icon(0).getX();
		input().touchDown(1100, 270, 0, 0);
		// Drags to 1090, 1080 and 1070, so the finger moves 30 px in all and the first icon is
		// expected 30 px further left.
		for (int x = 1090; x >= 1070; x -= 10) {
			input().touchDragged(x, 270, 0);
			render(game, 1);
		}
		render(game, 4);
		assertEquals(before - 30, icon(0).getX(), 1);
		input().touchUp(1070, 270, 0, 0);
		render(game, 25);

		// dragging right past the first slot pulls the strip back
		input().touchDown(200, 270, 0, 0);
		// Drags from 200 to 1200 in 100 px steps, well past the first slot; after release the
		// first icon must come back between -80 and 900.
		for (int x = 300; x <= 1200; x += 100) {
			input().touchDragged(x, 270, 0);
			render(game, 4);
		}
		input().touchUp(1200, 270, 0, 0);
		render(game, 25);
		assertTrue(icon(0).getX() < 900);
		assertTrue(icon(0).getX() > -80);

		// NEXT on the location starts the race
		tap(1100, 580);
		render(game, 12);
		tap(1100, 580);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals("DESERT", GameScreen.selectionstr[2]);
	}

	@Test
	public void lockedItemsAreBoughtWithCoinsAndTooFewCoinsOpenThePurchaseDialog() {
		// The default balance is 200000, so buying this bike leaves 190000, both in memory and in
		// the saved file.
		tap(1000, 270); // centre the third bike, locked at 10000
		render(game, 12);
		tap(1100, 580);
		assertEquals(1, game.levelno);
		assertEquals(190000, LevelScreen.coinsCollected);
		JsonValue saved = new JsonReader().parse(Gdx.files.local("itemslocked.json"));
		assertEquals(190000, saved.get(3).getInt("totalCoins"));
		// In the bikes entry, the third item is no longer locked while the fourth still is.
		assertFalse(saved.get(0).get(2).has("locked") && saved.get(0).get(2).getString("locked").equals("true"));
		assertEquals("true", saved.get(0).get(3).getString("locked"));

		render(game, 12);
		// Too few coins for an item that costs 10000, so NEXT must open the purchase dialog and
		// charge nothing.
		LevelScreen.coinsCollected = 100;
		tap(1000, 270); // the third actor, locked at 10000
		render(game, 12);
		tap(1100, 580);
		assertEquals(1, game.levelno);
		Settings settings = field(screen, "settings");
		assertTrue(settings.showPurchaseScreen);
		assertEquals(100, LevelScreen.coinsCollected);

		tap(400, 370); // confirm: the billing stand-in answers unpaid
		// Confirm asks the resolver for billing; the desktop resolver only logs, so coins stay at
		// 100 and ads stay on.
		verify(resolver).calljson(false, 1);
		assertFalse(settings.showPurchaseScreen);
		assertEquals(100, LevelScreen.coinsCollected);
		assertFalse(LevelScreen.isAdsFree);

		tap(600, 580); // GET COINS
		assertTrue(settings.showPurchaseScreen);
		tap(750, 370); // CANCEL
		assertFalse(settings.showPurchaseScreen);
	}

	@Test
	public void progressIsWrittenOnTheFirstStartAndReadBackOnTheNext() {
		JsonValue saved = new JsonReader().parse(Gdx.files.local("itemslocked.json"));
		// Defaults written on the first start: 200000 coins, the third bike CHOPPER locked, and
		// the first item of the third category locked.
		assertEquals(200000, saved.get(3).getInt("totalCoins"));
		assertEquals("CHOPPER", saved.get(0).get(2).getString("name"));
		assertEquals("true", saved.get(0).get(2).getString("locked"));
		assertEquals("true", saved.get(2).get(0).getString("locked"));

		LevelScreen.coinsCollected = 1234;
		// The saved 1234 must reach the new game's static coin count, which is cleared first so
		// only the file can restore it.
		game.saveTotalCoins();
		LevelScreen.coinsCollected = 0;
		startSelection(resolver, 4);
		assertEquals(1234, LevelScreen.coinsCollected);
	}

	@Test
	public void theSettingsPanelTogglesMusicAndSoundAndCancelsTheExitDialog() {
		Settings settings = field(screen, "settings");
		// A mocked theme track lets the test verify stop and play without audio.
		AssetLoader.thememusic = mock(Music.class);
		// While the panel is closed the music icon is ignored.
		tap(1120, 20); // music icon while the panel is closed: nothing
		assertTrue(GameSound.getInstance().canplaymusic);

		tap(1250, 20); // open the panel
		render(game, 3);
		// After three frames the open panel's first icon sits at x 1090, fully opaque.
		assertEquals(1090, settings.iconsList.get(0).getX(), 1);
		assertEquals(1, settings.iconsList.get(0).getColor().a, 0.01);

		tap(1120, 20);
		assertFalse(GameSound.getInstance().canplaymusic);
		assertTrue(settings.showMuteMusicSprite);
		verify(AssetLoader.thememusic).stop();
		tap(1120, 20);
		assertTrue(GameSound.getInstance().canplaymusic);
		verify(AssetLoader.thememusic).play();

		tap(1190, 20);
		assertFalse(GameSound.getInstance().canplaysound);
		assertTrue(settings.showMuteSndSprite);

		// Exit opens a dialog, and tapping CANCEL at 750, 370 closes it.
		tap(1045, 20);
		assertTrue(settings.showExitScreen);
		tap(750, 370);
		assertFalse(settings.showExitScreen);
	}

	private Sprite icon(int index) {
		LevelTweenIcons icons = field(screen, "levelIcons");
		return icons.iconsList.get(index);
	}
}
