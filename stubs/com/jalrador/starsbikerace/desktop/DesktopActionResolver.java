package com.jalrador.starsbikerace.desktop;

import com.badlogic.gdx.Gdx;
import com.jalrador.starsbikerace.ActionResolver;

/**
 * Stand-in for the platform's ad, billing and sharing services, which are outside services and
 * not rebuilt here. Every call is logged; billing answers unpaid, so no coins are granted and
 * the game stays with ads.
 */
public class DesktopActionResolver implements ActionResolver {

	@Override
	public void showAds(boolean show) {
		Gdx.app.log("ActionResolver", "showAds " + show);
	}

	@Override
	public void startSmartWallAd() {
		Gdx.app.log("ActionResolver", "startSmartWallAd");
	}

	@Override
	public void calljson(boolean ckhs, int cstp) {
		Gdx.app.log("ActionResolver", "calljson " + ckhs + " " + cstp + ": unpaid, nothing granted");
	}

	@Override
	public void forfriend() {
		Gdx.app.log("ActionResolver", "forfriend");
	}
}
