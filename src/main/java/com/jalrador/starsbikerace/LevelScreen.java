/*
 * Runs a selection screen that shows a horizontally scrolling row of icons and lets the player
 * pick one item at each of three steps (game.levelno 0, 1 and 2, labelled vehicle, actor and
 * location); a pick at step 2 starts a GameScreen. The constructor loads the locked-items and
 * coins JSON from local storage, or creates it, and routes gesture and raw touch input to this
 * class. show() creates the TweenManager, so it must run before render or any gesture handler, and
 * every icon movement is a tween started through tweenIcons. Taps centre an icon, or unlock and
 * advance on an icon that is already centred, while the corner icons and the exit and purchase
 * dialogs change settings and audio. The state shared across all of this is game.levelno,
 * game.loadedJson, game.leveljson, currentIndex and the static coinsCollected.
 */
package com.jalrador.starsbikerace;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.tween.IconTween;

public class LevelScreen implements Screen,GestureDetector.GestureListener,InputProcessor
{
	/**
	 * Coin balance drawn in the top bar; it is set from player.totalCoins when the file is loaded
	 * or created, and UnLockedItem lowers it.
	 */
	public static int coinsCollected = 0;
	/**
	 * While false, " +Ads Free" is added to every purchase prompt.
	 */
	public static boolean isAdsFree = false;

	private TweenManager manager;
	private LevelTweenIcons levelIcons;
	private MainScreen game;
	private Sprite alphaSprite;

	private float touchdownX;
	private String LocationStr = "SELECT VEHICLE";
	private String PrevButtonStr = "PREV";
	private String NextButtonStr = "NEXT";
	private Sprite nextButton;
	private Sprite prevButton;
	private Color buttonColor;
	private BitmapFont ButtonFont;
	private GameSound gamesound;

	/**
	 * Set on a level change so the overlay fades out on top of the new icons; while it is true,
	 * next and prev cannot change level again. The fade callback or panStop clears it.
	 */
	private boolean showAlphaSprite = false;
	/**
	 * Set by fling so that the tween-complete callback centres the icon picked by autoSelectImage
	 * once the motion ends.
	 */
	private boolean selectImage = false;
	/**
	 * Set whenever an icon tween completes; a tap on the centred icon advances only while this is
	 * true.
	 */
	private boolean movedSelectedImage = false;
	/**
	 * Makes CheckStartAndEndImage correct an overshoot only once until the next icon tween
	 * completes.
	 */
	private boolean checkedStEnImages = false;
	private int currentIndex = 1;
	/**
	 * True while the settings icons are hidden; the music, exit and sound taps do nothing while it
	 * is true.
	 */
	private boolean reverse = true;
	private boolean drawLocation = true;

	private Settings settings;
	private Player player = new Player();

	public LevelScreen(MainScreen game)
	{
		this.game = game;
		levelIcons = new LevelTweenIcons();
		levelIcons.size = game.leveljson.get(0).size;
		levelIcons.CreateTweenIcons(game.levelno);

		FileHandle fh = Gdx.files.local("itemslocked.json");
		if(fh.exists())
		{
			loadJsonForLockedItems(fh);
		}
		else
		{
			createJsonForLockedItems();
		}

		// The GestureDetector is added first, so a listener method that returns true, as they do
		// while a dialog is open, keeps the event from the raw touch handlers that follow.
		InputMultiplexer im = new InputMultiplexer();
		GestureDetector gd = new GestureDetector(this);
		im.addProcessor(gd);
		im.addProcessor(this);
		Gdx.input.setInputProcessor(im);

		alphaSprite = new Sprite(AssetLoader.trLevelScreen);
		nextButton = new Sprite(AssetLoader.trNextPrevButton);
		// The prev button uses the same region as next, flipped horizontally.
		TextureRegion temptr = new TextureRegion(AssetLoader.trNextPrevButton);
		temptr.flip(true, false);
		gamesound = GameSound.getInstance();		
		prevButton = new Sprite(temptr);
		buttonColor = nextButton.getColor();

		game.font = new BitmapFont(Gdx.files.internal("arial.fnt"),new TextureRegion(AssetLoader.font),true);
		game.font.setColor(Color.WHITE);
		game.font.setScale(1.00f, 1.00f);

		ButtonFont = new BitmapFont(Gdx.files.internal("arial.fnt"),new TextureRegion(AssetLoader.font),true);
		ButtonFont.setColor(Color.WHITE);
		ButtonFont.setScale(1.00f, 1.00f);

		settings = new Settings(ButtonFont);

	}

