package com.jalrador.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalrador.rube.loader.serializers.utils.RubeImage;

/**
 * One Box2D world built from one or more RUBE files, with the bodies, fixtures and images they
 * hold, their objects by name and the custom properties of each object.
 */
public class RubeScene {
	/**
	 * These defaults hold unless the first loaded file sets its own step values.
	 */
	public int velocityIterations = 8;
	public int positionIterations = 3;
	public int stepsPerSecond = 60;

	private World mWorld;
	private final Array<Body> mBodies = new Array<Body>();
	private final Array<Fixture> mFixtures = new Array<Fixture>();
	private final Array<RubeImage> mImages = new Array<RubeImage>();
	/**
	 * A name maps to a list because several objects may share it.
	 */
	private final ObjectMap<String, Array<Object>> mNamed = new ObjectMap<String, Array<Object>>();
	private final ObjectMap<Object, ObjectMap<String, Object>> mCustom = new ObjectMap<Object, ObjectMap<String, Object>>();

	public World getWorld() {
		return mWorld;
	}

	public void setWorld(World world) {
		mWorld = world;
	}

	public Array<Body> getBodies() {
		return mBodies;
	}

	public Array<RubeImage> getImages() {
		return mImages;
	}

	public void addBody(Body body) {
		mBodies.add(body);
	}

	public void addFixture(Fixture fixture) {
		mFixtures.add(fixture);
	}

	public void addImage(RubeImage image) {
		mImages.add(image);
	}

	/** Registers an object under a name; several objects may share one name. */
	public void setName(Object object, String name) {
		// The list is created the first time a name is used, and it is never removed except by
		// clear.
		Array<Object> objects = mNamed.get(name);
		if (objects == null) {
			objects = new Array<Object>();
			mNamed.put(name, objects);
		}
		objects.add(object);
	}

	/** Every object of the given type registered under the name; empty, never null. */
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> result = new Array<T>();
		Array<Object> objects = mNamed.get(name);
		if (objects != null) {
			for (Object object : objects) {
				// Filtering by type keeps a body and a joint with the same name apart. For
				// example, getNamed(Joint.class, "chassis") is empty when only a body has that
				// name.
				if (type.isInstance(object)) {
					result.add(type.cast(object));
				}
			}
		}
		return result;
	}

	public void setCustom(Object object, String name, Object value) {
		ObjectMap<String, Object> values = mCustom.get(object);
		if (values == null) {
			values = new ObjectMap<String, Object>();
			mCustom.put(object, values);
		}
		values.put(name, value);
	}

	/**
	 * Fixtures share the one property map with every other object.
	 */
	public void setCustomForShape(Fixture fixture, String name, Object value) {
		setCustom(fixture, name, value);
	}

	public Object getCustom(Object object, String name, Object defaultValue) {
		ObjectMap<String, Object> values = mCustom.get(object);
		if (values == null) {
			return defaultValue;
		}
		// The default is returned both when the object has no properties at all and when it lacks
		// this one.
		return values.get(name, defaultValue);
	}

	public void printStats() {
		// The joint count comes from the world, and it is 0 before a world is set.
		System.out.println("RubeScene: " + mBodies.size + " bodies, " + mFixtures.size + " fixtures, "
				+ (mWorld == null ? 0 : mWorld.getJointCount()) + " joints, " + mImages.size + " images");
	}

	/** Drops the look-ups by name and custom property and the images; the world stays. */
	public void clear() {
		// Bodies, fixtures and the world are kept, so getBodies still lists every body.
		mNamed.clear();
		mCustom.clear();
		mImages.clear();
	}
}
