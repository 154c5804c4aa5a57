/*
 * Runs one race or drive from scene loading through to the results screen. render clamps the frame
 * time, then calls update and present, which both switch on a GAME_STATE machine: STARTING queues
 * the first RUBE scene file, LOADING loads the rest one at a time and then builds sprites,
 * textured polygons, hills and collision filters, RUNNING steps a Box2D world at a fixed rate, and
 * PAUSED or GAMEOVER are entered by touch or by race events. Contact callbacks only set fields
 * such as removejoint, playerreached, fuellevel and the shared finish counter rank. updatePhysics
 * reads those fields on the following fixed steps to detach the rider, end the race or drain fuel.
 * In race modes 1 and 2, six opponents picked at random are welded, filtered, driven and ranked
 * next to the player. Bike engine, mileage, level friction and hill layout come from game.json.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.rube.PolySpatial;
import com.jalrador.rube.RubeScene;
import com.jalrador.rube.SimpleSpatial;
import com.jalrador.rube.loader.RubeSceneAsyncLoader;
import com.jalrador.rube.loader.RubeSceneLoader;
import com.jalrador.rube.loader.serializers.utils.RubeImage;
import com.jalrador.screenshot.ScreenShot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One object serves as the screen, the gesture listener, the raw input processor and the world's
 * contact listener. The constructor adds it to the multiplexer twice, once wrapped in a
 * GestureDetector and once directly, so taps reach tap() and raw presses reach touchDown and
 * touchUp.
 */
public class GameScreen implements Screen, GestureDetector.GestureListener, ContactListener, InputProcessor {
    /**
     * Seconds between toggles of the Loading text, so the text shows for a quarter second and then
     * hides for a quarter second.
     */
    private static final float FLASH_RATE = 0.25f;
    /**
     * Caps the frame time before it reaches the accumulator. After a long stall, one frame runs at
     * most 0.25 / (1/60) = 15 physics steps at the default rate.
     */
    private static final float MAX_DELTA_TIME = 0.25f;

    public RubeScene mScene;
    private Array<SimpleSpatial> mSpatials;
    private Array<PolySpatial> mPolySpatials;
    private World mWorld;
    private int mVelocityIter;
    private int mPositionIter;
    private float mSecondsPerStep;
    /**
     * Time not yet used up by fixed steps. The fraction of a step left over carries into the next
     * frame instead of being lost.
     */
    private float mAccumulator;
    private AssetManager mAssetManager;
    private GAME_STATE mState;
    private float mFlashLoadingText;
    private boolean mHideLoadingText;

    /**
     * Static scratch vectors reused by createSpatialsFromRubeImages and
     * createPolySpatialsFromRubeFixtures for vertex and size math.
     */
    private static final Vector2 mTmp = new Vector2();
    private static final Vector2 mTmp3 = new Vector2();

    private final float PM;
    private OrthographicCamera mCam;
    private Box2DDebugRenderer mDebugRender;
    private SpriteBatch mBatch;
    /**
     * Cache from texture file path to texture, so each image file loads once. The same map goes to
     * Hills, and disposemTextureMap releases everything in it.
     */
    private Map<String, Texture> mTextureMap;
    private Map<String, Texture> winnerTxtMap;
    /**
     * Texture-to-region cache used only for fixture polygons. An entry is added together with its
     * texture in mTextureMap.
     */
    private Map<Texture, TextureRegion> mTextureRegionMap;
    /**
     * Holds the flipped regions for textures in winnerTxtMap, keyed by texture, so showRankScreen
     * can draw them every frame without rebuilding them.
     */
    private Map<Texture, TextureRegion> winnerTrMap;
    private PolygonSpriteBatch mPolyBatch;
    private final Animation gasAnimation;
    private final Animation brakeAnimation;

    /**
     * Frame indices of the gas and brake pedal animations: 0 while released, 1 while pressed.
     * touchDown and touchUp set them.
     */
    private short gasframe = 0;
    private short brakeframe = 0;
    /**
     * Size of the torque put on the chassis each step while a pedal is held: +4 for gas and -4 for
     * brake.
     */
    private short rotation = 4;
    /**
     * Selection state shared as statics with other screens. selectionstr gives the bike, actor and
     * level names used to build scene file paths.
     */
    public static String[] selectionstr = new String[]{"bike", "actor", "level"};
    /**
     * Chosen indices for bike, actor and level, in that order. They are 1-based: each lookup into
     * the JSON lists subtracts one.
     */
    public static int[] bikeind = new int[]{0, 0, 0};
    public static String levelname = "";
    public static String Actorname = "";
    public static String Bikename = "";

    /**
     * Opponent indices chosen by LoadActorsAndBikesForRace, 1-based. Slot i pairs bike
     * bikesforrace[i] with rider actorsforrace[i].
     */
    private int[] actorsforrace = new int[6];
    private int[] bikesforrace = new int[6];
    private ArrayList<RacePlayer> raceplayer = new ArrayList<RacePlayer>();
    /**
     * Seven single-bit collision groups. checkIndMatchActor maps opponents to slots 0 to 5 and the
     * player to slot 6. Each group's fixtures get the same category and mask, so under Box2D's
     * filter rule two groups with different bits never collide.
     */
    private short[] category = new short[]{0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020, 0x0040};
    private GameSound gamesound = GameSound.getInstance();
    /**
     * Upper bound of motor speed while braking; positive speed drives the wheel backward.
     */
    private final float minspeed = 10f;
    /**
     * Lower bound of motor speed; forward is negative. The constructor sets it to minus engine/4,
     * so an engine of "240" gives -60.
     */
    private float maxspeed = -60;
    /**
     * Number of whole meter units between fuel drops. updatePhysics takes it modulo, so it must be
     * nonzero or the modulo throws ArithmeticException.
     */
    private int mileage = 0;
    private boolean moveRight = false;
    private boolean stopbike = true;
    private boolean moveLeft = false;
    /**
     * Countdown text picked by startRaceSec / 100: values 0 to 99 show "3", 100 to 199 "2", 200 to
     * 299 "1", and 300 to 350 "GO".
     */
    private String[] racestr = new String[]{"3", "2", "1", "GO"};
    /**
     * alphasprite is a 1280 by 720 layer at 0.7 alpha, drawn under the pause and game-over
     * overlays. fuelsprite is a yellow bar whose width scales with fuellevel.
     */
    private Sprite alphasprite;
    private Sprite fuelsprite;
    /**
     * Player bodies and joints found by name in processScene. beginContact compares contact bodies
     * against them, and updatePhysics moves them.
     */
    private Body bikechassis;
    private Body herobody;
    private Body herohead;
    private Body fbikewheel;
    private Body grBody;
    private Body groundbody;
    private Body RaceFlag;
    private Joint bikewheel;
    private Joint handjoint;
    private Object herobodydata;

    /**
     * While true, initiateSceneLoad creates mAssetManager. With it false the manager stays null,
     * and processSceneLoad takes the synchronous RubeSceneLoader path.
     */
    private boolean mUseAssetManager = true;
    /**
     * Next column of the active RUBE_SCENE_FILE_LIST row to queue or load.
     */
    private int mRubeFileIndex;

    /**
     * Next entry of Rube_Bikes_Actors to queue. These files load before the main row.
     */
    private int ActorsBikeInd = 0;
    /**
     * Row of RUBE_SCENE_FILE_LIST in use. Row 1 holds the level, bike and actor files.
     */
    private int mRubeFileList = 1;
    /**
     * Frames left before the game-over overlay appears after the player drops out. The constructor
     * leaves it at zero; updatePhysics sets it to 300; present counts it down only in GAMEOVER.
     */
    private int showGameOver;

    /**
     * As a short, -1 has all sixteen mask bits set.
     */
    final short MASK_GROUND = -1;

    private Hills hills;
    /**
     * Opponent scene names, two per opponent in the order bike then actor, so six opponents give
     * twelve entries.
     */
    private ArrayList<String> Rube_Bikes_Actors = new ArrayList<String>();

    /**
     * Row 1 column 0 is the level scene, column 1 the bike scene and column 2 the actor scene. The
     * constructor rewrites all three before loading.
     */
    private String RUBE_SCENE_FILE_LIST[][] = {{"data/green.json"},
            {"data/bullet.json", "data", "data"}};
    private MainScreen game;

    private Sprite meterNeedle;
    /**
     * Needle angle in degrees. updatePhysics clamps it to the range -100 to 130 before applying
     * it.
     */
    private double meterNeedleRot = -110;
    private ScreenShot screenshot;
    /**
     * Countdown progress. startRace adds 2 per RUNNING frame until it reaches 350.
     */
    private int startRaceSec = 0;
    private boolean loading = true;
    private boolean startRaceFlag = false;
    private boolean removejoint = false;
    private boolean playerout = false;
    private boolean showPauseScreen;
    private boolean raceCompleted = false;
    private boolean playerreached = false;
    /**
     * Finishing rank r earns raceprizemoney / r: 150000 for first, 75000 for second, 50000 for
     * third. driveprizemoney is scaled by race mode in playerComplete.
     */
    private int raceprizemoney = 150000;
    private int driveprizemoney = 100000;
    private String playerrank = "01";
    /**
     * Count of finishers so far, shared by the player and the opponents. playerRankNum keeps the
     * value it had when the player crossed the flag.
     */
    private short rank = 0;
    private short playerRankNum;
    /**
     * Fuel distance counter. It grows by 0.1 each step after the countdown and resets at each fuel
     * drop and on fuel pickup. totalmetertravelled is the rider's world x plus 5.
     */
    private float metertravelled = 0;
    private float totalmetertravelled = 0;
    /**
     * Distance target shown in the drive-mode HUD. It is 500 in mode 4.
     */
    private int totalmeter = 1000;
    /**
     * Fuel percentage from 0 to 100. Each drop removes 10, and a fuel sensor restores it to 100.
     */
    private int fuellevel = 100;
    private short totalActors = 0;
    private short totalBikes = 0;

