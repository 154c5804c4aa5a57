/*
 * Adapts a Sprite for the tween engine by exposing its horizontal position and its alpha, each as
 * a single tweened value. Setting the position also scales and fades the sprite from its new x,
 * unless the static tweenIcon is 1.
 */
package com.jalrador.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class IconTween implements TweenAccessor<Sprite> {
	
	// Memorizza che icona è stata selezionata per l'animazione
	public static int tweenIcon = 0;
	
	// Limiti di scala dell'icona
	private final float MAX_SCALE = 1;
	private final float MIN_SCALE = (float) 0.7;
	/**
	 * Kept between calls, so when x is beyond 1280 the previous factor stays.
	 */
	float scalexy = 0;
	
	public static final int POSITIONX = 1;
	public static final int ALPHA = 2;
	
	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		// Returns the number of values written, and 0 for an unknown type.
		int value = 0;
		switch(tweenType){
			case POSITIONX:
				returnValues[0] = target.getX();
				value = 1;
				break;
			case ALPHA:
				returnValues[0] = target.getColor().a;
				value = 1;
				break;
		}
		return value;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch(tweenType){
		case POSITIONX:
			target.setX(newValues[0]);
			
			// Scala e trasparenza in base alla posizione orizzontale
			if(tweenIcon != 1){
				if(target.getX() <= 1280) {
					// For example, x=150 gives 0.5, clamped to 0.7; x=640 gives 600/640≈0.94;
					// x=900 gives about 0.67, clamped to 0.7.
					if(target.getX() < 640)
						scalexy = target.getX() / 300;
					else
						scalexy = 600 / target.getX();
					
					System.out.println("scalexy" + scalexy + "target.getX() " + target.getX());
				}
				if(scalexy >= MAX_SCALE){
					scalexy = MAX_SCALE; }
			    else if (scalexy <= MIN_SCALE){
			    	scalexy = MIN_SCALE; }
				// Scale and alpha share one factor and change only for x in (-200, 1280].
				if(scalexy <= MAX_SCALE && target.getX() > -200 && target.getX() <= 1280) {
					target.setScale(scalexy);
					target.setAlpha(scalexy);
					System.out.println("scalexy inside" + scalexy);
				}
			}
			break;
		case ALPHA:
			target.setAlpha(newValues[0]);
			break;
		}
	}
}
