/*
 * addScene parses one file into a JsonValue tree and walks its body, joint and image arrays in
 * that order, because joints and images refer to bodies by their index in a body list built fresh
 * for that file. Each created body, fixture, joint and image then goes through register, which
 * files its name and typed custom properties into the shared RubeScene. Most reads fall back to a
 * default when a key is missing, and a vector that is absent leaves its target as it was.
 */
package com.jalrador.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.rube.RubeScene;
import com.jalrador.rube.loader.serializers.utils.RubeImage;
import com.jalrador.rube.loader.serializers.utils.RubeVertexArray;

/**
 * Reads RUBE JSON exports (b2dJson) into the one RubeScene this loader holds. The first file
 * creates the world from its settings; every file adds its bodies, fixtures, joints, images,
 * names and custom properties. Body indices in a file refer to that file's own bodies.
 */
public class RubeSceneLoader {
	/**
	 * Indexed by the file's integer body type, so 0 is static, 1 kinematic and 2 dynamic; readBody
	 * defaults to 2, and any other number throws an out-of-bounds exception.
	 */
	private static final BodyDef.BodyType[] BODY_TYPES = { BodyDef.BodyType.StaticBody,
			BodyDef.BodyType.KinematicBody, BodyDef.BodyType.DynamicBody };

	/**
	 * Every addScene call fills and returns this same object, so callers that load several files
	 * share one scene.
	 */
	private final RubeScene mScene = new RubeScene();
	private final Json mJson = new Json();

	public RubeScene addScene(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		// Only the first file builds the world, so gravity, sleeping and step settings in later
		// files are never read.
		if (mScene.getWorld() == null) {
			createWorld(root);
		}
		// Built fresh per file: index 0 in this file's joints and images means this file's first
		// body, even when the scene already holds bodies from earlier files.
		Array<Body> bodies = new Array<Body>();
		for (JsonValue bodyValue = first(root, "body"); bodyValue != null; bodyValue = bodyValue.next) {
			bodies.add(readBody(bodyValue));
		}
		// Joints and images are read after every body of the file exists, since both look bodies
		// up by index.
		for (JsonValue jointValue = first(root, "joint"); jointValue != null; jointValue = jointValue.next) {
			readJoint(jointValue, bodies);
		}
		for (JsonValue imageValue = first(root, "image"); imageValue != null; imageValue = imageValue.next) {
			readImage(imageValue, bodies);
		}
		return mScene;
	}

	private void createWorld(JsonValue root) {
		// With no gravity key the world gets the zero vector; sleeping is allowed unless the file
		// says otherwise.
		World world = new World(readVector(root, "gravity", new Vector2()), root.getBoolean("allowSleep", true));
		mScene.setWorld(world);
		// A missing key keeps the scene's current value, which for the first file is the 8, 3 and
		// 60 set in RubeScene.
		mScene.velocityIterations = root.getInt("velocityIterations", mScene.velocityIterations);
		mScene.positionIterations = root.getInt("positionIterations", mScene.positionIterations);
		mScene.stepsPerSecond = root.getInt("stepsPerSecond", mScene.stepsPerSecond);
	}

	private Body readBody(JsonValue value) {
		BodyDef def = new BodyDef();
		def.type = BODY_TYPES[value.getInt("type", 2)];
		readVector(value, "position", def.position);
		def.angle = value.getFloat("angle", 0);
		readVector(value, "linearVelocity", def.linearVelocity);
		def.angularVelocity = value.getFloat("angularVelocity", 0);
		def.linearDamping = value.getFloat("linearDamping", 0);
		def.angularDamping = value.getFloat("angularDamping", 0);
		def.gravityScale = value.getFloat("gravityScale", 1);
		def.bullet = value.getBoolean("bullet", false);
		def.fixedRotation = value.getBoolean("fixedRotation", false);
		def.awake = value.getBoolean("awake", true);
		// The world is never null here, because addScene calls createWorld before reading any
		// body.
		Body body = mScene.getWorld().createBody(def);
		mScene.addBody(body);
		register(body, value);
		for (JsonValue fixtureValue = first(value, "fixture"); fixtureValue != null; fixtureValue = fixtureValue.next) {
			readFixture(body, fixtureValue);
		}
		return body;
	}

