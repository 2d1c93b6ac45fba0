package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallPaperManager;

import java.io.IOException;

public class AnimalSound {
	SoundPool mPool;
	private int soundID;
	private int animalkind; // 0:양 1:돼지 2:닭 3:소 4:말	
	private String[] animalName= {"sheep","pig","chicken","cow","horse"};
	
	/**
	 * animalkind must be 0 to 4; any other value makes setAnimalSound throw
	 * ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
	 */
	public AnimalSound(int animalkind){
		this.animalkind=animalkind;
		
		try {
			setAnimalSound();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setAnimalSound() throws IOException{
		// At most one sound plays at a time, on the ring stream. A pool from an earlier call is
		// released first.
		if(mPool != null) mPool.release();
		mPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		// For example, animalkind 2 loads "snd_res/snd_game/SND_chicken.ogg"; the service must
		// already be set. The pool keeps its own copy of the descriptor, so it is closed here.
		AssetFileDescriptor afd = WallPaperManager.getInstance().getService().getAssets().openFd("snd_res/snd_game/SND_"+animalName[animalkind]+".ogg");
		soundID = mPool.load(afd,1);
		afd.close();
	}
	
	public void playAnimalSound(){
		// Sound is on unless the "sound" preference was saved as false.
		boolean isSoundOn=WallPaperManager.getInstance().getService().getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("sound",true);
		if(isSoundOn==true)
			mPool.play(soundID, 1, 1, 0,0,1);
	}
	
}
