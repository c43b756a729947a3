/*
 * Hosts the game board fullscreen with the screen kept on, and turns the back key into a yes/no
 * quit prompt. onCreate loads the click sound into a static SoundPool, a back key press plays it,
 * and onDestroy releases it.
 */
package kua.kucingtaibanget.takucingbaubanget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

public class GameActivity extends Activity
{
	static SoundPool soundPool; static int soundId;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
    	// BoardView is built before the window flags are set; only setContentView has to come
    	// after requestWindowFeature.
    	BoardView boardView = new BoardView(this);
		boardView.setKeepScreenOn(true);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(boardView);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.click, 1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
		  SharedPreferences pref = getSharedPreferences("dominoesblockdrawoptions", Context.MODE_PRIVATE);
		  AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		  float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		  // A stored "sound" of 0 means sound is on. The option is read fresh on each back press,
		  // so a missing key also plays the click.
		  int soundStatus = pref.getInt("sound", 0);
		  if(soundStatus == 0) soundPool.play(soundId, volume, volume, 1, 0, 1f);
		  // The preferences and the computed volume go to both button listeners, and the key stays
		  // consumed whichever button the user picks.
		  new AlertDialog.Builder(this).
		  setMessage(R.string.quit_to_menu).
		  setPositiveButton(R.string.yes, new ConfirmQuitListener(this, pref, volume)).
		  setNegativeButton(R.string.no, new CancelQuitListener(this, pref, volume)).show();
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
