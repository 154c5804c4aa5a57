/*
 * Holds an item's name and a locked flag stored as text.
 */
package com.jalrador.starsbikerace;

public class Items {
    public  	String name;
    public		String locked="false";
}