	/**
	 * Builds the first-run save: three lists of {name, locked} taken from the first child of each
	 * of the first three categories in game.json, then the player with a starting balance of
	 * 200000 at index 3, which is where loadJsonForLockedItems reads it back. If writing throws,
	 * the exception is ignored and game.loadedJson is not assigned here.
	 */
	private void createJsonForLockedItems()
	{
		Json json = new Json();

		player.totalCoins = 200000;
		coinsCollected = player.totalCoins;
		
		JsonValue gamejson = game.json.get("categories");

		Array categories = new Array();

		// Each list index matches a game.levelno value, because checkUnLocked indexes loadedJson
		// by levelno.
		for (int i = 0; i < 3; i++)
		{
			Array items = new Array();
			for (int j = 0; j < gamejson.get(i).get(0).size; j++)
			{
				Items item = new Items();

				item.name = gamejson.get(i).get(0).get(j).getString("name");
				item.locked = gamejson.get(i).get(0).get(j).getString("locked");

				items.add(item);
			}

			categories.add(items);
		}

		categories.add(player);

		// Serializing and then re-parsing turns the object graph into a JsonValue tree, so it can
		// be indexed the same way as a file loaded later.
		JsonValue tempJson = new JsonReader().parse(json.prettyPrint(categories));
		String jsonstr = tempJson.toString();
		System.out.print("json "+tempJson.toString());

		try 
		{
			FileHandle handle = new FileHandle(Gdx.files.getLocalStoragePath() + "itemslocked.json");
			handle.writeString(jsonstr, false);
			game.loadedJson = tempJson;
		} 
		catch (Exception e) 
		{

		}
	}

	/**
	 * Parses the whole file into game.loadedJson and deserializes entry 3 as the Player, following
	 * the layout written by createJsonForLockedItems.
	 */
	private void loadJsonForLockedItems(FileHandle handle) 
	{
		String fileContent = handle.readString();
		game.loadedJson = new JsonReader().parse(fileContent);

		Json json = new Json();
		player = json.fromJson(Player.class, game.loadedJson.get(3).toString());
		coinsCollected = player.totalCoins;
		System.out.print("json loaded "+player.totalCoins);
	}

	@Override
	public void render(float delta) 
	{

		// Tweens advance before the overshoot check and the drawing, so both use this frame's
		// positions.
		manager.update(delta);
		CheckStartAndEndImage();

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.batch.setProjectionMatrix(game.camera.combined);

		game.batch.begin();
		game.batch.draw(AssetLoader.LevelScreen,0,0);
		levelIcons.render(game.batch,game.font,game.leveljson,game.loadedJson,game.levelno);
		settings.render(game.batch);
		CreateLevelScreenUI(game.batch);
		if(showAlphaSprite)
		{
			alphaSprite.draw(game.batch);
		}

		game.batch.end();
	}

	/**
	 * Positions are set after each draw, so a button's new coordinates take effect on the next
	 * frame, and the first frame draws it at the sprite's default position.
	 */
	private void CreateLevelScreenUI(SpriteBatch batch) 
	{
		ButtonFont.draw(batch, Integer.toString(coinsCollected),34+AssetLoader.trCoins.getRegionWidth()+5,29);
		if(game.levelno == 0)
		{
			LocationStr = "SELECT VEHICLE";
		}
		else if(game.levelno == 1)
		{
			LocationStr = "SELECT ACTOR";

		}
		else
		{
			LocationStr = "SELECT LOCATION";

		}
		if(drawLocation)
		{
			ButtonFont.draw(batch, LocationStr,900,29);
		}

		batch.draw(AssetLoader.trCoins,34,20);
		nextButton.draw(batch);
		nextButton.setX(984);
		nextButton.setY(530);
		prevButton.draw(batch);
		prevButton.setX(25);
		prevButton.setY(530);
		ButtonFont.draw(batch, NextButtonStr,1070,566);

		batch.draw(AssetLoader.trCenterButton,520,530);
		ButtonFont.draw(batch, "GET COINS",580,550);

		batch.draw(AssetLoader.trCoins,580,585);

		batch.draw(AssetLoader.trCoins,640,585);

		batch.draw(AssetLoader.trCoins,700,585);

		ButtonFont.draw(batch, PrevButtonStr,126,566);

	}

