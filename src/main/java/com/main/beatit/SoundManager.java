/*
 * Plays short samples through one SoundPool and other sounds through MediaPlayer instances, each
 * looked up by an index the caller chooses. initSounds must run first, since it creates the pool,
 * both maps and the audio manager. addSound and addMediaSound then register resources under an
 * index. playSound and playLoopedSound return a SoundPool stream id, which stopSound, setRate and
 * setVolume take; the media methods take the index instead.
 */
package com.main.beatit;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap<Integer,Integer> mSoundPoolMap;
	private HashMap<Integer,MediaPlayer> mMediaPlayerMap;
	private AudioManager  mAudioManager;
	private Context mContext;
	
	public void initSounds(Context theContext){
		mContext = theContext;
		mSoundPool = new SoundPool(16,AudioManager.STREAM_MUSIC,0);
		mSoundPoolMap = new HashMap<Integer,Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		mMediaPlayerMap = new HashMap<Integer,MediaPlayer>();
	}
	
	public void addSound(int Index,int SoundID){
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	public void addMediaSound(int Index,int SoundID){
		mMediaPlayerMap.put(Index, MediaPlayer.create(mContext, SoundID));
	}
	
	public int playSound(int index){
		//Get the current stream volume
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Plays at priority 1, with no loop and at normal rate. If the index was never added, get
		// returns null, and unboxing it throws NullPointerException.
		return mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1.0f);
	}
	
	public void playMediaSound(int index){
		mMediaPlayerMap.get(index).start();
	}
	
	public int playLoopedSound(int index){
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop value of -1 repeats the sound until stopSound is given the returned stream id.
		return mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1.0f);
	}
	
	public void stopSound(int streamID){
		mSoundPool.stop(streamID);
	}
	
	/**
	 * An IOException from prepare is passed on to the caller.
	 */
	public void stopMediaSound(int index) throws IOException {
		mMediaPlayerMap.get(index).stop();
		// A stopped player starts again only once prepared.
		mMediaPlayerMap.get(index).prepare();
	}
	
	public void setRate(int streamID, float rate){
		mSoundPool.setRate(streamID, rate);
	}
	
	public void setVolume(int streamID,float volume){
		mSoundPool.setVolume(streamID, volume, volume);
	}
	
	public void setMediaVolume(int index,float volume){
		mMediaPlayerMap.get(index).setVolume(volume, volume);
	}
	
}
