/*
 * Builds and draws a horizontal strip of selection icons, each with a lock overlay, for one of
 * three categories (bikes, actors, backgrounds) taken from AssetLoader image arrays. The caller
 * sets size before calling CreateTweenIcons, which rebuilds both lists. render then walks the same
 * size entries, so each list must hold at least size sprites. render reads each item's name and
 * cost from one JSON category and its lock flag from a second JSON tree, and prints the cost only
 * for locked items.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class LevelTweenIcons 
{
	/**
	 * Parallel lists: index i in iconsList and LockIconsList describe the same item.
	 */
	public  ArrayList<Sprite> iconsList;
	public  ArrayList<Sprite> LockIconsList;
	/**
	 * Number of items to build and draw; it starts at 0, so CreateTweenIcons and render do nothing
	 * until a caller sets it.
	 */
	public int size = 0;
	
	private Sprite engineSprt;
	private Sprite fuelSprt;
	public LevelTweenIcons()
	{
		iconsList = new ArrayList<Sprite>();
		LockIconsList = new ArrayList<Sprite>();
		size = 0;
		
		// The regions are flipped vertically so they appear upright under the y-down cameras that
		// MainScreen sets up.
		TextureRegion fueltr = new TextureRegion(AssetLoader.fuel);
		fueltr.flip(false, true);
		TextureRegion enginetr = new TextureRegion(AssetLoader.engine);
		enginetr.flip(false, true);
		engineSprt = new Sprite(enginetr);
		engineSprt.setPosition(395,80);
		fuelSprt = new Sprite(fueltr);
		fuelSprt.setPosition(850,70);
	}
	
	/**
	 * levelno 0 picks bike images, 1 picks actor images, and any other value picks background
	 * images; each call replaces both lists and drops the earlier sprites.
	 */
	public void CreateTweenIcons(int levelno)
	{
		iconsList = new ArrayList<Sprite>();
		LockIconsList= new ArrayList<Sprite>();
		TextureRegion tricons;
		float y = 186;
		
		for (int i = 0; i < size; i++) 
		{
			if(levelno == 0)
			{
				tricons = AssetLoader.bikeSelectionImages.imagearray[i];
			}
			else if(levelno == 1)
			{
				tricons = AssetLoader.actorSelectionImages.imagearray[i];
			}
			else
			{
				tricons = AssetLoader.bgSelectionImages.imagearray[i];
			}
		
			Sprite icons = new Sprite(tricons);
			Sprite lockicon = new Sprite(AssetLoader.trLockIcon);
			
			if(i != 0 )
			{
				// each icon overlaps the previous one by 55 pixels
				float width = iconsList.get(i-1).getWidth() * iconsList.get(i-1).getScaleX();
				
				// Example: if the previous icon sits at x 0 with width 300 and scale 1, this one
				// goes to 0 + (300 - 55) = 245.
				icons.setPosition(iconsList.get(i-1).getX()+(width-55),y);
				
			}
			else
			{
				
				icons.setPosition(0,y);
				
			}
			// These lock positions are provisional, because render recomputes each lock icon's
			// scale and position every frame.
			lockicon.setX(icons.getX()+icons.getRegionWidth());
			lockicon.setY(icons.getY()+icons.getRegionHeight());
			
			
			iconsList.add(icons);
			LockIconsList.add(lockicon);
		}
	}
	
	public void render(SpriteBatch batch, BitmapFont font, JsonValue jsonVal, JsonValue loadedJson, int num)
	{
		Sprite icon;
		Sprite lockicon;
		boolean L;
		
		for(int i=0 ;i<size; i++)
		{
			icon = iconsList.get(i);
			
			lockicon = LockIconsList.get(i);
			// The lock scale is its region size times the icon's scale, divided by 100; a
			// 100-pixel-wide lock on an icon at scale 1 gets scale 1.
			lockicon.setScale((lockicon.getRegionWidth() * icon.getScaleX())/100 ,(lockicon.getRegionHeight() * icon.getScaleY())/100);
			// Centres the lock horizontally on the icon and puts it 50 units short of the icon's
			// vertical middle, using unscaled region sizes.
			lockicon.setX(icon.getX()+(icon.getRegionWidth()/2 - (lockicon.getRegionWidth()/2)));
			lockicon.setY(icon.getY()+(icon.getRegionHeight()/2)  - 50 );
			
			// Item i of jsonVal's first child supplies the display name and cost, while num
			// selects which child of loadedJson holds the lock flags.
			JsonValue tempjson = jsonVal.get(0).get(i);
			icon.draw(batch);
			L = false;
			if( loadedJson.get(num).get(i).has("locked") && loadedJson.get(num).get(i).getString("locked").equals("true"))
			{
				lockicon.draw(batch);
				L = true;
			}
			
			// engine and mileage details are shown only for the bike in the centre slot
			if(jsonVal.get(0).name.equals("Bikes"))
			{
				// An icon counts as centred when its x lies in 390..400 inclusive, a window that
				// brackets the engine sprite's x of 395.
				if(icon.getX() >= 390 && icon.getX() <= 400)
				{
					font.setScale(1f);
					font.draw(batch,Integer.toString(jsonVal.get(0).get(i).getInt("engine"))+"cc",510,100);
					font.draw(batch,Integer.toString(jsonVal.get(0).get(i).getInt("mileage"))+"km",780 ,100);
					engineSprt.draw(batch);
					fuelSprt.draw(batch);
				}
				
			}
			
			CreateIconTitleAndPrice(tempjson.getString("dpname"),tempjson.getString("cost"),font,icon,batch,L);
		}
	}
	
	private void CreateIconTitleAndPrice(String title , String cost, BitmapFont font, Sprite icon, SpriteBatch batch,boolean costb)
	{
		// The font takes the icon's scale before the title is measured, so it is centred at that
		// scale.
		font.setScale(icon.getScaleX(), icon.getScaleY());
		BitmapFont.TextBounds bounds = font.getBounds(title);
		float fontX = (icon.getX()+(icon.getWidth()/2));
		
		// The title sits above the fixed line at 272 by half the scaled icon height, and the cost
		// sits below it by a third; a height of 300 at scale 1 gives a title y of 122 + 20 and a
		// cost y of 372 + text height + 90.
		float fontY = 272-((icon.getHeight() * icon.getScaleY())/2); 
		float costfontY = 272+(((icon.getHeight() * icon.getScaleY())/3)); 
		
		
		font.draw(batch, title, fontX - (bounds.width/2), fontY + 20);
		bounds = font.getBounds("Cost:" + cost);
		if(costb)font.draw(batch, "Cost:"+cost, fontX - (bounds.width/2), costfontY + bounds.height + 90);
	}
}
