/*
 * Builds and draws the top-right control icons (music, sound, their mute overlays and exit), a
 * settings icon, and two modal panels for exiting and for buying coins. All sprites are made once
 * in the constructor from AssetLoader textures, which must already be loaded. Callers toggle the
 * public show flags and may set purchasestr. render draws the icons in list order, then each panel
 * whose flag is set, with the purchase panel drawn after the exit panel. The mute overlay flags
 * start from GameSound's current settings.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Settings 
{
	
	/**
	 * Order matters: render relies on index 0 for music, 1 for sound, 2 for music mute, 3 for
	 * sound mute and 4 for exit.
	 */
	public  ArrayList<Sprite> iconsList;
	private ArrayList<Sprite> exitSpriteList;
	private ArrayList<Sprite> purchaseSpriteList;

	public boolean showMuteSndSprite = false;
	public boolean showMuteMusicSprite = false;
	public boolean showExitScreen = false; 
	public boolean showPurchaseScreen = false; 
	
	private TextureRegion soundControl;
	private TextureRegion musicControl;
	private TextureRegion settingsControl;
	private TextureRegion muteControl;
	public int xpos[]  = {1090,1160,1100,1175,1020};
	private BitmapFont font;
	private Sprite settingSprite;
	private Sprite muteSndSprite;
	private Sprite muteMusicSprite;
	/**
	 * Extra text that follows a line break in the purchase panel's message.
	 */
	public String purchasestr = "";
	
	public Settings(BitmapFont font)
	{
		iconsList = new ArrayList<Sprite>();
		exitSpriteList = new ArrayList<Sprite>();
		purchaseSpriteList = new ArrayList<Sprite>();
		
		soundControl = new TextureRegion(AssetLoader.soundicon);
		
		musicControl = new TextureRegion(AssetLoader.musicicon);
		
		settingsControl = new TextureRegion(AssetLoader.settingsicon);
		
		muteControl = new TextureRegion(AssetLoader.muteicon);
		
		TextureRegion exitbtntr = new TextureRegion(AssetLoader.exitBtn);
		
		Sprite exitbtnsprite = new Sprite(exitbtntr);
		Sprite soundsprite = new Sprite(soundControl);
		
		// Every icon starts at x near 1235 with alpha 0, so none shows until something raises its
		// alpha.
		exitbtnsprite.setPosition(1235, 5);
		exitbtnsprite.setAlpha(0.0f);
		
		soundsprite.setPosition(1235, 0);
		soundsprite.setAlpha(0.0f);
		
		Sprite musicsprite =  new Sprite(musicControl);
		musicsprite.setPosition(1235, 0);
		musicsprite.setAlpha(0.0f);
		
		this.font = font;

		createExitScreen();
		
		createPurchaseScreen();
		
		settingSprite = new Sprite(settingsControl);
		muteSndSprite = new Sprite(muteControl);
		muteSndSprite.setPosition(1235, 15);
		muteSndSprite.setAlpha(0.0f);
		
		muteMusicSprite = new Sprite(muteControl);
		muteMusicSprite.setPosition(1235, 15);
		muteMusicSprite.setAlpha(0f);
		
		iconsList.add(musicsprite);//M
		iconsList.add(soundsprite);//S
		iconsList.add(muteMusicSprite);//MM
		iconsList.add(muteSndSprite);//MS
		iconsList.add(exitbtnsprite);//E
		
		GameSound gamesound = GameSound.getInstance();
		showMuteMusicSprite = !gamesound.canplaymusic;
		showMuteSndSprite = !gamesound.canplaysound;
		
	}
	
	private void createExitScreen()
	{
		// Takes the top-left 640x400 region of the LevelScreen texture as the panel background.
		TextureRegion bgtr = new TextureRegion (AssetLoader.LevelScreen,0,0,640,400);
		bgtr.flip(false, false);
		
		// The centre-button region is not flipped, unlike the tick and close regions, and both
		// button sprites share it.
		TextureRegion buttontr = new TextureRegion (AssetLoader.CenterButton);
		TextureRegion ticktr = new TextureRegion (AssetLoader.tickBtn);
		
		ticktr.flip(false, true);
		
		TextureRegion closetr = new TextureRegion (AssetLoader.closeBtn);
		closetr.flip(false, true);
		
		
		// The earlier flip(false, false) changes nothing, so the background ends up flipped
		// vertically once, like the tick and close icons.
		bgtr.flip(false, true);
		Sprite bgsprite = new Sprite(bgtr);
		bgsprite.setPosition(320,50);
		
		Sprite closesprite = new Sprite(closetr);
		closesprite.setPosition(700, 360);
		
		Sprite ticksprite = new Sprite(ticktr);
		ticksprite.setPosition(360, 360);
		
		Sprite btnsprite = new Sprite(buttontr);
		btnsprite.setPosition(330 , 320);
		
		Sprite btnsprite1 = new Sprite(buttontr);
		btnsprite1.setPosition(670, 320);
		
		// Panel sprites draw in list order, so the background comes first and the tick and close
		// icons last, over the buttons.
		exitSpriteList.add(bgsprite);
		exitSpriteList.add(btnsprite);//yes
		exitSpriteList.add(btnsprite1);//no
		exitSpriteList.add(ticksprite);//tick
		exitSpriteList.add(closesprite);//close
	}
	
	private void renderExitScreen(SpriteBatch batch)
	{
			if(showExitScreen)
			{
				for(int i=0; i<exitSpriteList.size(); i++)
					exitSpriteList.get(i).draw(batch);
			
			
				String headerStr = "EXIT WINDOW";
				String msgStr = "Do You Realy want to Exit ?";
				String tickStr = "YES";
				String closeStr = "CANCEL";
				
				// Text positions are fixed world coordinates chosen to match the sprites above;
				// for example, YES at x 450 sits over the button at 330 and the tick at 360.
				font.draw(batch, headerStr, 340, 70);
				font.draw(batch, msgStr, 350, 200);
				font.draw(batch, tickStr, 450, 370);
				font.draw(batch, closeStr, 780, 370);
			
			}
		
	}
	
	private void renderPurchaseScreen(SpriteBatch batch)
	{
		
			if(showPurchaseScreen)
			{
				for(int i=0; i<purchaseSpriteList.size(); i++)
					purchaseSpriteList.get(i).draw(batch);
				
				
				String headerStr = "Purchase";
				// drawMultiLine is needed because the message holds a line break before
				// purchasestr.
				String msgStr = "You will get 200000 coins \n"+purchasestr;
				String closeStr = "CANCEL";
				
				font.draw(batch, headerStr, 340, 70);
				font.drawMultiLine(batch,msgStr, 350, 200);
				font.draw(batch, "GET COINS", 380, 350);
				font.draw(batch, closeStr, 780, 370);

				// Three coin images, 60 units apart at x 390, 450 and 510, are drawn under the GET
				// COINS label.
				batch.draw(AssetLoader.trCoins, 390,385);
				batch.draw(AssetLoader.trCoins, 450,385);
				batch.draw(AssetLoader.trCoins, 510,385);
			
			}
		
	}
	
	private void createPurchaseScreen()
	{
		TextureRegion bgtr = new TextureRegion (AssetLoader.LevelScreen,0,0,640,400);
		bgtr.flip(false, false);
		
		TextureRegion buttontr = new TextureRegion (AssetLoader.CenterButton);
		
		bgtr.flip(false, true);
		Sprite bgsprite = new Sprite(bgtr);
		bgsprite.setPosition(320,50);
		
		TextureRegion closetr = new TextureRegion (AssetLoader.closeBtn);
		closetr.flip(false, true);
		
		Sprite closesprite = new Sprite(closetr);
		closesprite.setPosition(700, 360);
		
		
		Sprite btnsprite = new Sprite(buttontr);
		btnsprite.setPosition(330 , 320);
		
		Sprite btnsprite1 = new Sprite(buttontr);
		btnsprite1.setPosition(670, 320);
		
		purchaseSpriteList.add(bgsprite);
		purchaseSpriteList.add(btnsprite);//yes
		purchaseSpriteList.add(btnsprite1);//no
		purchaseSpriteList.add(closesprite);//close
	}
	
	/**
	 * Moves every icon back to x 1235 with alpha 0, hiding the whole set again.
	 */
	public void setControls()
	{
		int l = iconsList.size();
		for(int i = 0; i<l; i++)
		{
			Sprite icons = iconsList.get(i);
			
			icons.setX(1235);
		    icons.setAlpha(0);

		}
	}	
	
	
	public void render(SpriteBatch batch)
	{
		int l = iconsList.size();
		
		for(int i = 0; i<l; i++)
		{
			// the mute overlays (index 2 and 3) are only drawn when muted
			if(i < 2 || i > 3)
			{
				iconsList.get(i).draw(batch);
			}
			
			// Indices 0, 1 and 4 are drawn every frame, so their alpha alone decides whether they
			// show.
			if(i ==2 && showMuteMusicSprite)
			{
				iconsList.get(i).draw(batch);
				
			}
			if(i ==3 && showMuteSndSprite)
			{
				iconsList.get(i).draw(batch);
				
			}
		}
		
		// Placed at the right edge by subtracting its region width from 1280; because it is not in
		// iconsList, setControls leaves it untouched.
		batch.draw(settingSprite, 1280-settingsControl.getRegionWidth(), 0);
		
		// The panels come after the icons so that they cover them.
		renderExitScreen(batch);
		renderPurchaseScreen(batch);
	}
}