	private void readFixture(Body body, JsonValue value) {
		FixtureDef def = new FixtureDef();
		def.density = value.getFloat("density", 0);
		def.friction = value.getFloat("friction", 0.2f);
		def.restitution = value.getFloat("restitution", 0);
		def.isSensor = value.getBoolean("sensor", false);
		// The short casts keep the low 16 bits, so a mask of 65535 is stored as -1, every bit set.
		def.filter.categoryBits = (short) value.getInt("filter-categoryBits", 1);
		def.filter.maskBits = (short) value.getInt("filter-maskBits", 65535);
		def.filter.groupIndex = (short) value.getInt("filter-groupIndex", 0);

		Shape shape;
		// A circle is checked before a polygon; a fixture with neither shape is skipped and is
		// neither added nor registered.
		if (value.has("circle")) {
			CircleShape circle = new CircleShape();
			// Radius has no default, so a circle without one makes the read throw.
			circle.setRadius(value.get("circle").getFloat("radius"));
			circle.setPosition(readVector(value.get("circle"), "center", new Vector2()));
			shape = circle;
		} else if (value.has("polygon")) {
			RubeVertexArray vertices = mJson.readValue(RubeVertexArray.class, value.get("polygon").get("vertices"));
			PolygonShape polygon = new PolygonShape();
			polygon.set(vertices.toVector2());
			shape = polygon;
		} else {
			return;
		}
		def.shape = shape;
		Fixture fixture = body.createFixture(def);
		// Box2D copies the shape into the fixture when it is created, so the native shape can be
		// freed at once.
		shape.dispose();
		mScene.addFixture(fixture);
		register(fixture, value);
	}

	private void readJoint(JsonValue value, Array<Body> bodies) {
		String type = value.getString("type");
		JointDef def;
		if (type.equals("revolute")) {
			RevoluteJointDef revolute = new RevoluteJointDef();
			readVector(value, "anchorA", revolute.localAnchorA);
			readVector(value, "anchorB", revolute.localAnchorB);
			revolute.referenceAngle = value.getFloat("refAngle", 0);
			revolute.enableLimit = value.getBoolean("enableLimit", false);
			revolute.lowerAngle = value.getFloat("lowerLimit", 0);
			revolute.upperAngle = value.getFloat("upperLimit", 0);
			revolute.enableMotor = value.getBoolean("enableMotor", false);
			revolute.motorSpeed = value.getFloat("motorSpeed", 0);
			revolute.maxMotorTorque = value.getFloat("maxMotorTorque", 0);
			def = revolute;
		} else if (type.equals("wheel")) {
			WheelJointDef wheel = new WheelJointDef();
			readVector(value, "anchorA", wheel.localAnchorA);
			readVector(value, "anchorB", wheel.localAnchorB);
			readVector(value, "localAxisA", wheel.localAxisA);
			wheel.enableMotor = value.getBoolean("enableMotor", false);
			wheel.motorSpeed = value.getFloat("motorSpeed", 0);
			wheel.maxMotorTorque = value.getFloat("maxMotorTorque", 0);
			wheel.frequencyHz = value.getFloat("springFrequency", 0);
			wheel.dampingRatio = value.getFloat("springDampingRatio", 0);
			def = wheel;
		} else if (type.equals("weld")) {
			WeldJointDef weld = new WeldJointDef();
			readVector(value, "anchorA", weld.localAnchorA);
			readVector(value, "anchorB", weld.localAnchorB);
			weld.referenceAngle = value.getFloat("refAngle", 0);
			weld.frequencyHz = value.getFloat("frequency", 0);
			weld.dampingRatio = value.getFloat("dampingRatio", 0);
			def = weld;
		} else {
			// Any other joint type is dropped before its body indices are read, so it creates no
			// joint and registers nothing.
			return;
		}
		// Both indices refer to this file's bodies; an index past the list throws.
		def.bodyA = bodies.get(value.getInt("bodyA"));
		def.bodyB = bodies.get(value.getInt("bodyB"));
		def.collideConnected = value.getBoolean("collideConnected", false);
		Joint joint = mScene.getWorld().createJoint(def);
		register(joint, value);
	}

