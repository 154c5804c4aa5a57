/*
 * Declares four callbacks, including ad display, that an implementing class must supply.
 */
package com.jalrador.starsbikerace;

public interface ActionResolver {

    void showAds(boolean show) ;

    void startSmartWallAd();

    void calljson(boolean ckhs,int cstp);

    void forfriend();

}
