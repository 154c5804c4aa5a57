package com.jalrador.screenshot;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Captures a region of the current frame and draws it on the drive result screen, left of the
 * text block that starts at x 560.
 */
public class ScreenShot {
	private Texture mTexture;
	private TextureRegion mRegion;

	public void saveScreenshot(int x, int y, int w, int h, boolean flipY) {
		// The previous capture's texture is freed before a new one replaces it.
		dispose();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(x, y, w, h, flipY);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// The buffer position is reset to 0 so the texture reads the pixels from the start.
		pixmap.getPixels().put(pixels).position(0);
		mTexture = new Texture(pixmap);
		pixmap.dispose();
		mRegion = new TextureRegion(mTexture);
		// Flipped for the y-down camera of the result screen, like every other region.
		mRegion.flip(false, true);
	}

	public void render(SpriteBatch batch) {
		if (mRegion != null) {
			// The image is drawn at a fixed place on the result screen.
			batch.draw(mRegion, 130, 230);
		}
	}

	public void dispose() {
		if (mTexture != null) {
			mTexture.dispose();
			mTexture = null;
			// With the region cleared, render draws nothing until the next capture.
			mRegion = null;
		}
	}
}