	private void readImage(JsonValue value, Array<Body> bodies) {
		RubeImage image = new RubeImage();
		image.name = value.getString("name", null);
		// The file key has no default, unlike the image's name.
		image.file = value.getString("file");
		int body = value.getInt("body", -1);
		// The default -1 leaves the image unattached, with its center then in world coordinates.
		image.body = body < 0 ? null : bodies.get(body);
		readVector(value, "center", image.center);
		image.angleInRads = value.getFloat("angle", 0);
		image.scale = value.getFloat("scale", 1);
		// Height is the scale and width the scale times aspectScale: scale 0.5 with aspectScale 2
		// gives 0.5 high and 1 wide.
		image.height = image.scale;
		image.width = image.scale * value.getFloat("aspectScale", 1);
		image.flip = value.getBoolean("flip", false);
		image.filter = value.getInt("filter", 1);
		image.opacity = value.getFloat("opacity", 1);
		image.renderOrder = value.getInt("renderOrder", 0);
		JsonValue tint = value.get("colorTint");
		if (tint != null) {
			// Tint channels run 0 to 255 and are divided down to 0 to 1, so [255, 0, 0, 255]
			// becomes (1, 0, 0, 1).
			image.color.set(tint.getInt(0) / 255f, tint.getInt(1) / 255f, tint.getInt(2) / 255f, tint.getInt(3) / 255f);
		} else {
			image.color.set(1, 1, 1, 1);
		}
		// Opacity is folded into alpha after the tint, the default white included: alpha 1 with
		// opacity 0.5 ends as 0.5.
		image.color.a *= image.opacity;
		mScene.addImage(image);
		register(image, value);
	}

	/** Files the object under its name and its custom properties. */
	private void register(Object object, JsonValue value) {
		if (value.has("name")) {
			mScene.setName(object, value.getString("name"));
		}
		// Each entry has a name and one typed value, stored boxed as Integer, Float, String or
		// Boolean.
		for (JsonValue property = first(value, "customProperties"); property != null; property = property.next) {
			String name = property.getString("name");
			// The keys are tried in this order and only the first match is stored; an entry with
			// none of the four is dropped, and a later entry of the same name overwrites an
			// earlier one.
			if (property.has("int")) {
				mScene.setCustom(object, name, property.getInt("int"));
			} else if (property.has("float")) {
				mScene.setCustom(object, name, property.getFloat("float"));
			} else if (property.has("string")) {
				mScene.setCustom(object, name, property.getString("string"));
			} else if (property.has("bool")) {
				mScene.setCustom(object, name, property.getBoolean("bool"));
			}
		}
	}

	/** A RUBE vector is either an object with x and y or the number 0 for the zero vector. */
	private static Vector2 readVector(JsonValue parent, String name, Vector2 out) {
		// A present value that is not an object, such as the 0 RUBE writes, clears out; an absent
		// one leaves out untouched, so BodyDef defaults survive.
		JsonValue value = parent.get(name);
		if (value != null && value.isObject()) {
			out.set(value.getFloat("x"), value.getFloat("y"));
		} else if (value != null) {
			out.set(0, 0);
		}
		return out;
	}

	private static JsonValue first(JsonValue parent, String name) {
		JsonValue array = parent.get(name);
		// Returning the first child lets callers walk siblings through next; a missing key or an
		// empty array gives null, and the loop never runs.
		return array == null ? null : array.child;
	}
}
