package com.jalrador.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Draws a textured polygon whose region vertices are world units times 32. Without a body the
 * vertices are world coordinates; with one they are body-local and follow the body.
 */
public class PolySpatial {
	/**
	 * Region vertices are world units times 32, so drawing at 1/32 turns them back into world
	 * units. For example, vertex (32, 64) lands at (1, 2).
	 */
	private static final float SCALE = 1f / 32f;

	private final PolygonSprite mSprite;
	private final Body mBody;

	public PolySpatial(PolygonRegion region, Color color) {
		this(region, null, color);
	}

	public PolySpatial(PolygonRegion region, Body body, Color color) {
		mSprite = new PolygonSprite(region);
		mSprite.setColor(color);
		// Scale and rotation pivot on the region's (0, 0), which is the body origin when a body is
		// set.
		mSprite.setOrigin(0, 0);
		mSprite.setScale(SCALE);
		mBody = body;
	}

	public void render(PolygonSpriteBatch batch, float distance) {
		if (mBody != null) {
			mSprite.setPosition(mBody.getPosition().x, mBody.getPosition().y);
			// Box2D gives the angle in radians, and the sprite takes degrees.
			mSprite.setRotation(mBody.getAngle() * MathUtils.radiansToDegrees);
		}
		mSprite.draw(batch);
	}
}
