package com.jalrador.starsbikerace;

/**
 * Empty type with no members.
 */
public class BackGround {
}
