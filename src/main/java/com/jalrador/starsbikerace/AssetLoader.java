/*
 * Keeps the game's textures, regions, frame sheets and sounds in static fields so any screen can
 * reach them after one call to load. load reads each image from the internal assets and sets
 * linear filtering. It wraps some textures in vertically flipped regions, builds five frame sheets
 * through AnimationSheet, and creates two sound effects. dispose releases the same resources, so
 * load must run first and nothing may draw from these fields afterwards.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * All members are static, so there is one shared set of assets for the whole process.
 */
public class AssetLoader {
    //Texture
    public static Texture MainMenu,OptionScreen,LevelScreen,NextPrevButton,PauseScreen;
    /**
     * Gauge, needle and toggle-icon textures; only the first three get regions below.
     */
    public static Texture Meter1,Meter2,MeterNeedle,musicicon,soundicon;
    /**
     * engine, fuel, closeBtn, tickBtn and exitBtn stay plain textures with no region.
     */
    public static Texture closeBtn,PauseBtn,tickBtn,exitBtn,CenterButton,faceholder,fuel,engine;
    public static Texture Coins,LockIcon;
    public static Texture font,muteicon,settingsicon;
    /**
     * Frame sheets; load fills each with its own file prefix and frame count.
     */
    public static AnimationSheet Gasanim,Brakeanim,bikeSelectionImages,bgSelectionImages,actorSelectionImages;

    //Region
    public static TextureRegion trMainMenu,trOptionScreen,trLevelScreen,trNextPrevButton,trPauseScreen;
    /**
     * Each region wraps the texture of the matching name, flipped vertically, and stays valid only
     * while that texture is not disposed.
     */
    public static TextureRegion trMeter1,trMeter2,trMeterNeedle;
    public static TextureRegion trCenterButton,trPauseBtn,trfaceholder,trCoins,trLockIcon;


    //music and sound
    public static Music thememusic;
    /**
     * In libGDX a Sound is held whole in memory and replayed by id, while a Music streams.
     */
    public static Sound touchsnd,coinsnd,introsound;