	@Override
	public void resize(int width, int height) 
	{

	}

	@Override
	public void show() 
	{
		setupTween();

		tweenIcons(-80.0f,0.2f);

	}

	@Override
	public void hide() 
	{

	}

	@Override
	public void pause() 
	{

	}

	@Override
	public void resume() 
	{

	}

	@Override
	public void dispose() 
	{
		game.font.dispose();
		ButtonFont.dispose();

	}

	private void setupTween()
	{
		// The accessor is registered again on every show; POSITIONX moves x and ALPHA changes
		// alpha, and IconTween.tweenIcon must be set before each batch of tweens.
		Tween.registerAccessor(Sprite.class,new IconTween());
		// A new manager on each show discards any tweens left from an earlier showing.
		manager = new TweenManager();
	}
	/**
	 * Shifts every icon by offset, linearly over duration seconds. The one callback fires as each
	 * icon's tween completes, so with N icons it runs N times: it re-enables the overshoot check,
	 * marks the motion finished, and after a fling centres the auto-selected icon only once,
	 * because it then clears selectImage. For example, show() passes -80 and 0.2, which slides the
	 * row 80 units left.
	 */
	private void tweenIcons(float offset,float duration)
	{
		IconTween.tweenIcon = 0;
		TweenCallback cb = new TweenCallback()
		{

			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				checkedStEnImages = false;
				movedSelectedImage = true;

				if(selectImage)
				{
					Sprite icon = autoSelectImage();

					if(icon != null)
					{
						moveCenterPosition(icon);
						selectImage = false;
					}
				}

			}

		};

