/*
 * Builds the static Box2D ground for a level and collects the sprites placed on and around it. The
 * constructor creates one static body at the origin. drawHills and drawPlatform add polygon
 * fixtures to that body and register each with the RubeScene along with a TextureMask property.
 * While laying ground, drawHills places coins and fuel tanks as kinematic sensor bodies, and puts
 * decorative spatials into the hmSpatials, mSpatials, mStones and mCoins lists. Spatial textures
 * are cached by file path in the shared map, so each file loads once. loadBgImage creates the
 * arrays that drawMovingBGImage, drawBGImage and drawFrontBGImage read, so it must run first in
 * the matching mode.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.jalrador.rube.RubeScene;
import com.jalrador.rube.SimpleSpatial;

import java.util.Map;

public class Hills {

    /**
     * mSpatials is the caller's own list, so images added with ismspt true show up there; the
     * other three lists are created in the constructor.
     */
    public	Array<SimpleSpatial> 		hmSpatials, mSpatials, mStones,mCoins;
    public	Body						sliceBody;
    /**
     * Index into mTexture that picks the moving background image; starts at 0.
     */
    private int							mCount;
    private	Map<String, Texture>		mTextureMap;
    private Array<Texture>				sTexture,mTexture,sFTexture;
    private Array<Vector2>				sPosTexture,mPosTexture,sFPosTexture;
    /**
     * Number (1 to 4) of the next coin image, also stored as that coin body's user data.
     */
    public	int							tInd=1;
    public	float						levelFriction=.8f;
    public	String						levelpath;
    /**
     * Pixels per meter: every pixel coordinate is divided by this before reaching Box2D, so 250 px
     * becomes 2.5 m.
     */
    private final float PM =100.0f;

    public Hills(RubeScene mScene, Array<SimpleSpatial> hmSpatials_t,
                 Map<String, Texture> mTextureMap_T) {
        mCount=0;
        BodyDef sliceBodydef = new BodyDef();
        sliceBodydef.type = BodyDef.BodyType.StaticBody;
        hmSpatials	= new Array<SimpleSpatial>();
        mStones		= new Array<SimpleSpatial>();
        mSpatials	=hmSpatials_t;
        mCoins		= new Array<SimpleSpatial>();
        mTextureMap	=mTextureMap_T;
        sliceBodydef.position.set(0.0f,0.0f);
        World world = mScene.getWorld();
        // With the body at the origin, fixture vertices are world coordinates.
        sliceBody = world.createBody(sliceBodydef);
        mScene.addBody(sliceBody);
    }


    /**
     * Each hill is split into offNum slices pixelStep wide, and each slice is a quad. Its top edge
     * runs from point 1 to point 2 at y = -(100 - r + height + cos(2πj/offNum)·r)/PM, so one hill
     * traces a full cosine cycle of amplitude r. Example: width 2000, 2 hills, step 20 gives
     * hillWidth 1000, offNum 50, and slices j = 0..49 at x = startX + i·1000 + 20j.
     */
    public void drawHills(RubeScene mScene,float width,int numberOfHills,
                          int pixelStep,World world, double rheight,float hStartY,String textureMask,
                          JsonValue tjson,float startX,float startY,boolean drawcoin,boolean isbarry){
        double height=hStartY;
        float   hillWidth =width/numberOfHills ;
        // Truncates, so when hillWidth is below pixelStep offNum is 0 and that hill gets no
        // slices.
        int offNum =(int)(hillWidth/pixelStep);
        for(int i=0;i<numberOfHills;i++){
            double randomHeight = rheight;
            // Together with the increment after the inner loop, every hill is built at height
            // hStartY: with hStartY 50 and r 30, hill 0 uses 50, height rises to 80, and hill 1
            // drops it back to 50.
            if(i!=0){
                height -= randomHeight;
            }

            for (int j = 0; j < offNum; j++) {
                Vector2[] hillVector = new Vector2[4];

                hillVector[1] = new Vector2((j*pixelStep+(i*hillWidth)+startX)/PM,
                        -(float)((100-randomHeight+height+Math.cos(Math.PI * 2 / offNum * j)*randomHeight)/PM));
                hillVector[2] = new Vector2((((j+1)*pixelStep+(i*hillWidth))+startX)/PM,
                        -(float)((100-randomHeight+height+Math.cos(Math.PI*2/offNum*(j+1))*randomHeight)/PM));
                // The bottom points sit 10 px (0.1 m) above the top ones, so the slice is a thin
                // band that follows the curve.
                if(isbarry){
                    hillVector[0] = new Vector2((j*pixelStep+(i*hillWidth)+startX)/PM,
                            -(float)((100-randomHeight+height+Math.cos(Math.PI * 2 / offNum * j)*randomHeight-10)/PM));
                    hillVector[3] = new Vector2((((j+1)*pixelStep+(i*hillWidth))+startX)/PM,
                            -(float)((100-randomHeight+height+Math.cos(Math.PI*2/offNum*(j+1))*randomHeight-10)/PM));
                }
                else{
                    // Otherwise the slice reaches down to the fixed line startY/PM, forming a
                    // solid column.
                    hillVector[0] = new Vector2((j*pixelStep+(i*hillWidth)+startX)/PM,startY/PM);
                    hillVector[3] = new Vector2((((j+1)*pixelStep+(i*hillWidth))+startX)/PM, startY/PM);
                }

                System.out.println("hillVector[2]" +hillVector[2] +" "+ randomHeight+
                        " "+(200-rheight )+" "+ (100-rheight+height+randomHeight));
                // atan2 of point 2's own coordinates gives that point's direction from the world
                // origin in degrees, not the slice's slope; it is passed to drawMovingBGImage.
                float angle = (float) Math.toDegrees(Math.atan2(hillVector[2].y, hillVector[2].x));
                System.out.println("hillVector "+ angle);

                PolygonShape slicePoly = new PolygonShape();
                slicePoly.set(hillVector);
                FixtureDef sliceFixture = new FixtureDef();
                sliceFixture.shape = slicePoly;
                // Fixed at 0.8 here, while drawPlatform uses levelFriction.
                sliceFixture.friction = .8f;

                Fixture fixture = sliceBody.createFixture(sliceFixture);
                Filter filter=new Filter();
                // A category and mask of 0 mean the fixture collides with nothing. -1 sets every
                // bit, so it collides with everything.
                if(isbarry){filter.categoryBits=0;filter.maskBits=0;}
                else{filter.categoryBits=-1;filter.maskBits=-1;}
                fixture.setFilterData(filter);
                mScene.addFixture(fixture);
                mScene.setCustomForShape(fixture,"TextureMask", textureMask);

                // The fixture keeps its own copy of the shape, so the native shape can be freed
                // now.
                slicePoly.dispose();

                // Every fourth slice gets a guard image (j%4==0 already covers j==0).
                if(tjson.has("barryguard") && (j%4==0 || j==0) && drawcoin){
                    drawImageOverHill(hillVector[1].x, hillVector[1].y+.1f, 0, "data/"+tjson.getString("barryguard"), true);
                }

                if (tjson.has("pillar")) {
                    // Pillar goes to hmSpatials at slices 0 and 40, pillar2 to mSpatials at 20 and
                    // 60. With offNum 40 or less, only some of these are reached.
                    if((j==40 || j==0) && drawcoin)
                        drawImageOverHill(hillVector[1].x,hillVector[1].y,0,
                                "data/"+tjson.getString("pillar"),false);
                    if((j==60 || j==20) && drawcoin)
                        drawImageOverHill(hillVector[1].x,hillVector[1].y,0,
                                "data/"+tjson.getString("pillar2"),true);
                }
                // Five coins per hill, at slices 0, 4, 8, 12 and 16, each 1.2 m above the surface.
                if((j%4==0 || j==0) && drawcoin && j<20){
                    drawCoins(hillVector[1].x,hillVector[1].y+1.2f, mScene);
                }

                if(j==20 && tjson.has("movingbg") && drawcoin ){

                    // DESERT levels set the moving image 0.1 m below the surface; the others set
                    // it 1.2 m above.
                    if(tjson.getString("name").equals("DESERT"))
                        drawMovingBGImage(hillVector[1].x, hillVector[1].y+-0.1f, angle);
                    else
                        drawMovingBGImage(hillVector[1].x, hillVector[1].y+1.2f, angle);
                }

                if(j==20&& drawcoin){
                    drawFuelTank(hillVector[1].x,hillVector[1].y+1.2f,0,mScene);
                }

                // The mask needs a "/" followed by a second segment, as in "data/hill.png"; a mask
                // without "/" throws ArrayIndexOutOfBoundsException.
                if(textureMask.split("/")[1].equals("hill.png")){
                    if(tjson.has("stone"))
                        drawStoneOverHills(hillVector[1].x,
                                hillVector[1].y-0.5f, 0);
                }

            }
            height += randomHeight;
        }
    }

    /**
     * A kinematic sensor circle tagged "fuel", where coins carry their image number instead.
     */
    private void drawFuelTank(float startX,float startY, float angle , RubeScene mScene	) {

        BodyDef sliceBodydef = new BodyDef();
        sliceBodydef.type = BodyDef.BodyType.KinematicBody;
        Vector2 position = new Vector2(.0f, 0.0f);
        sliceBodydef.position.set(startX, startY);


        World world = mScene.getWorld();
        Body fueltank = world.createBody(sliceBodydef);
        fueltank.setUserData("fuel");

        mScene.addBody(fueltank);




        CircleShape coinsShape =new CircleShape();
        // 0.166725 m is about 16.7 px at PM 100.
        coinsShape.setRadius(0.166725f);
        coinsShape.setPosition(position);
        FixtureDef sliceFixture = new FixtureDef();
        sliceFixture.shape = coinsShape;
        // A sensor reports contacts but exerts no force on the bike.
        sliceFixture.isSensor=true;
        Fixture fixture = fueltank.createFixture(sliceFixture);
        Filter filter=new Filter();
        filter.categoryBits=-1;
        filter.maskBits=-1;
        fixture.setFilterData(filter);
        mScene.addFixture(fixture);

        // Drawn 0.5 × 0.5 m regardless of texture size, centered on the body's local center.
        Vector2 mTmp 		= new Vector2(.5f, .5f);
        Vector2 center 		= fueltank.getLocalCenter();
        coinsShape.dispose();

        String 	textureFileName = "data"+"/"+ "images"+"/"+ "fuel" + ".png";
        Texture texture = mTextureMap.get(textureFileName);
        if (texture == null)
        {
            texture = new Texture(textureFileName);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            mTextureMap.put(textureFileName, texture);
        }


        SimpleSpatial spatial = new SimpleSpatial(texture, false, fueltank,
                Color.WHITE, mTmp, center,0.0f);
        mCoins.add(spatial);
    }


    /**
     * Adds a body-less spatial sized from the texture's pixels over PM; ismspt chooses mSpatials
     * over hmSpatials.
     */
    public void drawImageOverHill(float posX,float posY, float angle, String pathImage,
                                  boolean ismspt){

        String textureFileName =pathImage;
        Texture texture = mTextureMap.get(textureFileName);
        if (texture == null)
        {
            texture = new Texture(textureFileName);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            mTextureMap.put(textureFileName, texture);
        }

        // Find the size of our images.
        Vector2 mTmp 		= new Vector2(texture.getWidth()/PM, texture.getHeight()/PM);
        Vector2 center 		= new Vector2(posX,posY);
        // Create a new simple spatial with the above properties.
        SimpleSpatial spatial = new SimpleSpatial(texture, false, null,
                Color.WHITE, mTmp, center,0.0f);
        if(ismspt)
            mSpatials.add(spatial);
        else
            hmSpatials.add(spatial);

    }


    private void drawStoneOverHills(float stoneX,float stoneY, float angle) {

        // Drops the stone by a whole number of pixels from 0 to 49, chosen at random.
        double ran= Math.random();

        // levelpath must be set first; it names the folder that holds stone.png.
        String 	textureFileName = "data"+"/"+levelpath+ "/"+ "stone" +".png";
        Texture texture = mTextureMap.get(textureFileName);
        if (texture == null)
        {
            texture = new Texture(textureFileName);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            mTextureMap.put(textureFileName, texture);
        }

        // Find the size of our images.
        Vector2 mTmp 		= new Vector2(texture.getWidth()/PM, texture.getHeight()/PM);
        Vector2 center 		= new Vector2(stoneX,stoneY-(int)(50*ran+0.01f)/PM);

        // Create a new simple spatial with the above properties.
        SimpleSpatial spatial = new SimpleSpatial(texture, false, null,
                Color.WHITE, mTmp, center,0.0f);
        mStones.add(spatial);

    }

    /**
     * A rectangle from startx to endx whose top is starty/PM and whose bottom is fixed at -4.8 m;
     * startx -600 with endx 400 spans x from -6 to 4 m.
     */
    public void drawPlatform(RubeScene mScene, World mWorld, float height,float startx,float endx,float starty,
                             String textureMask, boolean drawcoin) {
        PolygonShape slicePoly = new PolygonShape();
        Vector2[] hillVector = {
                new Vector2(startx / PM, -4.8f),
                new Vector2(startx / PM, starty / PM),
                new Vector2(endx / PM, starty / PM),
                new Vector2(endx / PM, -4.8f),
        };

        slicePoly.set(hillVector);
        FixtureDef sliceFixture = new FixtureDef();
        sliceFixture.shape = slicePoly;
        sliceFixture.friction = levelFriction; //world friction

        Fixture fixture = sliceBody.createFixture(sliceFixture);
        Filter filter=new Filter();
        filter.categoryBits=-1;
        filter.maskBits=-1;
        fixture.setFilterData(filter);
        mScene.addFixture(fixture);
        mScene.setCustomForShape(fixture,"TextureMask", textureMask);

        slicePoly.dispose();

        // Six coins at fixed x of -5, -4.2, -3.4, -2.6, -1.8 and -1.0 m and y 0.2, whatever startx
        // and endx are.
        for (int i = 0; i < 6; i++) {
            if(drawcoin)
                drawCoins((i*80-500)/PM,0.2f, mScene);
        }
    }

    /**
     * Adds a coin as a kinematic sensor circle and a 0.5 m spatial, cycling through images coin1
     * to coin4.
     */
    public void drawCoins(float posX,float posY, RubeScene mScene){
        BodyDef sliceBodydef = new BodyDef();
        sliceBodydef.type = BodyDef.BodyType.KinematicBody;
        Vector2 position = new Vector2(.0f, 0.0f);

        sliceBodydef.position.set(posX,posY);


        World world = mScene.getWorld();
        Body coins = world.createBody(sliceBodydef);


        mScene.addBody(coins);




        CircleShape coinsShape =new CircleShape();
        coinsShape.setRadius(0.166725f);
        coinsShape.setPosition(position);
        FixtureDef sliceFixture = new FixtureDef();
        sliceFixture.shape = coinsShape;
        sliceFixture.isSensor=true;
        Fixture fixture = coins.createFixture(sliceFixture);
        Filter filter=new Filter();
        filter.categoryBits=-1;
        filter.maskBits=-1;
        fixture.setFilterData(filter);
        mScene.addFixture(fixture);

        Vector2 mTmp 		= new Vector2(.5f, .5f);
        Vector2 center 		= coins.getLocalCenter();
        coinsShape.dispose();

        String 	textureFileName = "data"+"/"+ "images"+"/"+ "coin" + Integer.toString(tInd) + ".png";
        Texture texture = mTextureMap.get(textureFileName);
        if (texture == null)
        {
            texture = new Texture(textureFileName);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            mTextureMap.put(textureFileName, texture);
        }


        SimpleSpatial spatial = new SimpleSpatial(texture, false, coins,
                Color.WHITE, mTmp, center,0.0f);
        mCoins.add(spatial);
        // Tags the body with the image number used before tInd advances.
        coins.setUserData(Integer.toString(tInd));
        // cycle through coin images 1..4
        tInd++;
        if (tInd   > 4) tInd   = 1;
    }

    /**
     * Each entry's first child is an image path under data, and "pos" holds integer pixel
     * coordinates as "x_y": "120_40" gives (120, 40), not divided by PM. In static mode, entries
     * with a "front" key go to the front layer.
     */
    public  void	loadBgImage(JsonValue jsonval,boolean staticbg){
        if(staticbg)
        {
            sTexture=new Array<Texture>();
            sFTexture=new Array<Texture>();
            sPosTexture=new Array<Vector2>();
            sFPosTexture=new Array<Vector2>();
        }
        else
        {
            mTexture=new Array<Texture>();
            mPosTexture=new Array<Vector2>();
        }
        for(int i=0;i<jsonval.size;i++){
            // getString(0) reads the entry's first child by index, whatever its key.
            Texture tTexture=new Texture(Gdx.files.internal("data"+"/"+jsonval.get(i).getString(0)));
            tTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            String tString=jsonval.get(i).getString("pos");
            float x= Integer.parseInt(tString.split("_")[0]);
            float y= Integer.parseInt(tString.split("_")[1]);
            Vector2 tVector2=new Vector2(x,y);
            if(staticbg)
                if(jsonval.get(i).has("front")){
                    sFTexture.add(tTexture);
                    sFPosTexture.add(tVector2);
                }else {
                    sTexture.add(tTexture);
                    sPosTexture.add(tVector2);
                }
            else
            {
                mTexture.add(tTexture);
                mPosTexture.add(tVector2);

            }
        }
    }

    public void drawMovingBGImage(float posX, float posY, float angle) {
        // Sized in meters from the moving texture at index mCount, and rotated by the given angle.
        Vector2 mTmp 		= new Vector2(mTexture.get(mCount).getWidth()/PM, mTexture.get(mCount).getHeight()/PM);
        Vector2 center 		= new Vector2(posX,posY);

        // Create a new simple spatial with the above properties.
        SimpleSpatial spatial = new SimpleSpatial(mTexture.get(mCount), false, null,
                Color.WHITE, mTmp, center,angle);
        hmSpatials.add(spatial);
    }


    public void drawBGImage(SpriteBatch batch){

        for(int i=0;i<sTexture.size;i++){
            TextureRegion trRegion= new TextureRegion(sTexture.get(i));
            // Drawn flipped vertically, at the raw pixel position from loadBgImage.
            trRegion.flip(false, true);
            batch.draw(trRegion, sPosTexture.get(i).x, sPosTexture.get(i).y);
        }

    }
    /**
     * Frees only the textures created by loadBgImage; textures in the shared map are left alone.
     */
    public void dispose()
    {
        textureDispose(sFTexture);
        textureDispose(sTexture);
        textureDispose(mTexture);
    }
    private void textureDispose(Array<Texture>txt) {
        // Arrays are null for any mode loadBgImage never ran in.
        if(txt!=null)
            for(int i=0;i<txt.size;i++)
                txt.get(i).dispose();
    }


    /**
     * Draws the front-layer images flipped vertically at their pixel positions, on the batch it is
     * given.
     */
    public void drawFrontBGImage(SpriteBatch batchBg) {
        for(int i=0;i<sFTexture.size;i++){
            TextureRegion trRegion= new TextureRegion(sFTexture.get(i));
            trRegion.flip(false, true);
            batchBg.draw(trRegion, sFPosTexture.get(i).x, sFPosTexture.get(i).y);
        }

    }
}
