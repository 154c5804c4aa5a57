/*
 * Drives whole races through the game headlessly, from the main menu through mode and selection
 * taps into the race screen, and checks world loading, driving, crashing, prizes and the release
 * of textures. Each test calls race, which reuses LevelScreenTest.startSelection, taps NEXT three
 * times and then lets load render until the race state reads RUNNING. Private race state is read
 * through Headless.field and written through setField by reflection, so a renamed field fails
 * these tests only when they run. Each rendered frame advances 0.1 s, and input reaches the screen
 * through the processor Headless keeps.
 */
package com.jalrador.starsbikerace;

import static com.jalrador.starsbikerace.Headless.field;
import static com.jalrador.starsbikerace.Headless.input;
import static com.jalrador.starsbikerace.Headless.render;
import static com.jalrador.starsbikerace.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.JsonReader;
import com.jalrador.rube.SimpleSpatial;

public class GameScreenTest {
	private ActionResolver resolver;
	/**
	 * Set by race and rendered by load and renderWhile, so those helpers need race to have run
	 * first.
	 */
	private MainScreen game;

	@Before
	public void setUp() {
		// When the natives cannot load, this raises a failed assumption, so the test ends skipped
		// rather than failed.
		Headless.start();
		// Removing the saved progress makes the game start from its defaults; the prize test later
		// reads this file back.
		Gdx.files.local("itemslocked.json").delete();
		resolver = mock(ActionResolver.class);
	}

	/** Menu, mode, then NEXT on the default bike, rider and location (DESERT). */
	private GameScreen race(int mode) {
		// Opens the selection screen in the given mode, after the menu taps that startSelection
		// performs.
		game = LevelScreenTest.startSelection(resolver, mode);
		// Three NEXT taps pick bike, rider and location, with 12 frames (1.2 s) of rendering after
		// each before the next tap.
		for (int level = 0; level < 3; level++) {
			tap(1100, 580);
			render(game, 12);
		}
		// The third NEXT has switched to the race screen; any other screen makes this cast throw.
		return load((GameScreen) game.getScreen());
	}

