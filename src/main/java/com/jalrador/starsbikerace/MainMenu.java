/*
 * Shows the main menu and, after a tap on its button, an option screen where one of five race
 * modes is chosen by tapping a region. The chosen mode is stored in MainScreen.RaceMode and marked
 * by moving a circle sprite. All taps are handled in touchUp, after the touch is unprojected
 * through the game camera into the 1280x720 world. The start region opens LevelScreen only once
 * RaceMode is non-zero, and this screen frees its circle texture before switching.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class MainMenu implements Screen,InputProcessor
{
	private MainScreen game;
	private Sprite circleSpr;
	private Texture circlesprtxt;
	private boolean showhelp = false;
	
	private boolean musicofficon = false;
	private GameSound gamesound;
	
	private boolean optionScreenShowed = false;
	
	float scaleX, scaleY;
	

	public MainMenu(MainScreen game)
	{
		// Registering in the constructor sends input to this screen as soon as it is created.
		Gdx.input.setInputProcessor(this);

		this.game = game;
		
		// Ads are shown on the main menu and hidden once the option screen opens.
		game.ar.showAds(true);
        
        createCircleSprite();
        
        gamesound = GameSound.getInstance();
	}

	
	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.batch.setProjectionMatrix(game.camera.combined);
		game.batch.begin();
		
		// The circle marker appears only on the option screen, and only after a mode is chosen,
		// since RaceMode starts at 0.
		if(optionScreenShowed)
		{
			game.batch.draw(AssetLoader.trOptionScreen, 0, 0);
		
		if(game.RaceMode != 0)
		{
			circleSpr.draw(game.batch);
		}
		}
		else
		{
			game.batch.draw(AssetLoader.trMainMenu, 0, 0);
		}
		game.batch.end();
		
	}

	private void createCircleSprite()
	{
		circlesprtxt = new Texture("circlesprite.png"); 
		circlesprtxt.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
		TextureRegion tr = new TextureRegion(circlesprtxt); 
		// Flipped vertically so it draws upright under the y-down game camera.
		tr.flip(false, true); 
		circleSpr = new Sprite(tr);
		circleSpr.setX(40);
		circleSpr.setY(124);
	}
	
	private void drawtopui()
	{
	}
	
	public void resize(int width, int height)
	{
	}
	public void show()
	{
	}
	
	public void hide()
	{
	}
	
	public void pause()
	{
	}
	
	public void resume()
	{
	}
	
	public void dispose()
	{
		circlesprtxt.dispose();
	}
	
	/**
	 * All four bounds are exclusive and the far edge stops one short, so for x 35 and width 400
	 * the screen x must fall in 36..433.
	 */
	private boolean inBounds(int screenX, int screenY, int x, int y, int width, int height){
		return screenX > x && screenX < x + width - 1 
				&& screenY > y && screenY < y + height - 1;
		}
	/**
	 * Returns how far pos moves when scaled by scaleX; for example, pos 100 with scaleX 1.5 gives
	 * |150 - 100| = 50.
	 */
	private int getabsvalue(int pos)
	{
		int lowerval = (int)(pos*scaleX);
		int absval = lowerval - pos;
		absval = Math.abs(absval);
		  
		return absval;
		
	}
	@Override
	public boolean keyDown(int keycode) 
	{
		if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) 
        {
        }
		return true;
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
		
		return false;
	}



	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		Vector3 touchPos = new Vector3();
        touchPos.set(screenX, screenY, 0);
        // Unproject turns screen pixels into world coordinates of the y-down game camera, so every
        // hit region below is in world units.
        game.camera.unproject(touchPos);
            
		Gdx.app.log("mainmenu"," "+touchPos.x + " " + touchPos.y  + screenX + screenY);
      	if(!inBounds((int)(touchPos.x),(int)(touchPos.y),0,0,1280,720))
      	{
      		return false;
      	}
		
		// on the option screen each area selects a race mode
		if(optionScreenShowed)
		{
			if(inBounds((int)(touchPos.x),(int)(touchPos.y),35,100,400,200) )
			 {
				 game.RaceMode = 1;
				 gamesound.playsound(AssetLoader.touchsnd, false);
				 setCircleSprXY(37, 118);
			 }
			else if(inBounds((int)(touchPos.x),(int)(touchPos.y),200,315,400,200) )
			 {
				 game.RaceMode = 2;
				 gamesound.playsound(AssetLoader.touchsnd, false);
				 setCircleSprXY(212, 335);
			 }
			else if(inBounds((int)(touchPos.x),(int)(touchPos.y),715,100,400,200) )
			 {
				 game.RaceMode = 3;
				 gamesound.playsound(AssetLoader.touchsnd, false);
				 setCircleSprXY(1036, 118);
			 }
			else if(inBounds((int)(touchPos.x),(int)(touchPos.y),660,315,400,200) )
			 {
				 game.RaceMode = 4;
				 gamesound.playsound(AssetLoader.touchsnd, false);
				 setCircleSprXY(678, 334);
			 }
			else if(inBounds((int)(touchPos.x),(int)(touchPos.y),820,530,400,200) )
			 {
				 game.RaceMode = 5;
				 gamesound.playsound(AssetLoader.touchsnd, false);
				 setCircleSprXY(1150, 536);
			 }
		}
		else
		{
		 if(inBounds((int)(touchPos.x),(int)(touchPos.y),1070,580,200,70) )
		 {
			 // After the menu button the screen switches to options and returns at once, so the
			 // same tap cannot also hit the start or help regions.
			 optionScreenShowed = true;
			 game.ar.showAds(false);
			 return true;
		 }
		}
			 // The start and help regions are tested on both screens.
			 if(inBounds((int)(touchPos.x),(int)(touchPos.y),540,560,190,72) )
			 {
				 if(game.RaceMode != 0)
				 {
					 // dispose runs before setScreen and frees the circle texture, so this screen
					 // must not render again afterwards.
					 dispose();
					 game.setScreen(new LevelScreen(game));
				 }
			 }
			 
			 
			 if(inBounds((int)(touchPos.x),(int)(touchPos.y),8,350,136,84) )
			 {
				 showhelp = true;
			 }
		
			 return false;
	}
	
	private void setCircleSprXY(int x, int y)
	{
		circleSpr.setX(x);
		circleSpr.setY(y);
	}



	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		
		return false;
	}



	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		
		return false;
	}

	private void showHelpBg()
	{
	}

	@Override
	public boolean scrolled(int amount) {
		
		return false;
	}
}