		for(int i = 0;i<levelIcons.size;i++)
		{
			Sprite icon = levelIcons.iconsList.get(i);

			float x = icon.getX() + offset;
			Tween.to(icon,IconTween.POSITIONX, duration).target(x).ease(TweenEquations.easeNone).setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
		}
	}

	/**
	 * When reverse is true, each settings icon moves to x 1230 and fades to alpha 0 over 0.1 s;
	 * when false, it returns to its settings.xpos slot at full opacity.
	 */
	private void tweenSettings(boolean reverse)
	{
		float alpha;
		float x;
		TweenCallback cb = new TweenCallback()
		{

			@Override
			public void onEvent(int type, BaseTween<?> source)
			{

			} 
		};

		IconTween.tweenIcon = 1;
		for(int i = 0;i<settings.iconsList.size();i++)
		{
			Sprite icons = settings.iconsList.get(i);

			if(!reverse)
			{
				x = settings.xpos[i];
				alpha = 1;
			}
			else
			{
				x = 1230;
				alpha = 0.0f;
			}

			Tween.to(icons,IconTween.POSITIONX, 0.1f).target(x).ease(TweenEquations.easeNone).setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
			Tween.to(icons,IconTween.ALPHA, 0.1f).target(alpha).ease(TweenEquations.easeNone).setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
		}
	}
	/**
	 * Tints the next or prev button while a finger is on it; while a dialog is open, the event is
	 * consumed and nothing is tinted.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) 
	{
		Vector3 touchPos = new Vector3();
		touchPos.set(x,y,0);
		game.camera.unproject(touchPos);

		if(settings.showExitScreen || settings.showPurchaseScreen)
		{
			return true;
		}
		else if(inBounds((int)touchPos.x,(int)touchPos.y,984,530,284,115))
		{
			nextButton.setColor(Color.LIGHT_GRAY);
		}
		if(inBounds((int)touchPos.x,(int)touchPos.y,25,530,284,115))
		{
			prevButton.setColor(Color.LIGHT_GRAY);
		}
		return false;
	}
	@Override
	public boolean tap(float x, float y, int count, int button) 
	{

		Vector3 touchPos = new Vector3();
		touchPos.set(x,y,0);
		game.camera.unproject(touchPos);

		// While a dialog is open, the only handling is confirm at (330,320) and cancel at
		// (670,320), and every tap returns true, so no code after this block runs.
		if(settings.showExitScreen || settings.showPurchaseScreen)
		{
			if(inBounds((int)touchPos.x,(int)touchPos.y,330,320,280,115)) //confirm button
			{

				if(settings.showExitScreen)
				{
					settings.showExitScreen = false;
					Gdx.app.exit();
					System.exit(0);

				}
				else if(settings.showPurchaseScreen)
				{
					settings.showPurchaseScreen = false;
					// A confirmed purchase closes the dialog and hands off to game.ar.calljson.
					game.ar.calljson(false, 1);

				}
				System.out.println("tap event "+settings.purchasestr);
			}
			else if(inBounds((int)touchPos.x,(int)touchPos.y,670,320,280,115)) //cancel button
			{

				if(settings.showExitScreen)
				{
					settings.showExitScreen = false;
				}
				else if(settings.showPurchaseScreen)
				{
					settings.showPurchaseScreen = false;
				}
				System.out.println("tap event");
			}
			return true;
		}
		else if(inBounds((int)touchPos.x,(int)touchPos.y,984,530,284,115))
		{
			showNextLevel();
			reverse = true;
			drawLocation = true;
			settings.setControls();
		}
		else if(inBounds((int)touchPos.x,(int)touchPos.y,525,530,284,115))
		{
			if(!isAdsFree)
			{
				settings.purchasestr = " +Ads Free";
			}
			settings.showPurchaseScreen = true;
		}
		else if(inBounds((int)touchPos.x,(int)touchPos.y,25,530,284,115))
		{
			showPrevLevel();
			reverse = true;
			drawLocation = true;
			settings.setControls();
		}
		nextButton.setColor(buttonColor);
		prevButton.setColor(buttonColor);
		// The icon at x 1220 toggles the settings strip. The icons at 1090, 1160 and 1015 act only
		// while the strip is shown, and otherwise return early, which also skips selectIcons.
		if(inBounds((int)touchPos.x,(int)touchPos.y,1220,0,60,60))
		{
			reverse = !reverse;
			drawLocation = !drawLocation;
			tweenSettings(reverse);
		}
		if(inBounds((int)touchPos.x,(int)touchPos.y,1090,0,60,60))
		{
			if(reverse)
			{
				return true;
			}
			settings.showMuteMusicSprite = !settings.showMuteMusicSprite;
			gamesound.canplaymusic = !gamesound.canplaymusic;
			if(gamesound.canplaymusic)
			{
				gamesound.playthememusic();
			}
			else
			{
				gamesound.stopthememusic();
			}
		}
		if(inBounds((int)touchPos.x,(int)touchPos.y,1015,0,60,60))
		{
			if(reverse)
			{
				return true;
			}
			settings.showExitScreen = !settings.showExitScreen;

		}
		if(inBounds((int)touchPos.x,(int)touchPos.y,1160,0,60,60))
		{
			if(reverse)
			{
				return true;
			}
			settings.showMuteSndSprite = !settings.showMuteSndSprite;
			gamesound.canplaysound = !gamesound.canplaysound;
		}
		// The buttons lie below the icon band (y 162 to 442), so only a tap inside the carousel
		// selects an icon.
		selectIcons(touchPos);

		return false;
	}
	/**
	 * Corrects the row when it overshoots. If the first icon has drifted to x ≥ 900, all tweens
	 * stop and the row moves left by 500 plus the overshoot: a first icon at 950 gives 550 and
	 * lands at 400. If the last icon is at x ≤ 100, the row moves right by 300 plus the shortfall:
	 * 40 gives 360 and lands at 400. Both land near the centre slot at 395. The method assumes
	 * iconsList is not empty.
	 */
	private void CheckStartAndEndImage() 
	{
		if(!checkedStEnImages)
		{
			int size = levelIcons.iconsList.size();
			Sprite startIcon = levelIcons.iconsList.get(0);
			Sprite endIcon = levelIcons.iconsList.get(size-1);

			if(startIcon.getX() >= 900)
			{
				manager.killAll();
				float iconX = 500+(startIcon.getX()-900);
				tweenIcons(-iconX,0.3f);
				checkedStEnImages = true;
			}
			if(endIcon.getX() <= 100)
			{
				manager.killAll();
				float iconX = 300+(100-endIcon.getX());
				tweenIcons(iconX,0.3f);
				checkedStEnImages = true;
			}

		}

	}
	/**
	 * The hit test uses each icon's scaled width, centred in the sprite when the scale is below 1:
	 * width 200 at scale 0.5 and x 300 gives a box from 350 to 450. A tap on an icon already at
	 * 395 to 405, after motion has finished, tries to unlock it and advance; any other hit icon is
	 * tweened to the centre.
	 */
	private void selectIcons(Vector3 touchPos)
	{
		if(inBounds((int)touchPos.x,(int)touchPos.y,0,162,1280,280))
		{
			int iconx = 0;
			for(int i = 0; i < levelIcons.size;i++)
			{
				Sprite icon = levelIcons.iconsList.get(i);
				if(icon.getScaleX() < 1)
				{
					iconx = (int) (icon.getX()+((icon.getWidth()-(icon.getWidth()*icon.getScaleX()))/2));
				}
				else
				{
					iconx = (int) icon.getX();
				}
				int scalewidth = (int) (icon.getWidth()*icon.getScaleX());

				if(inBounds((int)touchPos.x,(int)touchPos.y,iconx,(int)icon.getY(),scalewidth,(int)icon.getHeight()))
				{
					currentIndex = i;
					if(icon.getX() >= 395 && icon.getX() <= 405)
					{
						System.out.println("next level "+movedSelectedImage+" "+showAlphaSprite);
						if(movedSelectedImage)
						{
							if(checkUnLocked())
							{
								showNextLevel();
								movedSelectedImage = false;
								return;
							}

						}
					}
					moveCenterPosition(icon);
					return;
				}

			}

		}
	}
	/**
	 * An item is treated as locked when its "locked" value is anything but "false"; an item
	 * without the key counts as unlocked. A locked item the player cannot afford opens the
	 * purchase dialog with its dpname and returns false.
	 */
	private boolean checkUnLocked()
	{
		JsonValue tempJsonVal = game.loadedJson.get(game.levelno).get(currentIndex);
		if(tempJsonVal.has("locked"))
		{
			if(!tempJsonVal.getString("locked").equals("false"))
			{
				if(!UnLockedItem())
				{
					settings.purchasestr = game.leveljson.get(0).get(currentIndex).getString("dpname");
					if(!isAdsFree)
					{
						settings.purchasestr += " +Ads Free";
					}
					settings.showPurchaseScreen = true;
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * The cost string must parse as an int, or parseInt throws. For example, 500 coins and a cost
	 * of 300 leave 200, and the item is marked unlocked.
	 */
	private boolean UnLockedItem() 
	{
		int cost = Integer.parseInt(game.leveljson.get(0).get(currentIndex).getString("cost"));
		if(coinsCollected >= cost)
		{
			coinsCollected -= cost;
			if(coinsCollected >= 0)
			{
				unlockItemInJson();
				return true;
			}
		}
		return false;
	}
	private void unlockItemInJson()
	{
		// Changes only the in-memory tree; persisting it is left to game.saveTotalCoins.
		game.loadedJson.get(game.levelno).get(currentIndex).get("locked").set("false");
		game.saveTotalCoins();
	}
	/**
	 * Records the current item's name and ind in GameScreen's static arrays, in the slot for this
	 * step.
	 */
	private void setSelectedIcons()
	{
		JsonValue tempJsonVal = game.leveljson.get(0).get(currentIndex);

		GameScreen.selectionstr[game.levelno] = tempJsonVal.getString("name");

		GameScreen.bikeind[game.levelno] = tempJsonVal.getInt("ind");
	}
	/**
	 * Shifts the whole row so this icon lands at x 395: an icon at 700 gives an offset of -305
	 * over 1 s, which is inside the 395 to 405 window that selectIcons treats as centred.
	 */
	private void moveCenterPosition(Sprite icon)
	{
		int tweenX = (int)icon.getX() - 395;
		tweenIcons(-tweenX,1);
	}
	/**
	 * Among icons whose x is between -80 and 1280, picks the one with the largest scale above 0.7
	 * and updates currentIndex. It returns when it reaches the fifth such icon, after weighing it,
	 * so at most five are compared. It returns null when none is scaled above 0.7.
	 */
	private Sprite autoSelectImage()
	{
		int count = 0;
		float scaleX = 0;
		Sprite moveIcon = null;
		for(int i = 0; i < levelIcons.size;i++)
		{
			Sprite icon = levelIcons.iconsList.get(i);
			if(icon.getX() > -80 && icon.getX() < 1280)
			{
				if(icon.getScaleX() > 0.7)
				{
					if(icon.getScaleX() > scaleX)
					{
						scaleX = icon.getScaleX();
						moveIcon = levelIcons.iconsList.get(i);
						currentIndex = i;
					}
				}
				if(count > 3)
				{
					return moveIcon;
				}
				count++;
			}
		}

		return moveIcon;
	}
	/**
	 * At step 2 this starts the game and leaves levelno at 2, so the increment branch is skipped.
	 * Below step 2, it advances only when no fade is running, and resets currentIndex to 1.
	 */
	private void showNextLevel()
	{
		if(checkUnLocked())
		{
			setSelectedIcons();
			if(game.levelno == 2)
			{
				game.setScreen(new GameScreen(game));
				gamesound.playsound(AssetLoader.touchsnd, false);
			}
			if(game.levelno < 2)
			{
				if(!showAlphaSprite)
				{
					game.levelno++;
					showAlphaSprite = true;
					currentIndex = 1;

					setLevel();
				}
			}	
		}

	}
	/**
	 * Unlike next, this does no unlock check, and it records the current selection even at step 0,
	 * where it cannot move back.
	 */
	private void showPrevLevel() 
	{
		setSelectedIcons();
		if(game.levelno > 0)
		{
			if(!showAlphaSprite)
			{
				game.levelno--;
				showAlphaSprite = true;
				currentIndex = 1;
				setLevel();
			}

		}

	}
	/**
	 * Reloads the level data for the new levelno, rebuilds the icons, cancels every tween, slides
	 * the row in and fades the opaque overlay to 0 over 1 s.
	 */
	private void setLevel()
	{
		game.loadleveljson();
		levelIcons.size = game.leveljson.get(0).size;
		levelIcons.CreateTweenIcons(game.levelno);

		manager.killAll();
		gamesound.playsound(AssetLoader.touchsnd, false);
		tweenIcons(-80.0f,0.2f);
		tweenAlphaSprite(0.0f,1.0f,false);
	}

	private void tweenAlphaSprite(float alpha,float duration,boolean increment)
	{
		IconTween.tweenIcon = 0;
		TweenCallback cb = new TweenCallback()
		{

			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				// The alpha is restored to 1, so the next level change starts the overlay fully
				// opaque.
				showAlphaSprite = false;
				alphaSprite.setAlpha(1.0f);
			}

			public void setin()
			{

			}

		};
		Tween.to(alphaSprite,IconTween.ALPHA, duration).target(alpha).ease(TweenEquations.easeInOutQuad).setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
	}


	@Override
	public boolean longPress(float x, float y) 
	{	
		Vector3 touchPos = new Vector3();
		touchPos.set(x,y,0);
		game.camera.unproject(touchPos);

		System.out.println(touchPos.x + " x" + touchPos.y + " y");
		return false;
	}
	/**
	 * Uses the horizontal fling velocity directly as the shift distance over 2 s, and flags the
	 * result to be centred when the tweens complete.
	 */
	@Override
	public boolean fling(float velocityX, float velocityY, int button) 
	{

		if(settings.showExitScreen || settings.showPurchaseScreen)
		{
			return true;
		}

		manager.killAll();
		tweenIcons(velocityX,2);
		selectImage = true;

		return false;
	}
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {

		if(settings.showExitScreen || settings.showPurchaseScreen)
		{
			return true;
		}

		// A drag is not a button press, so any highlight set by touchDown is cleared.
		nextButton.setColor(buttonColor);
		prevButton.setColor(buttonColor);
		return false;
	}
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		showAlphaSprite = false;
		return false;
	}
	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	/**
	 * The test is strict on every side: x 25 and width 284 accept only 26 to 307, and the same
	 * holds for y.
	 */
	private boolean inBounds(int screenX, int screenY,int x,int y,int width,int height)
	{
		if(screenX > x && screenX < x+width - 1 && screenY > y && screenY < y + height - 1)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 touchPos = new Vector3();
		touchPos.set(screenX,screenY,0);
		game.camera.unproject(touchPos);
		// Sets the reference point that touchDragged measures the drag from.
		touchdownX = touchPos.x;
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		Vector3 touchPos = new Vector3();
		touchPos.set(screenX,screenY,0);
		game.camera.unproject(touchPos);
		// A 20-unit dead zone ignores jitter; past it, the carousel shifts by the distance dragged
		// since the last shift, which becomes the new reference.
		if(Math.abs(touchPos.x-touchdownX) > 20)
		{
			tweenIcons(touchPos.x-touchdownX,0.3f);
			touchdownX = touchPos.x;
		}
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

}