    /**
     * Coins given per full forward rotation. AirBonus is not read by the code shown.
     */
    private final int flipBonus = 500;
    private final int AirBonus = 50;
    /**
     * Frames left to show the flip or out-of-race text. drawFlipBonus lowers it once per rendered
     * frame, so 100 means 100 frames.
     */
    private int flipBonusTimer = 0;
    /**
     * The next bonus needs the chassis angle to exceed 360 × flipCount degrees, so it starts at 1.
     */
    private int flipCount = 1;
    private Texture RankScreen;
    /**
     * Torque applied to the chassis on every physics step: plus or minus rotation while a pedal is
     * held, 0 after release.
     */
    private int torque;
    /**
     * Latch that lets fuel drop only once each time the counter reaches a multiple of mileage. It
     * re-arms as soon as the integer part stops being a multiple.
     */
    private boolean assignvalue = true;
    private String meterstr = "";
    private Sprite actorface;

    /**
     * Flow is STARTING to LOADING to RUNNING, then PAUSED and back, or GAMEOVER. update and
     * present both switch on the current value.
     */
    private enum GAME_STATE {
        STARTING, LOADING, PAUSED, RUNNING, GAMEOVER
    }

    /**
     * Sets up input, cameras, batches, HUD sprites and bike stats from game.json. It also fills
     * the scene file list and, in race modes, picks six opponents. It ends in STARTING, so loading
     * begins on the first render.
     */
    public GameScreen(MainScreen game) {
        PM = 100f;

        // Default solver settings. processScene replaces them with the scene's own iteration
        // counts and step rate once it loads.
        mVelocityIter = 8;
        mPositionIter = 3;
        mSecondsPerStep = 1f / 60f;

        this.game = game;
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        // The gesture detector comes before this object in the multiplexer. setInputProcessor
        // replaces whatever processor the previous screen installed.
        InputMultiplexer im = new InputMultiplexer();
        GestureDetector gd = new GestureDetector(this);
        im.addProcessor(gd);
        im.addProcessor(this);
        Gdx.input.setInputProcessor(im);

        // Must run before LoadActorsAndBikesForRace, which takes totalBikes and totalActors as the
        // range to pick from.
        setTotalActorsAndBikes();

        mCamPos = new Vector3();
        mCurrentPos = new Vector3();
        // The camera's width matches the screen's aspect ratio. Zoom 0.10 shrinks the visible area
        // to a tenth, close around the bike that updatePhysics centers on.
        mCam = new OrthographicCamera(PM, PM * h / w);
        mCam.position.set(20f, 0, 0);
        mCam.zoom = 0.10f;
        mCam.update();

        mDebugRender = new Box2DDebugRenderer();
        mBatch = new SpriteBatch();
        mPolyBatch = new PolygonSpriteBatch();
        mTextureMap = new HashMap<String, Texture>();
        mTextureRegionMap = new HashMap<Texture, TextureRegion>();
        winnerTxtMap = new HashMap<String, Texture>();
        winnerTrMap = new HashMap<Texture, TextureRegion>();

        //CREATE METER SPRITE
        meterNeedle = new Sprite(AssetLoader.trMeterNeedle);
        // updatePhysics rotates the needle about the point (10, 80) inside its 20 by 80 box.
        meterNeedle.setOrigin(10, 80f);
        // Face of the chosen actor, bikeind[1]. It is flipped vertically, like every HUD region in
        // this class, to match the game camera used for the HUD.
        Texture facetxt = new Texture(Gdx.files.internal("face/" + bikeind[1] + "_face.png"));
        facetxt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion facetr = new TextureRegion(facetxt);
        facetr.flip(false, true);
        actorface = new Sprite(facetr);

        screenshot = new ScreenShot();

        meterNeedle.setSize(20f, 80f);
        meterNeedle.setX(620);
        meterNeedle.setY(530);

        // The frame duration is 1, so the frame index in gasframe or brakeframe can be passed
        // straight in as the state time: 0 gives the first frame and 1 the second.
        gasAnimation = new Animation(1f, AssetLoader.Gasanim.imagearray);
        brakeAnimation = new Animation(1f, AssetLoader.Brakeanim.imagearray);


        // The chosen bike's entry is item bikeind[0] - 1 of the first category. Its engine value
        // sets top speed, for example "200" gives a maxspeed of -50, and its mileage sets fuel
        // use.
        String introsound = game.json.get("categories").get(0).get(0).get(bikeind[0] - 1).getString("sound");
        maxspeed = -Integer.parseInt(game.json.get("categories").get(0).get(0).get(bikeind[0] - 1).getString("engine")) / 4f;
        mileage = Integer.parseInt(game.json.get("categories").get(0).get(0).get(bikeind[0] - 1).getString("mileage"));
        System.out.println("mileage " + selectionstr[0] + selectionstr[1] + selectionstr[2]);
        AssetLoader.introsound = Gdx.audio.newSound(Gdx.files.internal("sound/" + introsound));

        if (!AssetLoader.thememusic.isPlaying()) {
            System.out.println("theme music playing");
            gamesound.playthememusic();
        }
        if (game.RaceMode == 4) {
            totalmeter = 500;
        }

        // Level scene by race mode: modes 1 and 4 use green, 2 and 5 greenlong, 3 challenge. Bike
        // and actor scene names come from selectionstr.
        if (mRubeFileList == 1) {
            RUBE_SCENE_FILE_LIST[1][1] = "data/" + selectionstr[0].toLowerCase() + ".json";
            RUBE_SCENE_FILE_LIST[1][2] = "data/" + selectionstr[1].toLowerCase() + ".json";
            if (game.RaceMode == 1 || game.RaceMode == 4) {
                RUBE_SCENE_FILE_LIST[1][0] = "data/green.json";
            } else if (game.RaceMode == 2 || game.RaceMode == 5) {
                RUBE_SCENE_FILE_LIST[1][0] = "data/greenlong.json";
            } else if (game.RaceMode == 3) {
                RUBE_SCENE_FILE_LIST[1][0] = "data/challenge.json";
            }
            // Only the race modes get opponents. Six bikes and six actors are picked, and their
            // twelve scene names are then queued ahead of the main row.
            if (game.RaceMode == 1 || game.RaceMode == 2) {
                LoadActorsAndBikesForRace(bikeind[0], "bike", totalBikes, 6);
                LoadActorsAndBikesForRace(bikeind[1], "actor", totalActors, 6);
                setRubeListForBikesAndActors();
            }
        }
        createalphaSprite();
        createfuelSprite();
        mState = GAME_STATE.STARTING;
    }

    /**
     * Turns the picked indices into scene names, taking bike names from category 0 and actor names
     * from category 1. Every slot must already hold a 1-based index.
     */
    private void setRubeListForBikesAndActors() {
        for (int i = 0; i < actorsforrace.length; i++) {
            JsonValue tempJsonVal = game.json.get("categories").get(0);
            Rube_Bikes_Actors.add(tempJsonVal.get(0).get(bikesforrace[i] - 1).getString("name").toLowerCase());
            tempJsonVal = game.json.get("categories").get(1);
            Rube_Bikes_Actors.add(tempJsonVal.get(0).get(actorsforrace[i] - 1).getString("name").toLowerCase());
        }
    }

    /**
     * Reads the first two categories, where each one's first child is named "Bikes" or "Actors".
     * Its child count becomes the matching total, so the order of the two categories does not
     * matter.
     */
    private void setTotalActorsAndBikes() {
        String tempStr;
        for (short i = 0; i < 2; i++) {
            JsonValue tempJsonVal = game.json.get("categories").get(i);
            tempStr = tempJsonVal.get(0).name();
            if (tempStr.equals("Bikes")) {
                totalBikes = (short) tempJsonVal.get(0).size;
            } else if (tempStr.equals("Actors")) {
                totalActors = (short) tempJsonVal.get(0).size;
            }
        }
    }

    // Picks random indices in 1..size for the opponents, skipping the player's own index
    private void LoadActorsAndBikesForRace(int ind, String name, int size, int pSize) {
        // tempArr starts as zeros, and tempInd is never below 1, so an empty slot never counts as
        // a match.
        synchronized (this) {
            int[] tempArr = new int[size];
            int count = 0;
            for (int i = 0; i < size; i++) {
                double ran = Math.random();
                // Math.random is in [0, 1), so tempInd falls in 1..size. With size 10 and ran 0.95
                // it is 10.
                int tempInd = (int) (size * ran) + 1;
                boolean numberExist = false;
                for (int j = 0; j < tempArr.length; j++) {
                    if (tempArr[j] == tempInd) {
                        numberExist = true;
                    }
                }
                if (tempInd != ind && numberExist == false && count < pSize) {
                    // Reference comparison on the string. The constructor passes the literal
                    // "bike", and Java interns literals, so that call takes this branch.
                    if (name == "bike") {
                        bikesforrace[count] = tempInd;
                        System.out.println(tempInd + " bikesforrace " + bikesforrace[count] + " count " + count + "size " + size);
                    } else {
                        actorsforrace[count] = tempInd;
                        System.out.println(tempInd + " actorsforrace " + actorsforrace[count] + " count " + count + " size" + size);
                    }
                    // Only chosen indices are kept, so a later pass of the loop can't pick one again.
                    tempArr[count] = tempInd;
                    count++;
                }

                // If the last pass ends short of pSize, i is moved back so the loop's i++ allows
                // count - 1 more draws. With size 10 and count 4, i becomes 6 and then 7, giving
                // tries at 7, 8 and 9. Six distinct picks other than ind need a size of at least
                // seven.
                if (i == (size - 1) && count < pSize) {
                    i = size - count;
                }
            }
        }
    }


