/*
 * Loads a numbered series of PNG frames into parallel texture and vertically flipped region
 * arrays, and frees them again.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationSheet {
    public int totalimages=0;
    public Texture[] txtarray;
    public TextureRegion[] imagearray;
    public String ImgUrl="";


    public void LoadAnimImages()
    {
        txtarray=new Texture[totalimages];
        imagearray=new TextureRegion[totalimages];

        // File numbers run from 1 but slots from 0, so ImgUrl "Gas_" with totalimages 2 loads
        // Gas_1.png and Gas_2.png into slots 0 and 1.
        for (int i=1;i<=totalimages;i++)
        {
            Texture tempTexture = new Texture(Gdx.files.internal(ImgUrl+i+".png"));
            tempTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion tempTr = new TextureRegion(tempTexture);
            tempTr.flip(false, true);
            txtarray[i - 1] = tempTexture;
            imagearray[i - 1] = tempTr;
        }

    }


    /**
     * Frees only the textures, which the regions share; needs LoadAnimImages to have run with the
     * same totalimages.
     */
    public void dispose()
    {
        for (int i=0;i<totalimages;i++)
            txtarray[i].dispose();
    }
}