    /**
     * Must run once the libGDX application has a graphics context, since each Texture uploads its
     * image to the GPU when constructed.
     */
    public static void load() {

        // Linear filtering for both minification and magnification smooths the texture when drawn
        // scaled; every texture below uses the same pair.
        MainMenu = new Texture(Gdx.files.internal("MainMenu.png"));
        MainMenu.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        OptionScreen = new Texture(Gdx.files.internal("optionscreen.png"));
        OptionScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        LevelScreen = new Texture(Gdx.files.internal("LevelScreen.png"));
        LevelScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        NextPrevButton = new Texture(Gdx.files.internal("Next.png"));
        NextPrevButton.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        exitBtn = new Texture(Gdx.files.internal("exitbtn.png"));
        exitBtn.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        faceholder = new Texture(Gdx.files.internal("faceholder.png"));
        faceholder.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        tickBtn = new Texture(Gdx.files.internal("tickbtn.png"));
        tickBtn.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        closeBtn = new Texture(Gdx.files.internal("closebtn.png"));
        closeBtn.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        CenterButton = new Texture(Gdx.files.internal("center.png"));
        CenterButton.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        PauseScreen = new Texture(Gdx.files.internal("pausescreen.png"));
        PauseScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        PauseBtn = new Texture(Gdx.files.internal("pausebtn.png"));
        PauseBtn.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        engine = new Texture(Gdx.files.internal("engine.png"));
        engine.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        fuel = new Texture(Gdx.files.internal("fuel.png"));
        fuel.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        Meter1 = new Texture(Gdx.files.internal("meter1.png"));
        Meter1.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        Meter2 = new Texture(Gdx.files.internal("meter2.png"));
        Meter2.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        MeterNeedle = new Texture(Gdx.files.internal("meterneedle.png"));
        MeterNeedle.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Loaded as a plain texture from arial.png; no region or font object is built from it
        // here.
        font = new Texture(Gdx.files.internal("arial.png"));
        font.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        musicicon = new Texture(Gdx.files.internal("musicicon.png"));
        musicicon.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        settingsicon = new Texture(Gdx.files.internal("settingicon.png"));
        settingsicon.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        muteicon = new Texture(Gdx.files.internal("muteicon.png"));
        muteicon.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        soundicon = new Texture(Gdx.files.internal("soundicon.png"));
        soundicon.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        Coins = new Texture(Gdx.files.internal("coins.png"));
        Coins.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        LockIcon = new Texture(Gdx.files.internal("LOCKED.png"));
        LockIcon.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Create TextureRegions
        trMainMenu = new TextureRegion(MainMenu);
        // flip(false, true) mirrors only the region's texture coordinates along y; the texture
        // itself is untouched and shared.
        trMainMenu.flip(false, true);

        trfaceholder = new TextureRegion(faceholder);
        trfaceholder.flip(false, true);

        trOptionScreen = new TextureRegion(OptionScreen);
        trOptionScreen.flip(false, true);

        trLevelScreen = new TextureRegion(LevelScreen);
        trLevelScreen.flip(false, true);

        trNextPrevButton = new TextureRegion(NextPrevButton);
        trNextPrevButton.flip(false, true);

        trPauseBtn = new TextureRegion(PauseBtn);
        trPauseBtn.flip(false, true);

        trPauseScreen = new TextureRegion(PauseScreen);
        trPauseScreen.flip(false, true);

        trMeter1 = new TextureRegion(Meter1);
        trMeter1.flip(false, true);

        trMeter2 = new TextureRegion(Meter2);
        trMeter2.flip(false, true);

        trMeterNeedle = new TextureRegion(MeterNeedle);
        trMeterNeedle.flip(false, true);

        trLockIcon = new TextureRegion(LockIcon);
        trLockIcon.flip(false, true);

        trCenterButton = new TextureRegion(CenterButton);
        trCenterButton.flip(false, true);

        trCoins = new TextureRegion(Coins);
        trCoins.flip(false, true);

        //Animation
        Gasanim=new AnimationSheet();
        // Prefix and count must be set before LoadAnimImages, which reads both; here Gas_1.png and
        // Gas_2.png are loaded.
        Gasanim.ImgUrl="Gas_";
        Gasanim.totalimages=2;
        Gasanim.LoadAnimImages();

        Brakeanim=new AnimationSheet();
        Brakeanim.ImgUrl="Brake_";
        Brakeanim.totalimages=2;
        Brakeanim.LoadAnimImages();

        bikeSelectionImages=new AnimationSheet();
        bikeSelectionImages.ImgUrl="Bike_";
        // Thirteen frames, Bike_1.png through Bike_13.png; the background sheet below loads
        // Bg_1.png through Bg_9.png.
        bikeSelectionImages.totalimages=13;
        bikeSelectionImages.LoadAnimImages();

        bgSelectionImages=new AnimationSheet();
        bgSelectionImages.ImgUrl="Bg_";
        bgSelectionImages.totalimages=9;
        bgSelectionImages.LoadAnimImages();

        actorSelectionImages=new AnimationSheet();
        actorSelectionImages.ImgUrl="Actor_";
        actorSelectionImages.totalimages=13;
        actorSelectionImages.LoadAnimImages();

        //Sound Effect
        touchsnd=Gdx.audio.newSound(Gdx.files.internal("sound/touch.mp3"));
        // Both sounds come from the sound folder of the internal assets.
        coinsnd=Gdx.audio.newSound(Gdx.files.internal("sound/coin.mp3"));

    }

    /**
     * Frees each texture, each frame sheet and the two sounds; regions need no call because they
     * hold no GPU memory. Calling it before load throws a NullPointerException at the first field.
     */
    public static void dispose() {
        // We must dispose of the texture when we are finished.
        MainMenu.dispose();
        OptionScreen.dispose();
        LevelScreen.dispose();
        NextPrevButton.dispose();
        Meter1.dispose();
        Meter2.dispose();
        MeterNeedle.dispose();
        PauseBtn.dispose();
        PauseScreen.dispose();
        musicicon.dispose();
        soundicon.dispose();
        settingsicon.dispose();
        muteicon.dispose();
        engine.dispose();
        fuel.dispose();
        closeBtn.dispose();
        tickBtn.dispose();
        CenterButton.dispose();
        faceholder.dispose();
        Coins.dispose();
        // A sheet's dispose loops over its own textures, so every frame that load read is freed
        // here too.
        Gasanim.dispose();
        exitBtn.dispose();
        Brakeanim.dispose();
        LockIcon.dispose();
        font.dispose();
        bikeSelectionImages.dispose();
        bgSelectionImages.dispose();
        actorSelectionImages.dispose();
        touchsnd.dispose();
        coinsnd.dispose();
    }

}
