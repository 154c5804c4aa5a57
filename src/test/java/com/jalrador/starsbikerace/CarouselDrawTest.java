/*
 * Fills AssetLoader's static fields with mocked textures before each test, then renders the level
 * carousel and the settings panel into one mocked batch and counts draw calls per texture, which
 * works because each counted texture is its own mock. Counts are cumulative, because the batch
 * mock is never reset within a test. A third test drives IconTween directly and reads back the
 * icon's position, scale and alpha. GameSound is a singleton that outlives each test, so its flags
 * are set again in setUp.
 */
package com.jalrador.starsbikerace;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.tween.IconTween;

/** The carousel and settings drawing rules, on mocked textures: these need no natives. */
public class CarouselDrawTest {
	/**
	 * Each counted texture is a separate mock, so verify can tell lock, mute and tick draws from
	 * glyph draws.
	 */
	private final Texture fontTexture = texture(256, 128);
	private final Texture lock = texture(100, 100);
	private final Texture mute = texture(56, 56);
	private final Texture tick = texture(60, 60);
	private final SpriteBatch batch = mock(SpriteBatch.class);
	private BitmapFont font;

	@Before
	public void setUp() {
		Headless.withoutNatives();
		// The font sits on the mocked fontTexture, so every text string becomes one draw with that
		// texture; the final argument flips it for a y-down camera.
		font = new BitmapFont(Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt"), new TextureRegion(fontTexture), true);
		AssetLoader.fuel = texture(80, 50);
		AssetLoader.engine = texture(100, 50);
		AssetLoader.trLockIcon = new TextureRegion(lock);
		AssetLoader.bikeSelectionImages = new AnimationSheet();
		AssetLoader.bikeSelectionImages.imagearray = new TextureRegion[3];
		// The actor carousel reuses the bike sheet, so both modes draw the same three 490 by 172
		// regions.
		AssetLoader.actorSelectionImages = AssetLoader.bikeSelectionImages;
		for (int i = 0; i < 3; i++) {
			AssetLoader.bikeSelectionImages.imagearray[i] = new TextureRegion(texture(490, 172));
		}
		// One mock stands for all three icons here, so they are not counted; only mute and tick
		// are checked.
		AssetLoader.soundicon = AssetLoader.musicicon = AssetLoader.settingsicon = texture(56, 56);
		AssetLoader.muteicon = mute;
		AssetLoader.exitBtn = AssetLoader.closeBtn = texture(60, 60);
		AssetLoader.tickBtn = tick;
		AssetLoader.LevelScreen = texture(1280, 720);
		AssetLoader.CenterButton = texture(280, 115);
		AssetLoader.trCoins = new TextureRegion(texture(40, 40));
		// Restored before each test, since the settings test switches the music flag and the
		// singleton keeps it.
		GameSound.getInstance().canplaymusic = true;
		GameSound.getInstance().canplaysound = true;
	}

	@Test
	public void lockedItemsShowLockAndCostAndOnlyTheCentredBikeItsEngine() {
		JsonValue bikes = new JsonReader().parse("{Bikes:[{dpname:A,cost:0,engine:120,mileage:20},"
				+ "{dpname:B,cost:500,engine:130,mileage:22},{dpname:C,cost:900,engine:140,mileage:24}]}");
		JsonValue actors = new JsonReader().parse("{Actors:[{dpname:A,cost:0},{dpname:B,cost:500},{dpname:C,cost:900}]}");
		// The saved state locks the second item in both lists, so exactly one lock icon is
		// expected.
		JsonValue saved = new JsonReader().parse("[[{},{locked:\"true\"},{}],[{},{locked:\"true\"},{}]]");
		LevelTweenIcons icons = new LevelTweenIcons();
		icons.size = 3;
		icons.CreateTweenIcons(0);
		// each icon overlaps the one before by 55 px
		assertEquals(435, icons.iconsList.get(1).getX(), 0);
		// 435 is the 490-pixel icon width less the 55-pixel overlap, and 870 twice that.
		assertEquals(870, icons.iconsList.get(2).getX(), 0);
		// At x 395 the middle icon's center lands at 395 + 245 = 640, half of the 1280-pixel
		// width.
		icons.iconsList.get(1).setX(395);

		icons.render(batch, font, bikes, saved, 0);
		verify(batch, times(1)).draw(eq(lock), any(float[].class), anyInt(), anyInt());
		verify(batch, times(1)).draw(eq(AssetLoader.engine), any(float[].class), anyInt(), anyInt());
		// three titles, one cost, engine and mileage
		verify(batch, times(6)).draw(eq(fontTexture), any(float[].class), anyInt(), anyInt());

		// The same icons are rebuilt in actor mode and the middle one moved back to 395.
		icons.CreateTweenIcons(1);
		icons.iconsList.get(1).setX(395);
		icons.render(batch, font, actors, saved, 1);
		// Still one engine draw in total, so the actor carousel draws no engine at all.
		verify(batch, times(1)).draw(eq(AssetLoader.engine), any(float[].class), anyInt(), anyInt());
		// Four more text draws: three titles and the locked actor's cost, with no engine or
		// mileage.
		verify(batch, times(6 + 4)).draw(eq(fontTexture), any(float[].class), anyInt(), anyInt());
	}

	@Test
	public void settingsDrawMuteOverlaysOnlyWhenMutedAndTheExitDialogOnlyWhenAsked() {
		Settings settings = new Settings(font);
		settings.render(batch);
		// With music and sound both enabled, no mute overlay and no exit dialog are drawn.
		verify(batch, times(0)).draw(eq(mute), any(float[].class), anyInt(), anyInt());
		verify(batch, times(0)).draw(eq(tick), any(float[].class), anyInt(), anyInt());

		settings.showMuteMusicSprite = true;
		settings.showMuteSndSprite = true;
		settings.showExitScreen = true;
		settings.render(batch);
		// One mute overlay each for music and sound, and the tick only because the exit dialog is
		// shown.
		verify(batch, times(2)).draw(eq(mute), any(float[].class), anyInt(), anyInt());
		verify(batch, times(1)).draw(eq(tick), any(float[].class), anyInt(), anyInt());

		GameSound.getInstance().canplaymusic = false;
		// A new Settings takes its music overlay from the singleton's flag.
		assertEquals(true, new Settings(font).showMuteMusicSprite);

		// the music box of GameSound's own icons turns the theme off for every later screen
		GameSound.getInstance().canplaymusic = true;
		AssetLoader.thememusic = mock(Music.class);
		// The point (1230, 680) is the music box of GameSound's icons.
		GameSound.getInstance().soundmusicclick(new Vector3(1230, 680, 0));
		GameSound.getInstance().playthememusic();
		verify(AssetLoader.thememusic).stop();
		verify(AssetLoader.thememusic, never()).play();
		// The flag was set back to true before the click, so an overlay here means the click
		// itself turned music off.
		assertEquals(true, new Settings(font).showMuteMusicSprite);
	}

	@Test
	public void carouselIconsScaleAndFadeByTheirPosition() {
		Sprite icon = new Sprite(new TextureRegion(texture(490, 172)));
		IconTween tween = new IconTween();
		// tweenIcon is static, so the mode chosen here applies to every IconTween until it is
		// changed.
		IconTween.tweenIcon = 0;
		tween.setValues(icon, IconTween.POSITIONX, new float[] { 240 });
		// Away from the center, at x 240, the icon shrinks to 0.8 and fades to the same alpha.
		assertEquals(0.8f, icon.getScaleX(), 1e-5f);
		assertEquals(0.8f, icon.getColor().a, 1e-5f);
		tween.setValues(icon, IconTween.POSITIONX, new float[] { 500 });
		assertEquals(1f, icon.getScaleX(), 1e-5f);
		tween.setValues(icon, IconTween.POSITIONX, new float[] { 1000 });
		// Further out, at x 1000, the scale drops to 0.7.
		assertEquals(0.7f, icon.getScaleX(), 1e-5f);
		tween.setValues(icon, IconTween.POSITIONX, new float[] { -300 });
		assertEquals(-300, icon.getX(), 0);
		// Far off the left edge the icon still moves, and its scale stays at 0.7.
		assertEquals(0.7f, icon.getScaleX(), 1e-5f);

		// settings icons (tweenIcon 1) only move
		IconTween.tweenIcon = 1;
		tween.setValues(icon, IconTween.POSITIONX, new float[] { 240 });
		assertEquals(240, icon.getX(), 0);
		// 0.7 is left over from the x -300 call, which shows settings mode moves the icon without
		// rescaling it.
		assertEquals(0.7f, icon.getScaleX(), 1e-5f);
	}

	/**
	 * Only the size is stubbed; every other call on the mock returns Mockito's defaults.
	 */
	private static Texture texture(int width, int height) {
		Texture texture = mock(Texture.class);
		when(texture.getWidth()).thenReturn(width);
		when(texture.getHeight()).thenReturn(height);
		return texture;
	}
}
