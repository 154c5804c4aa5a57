/*
 * Builds spatials around mocked bodies whose position and angle the tests stub, renders them into
 * mocked batches and reads back the vertex arrays the batches receive. A quad's center is the
 * midpoint of two opposite corners; a polygon's placement is the drawn position of one known
 * region vertex.
 */
package com.jalrador.rube;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** Where the spatials put their quads and polygons, on mocked bodies and textures: no natives. */
public class SpatialTest {
	private final Texture texture = mock(Texture.class);

	@Test
	public void aBodyLocalCentreTurnsWithTheBodyAndTheScratchVectorsAreCopied() {
		// Sprite builds its region from the texture's size, so the mock has to report one.
		when(texture.getWidth()).thenReturn(32);
		when(texture.getHeight()).thenReturn(32);
		// A quarter turn: the local center (1, 0) turns to (0, 1), and adding the body position
		// (2, 3) gives (2, 4).
		Body body = body(2, 3, MathUtils.PI / 2);
		Vector2 size = new Vector2(0.5f, 0.5f);
		Vector2 center = new Vector2(1, 0);
		SimpleSpatial onBody = new SimpleSpatial(texture, false, body, Color.WHITE, size, center, 0);
		SimpleSpatial fixed = new SimpleSpatial(texture, false, null, Color.WHITE, size, center, 0);
		// Changing the arguments after construction must not move either quad, since the spatial
		// keeps its own copy of the center.
		size.set(9, 9);
		center.set(9, 9);

		assertEquals(new Vector2(2, 4), drawnCenter(onBody), 1e-4f);
		assertEquals(new Vector2(1, 0), drawnCenter(fixed), 1e-4f);

		// Re-stubbing the body shows each render reads it afresh: no turn, so (1, 0) plus (5, 3)
		// gives (6, 3).
		when(body.getPosition()).thenReturn(new Vector2(5, 3));
		when(body.getAngle()).thenReturn(0f);
		assertEquals(new Vector2(6, 3), drawnCenter(onBody), 1e-4f);
	}

	@Test
	public void polygonsAreWorldUnitsTimes32AndFollowTheirBody() {
		when(texture.getWidth()).thenReturn(64);
		when(texture.getHeight()).thenReturn(64);
		// At a scale of 1/32 the vertices (0, 0), (32, 0) and (32, 64) become (0, 0), (1, 0) and
		// (1, 2) in world units.
		PolygonRegion region = new PolygonRegion(new TextureRegion(texture), new float[] { 0, 0, 32, 0, 32, 64 },
				new short[] { 0, 1, 2 });
		assertEquals(new Vector2(1, 2), drawnCorner(new PolySpatial(region, Color.WHITE)), 1e-4f);
		// Origin (0, 0) means rotation turns about the body position: (1, 2) turned a quarter
		// becomes (-2, 1), plus (3, 4) gives (1, 5).
		assertEquals(new Vector2(4, 6), drawnCorner(new PolySpatial(region, body(3, 4, 0), Color.WHITE)), 1e-4f);
		assertEquals(new Vector2(1, 5), drawnCorner(new PolySpatial(region, body(3, 4, MathUtils.PI / 2), Color.WHITE)), 1e-4f);
	}

	private Body body(float x, float y, float angle) {
		Body body = mock(Body.class);
		when(body.getPosition()).thenReturn(new Vector2(x, y));
		when(body.getAngle()).thenReturn(angle);
		return body;
	}

	private Vector2 drawnCenter(SimpleSpatial spatial) {
		SpriteBatch batch = mock(SpriteBatch.class);
		spatial.render(batch, 0);
		ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
		// A sprite draws as 20 floats, five per corner: x, y, packed color, u and v.
		verify(batch).draw(eq(texture), vertices.capture(), eq(0), eq(20));
		float[] v = vertices.getValue();
		// Floats 0 and 1 are the first corner and 10 and 11 the third, opposite it, so their
		// midpoint is the center at any rotation.
		return new Vector2((v[0] + v[10]) / 2, (v[1] + v[11]) / 2);
	}

	/** Where the region's third vertex, (32, 64), lands. */
	private Vector2 drawnCorner(PolySpatial spatial) {
		PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
		spatial.render(batch, 0);
		ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
		verify(batch, atLeastOnce()).draw(eq(texture), vertices.capture(), eq(0), anyInt(), org.mockito.ArgumentMatchers.any(short[].class), eq(0), anyInt());
		float[] v = vertices.getValue();
		// Polygon vertices also take five floats each, so 10 and 11 are the third vertex.
		return new Vector2(v[10], v[11]);
	}

	private static void assertEquals(Vector2 expected, Vector2 actual, float delta) {
		org.junit.Assert.assertEquals(expected.x, actual.x, delta);
		org.junit.Assert.assertEquals(expected.y, actual.y, delta);
	}
}
