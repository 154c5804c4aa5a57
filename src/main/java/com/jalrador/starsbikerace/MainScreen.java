/*
 * Game entry point that creates the shared batch, cameras, font, sound and JSON data, then opens
 * MainMenu. create must run before any screen uses batch, camera, json or AssetLoader assets,
 * because all of them are made there. Level data comes from the bundled leveldetails.json file.
 * saveTotalCoins writes the whole loadedJson tree to itemslocked.json in local storage.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.rube.RubeScene;

public class MainScreen extends Game
{
	private static final float FLASH_RATE = 0.25f;
	private static final float MAX_DELTA_TIME = 0.25f;
    private SpriteBatch mBatch;
    public BitmapFont mBitmapFont;
    public BitmapFont font;
    private GAME_STATE mState;
    public RubeScene mScene;
    private AssetManager mAssetManager;
    private boolean mUseAssetManager = true;
    private int mRubeFileList;
    private int mRubeFileIndex;
    private float mFlashLoadingText;
    private boolean mHideLoadingText;
    
	SpriteBatch batch;
	
	boolean firstTimeCreate = true;
	
	OrthographicCamera camera;
	OrthographicCamera actorcamera;
	public ActionResolver ar;
	public OrthographicCamera mTextCam;
	public int levelno = 0;
	/**
	 * 0 means no race mode is chosen yet; MainMenu sets it to a value from 1 to 5.
	 */
	public short RaceMode = 0;
	public boolean soundplayed = false;
	JsonValue json;
	JsonValue loadedJson;
	JsonValue leveljson;
	
	public static String map;
	
	private enum GAME_STATE {
        STARTING,LOADING,RUNNING
    }
	
	public MainScreen(ActionResolver ar) 
	{
		super();
		this.ar = ar;
	}
	
	
	
	public void create ()
	{
		System.out.println("stars bike race game");

		batch = new SpriteBatch();
		RaceMode = 0;
		boolean isPortrait = false;
		int frameBufferWidth = isPortrait ? 720 : 1280;
		int  frameBufferHeight = isPortrait ? 1280 : 720;
		
		camera = new OrthographicCamera(frameBufferWidth, frameBufferHeight);
		// setToOrtho with yDown true puts the origin at the top-left, which is why sprites
		// elsewhere flip their regions vertically.
		camera.setToOrtho(true, frameBufferWidth, frameBufferHeight);
		
		camera.zoom = 1.0f;
        
        actorcamera = new OrthographicCamera(frameBufferWidth, frameBufferHeight);
        
        	actorcamera.setToOrtho(true, frameBufferWidth, frameBufferHeight);
		
		actorcamera.zoom = 1.0f;
		
		mBitmapFont = new BitmapFont(Gdx.files.internal("data/arial-15.fnt"), false);
        
        loadJson();
        AssetLoader.load();
		
		AssetLoader.thememusic = Gdx.audio.newMusic(Gdx.files.internal("sound/thememusic.mp3"));
		
		GameSound.getInstance().playthememusic();
        
		// The text camera spans the real window in pixels and is centred so that (0,0) is its
		// bottom-left corner, unlike the fixed 1280x720 y-down game cameras.
		mTextCam = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		mTextCam.position.set(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2, 0.0f);
        mTextCam.zoom = 1;
        mTextCam.update();
        
        setScreen(new MainMenu(this));
	}
	
	@Override
    public void render() {
   
       super.render();
    }

  
   
    @Override
    public void dispose() {
       super.dispose();
       AssetLoader.dispose();
       // Each resource is disposed only if it was created.
       if (mBatch != null) mBatch.dispose();
       if (batch != null) batch.dispose();
       if (mBitmapFont != null) mBitmapFont.dispose();
    }
    
    public void loadJson()
	{
		FileHandle handle = Gdx.files.internal("leveldetails.json");
		String fileContent = handle.readString();
		json = new JsonReader().parse(fileContent);
		loadleveljson();
	}
	
	public void saveTotalCoins()
	{
		// Overwrites the "totalcoins" entry in loadedJson's fourth child with
		// LevelScreen.coinsCollected; loadedJson is not set in this class, so it must be filled
		// before this call.
		loadedJson.get(3).get("totalcoins").set(LevelScreen.coinsCollected);
		
		String jsonstr = loadedJson.toString();
		FileHandle handle2 = new FileHandle(Gdx.files.getLocalStoragePath() + "itemslocked.json");
		// With append false, each save replaces the whole file.
		handle2.writeString(jsonstr, false);
		System.out.print(loadedJson+"unlocked");
	}
	
	public void loadleveljson()
	{
		// Takes the entry at index levelno from the "categories" array, so call this again after
		// changing levelno if leveljson should follow it.
		leveljson = json.get("categories").get(levelno);
		System.out.println("json bikes" + leveljson);
	}

}
