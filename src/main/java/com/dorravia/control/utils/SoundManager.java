/*
 * Plays the defence-on and defence-off sounds through one shared static MediaPlayer, reached
 * through a lazily created singleton.
 */
package com.dorravia.control.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.dorravia.control.neutral.R;

public class SoundManager{

	private static SoundManager manager = null;
	private static MediaPlayer player = null;

	private SoundManager(){ }

	public static synchronized SoundManager getInstance(){
		if(manager == null){
			synchronized (SoundManager.class) {
				if(manager == null){
					manager = new SoundManager();
				}
			}
		}
		return manager;
	}
	
	public void defenceOn(Context context){
		// The previous clip is stopped and released first, so only one sound plays; if create
		// returns null, nothing plays and player stays null.
		if(player != null){
			player.stop();
			player.release();
		}
		player = MediaPlayer.create(context, R.raw.on);
		if(player != null){
			player.start();
		}
	}

	public void defenceOff(Context context){
		if(player != null){
			player.stop();
			player.release();
		}
		player = MediaPlayer.create(context, R.raw.off);
		if(player != null){
			player.start();
		}
	}
}