    /**
     * Clamping before update limits both the physics steps and the countdown gain of one long
     * frame.
     */
    @Override
    public void render(float delta) {
        if (delta > MAX_DELTA_TIME) {
            delta = MAX_DELTA_TIME;
        }
        update(delta);
        present(delta);
    }

    private void update(float delta) {
        // The flash timer runs in every state, but only STARTING and LOADING draw the flashing
        // text.
        mFlashLoadingText += delta;
        if (mFlashLoadingText > FLASH_RATE) {
            mFlashLoadingText = 0;
            mHideLoadingText = !mHideLoadingText;
        }

        // STARTING lasts one update because initiateSceneLoad moves straight to LOADING. In PAUSED
        // nothing updates, so physics and the countdown freeze while present keeps drawing.
        switch (mState) {
            case STARTING:
                // Create a matching AssetManager if needed.
                initiateSceneLoad();
                break;
            case LOADING:
                processSceneLoad();
                break;
            case RUNNING:
                startRace();
                updatePhysics(delta);
                break;
            // After the player drops out in a race mode, physics keeps running through the
            // 300-frame countdown. The camera keeps following the first opponent until the overlay
            // appears.
            case GAMEOVER:
                if (showGameOver > 0) {
                    updatePhysics(delta);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds 2 per RUNNING frame, so the countdown lasts 175 frames before startRaceFlag lets the
     * motors run.
     */
    private void startRace() {
        if (startRaceSec < 350) {
            startRaceSec += 2;
        } else {
            startRaceFlag = true;
        }

    }

    /**
     * Draws the results over the dimmed scene on each game-over frame. Race modes list the top
     * three finishers with face, name, rank and prize. Drive modes show the saved screenshot and a
     * summary. Textures are cached in winnerTxtMap, so later frames skip file loading.
     */
    private void showRankScreen(SpriteBatch batch) {
        String textureName;
        String winnerName;

        if (game.RaceMode == 1 || game.RaceMode == 2) {
            textureName = "rankscreen.png";
        } else {
            textureName = "drivescreen.png";
        }

        RankScreen = winnerTxtMap.get(textureName);

        if (RankScreen == null) {
            RankScreen = new Texture(Gdx.files.internal(textureName));
            RankScreen.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion tr = new TextureRegion(RankScreen);
            tr.flip(false, true);
            winnerTxtMap.put(textureName, RankScreen);
            winnerTrMap.put(RankScreen, tr);
        }

        TextureRegion tr = winnerTrMap.get(RankScreen);
        batch.draw(tr, 0, 0);
        // Names come from the actor list in category 1, indexed by the 1-based face index minus
        // one.
        JsonValue tempJsonVal = game.json.get("categories").get(1).get(0);

        if (game.RaceMode == 1 || game.RaceMode == 2) {
            for (int i = 0; i < raceplayer.size(); i++) {
                // Rank stays 0 until racersComplete sets it, so only opponents who finished first,
                // second or third are drawn.
                if (raceplayer.get(i).Rank < 4 && raceplayer.get(i).Rank > 0) {
                    String textureFileName = "face/" + raceplayer.get(i).ind + "_face.png";
                    Texture facetxt = winnerTxtMap.get(textureFileName);
                    if (facetxt == null) {
                        facetxt = new Texture(Gdx.files.internal(textureFileName));
                        facetxt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        winnerTxtMap.put(textureFileName, facetxt);
                        TextureRegion facetr = new TextureRegion(facetxt);
                        facetr.flip(false, true);
                        winnerTrMap.put(facetxt, facetr);
                        System.out.println(raceplayer.get(i).ind + " rank" + raceplayer.get(i).Rank);
                    }

                    TextureRegion facetr = winnerTrMap.get(facetxt);

                    // Rows are 158 pixels apart starting at 210, so ranks 1, 2 and 3 draw at y
                    // 210, 368 and 526.
                    batch.draw(facetr, 130, (((raceplayer.get(i).Rank - 1) * 158) + 210));
                    winnerName = "Name : " + tempJsonVal.get(raceplayer.get(i).ind - 1).getString("name");
                    winnerName += "\nRank : " + raceplayer.get(i).Rank;
                    winnerName += "\nPrize : " + Integer.toString(raceprizemoney / raceplayer.get(i).Rank);
                    game.font.drawMultiLine(batch, winnerName, 400, (((raceplayer.get(i).Rank - 1) * 158) + 210 + game.font.getLineHeight()));
                }

            }

            // The player takes the row of its own finishing rank. playerRankNum is at least 1 here
            // because playerComplete set it when playerreached became true.
            if (playerreached && playerRankNum < 4) {
                String textureFileName = "face/" + bikeind[1] + "_face.png";
                Texture facetxt = winnerTxtMap.get(textureFileName);
                if (facetxt == null) {
                    facetxt = new Texture(Gdx.files.internal(textureFileName));
                    facetxt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    winnerTxtMap.put(textureFileName, facetxt);
                    TextureRegion facetr = new TextureRegion(facetxt);
                    facetr.flip(false, true);
                    winnerTrMap.put(facetxt, facetr);
                }

                TextureRegion facetr = winnerTrMap.get(facetxt);
                batch.draw(facetr, 130, (((playerRankNum - 1) * 158) + 210));

                winnerName = "Name : " + tempJsonVal.get(bikeind[1] - 1).getString("name");
                winnerName += "\nRank : " + playerRankNum;
                winnerName += "\nPrize : " + Integer.toString(raceprizemoney / playerRankNum);
                game.font.drawMultiLine(batch, winnerName, 400, (((playerRankNum - 1) * 158) + 210 + game.font.getLineHeight()));
            }

        } else {
            // Drive modes 3, 4 and 5 show the screenshot taken at game over. The prize line stays
            // "0" unless the player reached the flag.
            screenshot.render(batch);
            String tempPrizeMoney = "0";
            winnerName = "Name : " + tempJsonVal.get(bikeind[1] - 1).getString("name") + "\n";
            if (!playerreached) {
                winnerName += "Driver Down";
            } else {
                winnerName += "Drive Completed";
                tempPrizeMoney = Integer.toString(driveprizemoney);
            }
            winnerName += "\nTotal Coins : " + Integer.toString(LevelScreen.coinsCollected);
            winnerName += "\nTotal Flip : " + Integer.toString(flipCount);
            winnerName += "\nLevel Price: " + tempPrizeMoney;
            game.font.drawMultiLine(batch, winnerName, 560, 230);
        }
    }

    private void drawWinnersFace(String filename) {

    }

    /**
     * Clears every frame. STARTING and LOADING draw only the flashing Loading text, while the
     * other states draw the world.
     */
    private void present(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        switch (mState) {
            case STARTING:
            case LOADING:
                // Flashing text
                if (!mHideLoadingText) {
                    mBatch.setProjectionMatrix(game.mTextCam.combined);
                    mBatch.begin();
                    game.mBitmapFont.draw(mBatch, "Loading...", 10, 40);
                    mBatch.end();
                }
                break;

            case RUNNING:
                renderWorld(delta);
                break;

            case GAMEOVER:
                renderWorld(delta);
                // The overlay waits until showGameOver reaches zero. It is already zero when the
                // race ends by finishing, so the overlay shows at once.
                if (showGameOver <= 0) {
                    drawGameOver();
                }
                if (showGameOver > 0) {
                    showGameOver--;
                }
                // Checked after the decrement, so showAds(true) runs exactly once, on the frame
                // that takes the count from 2 to 1. It runs only when a 300-frame countdown was
                // set.
                if (showGameOver == 1) {
                    System.out.println("called once");
                    game.ar.showAds(true);
                }
                break;

            case PAUSED:
                renderWorld(delta);
                break;


            default:
                break;
        }
    }

    /**
     * Queues only the first scene file: the first opponent file in race modes, otherwise column
     * mRubeFileIndex of the active row. processSceneLoad queues the rest one by one as each
     * finishes.
     */
    private void initiateSceneLoad() {
        if (mUseAssetManager) {
            mAssetManager = new AssetManager();

            // Choose the loader, crate the AsyncLoader and add it to the AssetManager
            mAssetManager.setLoader(RubeScene.class, new RubeSceneAsyncLoader(new InternalFileHandleResolver()));

            // Writes the level name into row 0, which processSceneLoad does not read while
            // mRubeFileList is 1.
            RUBE_SCENE_FILE_LIST[0][mRubeFileIndex] = "data/" + selectionstr[2].toLowerCase() + ".json";

            if (game.RaceMode != 3 && game.RaceMode != 4 && game.RaceMode != 5) {
                mAssetManager.load("data/" + Rube_Bikes_Actors.get(ActorsBikeInd) + ".json", RubeScene.class);
                ActorsBikeInd++;
            } else {
                mAssetManager.load(RUBE_SCENE_FILE_LIST[mRubeFileList][mRubeFileIndex], RubeScene.class);
                mRubeFileIndex++;
            }

        }

        // Set even when no AssetManager was made, so processSceneLoad's null branch handles
        // synchronous loading.
        mState = GAME_STATE.LOADING;
    }

    /**
     * Synchronous path: adds every file of the active row to one RubeSceneLoader and keeps the
     * scene from the last call. Async path: each time AssetManager.update() reports the queue
     * empty, it queues the next opponent file, then the next row file. When both lists are done it
     * fetches the scene under the last row path, builds it and starts RUNNING.
     */
    private void processSceneLoad() {


        if (mAssetManager == null) {
            RubeSceneLoader loader;


            loader = new RubeSceneLoader();


            for (int i = 0; i < RUBE_SCENE_FILE_LIST[mRubeFileList].length; i++) {

                // mRubeFileIndex starts at 0 on this path, because initiateSceneLoad only advances
                // it when an AssetManager exists.
                mScene = loader.addScene(Gdx.files.internal(RUBE_SCENE_FILE_LIST[mRubeFileList][mRubeFileIndex++]));
            }
            processScene();
            mState = GAME_STATE.RUNNING;
        } else {
            if (mAssetManager.update()) {

                if (ActorsBikeInd < Rube_Bikes_Actors.size()) {
                    mAssetManager.load("data/" + Rube_Bikes_Actors.get(ActorsBikeInd) + ".json", RubeScene.class);
                    ActorsBikeInd++;
                } else if (mRubeFileIndex < RUBE_SCENE_FILE_LIST[mRubeFileList].length) {
                    mAssetManager.load(RUBE_SCENE_FILE_LIST[mRubeFileList][mRubeFileIndex], RubeScene.class);
                    mRubeFileIndex++;
                } else {
                    System.out.println("process sce");
                    // mRubeFileIndex - 1 is the last row file queued, the actor scene for row 1.
                    mScene = mAssetManager.get(RUBE_SCENE_FILE_LIST[mRubeFileList][mRubeFileIndex - 1], RubeScene.class);
                    processScene();

                    mState = GAME_STATE.RUNNING;
                }
            }
        }
    }

    /**
     * Builds the playable level from the loaded scene. Order matters: image sprites and Hills come
     * first. TextureMask values are written onto ground fixtures before
     * createPolySpatialsFromRubeFixtures reads them. Filters and named bodies are resolved before
     * welding, and the scene is cleared last.
     */
    private void processScene() {
        createSpatialsFromRubeImages(mScene);
        mWorld = mScene.getWorld();

        boolean drawCoin = true;
        hills = new Hills(mScene, mSpatials, mTextureMap);
        // Level settings come from category 2, item bikeind[2] - 1. The level name gives both the
        // background folder "bg" + name and the moon check.
        JsonValue tempJsonVal = game.json.get("categories").get(2).get(0).get(bikeind[2] - 1);
        hills.levelpath = "bg" + tempJsonVal.getString("name").toLowerCase();
        hills.levelFriction = Float.parseFloat(tempJsonVal.getString("friction"));
        System.out.println("level friction " + hills.levelFriction);
        if (tempJsonVal.getString("name").toLowerCase().equals("moon")) {
            // The moon level replaces the world's gravity with a pull of 1 downward.
            mWorld.setGravity(new Vector2(0, -1));
        }
        hills.loadBgImage(tempJsonVal.get("staticbg"), true);

        if (tempJsonVal.has("movingbg")) {
            System.out.println("json moving bg " + tempJsonVal.get("movingbg").get(0).getString(0));
            hills.loadBgImage(tempJsonVal.get("movingbg"), false);
        }

        // Only modes 2 and 5 use every hill segment. Other modes draw the first three, so a level
        // entry needs at least three dHills items.
        int dsize = tempJsonVal.get("dHills").size;
        if (game.RaceMode != 2 && game.RaceMode != 5) {
            dsize = 3;
        }
        for (int i = 0; i < dsize; i++) {
            float hWidth = tempJsonVal.get("dHills").get(i).getFloat("hillWidth");
            double rHeight = tempJsonVal.get("dHills").get(i).getDouble("rHeight");
            float startX = tempJsonVal.get("dHills").get(i).getFloat("startX");
            int no = tempJsonVal.get("dHills").get(i).getInt("no");
            // When a path layer exists, the coin flag goes to the path call and drawCoin turns
            // false. So for each segment, only one of the path layer or the hill layer receives
            // it.
            if (tempJsonVal.has("path")) {
                hills.drawHills(mScene, hWidth, no, 20, mWorld, rHeight, 0, tempJsonVal.getString("path"), tempJsonVal, startX, -180, true, false);
                drawCoin = false;
            }

            if (tempJsonVal.has("barryguard")) {
                hills.drawHills(mScene, hWidth, no, 20, mWorld, rHeight, -25, tempJsonVal.getString("path"), tempJsonVal, startX, -100, false, true);
            }

            hills.drawHills(mScene, hWidth, no, 20, mWorld, rHeight, 40, tempJsonVal.getString("hill"), tempJsonVal, startX, -480, drawCoin, false);

        }
        if (tempJsonVal.has("path")) {
            hills.drawPlatform(mScene, mWorld, 0f, -2000, 0, -100, tempJsonVal.getString("path"), true);
        }

        hills.drawPlatform(mScene, mWorld, -40f, -2000, 0, -140, tempJsonVal.getString("hill"), drawCoin);

        // The ground body must be named staticbody2. Its fixtures' "path" value picks the texture
        // mask, and path and pathtop are left unmasked on the desert level.
        Array<Body> groundb = mScene.getNamed(Body.class, "staticbody2");
        groundbody = groundb.get(0);
        Array<Fixture> fixtures = groundbody.getFixtureList();
        if (fixtures != null && fixtures.size > 0) {
            for (int j = 0; j < fixtures.size; j++) {
                Fixture fixture = fixtures.get(j);
                String str = (String) mScene.getCustom(fixture, "path", null);
                System.out.println(str + "string");

                if (str != null) {
                    if (str.equals("hill")) {
                        mScene.setCustomForShape(fixture, "TextureMask", hills.levelpath + "/hill.png");
                    }

                    if (!hills.levelpath.equals("bgdesert")) {
                        if (str.equals("path")) {
                            mScene.setCustomForShape(fixture, "TextureMask", hills.levelpath + "/path.png");
                        }
                        if (str.equals("pathtop")) {
                            mScene.setCustomForShape(fixture, "TextureMask", hills.levelpath + "/pathtop.png");
                        }
                    }
                }
            }
        }

        createPolySpatialsFromRubeFixtures(mScene);

        setCollisionSettings();

        mVelocityIter = mScene.velocityIterations;
        mPositionIter = mScene.positionIterations;

        // A step rate of 0 in the scene keeps the 1/60 default and avoids dividing by zero.
        if (mScene.stepsPerSecond != 0) {
            mSecondsPerStep = 1f / mScene.stepsPerSecond;
        }

        mWorld.setContactListener(this);
        // Body and joint names are the selected index plus a suffix, for example bike 3 gives
        // "3_bikechassis". Each lookup below expects at least one match, since get(0) is taken.
        Array<Body> bike = mScene.getNamed(Body.class, Integer.toString(bikeind[0]) + "_bikechassis");
        Array<Body> herob = mScene.getNamed(Body.class, Integer.toString(bikeind[1]) + "_body");
        Array<Body> heroh = mScene.getNamed(Body.class, Integer.toString(bikeind[1]) + "_head");
        Array<Joint> joint = mScene.getNamed(Joint.class, Integer.toString(bikeind[0]) + "_bikedrive");
        Array<Body> fbwheel = mScene.getNamed(Body.class, Integer.toString(bikeind[0]) + "_frontwheel");
        Array<Body> arrhandbar = mScene.getNamed(Body.class, Integer.toString(bikeind[0]) + "_handbar");
        Array<Body> arrhand = mScene.getNamed(Body.class, Integer.toString(bikeind[1]) + "_hand");

        bikewheel = joint.get(0);
        fbikewheel = fbwheel.get(0);
        // Opponents are welded to their bikes and wrapped as RacePlayer entries before the
        // player's own weld below.
        if (game.RaceMode == 1 || game.RaceMode == 2) {
            createJointForRacers();
            setBikeWheelsForRace();
        }

        Array<Body> arrRaceflag = mScene.getNamed(Body.class, "RaceFlag");
        RaceFlag = arrRaceflag.get(0);

        // Creating welded joints
        Body handbar = arrhandbar.get(0);
        Body hand = arrhand.get(0);

        WeldJointDef weldjointdef = new WeldJointDef();
        Vector2 anchor = handbar.getPosition();
        // The hand is moved onto the handbar's position at angle 0 before the weld is made. Only
        // this weld is kept in handjoint, so updatePhysics can destroy it when the rider hits the
        // ground.
        hand.setTransform(anchor, 0);
        weldjointdef.initialize(hand, handbar, anchor);
        handjoint = mWorld.createJoint(weldjointdef);


        bikechassis = bike.get(0);
        herobody = herob.get(0);
        herohead = heroh.get(0);

        mScene.printStats();
        // Runs last, after every named lookup and custom-property read this method needs from the
        // scene.
        mScene.clear();
    }

    /**
     * Bodies with a "category" custom value get a filter. The value is a 1-based bike or actor
     * index, and the presence of "vehicle" marks a bike. Every fixture on such a body gets the
     * same single bit for category and mask. Bodies without the value, or with an unmatched index,
     * keep their filters.
     */
    private void setCollisionSettings() {
        Array<Body> bodies = mScene.getBodies();
        Integer ind;
        String string;
        if (bodies != null && bodies.size > 0) {
            for (int i = 0; i < bodies.size; i++) {
                Body body = bodies.get(i);
                ind = (Integer) mScene.getCustom(body, "category", null);
                string = (String) mScene.getCustom(body, "vehicle", null);

                if (ind != null) {
                    int count;
                    if (string == null) {
                        count = checkIndMatchActor(ind, false);
                    } else {
                        count = checkIndMatchActor(ind, true);
                    }

                    if (count != -1) {
                        Array<Fixture> fixtures = body.getFixtureList();
                        if (fixtures != null && fixtures.size > 0) {
                            for (int j = 0; j < fixtures.size; j++) {
                                Fixture fixture = fixtures.get(j);
                                Filter filter = new Filter();
                                filter.categoryBits = category[count];
                                filter.maskBits = category[count];
                                fixture.setFilterData(filter);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the opponent slot 0 to 5 whose bike or actor index equals ind, or 6 when ind equals
     * the player's bike or actor, otherwise -1. With bikes {4, 2, 7, ...} a vehicle body with ind
     * 7 gets slot 2, which is category 0x0004. The opponent search runs first, so an opponent
     * match wins over a player match.
     */
    private int checkIndMatchActor(int ind, boolean vehicle) {
        int i;
        if (vehicle) {
            for (i = 0; i < bikesforrace.length; i++) {
                if (ind == bikesforrace[i]) {
                    return i;
                }
            }
        } else {
            for (i = 0; i < actorsforrace.length; i++) {
                if (ind == actorsforrace[i]) {
                    return i;
                }
            }

        }
        if (ind == bikeind[0] || ind == bikeind[1]) {
            i = 6;
        } else {
            i = -1;
        }
        return i;
    }


    /**
     * Runs whole fixed steps until less than one step of time is left. All driving, camera,
     * scoring, fuel and drop-out logic runs once per step, not once per frame.
     */
    private void updatePhysics(float delta) {
        mAccumulator += delta;

        while (mAccumulator >= mSecondsPerStep) {
            mWorld.step(mSecondsPerStep, mVelocityIter, mPositionIter);

            // Speed moves by 1 per step toward its bound, so holding gas from 0 reaches a maxspeed
            // of -60 after 60 steps. If both directions are set, moveRight wins.
            if (moveRight) {
                if (speed > maxspeed)
                    speed -= 1f;
            } else if (moveLeft) {
                if (speed < minspeed)
                    speed += 1f;
            }

            // Runs only with no pedal held and after the countdown.
            if (stopbike && startRaceFlag)
                slowBike(speed);

            if (startRaceFlag) {
                // The drive joint may be a wheel joint or a revolute joint. Both expose
                // setMotorSpeed but need their own cast.
                if (bikewheel.getType() == JointDef.JointType.WheelJoint) {
                    WheelJoint tempwheel = (WheelJoint) bikewheel;
                    tempwheel.setMotorSpeed(speed);
                }
                if (bikewheel.getType() == JointDef.JointType.RevoluteJoint) {
                    RevoluteJoint tempwheel = (RevoluteJoint) bikewheel;
                    tempwheel.setMotorSpeed(speed);
                }
            }

            if (game.RaceMode == 1 || game.RaceMode == 2) {
                setSpeedForRacers();
            }

            // Maps motor speed to a needle angle. Speed 0 gives -100, -10 gives about -42.7, and
            // -60 gives about 243.8, which clamps to 130.
            meterNeedleRot = -((180 / Math.PI) * speed / 10 + 100);
            if (meterNeedleRot >= 130)
                meterNeedleRot = 130;
            if (meterNeedleRot <= -100)
                meterNeedleRot = -100;

            meterNeedle.setRotation((float) meterNeedleRot);
            bikechassis.applyTorque(torque, true);

            if (!playerout) {
                // Subtracting the offset puts the camera exactly on the chassis center. After the
                // player is out in a race mode it follows opponent 0 instead.
                mCam.position.x -= (mCam.position.x - bikechassis.getWorldCenter().x);
                mCam.position.y -= (mCam.position.y - bikechassis.getWorldCenter().y);
            } else if (game.RaceMode == 1 || game.RaceMode == 2) {
                mCam.position.x -= (mCam.position.x - ((Body) raceplayer.get(0).bikechassis).getWorldCenter().x);
                mCam.position.y -= (mCam.position.y - ((Body) raceplayer.get(0).bikechassis).getWorldCenter().y);
            }

            mCam.update();

            // Only forward rotation counts, because the accumulated angle is compared with 360 ×
            // flipCount. An angle of 400 degrees with flipCount 1 pays 500 coins and raises
            // flipCount to 2, so the next bonus needs more than 720.
            if (Math.toDegrees(bikechassis.getAngle()) / flipCount > 360) {
                flipBonusTimer = 100;
                flipCount++;
                LevelScreen.coinsCollected += flipBonus;
                System.out.println(Math.toDegrees(bikechassis.getAngle()) + "angle " + flipCount + " flipcount");

            }

            if (game.RaceMode == 1 || game.RaceMode == 2) {
                setPlayerRank();
                meterstr = playerrank;
                // A race ends once at least three racers have finished and the player has either
                // finished or dropped out. raceCompleted keeps the coin save to a single call.
                if (rank >= 3) {
                    if (playerout || playerreached) {
                        if (!raceCompleted) {
                            raceCompleted = true;
                            game.saveTotalCoins();
                            mState = GAME_STATE.GAMEOVER;
                        }
                    }
                }
            } else {
                meterstr = Integer.toString((int) totalmetertravelled) + "m / " + Integer.toString(totalmeter) + "m";
            }

            if (startRaceFlag) {
                metertravelled = (float) (metertravelled + 0.1);
            }
            totalmetertravelled = (herobody.getWorldCenter().x + 5);

            // The counter resets at each drop, so fuel falls by 10 every mileage × 10 steps. With
            // mileage 20, 200 steps bring the integer part to 20, fuel drops to 90 and the counter
            // returns to 0. The latch re-arms at 1.
            if ((int) metertravelled % mileage == 0 && (int) metertravelled != 0 && assignvalue == true) {
                fuellevel -= 10;
                metertravelled = 0;
                assignvalue = false;
                System.out.println((int) metertravelled + "meter tarveled " + metertravelled + " " + fuellevel + " " + fuellevel / 100f);
            } else if ((int) metertravelled % mileage != 0) {
                assignvalue = true;
            }

            // && binds tighter than ||: the branch runs when the weld exists, the rider touched
            // the ground and the player has not finished, or when the player is still in with no
            // fuel left. Clearing handjoint means the weld is never destroyed twice.
            if ((handjoint != null && removejoint) && !playerreached || !playerout && fuellevel <= 0) {
                if (handjoint != null && removejoint) {
                    mWorld.destroyJoint(handjoint);
                }

                removejoint = false;
                handjoint = null;
                if (!playerout) {
                    playerout = true;
                    flipBonusTimer = 100;
                    showGameOver = 300;

                    // Drive modes end at once with a screenshot. Race modes keep running and show
                    // "Out Of Race" for 100 frames.
                    if (game.RaceMode != 1 && game.RaceMode != 2) {
                        flipBonusTimer = 0;
                        screenshot.saveScreenshot(250, 0, 400, 400, true);
                        System.out.println("mAssetManager game over " + game.RaceMode + mAssetManager);
                        mState = GAME_STATE.GAMEOVER;
                    }
                }

            }
            mAccumulator -= mSecondsPerStep;
        }
    }

    /**
     * Counts the opponents whose front wheel is behind the player's, so the rank is 7 minus that
     * count. Ahead of all six gives "01 / 07", and ahead of none gives "07 / 07".
     */
    private void setPlayerRank() {
        int count = 0;
        if (playerout) {
            playerrank = "Out Of Race";
        } else {
            for (int i = 0; i < raceplayer.size(); i++) {
                Body fwheel = (Body) raceplayer.get(i).frontwheel;
                if (fbikewheel.getWorldCenter().x > fwheel.getWorldCenter().x) {
                    count++;
                }
            }
            playerrank = "0" + Integer.toString(6 - (count - 1)) + " / 07";
        }
    }

    /**
     * Wraps each opponent as a RacePlayer holding its front wheel, its drive joint (as backwheel)
     * and its chassis. The paired actor index is stored for the faces and names on the rank
     * screen.
     */
    private void setBikeWheelsForRace() {
        for (int i = 0; i < bikesforrace.length; i++) {
            Array<Joint> bwheel = mScene.getNamed(Joint.class, Integer.toString(bikesforrace[i]) + "_bikedrive");
            Array<Body> body = mScene.getNamed(Body.class, Integer.toString(bikesforrace[i]) + "_bikechassis");
            Array<Body> fwheel = mScene.getNamed(Body.class, Integer.toString(bikesforrace[i]) + "_frontwheel");
            RacePlayer rp = new RacePlayer();
            rp.frontwheel = fwheel.get(0);
            rp.backwheel = bwheel.get(0);
            rp.bikechassis = body.get(0);
            rp.ind = actorsforrace[i];
            raceplayer.add(rp);
            System.out.println("bike chasis " + actorsforrace[i]);
        }
    }

    /**
     * Welds each opponent rider's hand to its bike's handbar, the same way as the player. These
     * joints are not stored, so an opponent's rider stays attached.
     */
    private void createJointForRacers() {
        for (int i = 0; i < bikesforrace.length; i++) {
            Array<Body> arrhandbar = mScene.getNamed(Body.class, Integer.toString(bikesforrace[i]) + "_handbar");
            Array<Body> arrhand = mScene.getNamed(Body.class, Integer.toString(actorsforrace[i]) + "_hand");
            Body handbar = arrhandbar.get(0);
            Body hand = arrhand.get(0);

            WeldJointDef weldjointdef = new WeldJointDef();
            Vector2 anchor = handbar.getPosition();
            hand.setTransform(anchor, 0);
            weldjointdef.initialize(hand, handbar, anchor);
            mWorld.createJoint(weldjointdef);

        }

    }

    /**
     * Drives each unfinished opponent at a motor speed of -30. A chassis tilted past 60 degrees is
     * spun back at -10 rad/s and its motor reversed to 30. One tilted below -10 degrees is spun at
     * +10. Motors stay off until the countdown ends, and finished opponents are skipped so their
     * zero speed holds.
     */
    private void setSpeedForRacers() {
        for (int i = 0; i < raceplayer.size(); i++) {
            int racersspeed = -30;
            Body body = (Body) raceplayer.get(i).bikechassis;
            if (Math.toDegrees(body.getAngle()) > 60f) {
                racersspeed = 30;
                body.setAngularVelocity(-10);
            } else if (Math.toDegrees(body.getAngle()) < -10f) {
                racersspeed = -30;
                body.setAngularVelocity(10);
            }

            if (!raceplayer.get(i).reached) {
                if (raceplayer.get(i).backwheel.getClass() == WheelJoint.class) {
                    WheelJoint tempWheel = (WheelJoint) raceplayer.get(i).backwheel;
                    if (startRaceFlag) {
                        tempWheel.setMotorSpeed(racersspeed);
                        if (!tempWheel.isMotorEnabled())
                            tempWheel.enableMotor(true);
                    } else {
                        if (tempWheel.isMotorEnabled())
                            tempWheel.enableMotor(false);
                    }
                } else {
                    RevoluteJoint tempWheel = (RevoluteJoint) raceplayer.get(i).backwheel;
                    if (startRaceFlag) {
                        tempWheel.setMotorSpeed(racersspeed);
                        if (!tempWheel.isMotorEnabled())
                            tempWheel.enableMotor(true);
                    } else {
                        if (tempWheel.isMotorEnabled())
                            tempWheel.enableMotor(false);
                    }
                }
            }
        }
    }

    private void resetGame() {
    }

    private void updateGameOver() {
    }

    /**
     * Dims the scene, draws the prompt, and then draws the rank screen over it in the same batch
     * pass.
     */
    private void drawGameOver() {
        game.batch.setProjectionMatrix(game.camera.combined);
        game.batch.begin();
        alphasprite.draw(game.batch);
        game.font.setColor(Color.BLACK);
        game.font.drawMultiLine(game.batch, "Race Completed\nTouch To Continue", 620, 400);
        showRankScreen(game.batch);
        game.batch.end();
    }

    /**
     * A blank 1280 by 720 texture at 0.7 alpha, used as the translucent layer behind the pause and
     * game-over screens.
     */
    private void createalphaSprite() {
        Texture tr = new Texture(1280, 720, Pixmap.Format.RGB565);
        TextureRegion trregion = new TextureRegion(tr);
        trregion.flip(false, true);
        alphasprite = new Sprite(trregion);
        alphasprite.setAlpha(0.7f);
    }

    private void createfuelSprite() {
        Pixmap pixmap = new Pixmap(300, 30, Pixmap.Format.RGB565);
        pixmap.setColor(Color.YELLOW);
        pixmap.fill();
        Texture tr = new Texture(pixmap);
        // The pixmap is not needed once the texture has been made from it.
        pixmap.dispose();
        fuelsprite = new Sprite(tr);
        fuelsprite.setX(110);
        fuelsprite.setY(50);
    }

    /**
     * Current motor speed, kept between maxspeed (forward) and minspeed (reverse) by
     * updatePhysics.
     */
    private float speed = 0;

    /**
     * When no pedal is held, a speed below -10 jumps to -10 and then stays there, because -10 is
     * skipped. A speed above -10, such as a reverse speed of 5, becomes 0 and turns the motor off
     * so the bike coasts.
     */
    private void slowBike(float spd) {
        if (speed != -10) {
            if (spd < -10) {
                speed = -10;
            } else if (spd > -10) {
                speed = 0;
                setJointEnable(false);
            }
        }
    }

    /**
     * Draws back to front: static background with the HUD camera, then hills, coins, image
     * sprites, textured polygons and stones with the world camera. The front background and HUD
     * are drawn last with the HUD camera. Each group gets its own begin and end because the
     * projection changes between batches.
     */
    private void renderWorld(float delta) {
        game.batch.setProjectionMatrix(game.camera.combined);
        game.batch.begin();
        hills.drawBGImage(game.batch);

        game.batch.end();

        if (hills.hmSpatials != null) {
            // render all hill spatials
            if (hills.hmSpatials.size > 0) {
                mBatch.setProjectionMatrix(mCam.combined);
                mBatch.begin();
                for (int i = 0; i < hills.hmSpatials.size; i++) {
                    hills.hmSpatials.get(i).render(mBatch, 0f);
                }
                mBatch.end();
            }
        }

        if (hills.mCoins != null) {
            // render all coin spatials
            if (hills.mCoins.size > 0) {
                mBatch.setProjectionMatrix(mCam.combined);
                mBatch.begin();
                for (int i = 0; i < hills.mCoins.size; i++) {
                    hills.mCoins.get(i).render(mBatch, 0f);
                }
                mBatch.end();
            }
        }

        if (mSpatials != null) {
            // render all spatials
            if (mSpatials.size > 0) {
                mBatch.setProjectionMatrix(mCam.combined);
                mBatch.begin();
                for (int i = 0; i < mSpatials.size; i++) {
                    mSpatials.get(i).render(mBatch, 0f);
                }
                mBatch.end();
            }
        }


        if (mPolySpatials != null) {

            if (mPolySpatials.size > 0) {
                mPolyBatch.setProjectionMatrix(mCam.combined);
                mPolyBatch.begin();
                for (int i = 0; i < mPolySpatials.size; i++) {
                    mPolySpatials.get(i).render(mPolyBatch, 0f);
                }
                mPolyBatch.end();
            }
        }

        //STONES IMAGES
        if (hills.mStones != null && hills.mStones.size > 0) {
            mBatch.setProjectionMatrix(mCam.combined);
            mBatch.begin();
            for (int i = 0; i < hills.mStones.size; i++) {
                hills.mStones.get(i).render(mBatch, 0f);
            }
            mBatch.end();
        }

        game.batch.setProjectionMatrix(game.camera.combined);
        game.batch.begin();
        hills.drawFrontBGImage(game.batch);
        fuelsprite.setOrigin(0, 0);
        // Scales the 300-pixel bar from its left edge, so a fuellevel of 70 draws it 210 pixels
        // wide.
        fuelsprite.setScale(fuellevel / 100f, 1f);
        fuelsprite.draw(game.batch);
        game.batch.draw(AssetLoader.trfaceholder, 0, 0);

        if (mState != GAME_STATE.GAMEOVER)
            game.batch.draw(AssetLoader.trPauseBtn, 1230, 0);
        actorface.draw(game.batch);

        game.batch.draw(brakeAnimation.getKeyFrame(brakeframe), 0, 540);
        game.batch.draw(gasAnimation.getKeyFrame(gasframe), 1090, 540);
        game.batch.draw(AssetLoader.trMeter2, 470, 520);
        game.batch.draw(AssetLoader.trMeter1, 470, 500);
        game.batch.draw(AssetLoader.trCoins, 125, 130);
        game.font.setColor(Color.WHITE);
        game.font.draw(game.batch, meterstr, 130, 10);
        game.font.setColor(Color.BLACK);
        game.font.draw(game.batch, Integer.toString(LevelScreen.coinsCollected), 175, 135);

        meterNeedle.draw(game.batch);
        if (showPauseScreen && mState != GAME_STATE.GAMEOVER) {
            alphasprite.draw(game.batch);
            game.batch.draw(AssetLoader.trPauseScreen, 440, 60);

        }
        if (playerout) {
            drawFlipBonus("Out Of Race");
        } else {
            drawFlipBonus("Flip Bonus \n 500 coins");
        }

        if (startRaceFlag == false) {
            game.font.setColor(Color.RED);
            // The font is shared with other drawing, so its scale goes back to 1 straight after
            // the countdown digit.
            game.font.setScale(6);
            game.font.draw(game.batch, racestr[startRaceSec / 100], 590, 360 - game.font.getLineHeight() / 2);
            game.font.setScale(1);
        }

        game.batch.end();


    }

    /**
     * Centers the message at x 540 while flipBonusTimer is above zero, lowering the timer by one
     * per rendered frame.
     */
    private void drawFlipBonus(String str) {
        if (flipBonusTimer != 0) {
            flipBonusTimer--;
            BitmapFont.TextBounds txtbounds = game.font.getBounds(str);
            game.font.setColor(Color.BLACK);
            game.font.setScale(3);
            game.font.drawMultiLine(game.batch, str, 540 - txtbounds.width / 2, 200 - game.font.getLineHeight() / 2);
            game.font.setScale(1);
        }
    }

    /**
     * Makes one sprite per RUBE image, using the image's size, center, flip, color and angle in
     * degrees. It loads each texture file once through mTextureMap. With no images, mSpatials
     * stays null and renderWorld skips that layer.
     */
    private void createSpatialsFromRubeImages(RubeScene scene) {
        Array<RubeImage> images = scene.getImages();

        if (images != null) {      // Any images to process?
            if (images.size > 0)   // Any images? If so, create spatials.
            {
                mSpatials = new Array<SimpleSpatial>();

                for (int i = 0; i < images.size; i++) {
                    RubeImage image = images.get(i);
                    mTmp.set(image.width, image.height);
                    String textureFileName = "data/" + image.file;
                    Texture texture = mTextureMap.get(textureFileName);
                    if (texture == null) {
                        texture = new Texture(textureFileName);
                        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        mTextureMap.put(textureFileName, texture);
                    }
                    SimpleSpatial spatial = new SimpleSpatial(texture, image.flip, image.body, image.color, mTmp, image.center, image.angleInRads * MathUtils.radiansToDegrees);
                    mSpatials.add(spatial);
                }
            }
        }
    }

    private Vector3 mCamPos, mCurrentPos;

    /**
     * Makes a textured, triangulated polygon for every fixture whose "TextureMask" custom value
     * names an image. Static bodies are baked into world coordinates and drawn without a body.
     * Other bodies keep local vertices and pass the body so the shape follows it. Textures use
     * Repeat wrap, so they tile across shapes larger than the image.
     */
    private void createPolySpatialsFromRubeFixtures(RubeScene scene) {
        Array<Body> bodies = scene.getBodies();
        EarClippingTriangulator ect = new EarClippingTriangulator();
        if (bodies != null) {      // Any fixtures to process?
            if (bodies.size > 0)   // Any fixtures? If so, create spatials.
            {
                mPolySpatials = new Array<PolySpatial>();
                Vector2 bodyPos = new Vector2();
                for (int i = 0; i < bodies.size; i++) {
                    Body body = bodies.get(i);
                    bodyPos.set(body.getPosition());
                    String pointsType = (String) scene.getCustom(body, "pointstype", null);
                    if (pointsType != null) {
                        // Copies "pointstype" into the body's user data, where beginContact looks
                        // for "fuel" and collectCoins parses a coin value.
                        body.setUserData(pointsType);
                    }
                    float bodyAngle = body.getAngle() * MathUtils.radiansToDegrees;

                    Array<Fixture> fixtures = body.getFixtureList();
                    if (fixtures != null) {
                        if (fixtures.size > 0) {
                            for (int j = 0; j < fixtures.size; j++) {
                                Fixture fixture = fixtures.get(j);
                                String textureName = (String) scene.getCustom(fixture, "TextureMask", null);
                                if (textureName != null) {
                                    String textureFileName = "data/" + textureName;
                                    Texture texture = mTextureMap.get(textureFileName);
                                    if (texture == null) {
                                        texture = new Texture(textureFileName);
                                        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                                        mTextureMap.put(textureFileName, texture);
                                        TextureRegion textureRegion = new TextureRegion(texture);
                                        mTextureRegionMap.put(texture, textureRegion);
                                    }
                                    TextureRegion textureRegion = mTextureRegionMap.get(texture);

                                    if (fixture.getType() == Shape.Type.Polygon) {
                                        PolygonShape shape = (PolygonShape) fixture.getShape();
                                        int vertexCount = shape.getVertexCount();
                                        float[] vertices = new float[vertexCount * 2];

                                        // static bodies are baked into world coordinates
                                        if (body.getType() == BodyDef.BodyType.StaticBody) {
                                            for (int k = 0; k < vertexCount; k++) {
                                                shape.getVertex(k, mTmp); // get vertex in body coordinates, like in Rube
                                                mTmp.rotate(bodyAngle);
                                                mTmp.add(bodyPos);
                                                // Coordinates are scaled by 32 into the region's
                                                // pixel units, so a vertex at (1.5, -2) becomes (48,
                                                // -64).
                                                vertices[k * 2] = mTmp.x * 32f;
                                                vertices[k * 2 + 1] = mTmp.y * 32f;
                                            }

                                            short[] triangleIndices = ect.computeTriangles(vertices).toArray();

                                            PolygonRegion region = new PolygonRegion(textureRegion, vertices, triangleIndices);
                                            PolySpatial spatial = new PolySpatial(region, Color.WHITE);
                                            mPolySpatials.add(spatial);
                                        } else {
                                            for (int k = 0; k < vertexCount; k++) {
                                                shape.getVertex(k, mTmp); // get vertex in body coordinates, like in Rube
                                                vertices[k * 2] = mTmp.x * 32f;
                                                vertices[k * 2 + 1] = mTmp.y * 32f;
                                            }

                                            short[] triangleIndices = ect.computeTriangles(vertices).toArray();

                                            PolygonRegion region = new PolygonRegion(textureRegion, vertices, triangleIndices);
                                            PolySpatial spatial = new PolySpatial(region, body, Color.WHITE);
                                            mPolySpatials.add(spatial);
                                        }
                                    } else if (fixture.getType() == Shape.Type.Circle) {
                                        CircleShape shape = (CircleShape) fixture.getShape();
                                        float radius = shape.getRadius();

                                        // The number of circle segments grows with the radius,
                                        // truncated to an int. A radius of 2 gives 24 vertices,
                                        // and a radius below 0.25 gives fewer than three.
                                        int vertexCount = (int) (12 * radius);
                                        float[] vertices = new float[vertexCount * 2];

                                        if (body.getType() == BodyDef.BodyType.StaticBody) {
                                            mTmp3.set(shape.getPosition());
                                            for (int k = 0; k < vertexCount; k++) {
                                                mTmp.set(radius, 0);  // set to max point (like spatial.transform.vec.x=1)
                                                mTmp.rotate(360f * k / vertexCount);

                                                // The fixture's local offset is added before the
                                                // body's rotation and position, the same order as
                                                // for polygon vertices.
                                                mTmp.add(mTmp3);
                                                mTmp.rotate(bodyAngle);
                                                mTmp.add(bodyPos);
                                                vertices[k * 2] = mTmp.x * 32f;
                                                vertices[k * 2 + 1] = mTmp.y * 32f;
                                            }

                                            short[] triangleIndices = ect.computeTriangles(vertices).toArray();

                                            PolygonRegion region = new PolygonRegion(textureRegion, vertices, triangleIndices);
                                            PolySpatial spatial = new PolySpatial(region, Color.WHITE);
                                            mPolySpatials.add(spatial);
                                        } else {
                                            mTmp3.set(shape.getPosition());
                                            for (int k = 0; k < vertexCount; k++) {
                                                mTmp.set(radius, 0);  // set to max point (like spatial.transform.vec.x=1)
                                                mTmp.rotate(360f * k / vertexCount);

                                                mTmp.add(mTmp3);
                                                vertices[k * 2] = mTmp.x * 32f;
                                                vertices[k * 2 + 1] = mTmp.y * 32f;
                                            }

                                            short[] triangleIndices = ect.computeTriangles(vertices).toArray();

                                            PolygonRegion region = new PolygonRegion(textureRegion, vertices, triangleIndices);
                                            PolySpatial spatial = new PolySpatial(region, body, Color.WHITE);
                                            mPolySpatials.add(spatial);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Called from the game-over and pause buttons before the next screen is set. Besides the
     * batches, the renderer and the world, it releases every cached texture, the screenshot, the
     * asset manager, the three sprite textures and the Hills resources.
     */
    @Override
    public void dispose() {

        if (mBatch != null) {
            mBatch.dispose();
        }

        if (mPolyBatch != null) {
            mPolyBatch.dispose();
        }

        if (mDebugRender != null) {
            mDebugRender.dispose();
        }

        if (mWorld != null) {
            mWorld.dispose();
        }
        // The rank screen and the winners' faces are all cached in winnerTxtMap.
        for (Texture texture : winnerTxtMap.values()) {
            texture.dispose();
        }
        if (screenshot != null)
            screenshot.dispose();
        if (mAssetManager != null)
            mAssetManager.dispose();
        actorface.getTexture().dispose();
        fuelsprite.getTexture().dispose();
        alphasprite.getTexture().dispose();
        disposemTextureMap();

        hills.dispose();
    }

    /**
     * mTextureMap is the same map given to Hills, so every texture either side added to it is
     * released here. The map is left null afterwards.
     */
    private void disposemTextureMap() {
        for (Texture texture : mTextureMap.values())
            texture.dispose();
        mTextureMap.clear();
        mTextureMap = null;
    }

    /**
     * Both edges are excluded. With x 0 and width 180, only screenX 1 to 178 counts as inside.
     */
    private boolean inBounds(int screenX, int screenY, int x, int y, int width, int height) {
        return screenX > x && screenX < x + width - 1 && screenY > y && screenY < y +
                height - 1;
    }

    /**
     * Game-over buttons work only after the drop-out countdown finishes. Touch points are
     * unprojected into game-camera coordinates first, matching the coordinates the buttons are
     * drawn in.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 touchPos = new Vector3();
        touchPos.set(x, y, 0);
        game.camera.unproject(touchPos);
        if (mState == GAME_STATE.GAMEOVER) {
            if (showGameOver < 1) {
                // Continue: saves coins and opens the level screen. The buttons below open the
                // main menu or exit the app, and each one disposes this screen first.
                if (inBounds((int) touchPos.x, (int) touchPos.y, 1060, 450, 190, 72)) {
                    dispose();
                    game.saveTotalCoins();
                    game.ar.showAds(false);
                    game.setScreen(new LevelScreen(game));
                }
                if (inBounds((int) touchPos.x, (int) touchPos.y, 690, 560, 190, 72)) {
                    game.ar.showAds(false);
                    game.ar.forfriend();
                }
                if (inBounds((int) touchPos.x, (int) touchPos.y, 1060, 560, 190, 72)) {
                    dispose();
                    game.saveTotalCoins();
                    game.setScreen(new MainMenu(game));
                }

                if (inBounds((int) touchPos.x, (int) touchPos.y, 1060, 630, 190, 72)) {
                    dispose();
                    game.saveTotalCoins();
                    Gdx.app.exit();
                    System.exit(0);
                }
            }
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        // Prints the touch point in game-camera coordinates, the same space the button rectangles
        // use.
        Vector3 touchPos = new Vector3();
        touchPos.set(x, y, 0);
        game.camera.unproject(touchPos);
        System.out.println(touchPos.x + " x" + touchPos.y + " y");
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    /**
     * Box2D does not order fixtures A and B, so each test is written for both orders. This runs
     * inside world.step, so it only sets fields and changes motors, and the weld is removed later
     * by updatePhysics.
     */
    @Override
    public void beginContact(Contact contact) {
        if (game.RaceMode == 1 || game.RaceMode == 2) {
            for (int i = 0; i < raceplayer.size(); i++) {
                Body fwheel = (Body) raceplayer.get(i).frontwheel;
                // Finishes an opponent when its front wheel touches the flag. The reached check
                // stops one opponent from counting twice.
                if (contact.getFixtureB().getBody() == fwheel && contact.getFixtureA().getBody() == RaceFlag && !raceplayer.get(i).reached) {
                    racersComplete(i);
                    System.out.println("race flag touched");
                }
                if (contact.getFixtureA().getBody() == fwheel && contact.getFixtureB().getBody() == RaceFlag && !raceplayer.get(i).reached) {
                    racersComplete(i);
                    System.out.println("race flag touched");
                }

            }
        }
        // The rider's body or head hitting the ground body, or the body hitting hills.sliceBody,
        // sets removejoint. The next step then drops the rider out.
        if (contact.getFixtureB().getBody() == herobody || contact.getFixtureB().getBody() == herohead) {
            if (contact.getFixtureA().getBody() == groundbody) {
                removejoint = true;
                System.out.println("collided + hero body");
            }
        }
        if (contact.getFixtureA().getBody() == herobody || contact.getFixtureA().getBody() == herohead) {
            if (contact.getFixtureB().getBody() == groundbody) {
                removejoint = true;
                System.out.println("collided + hero body");
            }
        }
        if (contact.getFixtureB().getBody() == herobody && contact.getFixtureA().getBody() == hills.sliceBody) {
            System.out.println("collided + ground  first");
            removejoint = true;
        }
        if (contact.getFixtureA().getBody() == herobody && contact.getFixtureB().getBody() == hills.sliceBody) {
            System.out.println("collided + ground  second");
            removejoint = true;
        }
        // Any sensor touched by the player's front wheel or chassis counts as a pickup. A "fuel"
        // sensor refills fuel and restarts the fuel counter, and collectCoins runs for every
        // sensor.
        if (contact.getFixtureA().getBody() == fbikewheel || contact.getFixtureA().getBody() == bikechassis) {
            if (contact.getFixtureB().isSensor()) {
                if (contact.getFixtureB().getBody().getUserData() != null && contact.getFixtureB().getBody().getUserData().equals("fuel")) {
                    fuellevel = 100;
                    metertravelled = 0;
                    System.out.println("fuel " + contact.getFixtureB().getBody().getUserData() + fuellevel);
                }
                collectCoins(contact.getFixtureB().getBody());
            }
        }

        if (contact.getFixtureB().getBody() == fbikewheel || contact.getFixtureB().getBody() == bikechassis) {
            if (contact.getFixtureA().isSensor()) {
                if (contact.getFixtureA().getBody().getUserData() != null && contact.getFixtureA().getBody().getUserData().equals("fuel")) {
                    fuellevel = 100;
                    metertravelled = 0;
                    System.out.println("fuel " + contact.getFixtureA().getBody().getUserData() + fuellevel);
                }
                collectCoins(contact.getFixtureA().getBody());
            }
        }

        if (contact.getFixtureB().getBody() == fbikewheel && contact.getFixtureA().getBody() == RaceFlag && !playerreached) {
            playerComplete();
        }
        if (contact.getFixtureA().getBody() == fbikewheel && contact.getFixtureB().getBody() == RaceFlag && !playerreached) {
            playerComplete();
        }
    }

    /**
     * Stops the bike and pays out. Race modes raise the shared rank, pay raceprizemoney / rank to
     * the top three, and end the race if the player is third. Drive modes pay 50000 in mode 4,
     * 100000 in mode 5 and 200000 in mode 3, then take a screenshot, save and end.
     */
    private void playerComplete() {
        playerreached = true;
        speed = 0;
        System.out.println("hello race completed");
        if (game.RaceMode == 1 || game.RaceMode == 2) {
            rank += 1;
            playerRankNum = rank;
            if (rank <= 3) {
                LevelScreen.coinsCollected += raceprizemoney / rank;
            }
            if (rank == 3) {
                raceCompleted = true;
                mState = GAME_STATE.GAMEOVER;
            }
        } else {
            if (game.RaceMode == 4) {
                LevelScreen.coinsCollected += driveprizemoney / 2;
            } else if (game.RaceMode == 5) {
                LevelScreen.coinsCollected += driveprizemoney;
            } else if (game.RaceMode == 3) {
                LevelScreen.coinsCollected += driveprizemoney * 2;
            }
            screenshot.saveScreenshot(250, 0, 400, 400, true);
            game.saveTotalCoins();
            mState = GAME_STATE.GAMEOVER;
        }

        setJointEnable(false);
    }

    /**
     * Stops the opponent's motor, marks it reached, and gives it the next rank. It ends the race
     * once three have finished and the player is already done.
     */
    private void racersComplete(int i) {
        if (raceplayer.get(i).backwheel.getClass() == WheelJoint.class) {
            WheelJoint bwheel = (WheelJoint) raceplayer.get(i).backwheel;
            bwheel.setMotorSpeed(0);
        } else {
            RevoluteJoint bwheel = (RevoluteJoint) raceplayer.get(i).backwheel;
            bwheel.setMotorSpeed(0);
        }
        raceplayer.get(i).reached = true;
        rank += 1;
        raceplayer.get(i).Rank = rank;
        System.out.println(i + " i" + raceplayer.get(i).Rank + " " + raceplayer.get(i).ind + "rank " + rank);
        if (rank >= 3) {
            if (playerout || playerreached) {
                if (!raceCompleted) {
                    raceCompleted = true;
                    game.saveTotalCoins();
                    mState = GAME_STATE.GAMEOVER;
                }
            }
        }
    }

    private void setJointSpeed() {
        if (bikewheel.getType() == JointDef.JointType.WheelJoint) {
            WheelJoint tempwheel = (WheelJoint) bikewheel;
            tempwheel.setMotorSpeed(0);
        }
        if (bikewheel.getType() == JointDef.JointType.RevoluteJoint) {
            RevoluteJoint tempwheel = (RevoluteJoint) bikewheel;
            tempwheel.setMotorSpeed(0);
        }
    }

    /**
     * Numeric user data is a coin count worth 25 each, so "4" adds 100. Any non-"fuel" text that
     * is not a number throws NumberFormatException. Every sensor touched is knocked back and up at
     * (-5, 5) and plays the coin sound.
     */
    private void collectCoins(Body body) {
        int ind;
        if (body.getUserData() != null) {
            if (!body.getUserData().equals("fuel")) {
                ind = Integer.parseInt((String) body.getUserData());
                LevelScreen.coinsCollected += ind * 25;
            }
        }
        body.setLinearVelocity(-5f, 5f);
        gamesound.playsound(AssetLoader.coinsnd, false);
    }

    /**
     * Switches the drive motor on or off only when its state differs from the request.
     */
    private void setJointEnable(boolean val) {
        if (bikewheel.getType() == JointDef.JointType.WheelJoint) {
            WheelJoint tempwheel = (WheelJoint) bikewheel;
            if (val) {
                if (!tempwheel.isMotorEnabled()) {
                    tempwheel.enableMotor(true);
                }
            } else {
                if (tempwheel.isMotorEnabled()) {
                    tempwheel.enableMotor(false);
                }
            }
        }
        if (bikewheel.getType() == JointDef.JointType.RevoluteJoint) {
            RevoluteJoint tempwheel = (RevoluteJoint) bikewheel;
            if (val) {
                if (!tempwheel.isMotorEnabled()) {
                    tempwheel.enableMotor(true);
                }
            } else {
                if (tempwheel.isMotorEnabled()) {
                    tempwheel.enableMotor(false);
                }
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * The keys work like the pads: the motor is turned back on because slowBike may have turned
     * it off.
     */
    @Override
    public boolean keyDown(int keycode) {
        // Keys only act while RUNNING, but keyUp stops the bike in any state.
        if (mState == GAME_STATE.RUNNING) {
            if (keycode == Input.Keys.RIGHT) {
                setJointEnable(true);
                moveRight();
            }
            if (keycode == Input.Keys.LEFT) {
                setJointEnable(true);
                moveLeft();
            }
        }
        return false;
    }

    /**
     * Ignored once the player is out. Otherwise it sets positive torque and clears stopbike so
     * slowBike no longer runs.
     */
    private void moveRight() {
        if (!playerout) {

            moveRight = true;
            stopbike = false;
            torque = rotation;
        }
    }

    private void moveLeft() {
        if (!playerout) {

            moveLeft = true;
            stopbike = false;
            torque = -rotation;
        }

    }

    /**
     * Releasing either pedal clears the torque and lets slowBike take over on the next step.
     */
    private void stopRight() {
        moveRight = false;
        stopbike = true;
        torque = 0;
    }

    private void stopLeft() {
        moveLeft = false;
        stopbike = true;
        torque = 0;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.RIGHT) {
            stopRight();
        }
        if (keycode == Input.Keys.LEFT) {
            stopLeft();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * The left 180-pixel pad at y 540 brakes or reverses, and the right pad at x 1090 accelerates.
     * Both turn the motor back on and show the pressed frame.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPos = new Vector3();
        touchPos.set(screenX, screenY, 0);
        game.camera.unproject(touchPos);
        if (mState == GAME_STATE.RUNNING) {
            if (inBounds((int) touchPos.x, (int) touchPos.y, 0, 540, 180, 180)) {
                setJointEnable(true);
                moveLeft();
                brakeframe = 1;
            }
            if (inBounds((int) touchPos.x, (int) touchPos.y, 1090, 540, 180, 180)) {
                setJointEnable(true);
                moveRight();
                gasframe = 1;
            }

        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPos = new Vector3();
        touchPos.set(screenX, screenY, 0);
        game.camera.unproject(touchPos);

        // The pause button at (1230, 0) sets showPauseScreen, so the checks below in this same
        // call already see the pause menu. Its rectangle does not overlap the menu buttons.
        if (mState == GAME_STATE.RUNNING) {
            if (inBounds((int) touchPos.x, (int) touchPos.y, 0, 540, 180, 180)) {
                stopLeft();
                brakeframe = 0;
            }
            if (inBounds((int) touchPos.x, (int) touchPos.y, 1090, 540, 180, 180)) {
                stopRight();
                gasframe = 0;
            }
            if (inBounds((int) touchPos.x, (int) touchPos.y, 1230, 0, 50, 50)) {
                showPauseScreen = true;
                mState = GAME_STATE.PAUSED;
            }
        }

        if (showPauseScreen) {
            // The pause menu has three buttons: Resume returns to RUNNING, Restart builds a new
            // GameScreen (whose constructor installs its own input processor), and the third opens
            // the level screen. The last two dispose this screen first.
            if (inBounds((int) touchPos.x, (int) touchPos.y, 490, 120, 280, 70)) {
                mState = GAME_STATE.RUNNING;
                showPauseScreen = false;
            }
            if (inBounds((int) touchPos.x, (int) touchPos.y, 490, 210, 280, 70)) {
                dispose();
                game.saveTotalCoins();
                game.setScreen(new GameScreen(game));
            }
            if (inBounds((int) touchPos.x, (int) touchPos.y, 490, 290, 280, 70)) {
                dispose();
                game.saveTotalCoins();
                game.setScreen(new LevelScreen(game));
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }
}
