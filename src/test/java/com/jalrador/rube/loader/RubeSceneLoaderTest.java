/*
 * Loads two RUBE files, first through one RubeSceneLoader directly and then through an
 * AssetManager using the async loader, and checks that both ways hand back one shared scene.
 * assertScene then checks world settings, bodies, fixtures, joints, names, custom properties and
 * images against the two test files, and last that clear drops the look-ups while the world keeps
 * its bodies. The bike file is always loaded first, which is why its world settings are the ones
 * expected.
 */
package com.jalrador.rube.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.jalrador.rube.RubeScene;
import com.jalrador.rube.loader.serializers.utils.RubeImage;
import com.jalrador.starsbikerace.Headless;

public class RubeSceneLoaderTest {

	@Before
	public void setUp() {
		Headless.start();
	}

	@Test
	public void twoFilesThroughOneLoaderMakeOneScene() {
		RubeSceneLoader loader = new RubeSceneLoader();
		RubeScene scene = loader.addScene(Gdx.files.internal("rube/bike.json"));
		// addScene returns the very scene object it filled before, not a new one.
		assertSame(scene, loader.addScene(Gdx.files.internal("rube/rider.json")));
		assertScene(scene);
	}

	@Test
	public void theAssetManagerLoaderHandsEveryFileToOneScene() {
		AssetManager manager = new AssetManager();
		manager.setLoader(RubeScene.class, new RubeSceneAsyncLoader(new InternalFileHandleResolver()));
		manager.load("rube/bike.json", RubeScene.class);
		// Finishing each load before queueing the next keeps the bike file first, so it is the one
		// that creates the world.
		manager.finishLoading();
		manager.load("rube/rider.json", RubeScene.class);
		manager.finishLoading();

		RubeScene scene = manager.get("rube/rider.json", RubeScene.class);
		// Both asset names resolve to one object, because the async loader owns a single
		// RubeSceneLoader.
		assertSame(manager.get("rube/bike.json", RubeScene.class), scene);
		assertScene(scene);
	}

	private void assertScene(RubeScene scene) {
		// the first file's world settings
		assertEquals(new Vector2(0, -9), scene.getWorld().getGravity());
		// 6, 2 and 30 differ from the RubeScene defaults of 8, 3 and 60, so these asserts show the
		// file's values were read.
		assertEquals(6, scene.velocityIterations);
		assertEquals(2, scene.positionIterations);
		assertEquals(30, scene.stepsPerSecond);
		assertEquals(5, scene.getBodies().size);
		assertEquals(3, scene.getWorld().getJointCount());

		Body chassis = scene.getNamed(Body.class, "chassis").get(0);
		assertEquals(BodyDef.BodyType.DynamicBody, chassis.getType());
		assertEquals(new Vector2(1, 2), chassis.getPosition());
		assertEquals(0.5f, chassis.getAngle(), 1e-6f);
		Fixture frame = scene.getNamed(Fixture.class, "frame").get(0);
		assertSame(chassis, frame.getBody());
		assertEquals(Shape.Type.Polygon, frame.getType());
		assertEquals(2, frame.getFilterData().categoryBits);
		// -1 is a 16-bit mask with every bit set, as read through the loader's short cast.
		assertEquals(-1, frame.getFilterData().maskBits);
		assertEquals(0.4f, frame.getFriction(), 1e-6f);

		// The wheel fixture is reached through its named body, taking that body's first fixture.
		Fixture wheel = scene.getNamed(Body.class, "wheel").get(0).getFixtureList().get(0);
		assertTrue(wheel.isSensor());
		assertEquals(0.4f, wheel.getShape().getRadius(), 1e-6f);
		assertEquals(new Vector2(0.5f, 0), ((CircleShape) wheel.getShape()).getPosition());

		WheelJoint drive = (WheelJoint) scene.getNamed(Joint.class, "drive").get(0);
		assertSame(chassis, drive.getBodyA());
		assertTrue(drive.isMotorEnabled());
		assertEquals(-3f, drive.getMotorSpeed(), 1e-6f);
		assertEquals(12f, drive.getMaxMotorTorque(), 1e-6f);
		assertEquals(4f, drive.getSpringFrequencyHz(), 1e-6f);

		// the second file's joint indices refer to its own bodies
		RevoluteJoint hip = (RevoluteJoint) scene.getNamed(Joint.class, "hip").get(0);
		// The hip's bodyA index resolves within the rider file's own bodies, not the combined
		// list.
		assertSame(scene.getNamed(Body.class, "ground").get(0), hip.getBodyA());
		assertTrue(hip.isLimitEnabled());
		assertEquals(0.5f, hip.getUpperLimit(), 1e-6f);
		assertEquals(7f, hip.getMaxMotorTorque(), 1e-6f);
		Joint hold = scene.getNamed(Joint.class, "hold").get(0);
		assertEquals(JointType.WeldJoint, hold.getType());
		// Two bodies share the name rider; getNamed keeps registration order, so index 1 is the
		// second one filed.
		assertEquals(2, scene.getNamed(Body.class, "rider").size);
		assertSame(scene.getNamed(Body.class, "rider").get(1), hold.getBodyB());

		// assertEquals compares boxed values, so these pass only if the loader stored an Integer,
		// a String, a Float and a Boolean respectively.
		assertEquals(3, scene.getCustom(chassis, "category", null));
		assertEquals("bike", scene.getCustom(chassis, "vehicle", null));
		assertEquals(0.25f, scene.getCustom(chassis, "grip", null));
		assertEquals(Boolean.TRUE, scene.getCustom(wheel, "spiked", null));
		// The chassis has custom properties, but not this one, so the default comes back.
		assertEquals("none", scene.getCustom(chassis, "absent", "none"));
		assertTrue(scene.getNamed(Body.class, "nobody").size == 0);
		// A registered name whose objects are all of another type also yields an empty list.
		assertTrue(scene.getNamed(Joint.class, "chassis").size == 0);

		RubeImage image = scene.getImages().get(0);
		assertEquals(1, scene.getImages().size);
		assertSame(chassis, image.body);
		assertEquals("images/chassis.png", image.file);
		assertEquals(new Vector2(0.1f, 0.2f), image.center);
		// A width of 1 against a height of 0.5 shows aspectScale applied on top of the scale.
		assertEquals(1f, image.width, 1e-6f);
		assertEquals(0.5f, image.height, 1e-6f);
		assertTrue(image.flip);
		// The alpha of 0.5 carries the image's opacity folded into its tint.
		assertEquals(new Color(1, 0, 0, 0.5f), image.color);

		scene.clear();
		assertEquals(0, scene.getNamed(Body.class, "chassis").size);
		assertNull(scene.getCustom(chassis, "category", null));
		assertEquals(0, scene.getImages().size);
		// clear leaves the world and every body in it.
		assertFalse(scene.getWorld().getBodyCount() == 0);
	}
}
