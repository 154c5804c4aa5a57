/*
 * Per-racer state: an index, out and reached flags, a rank, and untyped slots for two wheels and a
 * chassis.
 */
package com.jalrador.starsbikerace;

public class RacePlayer 
{
	public int ind;
	public boolean out = false;
	public boolean reached = false;
	public short Rank = 0;
	public Object frontwheel = null;
	public Object backwheel = null;
	public Object bikechassis = null;
}
