package com.jalrador.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A textured quad of size world units. With a body it follows the body, its center then being
 * body-local; without one it stays at its center in world units.
 */
public class SimpleSpatial {
	private final Sprite mSprite;
	private final Body mBody;
	/**
	 * The center is copied, so changing the caller's vector afterwards does not move the sprite.
	 */
	private final Vector2 mCenter = new Vector2();
	private final float mAngleDeg;
	/**
	 * This scratch vector is reused on every render to avoid allocating.
	 */
	private final Vector2 mTmp = new Vector2();

	public SimpleSpatial(Texture texture, boolean flip, Body body, Color color, Vector2 size, Vector2 center,
			float angleDeg) {
		mSprite = new Sprite(texture);
		mSprite.flip(flip, false);
		mSprite.setColor(color);
		mSprite.setSize(size.x, size.y);
		// A centered origin makes rotation turn the quad about its center.
		mSprite.setOrigin(size.x / 2, size.y / 2);
		mBody = body;
		mCenter.set(center);
		mAngleDeg = angleDeg;
		// Placing it once here is all a bodiless sprite ever gets, because render only moves
		// sprites that have a body.
		place(mCenter, angleDeg);
	}

	public void render(SpriteBatch batch, float distance) {
		if (mBody != null) {
			float bodyAngle = mBody.getAngle() * MathUtils.radiansToDegrees;
			// A center of (1, 0) on a body at (2, 3) turned 90° lands at (2, 4).
			mTmp.set(mCenter).rotate(bodyAngle).add(mBody.getPosition());
			place(mTmp, bodyAngle + mAngleDeg);
		}
		mSprite.draw(batch);
	}

	private void place(Vector2 center, float angleDeg) {
		// setPosition takes the lower-left corner, so half the size is subtracted from the center.
		mSprite.setPosition(center.x - mSprite.getWidth() / 2, center.y - mSprite.getHeight() / 2);
		mSprite.setRotation(angleDeg);
	}
}
