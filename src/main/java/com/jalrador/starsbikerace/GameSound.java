/*
 * Central on/off switch for audio: a single lazily created instance holds two flags that gate
 * sound effects and theme music. Callers route playback through playsound and playthememusic,
 * which check the flags. soundmusicclick flips the flags from a touch point tested against two
 * fixed screen rectangles. The music and intro sound objects are read from AssetLoader's static
 * fields.
 */
package com.jalrador.starsbikerace;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class GameSound {

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static GameSound _Instance;
    public boolean canplaysound=true,canplaymusic=true;
	/**
	 * True while the matching output has been switched off by a tap; kept in step with the
	 * can-play flags.
	 */
	private boolean musicofficon=false,soundofficon=false;
    public int soundid;

	public static GameSound getInstance()
	{

		if(_Instance==null)
			_Instance=new GameSound();

		return _Instance;
	}


	public void playsound(Sound snd,boolean islooped){

		{
			if(canplaysound==true)
			{
				if(islooped==true) {
					// loop returns a long id, stored narrowed in soundid; priority 10 is set on
					// that playing instance.
					soundid = (int) snd.loop(0.2f);
					snd.setPriority(soundid,10);
				}else{
					snd.play(0.5f);
				}

			}
		}
	}

	public void stopsound(Sound snd){
		{
			snd.stop();
		}
	}

	public void playintrosound(int no) {

		if (canplaysound == false) {
		} else {

			}

	}

	public void stopintrosound(){
		{
			AssetLoader.introsound.stop(soundid);
		}
	}

	public void playthememusic() {
		{
			if(canplaymusic==true)
			{
				AssetLoader.thememusic.play();
				AssetLoader.thememusic.setVolume(1.0f);
			}
		}
	}

	public void stopthememusic() {
		{
			AssetLoader.thememusic.stop();

		}
	}

	public void stopAllSound() {
		       //All music  stop
				stopthememusic();
	}

	public void playAllSound() {

	      //All music play
		  playthememusic();
	}

	public void drawMusicSoundIcon(SpriteBatch sp) {

	}

	public void soundmusicclick(Vector3 touch) {

		// inBounds excludes the edges, so this music area spans x 1211 to 1256 and y 661 to 716.
		if(inBounds((int)touch.x,(int)touch.y,1210,660,48,58))
		{
			//music
			// musicofficon true means music is currently off, so a tap turns it back on.
			if(musicofficon==true)
			{
				musicofficon=false;
				canplaymusic=true;

				//All Music play
			    playAllSound();

			}
			else {

				musicofficon=true;
				canplaymusic=false;
				 //All Music  stop
				stopAllSound();
			}
		}

		 // A separate if, not else: the sound area spans x 1151 to 1196 and y 681 to 736, so one
		 // tap cannot hit both.
		 if(inBounds((int)touch.x,(int)touch.y,1150,680,48,58))
		{
			 //Sound Efect on/off

			if(soundofficon==true)
			{
				soundofficon=false;
				canplaysound=true;
			}
			else {

				soundofficon=true;
				// Only blocks later playsound calls; sounds already looping keep playing.
				canplaysound=false;
			}
		}
	}

	private boolean inBounds(int tx,int ty, int x, int y, int width, int height) {
		return tx > x && tx < x + width - 1 && ty > y
				&& ty < y + height - 1;
	}

}