	/** The AssetManager loads on its own thread, so the bound is time, not frames. */
	private GameScreen load(GameScreen screen) {
		// Two minutes of wall time, because loading progress does not depend on how many frames
		// are rendered.
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && !state(screen).equals("RUNNING")) {
			render(game, 1);
		}
		// Reached either when loading finished or when time ran out; in the second case this fails
		// with the last state seen.
		assertEquals("RUNNING", state(screen));
		return screen;
	}

	private static String state(GameScreen screen) {
		// toString lets the state be compared by name whatever type mState has.
		return field(screen, "mState").toString();
	}

	/** Renders until the state changes, at most the given number of frames. */
	private void renderWhile(GameScreen screen, String state, int frames) {
		// Stops on the first frame where the state differs, so callers can give a generous cap and
		// then assert the new state.
		for (int frame = 0; frame < frames && state(screen).equals(state); frame++) {
			render(game, 1);
		}
	}

	@Test
	public void everyModeLoadsItsTrackBikeAndRiderIntoOneWorld() {
		GameScreen screen = race(1);
		// Mode 1 comes from race; modes 2 to 5 reuse the same game by setting RaceMode and
		// installing a fresh race screen.
		for (int mode = 1; mode <= 5; mode++) {
			if (mode > 1) {
				game.RaceMode = (short) mode;
				game.setScreen(new GameScreen(game));
				screen = load((GameScreen) game.getScreen());
			}
			for (String name : new String[] { "bikechassis", "herobody", "herohead", "fbikewheel", "groundbody", "bikewheel" }) {
				assertNotNull(name, field(screen, name));
			}
			Body flag = field(screen, "RaceFlag");
			// Modes 2 and 5 put the flag at x 74 and the rest at 50, so mode 3, for example,
			// expects 50 within 0.01.
			assertEquals(mode == 2 || mode == 5 ? 74 : 50, flag.getPosition().x, 0.01);
			ArrayList<RacePlayer> opponents = field(screen, "raceplayer");
			// Modes 1 and 2 race six opponents with six distinct rider indexes and chassis, none
			// using the rider at bikeind[1]; modes 3 to 5 race alone.
			if (mode <= 2) {
				Set<Integer> riders = new HashSet<Integer>();
				Set<Object> bikes = new HashSet<Object>();
				for (RacePlayer opponent : opponents) {
					riders.add(opponent.ind);
					bikes.add(opponent.bikechassis);
				}
				assertEquals(6, riders.size());
				assertEquals(6, bikes.size());
				assertFalse(riders.contains(GameScreen.bikeind[1]));
			} else {
				assertEquals(0, opponents.size());
			}
		}
		// stones sit in the hill's ground layer, which reaches down to -4.8
		Hills hills = field(screen, "hills");
		assertTrue(hills.mStones.size > 0);
		for (SimpleSpatial stone : hills.mStones) {
			Sprite sprite = field(stone, "mSprite");
			// Each stone's vertical centre must lie above the bottom of the ground layer.
			assertTrue(sprite.getY() + sprite.getHeight() / 2 > -4.8f);
		}
	}

	@Test
	public void gasRidesTheHillsCollectsCoinsAndFuelAndARiderOnTheGroundIsOut() {
		// Mode 4 has no opponents, so the only body moving along the track is the player's.
		GameScreen screen = race(4);
		Body chassis = field(screen, "bikechassis");
		float startX = chassis.getPosition().x;
		render(game, 176);
		// Without input the chassis stays within 0.1 of its start through these 17.6 s.
		assertEquals(startX, chassis.getPosition().x, 0.1);
		int coins = LevelScreen.coinsCollected;
		// Starting at 50 means the later reading of 100 can only come from fuel picked up on the
		// way.
		setField(screen, "fuellevel", 50);

		// The key is never released, so gas stays on for the rest of the test.
		input().keyDown(Input.Keys.RIGHT);
		render(game, 50);
		assertTrue(chassis.getPosition().x > 10);
		assertTrue(LevelScreen.coinsCollected > coins);
		assertEquals(100, (int) field(screen, "fuellevel"));
		assertTrue((double) field(screen, "meterNeedleRot") > -100);
		assertFalse(field(screen, "playerout"));

		// turn the bike and rider over around the chassis
		Vector2 center = chassis.getWorldCenter().cpy();
		for (Body body : screen.mScene.getBodies()) {
			if (body.getType() == BodyDef.BodyType.DynamicBody) {
				Vector2 position = body.getPosition().cpy().sub(center).rotate(180).add(center);
				body.setTransform(position, body.getAngle() + MathUtils.PI);
			}
		}
		renderWhile(screen, "RUNNING", 60);
		assertTrue(field(screen, "playerout"));
		assertEquals("GAMEOVER", state(screen));
		// The game ends without the flag being reached, which tells a crash apart from a finish.
		assertFalse(field(screen, "playerreached"));
	}

	@Test
	public void aDriveReachingTheFlagPaysItsPrizeShowsTheCaptureAndContinuesToTheSelection() {
		GameScreen screen = race(4);
		tap(1250, 20); // pause
		assertEquals("PAUSED", state(screen));
		// Five frames while paused must leave the countdown unchanged.
		int countdown = field(screen, "startRaceSec");
		render(game, 5);
		assertEquals(countdown, (int) field(screen, "startRaceSec"));
		tap(600, 150); // resume
		assertEquals("RUNNING", state(screen));

		render(game, 176);
		int coins = LevelScreen.coinsCollected;
		input().keyDown(Input.Keys.RIGHT);
		// Up to 20 s of gas to reach the flag at x 50.
		renderWhile(screen, "RUNNING", 200);
		assertEquals("GAMEOVER", state(screen));
		assertTrue(field(screen, "playerreached"));
		// Mode 4 pays at least 50000 coins for reaching the flag.
		assertTrue(LevelScreen.coinsCollected >= coins + 50000);

		SpriteBatch batch = mock(SpriteBatch.class);
		// A mocked batch records the game-over frame's draw calls, including the capture drawn at
		// 130, 230.
		game.batch = batch;
		render(game, 1);
		verify(batch, atLeastOnce()).draw(any(TextureRegion.class), eq(130f), eq(230f));

		Map<String, Texture> textures = field(screen, "mTextureMap");
		// Copied before continue, so the textures can still be checked after the screen lets go of
		// them.
		List<Texture> worldTextures = new ArrayList<Texture>(textures.values());
		assertFalse(worldTextures.isEmpty());
		tap(1100, 480); // continue
		assertTrue(game.getScreen() instanceof LevelScreen);
		for (Texture texture : worldTextures) {
			// The mocked GL hands out handle 1 for each texture, and libGDX sets the handle to 0
			// when a texture is disposed, so 0 here means released.
			assertEquals(0, texture.getTextureObjectHandle());
		}
		// The fourth entry of the saved JSON holds totalCoins, which must match the coins after
		// the prize.
		int saved = new JsonReader().parse(Gdx.files.local("itemslocked.json")).get(3).getInt("totalCoins");
		assertEquals(LevelScreen.coinsCollected, saved);
	}

	@Test
	public void aRaceAgainstSixRidersEndsOnTheRankScreen() {
		GameScreen screen = race(1);
		render(game, 176);
		int coins = LevelScreen.coinsCollected;
		input().keyDown(Input.Keys.RIGHT);
		render(game, 5);
		// The rank text has two digits on each side: seven racers, the player and six opponents,
		// for example 03 / 07.
		assertTrue(((String) field(screen, "playerrank")).matches("0[1-7] / 07"));
		renderWhile(screen, "RUNNING", 400);
		assertEquals("GAMEOVER", state(screen));
		assertTrue((boolean) field(screen, "raceCompleted"));
		assertTrue((boolean) field(screen, "playerreached"));
		short place = field(screen, "playerRankNum");
		// Integer division gives the minimum prize: second place at least 75000, third at least
		// 50000.
		assertTrue(LevelScreen.coinsCollected >= coins + 150000 / place);

		SpriteBatch batch = mock(SpriteBatch.class);
		game.batch = batch;
		render(game, 1);
		// faces of the first three
		verify(batch).draw(any(TextureRegion.class), eq(130f), eq(210f));
		verify(batch).draw(any(TextureRegion.class), eq(130f), eq(368f));
		verify(batch).draw(any(TextureRegion.class), eq(130f), eq(526f));

		// the rank screen and every face drawn on it are released on "continue"
		Map<String, Texture> winners = field(screen, "winnerTxtMap");
		List<Texture> winnerTextures = new ArrayList<Texture>(winners.values());
		// More than one face texture must be in the map, so the check below covers several
		// textures.
		assertTrue(winnerTextures.size() > 1);
		tap(1100, 480);
		assertTrue(game.getScreen() instanceof LevelScreen);
		for (Texture texture : winnerTextures) {
			assertEquals(0, texture.getTextureObjectHandle());
		}
	}

	/**
	 * Field.set unwraps and widens a boxed value, so an Integer fits an int field; a value it
	 * cannot convert throws IllegalArgumentException, which is not caught here.
	 */
	private static void setField(Object owner, String name, Object value) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			// A missing field or blocked access becomes an assertion failure naming the reflective
			// cause.
			throw new AssertionError(e);
		}
	}
}
