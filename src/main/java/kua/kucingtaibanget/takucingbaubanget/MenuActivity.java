/*
 * Runs the main menu: it shows a banner ad, opens the about screen, the options screen or a store
 * page, and starts a game after a player-count dialog. Game options live in preferences. onResume
 * reloads them on every return to the menu, clamps each to its range and turns the index settings
 * into real values. startGame then passes those fields and the chosen player count to GameActivity
 * as extras. Every button plays the click unless the sound option is 1.
 */
package kua.kucingtaibanget.takucingbaubanget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

public class MenuActivity extends Activity implements OnClickListener
{
	private static SoundPool soundPool; private static int soundId;
	private AdView adView;

	/**
	 * Each option field holds a stored index until onResume maps speed, score and dominoes per
	 * player to the values the game uses.
	 */
	private int numPlayers;
	private int soundSetting;
	private int gameType;
	private int maxScore;
	private int gameSpeed;
	private int gameDirection;
	private int dominoesPerPlayer;
	private int roundWinner;
	private int startWithBiggerDominoe;
	
	/**
	 * These defaults are indexes, not final values: maxScore 3 becomes 100 and dominoesPerPlayer 2
	 * becomes 7 once onResume runs, which happens before any button can be pressed.
	 */
	public MenuActivity()
	{
		numPlayers = 4;
		soundSetting = 0;
        gameType = 0;
        maxScore = 3;
        gameSpeed = 0;
        gameDirection = 0;
		dominoesPerPlayer = 2;
        roundWinner = 0;
		startWithBiggerDominoe = 0; 
	}
	/**
	 * Each of the four buttons gets a listener holding this activity and the dialog, and the
	 * dialog can be dismissed without making a choice.
	 */
	private void showPlayerCountDialog()
	{
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
		dialog.setContentView(R.layout.selectplayers);
        dialog.findViewById(R.id.selectplayers_2).setOnClickListener(new TwoPlayersListener(this, dialog));
        dialog.findViewById(R.id.selectplayers_3).setOnClickListener(new ThreePlayersListener(this, dialog));
        dialog.findViewById(R.id.selectplayers_4).setOnClickListener(new FourPlayersListener(this, dialog));
        dialog.findViewById(R.id.selectplayers_2x2).setOnClickListener(new TwoByTwoPlayersListener(this, dialog));
        dialog.show();
	}
	/**
	 * This method is package-private, so code outside this class can start the game with a chosen
	 * count; that count overwrites numPlayers before the extras are built.
	 */
	final void startGame(int numpl)
	{
		numPlayers = numpl;
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(soundSetting == 0) soundPool.play(soundId, volume, volume, 1, 0, 1f);
	    Intent gameIntent = new Intent(getApplicationContext(), GameActivity.class);
	    // Some extra names differ from their preference keys: "finalscore" is sent as "maxscore"
	    // and "startbiggerdominoe" as "startround".
	    gameIntent.putExtra("nplayers", numPlayers);
	    gameIntent.putExtra("sound",  soundSetting);
	    gameIntent.putExtra("gametype",  gameType);
	    gameIntent.putExtra("maxscore",  maxScore);
	    gameIntent.putExtra("gamespeed",  gameSpeed);
	    gameIntent.putExtra("gamedirection",  gameDirection);
	    gameIntent.putExtra("ndominoesplayer",  dominoesPerPlayer);
	    gameIntent.putExtra("roundwinner",  roundWinner);
	    gameIntent.putExtra("startround",  startWithBiggerDominoe);
		startActivity(gameIntent);
	}
	@Override
	public void onClick(View v) 
	{
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// The volume is the music stream level over its maximum; for example, 10 of 15 gives about
		// 0.67 for both channels.
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(soundSetting == 0) soundPool.play(soundId, volume, volume, 1, 0, 1f);
		switch(v.getId())
		{
		case R.id.startNewGame: showPlayerCountDialog();break;
		case R.id.showAbout: startActivity(new Intent(this, AboutMenuActivity.class)); break;
		case R.id.showOptions: startActivity(new Intent(this, OptionsMenuActivity.class)); break;
		case R.id.showMore: 
			 startActivity(
					 new Intent(Intent.ACTION_VIEW,
					 Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
					 ); break;
		default: break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_menu);
		// The banner is added to the menuadd layout in code, and its ad request starts right away.
		LinearLayout layout = findViewById(R.id.menuadd);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		layout.addView(adView);
	    adView.loadAd(new AdRequest.Builder().build());
	    findViewById(R.id.startNewGame).setOnClickListener(this);
        findViewById(R.id.showAbout).setOnClickListener(this);
        findViewById(R.id.showMore).setOnClickListener(this);
        findViewById(R.id.showOptions).setOnClickListener(this);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.click, 1);
		
	}
	@Override
	protected void onDestroy() 
	{
		// The ad and the sound pool are released before super.onDestroy(); the ad is paused before
		// super.onPause() and resumed after super.onResume().
		if(adView != null) adView.destroy();
		soundPool.release();
	    super.onDestroy();
	}
	@Override
	protected void onPause() 
	{
		if(adView != null) adView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(adView != null) adView.resume();
		// Each read falls back to the field's current value, which after the first resume is
		// already mapped (for example, gameSpeed 2000). Such values fail the range check below and
		// reset, so a missing key still ends at the default.
		SharedPreferences pref = getSharedPreferences("dominoesblockdrawoptions", Context.MODE_PRIVATE);
	    soundSetting = pref.getInt("sound", soundSetting);
	    gameType = pref.getInt("gametype", gameType);
	    gameSpeed = pref.getInt("gamespeed", gameSpeed); 
	    gameDirection = pref.getInt("gamedirection", gameDirection);
	    maxScore = pref.getInt("finalscore", maxScore);
	    dominoesPerPlayer = pref.getInt("ndominoesplayer", dominoesPerPlayer);
	    roundWinner = pref.getInt("roundwinner", roundWinner);
	    startWithBiggerDominoe = pref.getInt("startbiggerdominoe", startWithBiggerDominoe);
	    // Out-of-range indexes reset to the constructor defaults; for example, a stored finalscore
	    // of 12 becomes index 3.
	    if(soundSetting < 0 || soundSetting > 1) soundSetting = 0;
	    if(gameType < 0 || gameType > 1) gameType = 0;
	    if(maxScore < 0 || maxScore > 9) maxScore = 3;
	    if(gameSpeed < 0 || gameSpeed > 2) gameSpeed = 0;
	    if(gameDirection < 0 || gameDirection > 1) gameDirection = 0;
	    if(dominoesPerPlayer < 0 || dominoesPerPlayer > 2) dominoesPerPlayer = 2;
	    if(roundWinner < 0 || roundWinner > 1) roundWinner = 0; 
	    if(startWithBiggerDominoe < 0 || startWithBiggerDominoe > 1) startWithBiggerDominoe = 0; 
	    // turn the stored option indexes into the values passed to the game
	    if(gameSpeed == 0) gameSpeed = 2000; else if(gameSpeed == 1) gameSpeed = 1500; else gameSpeed = 1000;
	    // Score index 0 to 9 maps to 25, 50, 75, 100, 150, 200, 250, 300, 400 and 500. The final
	    // else covers only index 9, because the range check ran first.
	    if(maxScore == 0) maxScore = 25; else if(maxScore == 1) maxScore = 50; 
	    	else if(maxScore == 2) maxScore = 75; else if(maxScore == 3) maxScore = 100; 
	    	else if(maxScore == 4) maxScore = 150; else if(maxScore == 5) maxScore = 200; 
	    	else if(maxScore == 6) maxScore = 250; else if(maxScore == 7) maxScore = 300; 
	    	else if(maxScore == 8) maxScore = 400; else maxScore = 500;
	    // Index 0, 1 or 2 gives 5, 6 or 7 dominoes per player, just as the speed line above gives
	    // 2000, 1500 or 1000.
	    if(dominoesPerPlayer == 0) dominoesPerPlayer = 5; else if(dominoesPerPlayer == 1) dominoesPerPlayer = 6; else dominoesPerPlayer = 7;
	}
}
