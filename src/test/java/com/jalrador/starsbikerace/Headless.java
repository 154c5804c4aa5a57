package com.jalrador.starsbikerace;

import static org.mockito.Mockito.mock;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Assume;
import org.mockito.Mockito;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;

/**
 * Test set-up: libGDX headless with a mocked GL, a 1280x720 Gdx.graphics and an input that keeps
 * the processor a screen registers, so tests can touch the screens as a player does.
 */
public final class Headless {
	private static final AtomicReference<InputProcessor> PROCESSOR = new AtomicReference<InputProcessor>();
	private static Boolean nativesLoaded;

	private Headless() {
	}

	/** Starts libGDX headless; skips the test where libGDX 1.5.4's x86-only natives can't load. */
	public static void start() {
		// Where the natives can't load, the test is skipped instead of failed; nativesLoad tries
		// only once per JVM.
		Assume.assumeTrue("libGDX 1.5.4 natives can't load on this machine", nativesLoad());
		// One HeadlessApplication serves every test in the JVM; later calls reuse it.
		if (!(Gdx.app instanceof HeadlessApplication)) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
		// Runs after HeadlessApplication so these mocks replace the graphics and input it
		// installed.
		withoutNatives();
		// glCreate* and glGenTexture return 1, giving objects nonzero handles that tests can tell
		// apart from a disposed 0; compile and link status report success so shaders build;
		// everything else gets Mockito defaults.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.startsWith("glCreate") || name.equals("glGenTexture")) {
				return 1;
			}
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = invocation.getArgument(1);
				if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
					((IntBuffer) invocation.getArgument(2)).put(0, 1);
				}
			}
			return Mockito.RETURNS_DEFAULTS.answer(invocation);
		});
	}

	/** The files, graphics and input that tests on plain Java code need; no natives. */
	public static void withoutNatives() {
		if (Gdx.app == null) {
			Gdx.app = mock(Application.class);
		}
		Gdx.files = new HeadlessFiles();
		Graphics graphics = mock(Graphics.class);
		Mockito.when(graphics.getWidth()).thenReturn(1280);
		Mockito.when(graphics.getHeight()).thenReturn(720);
		// A fixed 0.1 s delta makes frame counts equal game time: 10 frames are one second.
		Mockito.when(graphics.getDeltaTime()).thenReturn(0.1f);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		// Keeps whatever processor a screen registers so tests can send it events.
		Mockito.doAnswer(invocation -> {
			PROCESSOR.set(invocation.getArgument(0));
			return null;
		}).when(input).setInputProcessor(Mockito.any());
		Mockito.when(input.getCurrentEventTime()).thenAnswer(invocation -> System.nanoTime());
		Gdx.input = input;
	}

	/** Taps on the race-mode screen that pick modes 1 to 5. */
	public static final int[][] MODE_AREAS = { { 100, 150 }, { 300, 400 }, { 900, 150 }, { 800, 400 }, { 1000, 600 } };

	/** The input processor the current screen registered. */
	public static InputProcessor input() {
		return PROCESSOR.get();
	}

	/** A tap at virtual screen coordinates (the window is 1280x720, so they are the same). */
	public static void tap(int x, int y) {
		input().touchDown(x, y, 0, 0);
		input().touchUp(x, y, 0, 0);
	}

	/** Renders the given number of frames of 0.1 s each. */
	public static void render(MainScreen game, int frames) {
		for (int i = 0; i < frames; i++) {
			game.render();
		}
	}

	/** Reads a private field, for state that the screens only draw. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A null flag means loading hasn't been tried yet; synchronized stops two threads from trying
	 * it at once.
	 */
	private static synchronized boolean nativesLoad() {
		if (nativesLoaded == null) {
			try {
				GdxNativesLoader.load();
				new SharedLibraryLoader().load("gdx-box2d");
				nativesLoaded = true;
			} catch (Throwable e) {
				nativesLoaded = false;
			}
		}
		return nativesLoaded;
	}
}
