/*
 * Holds a player's coin total, level and metres travelled, all starting at zero.
 */
package com.jalrador.starsbikerace;

@SuppressWarnings("javadoc")
public class Player {

	public int totalCoins = 0;
	public int level = 0;
	
	public int meterTraveled = 0;
	
	public Player(){}
}
