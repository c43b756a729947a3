/*
 * Shows a fullscreen about screen whose only handled action is leaving it, through the back view
 * or the back key, each with an optional click sound. onCreate reads the shared "sound" option
 * once and loads the click into a static SoundPool. onClick and onKeyDown play the click at the
 * music stream's current level, and onDestroy releases the pool.
 */
package kua.kucingtaibanget.takucingbaubanget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

public class AboutMenuActivity extends Activity implements OnClickListener
{
	private static SoundPool soundPool; 
	private static int soundId;
	/**
	 * True unless the stored "sound" option is nonzero; it is set only in onCreate.
	 */
	private boolean soundEnabled;
	
	/**
	 * The click plays before the switch, so every button sounds.
	 */
	@Override
	public void onClick(View v)
	{  AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Volume is the music stream level as a fraction of its maximum, so level 5 of 15 plays at
		// about 0.33.
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(soundEnabled) soundPool.play(soundId, volume, volume, 1, 0, 1f);
		switch(v.getId())
		{
		case R.id.back: finish(); break;
		default: break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        soundEnabled = true;
	    // requestWindowFeature has to run before setContentView, or Android rejects it.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.about_menu);
        SharedPreferences pref = getSharedPreferences("dominoesblockdrawoptions", Context.MODE_PRIVATE);
        int soundOption = pref.getInt("sound", 0);
        if(soundOption != 0) soundEnabled = false;
        findViewById(R.id.back).setOnClickListener(this);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.click, 1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		 float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // This is the same click as in onClick; returning true consumes the back key after
		 // finish().
		 if(soundEnabled) soundPool.play(soundId, volume, volume, 1, 0, 1f);
		  finish();
		} else handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	@Override
	protected void onDestroy()
	{
		soundPool.release();
		super.onDestroy();
	}
}
