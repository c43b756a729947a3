/*
 * Shows the game's options screen, where each setting is stepped through a fixed list of labels
 * with a left and a right arrow, and saves the choices as integers in the
 * "dominoesblockdrawoptions" preferences. onCreate loads the stored indices, clamps them into
 * range, sets each label from its string array and hides whichever arrow sits at the end of the
 * range. onClick then moves the index and label together, and hides or shows arrows at the bounds.
 * Save writes all eight indices and closes the screen, reset restores the defaults on screen only,
 * and cancel closes without writing.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

/**
 * One click listener serves every arrow and the save, reset and cancel buttons, and it tells them
 * apart by view id.
 */
public class OptionsMenuActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and shared by onClick and onKeyDown; onCreate builds a new pool and onDestroy
	 * releases it.
	 */
	private static SoundPool soundPool;
	private static int clickSoundId;
	
	/**
	 * In every arrow pair, index 0 is the left (decrement) arrow and index 1 the right (increment)
	 * arrow; the TextView declared after each pair shows the current label.
	 */
	private ImageButton soundbtns[] = new ImageButton[2];
	private TextView sound;
	
	private ImageButton gtbtns[] = new ImageButton[2];
	private TextView gametype;
	
	private ImageButton sbtns[] = new ImageButton[2];
	private TextView speeds;
	
	private ImageButton dbtns[] = new ImageButton[2];
	private TextView direction;
	
	private ImageButton fsbtns[] = new ImageButton[2];
	private TextView finalscore;
	
	private ImageButton pbtns[] = new ImageButton[2];
	private TextView ndominoesplayer;
	
	private ImageButton rwbtns[] = new ImageButton[2];
	private TextView roundwinner;
	
	private ImageButton ssbtns[] = new ImageButton[2];
	private TextView startbiggerdominoe;
	
	/**
	 * Each counter is an index into its string array: soundi, gamet, direct, winner and startround
	 * take 0 to 1; speed and ndominoes take 0 to 2; fs takes 0 to 9. The initial values are the
	 * same defaults that reset and the range clamps fall back to.
	 */
	private int soundi = 0;
	private int gamet = 0;
	private int fs = 3;
	private int speed = 0;
	private int direct = 0;
	private int ndominoes = 2;
	private int winner = 0;
	private int startround = 0;
	
	@Override
	public void onClick(View v) {
		AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
	    // The click volume is the music stream's current level as a fraction of its maximum, e.g.
	    // level 6 of 15 gives 0.4 for both channels.
	    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	// This reads soundi before the switch below changes it, so the click of the sound toggle
    	// itself follows the old setting.
    	if (soundi==0){
    		soundPool.play(clickSoundId, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1.0f);
    	}
		switch(v.getId()) {
		case R.id.sound_btn_l:
			soundbtns[0].setClickable(false);
			// INVISIBLE keeps the arrow's layout space. An arrow is hidden at the end of its range
			// so the counter cannot step past it.
			soundbtns[0].setVisibility(View.INVISIBLE);
			soundbtns[1].setClickable(true);
			soundbtns[1].setVisibility(View.VISIBLE);
			sound.setText(getResources().getStringArray(R.array.sound)[0]);
			soundi--;
			break;
		case R.id.sound_btn_r:
			soundbtns[1].setClickable(false);
			soundbtns[1].setVisibility(View.INVISIBLE);
			soundbtns[0].setClickable(true);
			soundbtns[0].setVisibility(View.VISIBLE);
			sound.setText(getResources().getStringArray(R.array.sound)[1]);
			soundi++;
			break;
		case R.id.gametype_btn_l:
			gtbtns[0].setClickable(false);
			gtbtns[0].setVisibility(View.INVISIBLE);
			gtbtns[1].setClickable(true);
			gtbtns[1].setVisibility(View.VISIBLE);
			gametype.setText(getResources().getStringArray(R.array.gametype)[0]);
			gamet--;
			break;
		case R.id.gametype_btn_r:
			gtbtns[1].setClickable(false);
			gtbtns[1].setVisibility(View.INVISIBLE);
			gtbtns[0].setClickable(true);
			gtbtns[0].setVisibility(View.VISIBLE);
			gametype.setText(getResources().getStringArray(R.array.gametype)[1]);
			gamet++;
			break;
		case R.id.speed_btn_l:
			// Speed has three labels, so the label text decides the step: from entry 1 it goes to
			// 0 and hides the left arrow, and from entry 2 it goes to 1 and shows the right arrow
			// again.
			if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[1])){
				sbtns[0].setClickable(false);
				sbtns[0].setVisibility(View.INVISIBLE);
				speeds.setText(getResources().getStringArray(R.array.gamespeed)[0]);
			} else if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[2])){
				sbtns[1].setClickable(true);
				sbtns[1].setVisibility(View.VISIBLE);
				speeds.setText(getResources().getStringArray(R.array.gamespeed)[1]);
			}
			// The counter moves on every press without a bounds check; only the hidden arrow at
			// index 0 stops it from going lower.
			speed--;
			break;
		case R.id.speed_btn_r:
			if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[1])){
				sbtns[1].setClickable(false);
				sbtns[1].setVisibility(View.INVISIBLE);
				speeds.setText(getResources().getStringArray(R.array.gamespeed)[2]);
			} else if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[0])){
				sbtns[0].setClickable(true);
				sbtns[0].setVisibility(View.VISIBLE);
				speeds.setText(getResources().getStringArray(R.array.gamespeed)[1]);
			}
			speed++;
			break;
		case R.id.direction_btn_l:
			dbtns[0].setClickable(false);
			dbtns[0].setVisibility(View.INVISIBLE);
			dbtns[1].setClickable(true);
			dbtns[1].setVisibility(View.VISIBLE);
			direction.setText(getResources().getStringArray(R.array.gamedirection)[0]);
			direct--;
			break;
		case R.id.direction_btn_r:
			dbtns[1].setClickable(false);
			dbtns[1].setVisibility(View.INVISIBLE);
			dbtns[0].setClickable(true);
			dbtns[0].setVisibility(View.VISIBLE);
			direction.setText(getResources().getStringArray(R.array.gamedirection)[1]);
			direct++;
			break;
		case R.id.finalscore_btn_l:
			// The final score steps through ten labels. The ends are tested first because only
			// they change an arrow: moving to entry 0 hides the left arrow, and leaving entry 9
			// shows the right one again. Entries 2 to 8 just step down by one label.
			if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[1])){
				fsbtns[0].setClickable(false);
				fsbtns[0].setVisibility(View.INVISIBLE);
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[0]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[9])){
				fsbtns[1].setClickable(true);
				fsbtns[1].setVisibility(View.VISIBLE);
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[8]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[2])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[1]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[3])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[2]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[4])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[3]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[5])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[4]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[6])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[5]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[7])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[6]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[8])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[7]);
			}
			fs--;
			break;
		case R.id.finalscore_btn_r:
			// Mirror of the left case: entry 8 to 9 hides the right arrow, entry 0 to 1 shows the
			// left arrow again, and the others step up by one label.
			if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[8])){
				fsbtns[1].setClickable(false);
				fsbtns[1].setVisibility(View.INVISIBLE);
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[9]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[0])){
				fsbtns[0].setClickable(true);
				fsbtns[0].setVisibility(View.VISIBLE);
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[1]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[1])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[2]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[2])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[3]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[3])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[4]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[4])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[5]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[5])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[6]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[6])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[7]);
			} else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[7])){
				finalscore.setText(getResources().getStringArray(R.array.maxscore)[8]);
			}
			fs++;
			break;
		case R.id.ndominoesplayer_btn_l:
			// Same three-label scheme as speed: entry 1 goes to 0 and hides the left arrow, and
			// entry 2 goes to 1 and shows the right arrow again.
			if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[1])){
				pbtns[0].setClickable(false);
				pbtns[0].setVisibility(View.INVISIBLE);
				ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[0]);
			} else if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[2])){
				pbtns[1].setClickable(true);
				pbtns[1].setVisibility(View.VISIBLE);
				ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[1]);
			}
			ndominoes--;
			break;
		case R.id.ndominoesplayer_btn_r:
			if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[1])){
				pbtns[1].setClickable(false);
				pbtns[1].setVisibility(View.INVISIBLE);
				ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[2]);
			} else if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[0])){
				pbtns[0].setClickable(true);
				pbtns[0].setVisibility(View.VISIBLE);
				ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[1]);
			}
			ndominoes++;
			break;
		case R.id.startbiggerdominoe_btn_l:
			ssbtns[0].setClickable(false);
			ssbtns[0].setVisibility(View.INVISIBLE);
			ssbtns[1].setClickable(true);
			ssbtns[1].setVisibility(View.VISIBLE);
			startbiggerdominoe.setText(getResources().getStringArray(R.array.startround)[0]);
			startround--;
			break;
		case R.id.startbiggerdominoe_btn_r:
			ssbtns[1].setClickable(false);
			ssbtns[1].setVisibility(View.INVISIBLE);
			ssbtns[0].setClickable(true);
			ssbtns[0].setVisibility(View.VISIBLE);
			startbiggerdominoe.setText(getResources().getStringArray(R.array.startround)[1]);
			startround++;
			break;
		case R.id.roundwinner_btn_l:
			rwbtns[0].setClickable(false);
			rwbtns[0].setVisibility(View.INVISIBLE);
			rwbtns[1].setClickable(true);
			rwbtns[1].setVisibility(View.VISIBLE);
			roundwinner.setText(getResources().getStringArray(R.array.roundwinner)[0]);
			winner--;
			break;
		case R.id.roundwinner_btn_r:
			rwbtns[1].setClickable(false);
			rwbtns[1].setVisibility(View.INVISIBLE);
			rwbtns[0].setClickable(true);
			rwbtns[0].setVisibility(View.VISIBLE);
			roundwinner.setText(getResources().getStringArray(R.array.roundwinner)[1]);
			winner++;
			break;
		// Closes without writing preferences, so any changes made on this screen are dropped.
		case R.id.cancelOptions:
			finish();
			break;
		case R.id.resetOptions:
			// Reset changes only the fields and the screen; nothing is stored until save is
			// pressed.
			soundi = 0;
			gamet = 0;
			fs = 3;
			speed = 0;
			direct = 0;
			ndominoes = 2;
			winner = 0;
			startround = 0;
			
			soundbtns[0].setClickable(false);
			soundbtns[0].setVisibility(View.INVISIBLE);
			soundbtns[1].setClickable(true);
			soundbtns[1].setVisibility(View.VISIBLE);
			sound.setText(getResources().getStringArray(R.array.sound)[0]);
			gtbtns[0].setClickable(false);
			gtbtns[0].setVisibility(View.INVISIBLE);
			gtbtns[1].setClickable(true);
			gtbtns[1].setVisibility(View.VISIBLE);
			gametype.setText(getResources().getStringArray(R.array.gametype)[0]);
			sbtns[0].setClickable(false);
			sbtns[0].setVisibility(View.INVISIBLE);
			sbtns[1].setClickable(true);
			sbtns[1].setVisibility(View.VISIBLE);
			speeds.setText(getResources().getStringArray(R.array.gamespeed)[0]);
			dbtns[0].setClickable(false);
			dbtns[0].setVisibility(View.INVISIBLE);
			dbtns[1].setClickable(true);
			dbtns[1].setVisibility(View.VISIBLE);
			direction.setText(getResources().getStringArray(R.array.gamedirection)[0]);
			// fs resets to 3, in the middle of 0 to 9, so both score arrows stay visible.
			fsbtns[0].setClickable(true);
			fsbtns[0].setVisibility(View.VISIBLE);
			fsbtns[1].setClickable(true);
			fsbtns[1].setVisibility(View.VISIBLE);
			finalscore.setText(getResources().getStringArray(R.array.maxscore)[3]);
			// ndominoes resets to 2, the top of its range, so only the right arrow is hidden.
			pbtns[0].setClickable(true);
			pbtns[0].setVisibility(View.VISIBLE);
			pbtns[1].setClickable(false);
			pbtns[1].setVisibility(View.INVISIBLE);
			ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[2]);
			// Round winner and start round reset to index 0, so their left arrows are hidden and
			// their right arrows shown.
			rwbtns[1].setClickable(true);
			rwbtns[1].setVisibility(View.VISIBLE);
			rwbtns[0].setClickable(false);
			rwbtns[0].setVisibility(View.INVISIBLE);
			roundwinner.setText(getResources().getStringArray(R.array.roundwinner)[0]);
			ssbtns[1].setClickable(true);
			ssbtns[1].setVisibility(View.VISIBLE);
			ssbtns[0].setClickable(false);
			ssbtns[0].setVisibility(View.INVISIBLE);
			startbiggerdominoe.setText(getResources().getStringArray(R.array.startround)[0]);
			break;
		case R.id.saveOptions:
			// Any counter outside its range goes back to its default before writing, so onCreate
			// can later use every stored value as an array index.
			if (soundi < 0 || soundi > 1) soundi = 0;
			if (gamet < 0 || gamet > 1) gamet = 0;
			if (fs < 0 || fs > 9) fs = 3;
			if (speed < 0 || speed > 2) speed = 0;
			if (direct < 0 || direct > 1) direct = 0;
			if (ndominoes < 0 || ndominoes > 2) ndominoes = 2;
			if (winner < 0 || winner > 1) winner = 0;
			if (startround < 0 || startround > 1) startround = 0;
			// Same file name as the one onCreate reads.
			SharedPreferences settings = getSharedPreferences("dominoesblockdrawoptions", Context.MODE_PRIVATE);
		    // commit() writes synchronously, so the values are stored before finish() closes the
		    // screen.
		    SharedPreferences.Editor editor = settings.edit();
		    // These keys must match the ones onCreate reads, or the saved choice is lost and the
		    // default shows.
		    editor.putInt("sound", soundi);
		    editor.putInt("gametype", gamet);
		    editor.putInt("gamespeed", speed);
		    editor.putInt("gamedirection", direct);
		    editor.putInt("finalscore", fs);
		    editor.putInt("ndominoesplayer", ndominoes);
		    editor.putInt("roundwinner", winner);
		    editor.putInt("startbiggerdominoe", startround);
		    editor.commit();
		    finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The volume keys on this screen then adjust the music stream, which is the stream the
		// click sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.options_menu);
		findViewById(R.id.saveOptions).setOnClickListener(this);
		findViewById(R.id.resetOptions).setOnClickListener(this);
		findViewById(R.id.cancelOptions).setOnClickListener(this);
		// Up to 5 simultaneous streams. clickSoundId is the id used later by play().
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		soundbtns[0] = findViewById(R.id.sound_btn_l);
		soundbtns[1] = findViewById(R.id.sound_btn_r);
		soundbtns[0].setOnClickListener(this);
		soundbtns[1].setOnClickListener(this);
		sound = findViewById(R.id.sound);
		gtbtns[0] = findViewById(R.id.gametype_btn_l);
		gtbtns[1] = findViewById(R.id.gametype_btn_r);
		gtbtns[0].setOnClickListener(this);
		gtbtns[1].setOnClickListener(this);
		gametype = findViewById(R.id.gametype);
		sbtns[0] = findViewById(R.id.speed_btn_l);
		sbtns[1] = findViewById(R.id.speed_btn_r);
		sbtns[0].setOnClickListener(this);
		sbtns[1].setOnClickListener(this);
		speeds = findViewById(R.id.speed);
		dbtns[0] = findViewById(R.id.direction_btn_l);
		dbtns[1] = findViewById(R.id.direction_btn_r);
		dbtns[0].setOnClickListener(this);
		dbtns[1].setOnClickListener(this);
		direction = findViewById(R.id.direction);
		fsbtns[0] = findViewById(R.id.finalscore_btn_l);
		fsbtns[1] = findViewById(R.id.finalscore_btn_r);
		fsbtns[0].setOnClickListener(this);
		fsbtns[1].setOnClickListener(this);
		finalscore = findViewById(R.id.finalscore);
		pbtns[0] = findViewById(R.id.ndominoesplayer_btn_l);
		pbtns[1] = findViewById(R.id.ndominoesplayer_btn_r);
		pbtns[0].setOnClickListener(this);
		pbtns[1].setOnClickListener(this);
		ndominoesplayer = findViewById(R.id.ndominoesplayer);
		rwbtns[0] = findViewById(R.id.roundwinner_btn_l);
		rwbtns[1] = findViewById(R.id.roundwinner_btn_r);
		rwbtns[0].setOnClickListener(this);
		rwbtns[1].setOnClickListener(this);
		roundwinner = findViewById(R.id.roundwinner);
		ssbtns[0] = findViewById(R.id.startbiggerdominoe_btn_l);
		ssbtns[1] = findViewById(R.id.startbiggerdominoe_btn_r);
		ssbtns[0].setOnClickListener(this);
		ssbtns[1].setOnClickListener(this);
		startbiggerdominoe = findViewById(R.id.startbiggerdominoe);
		
		// Each stored value is read with the field's current default as fallback, so a missing key
		// keeps the default.
		SharedPreferences settings = getSharedPreferences("dominoesblockdrawoptions", Context.MODE_PRIVATE);
	    soundi = settings.getInt("sound", soundi);		
	    gamet = settings.getInt("gametype", gamet);
	    speed = settings.getInt("gamespeed", speed);
	    direct = settings.getInt("gamedirection", direct);
	    fs = settings.getInt("finalscore", fs);
	    ndominoes = settings.getInt("ndominoesplayer", ndominoes);
	    winner = settings.getInt("roundwinner", winner);
	    startround = settings.getInt("startbiggerdominoe", startround);
	    
	    // The clamps have to run before the labels are set, since each value is used directly as
	    // an array index.
	    if (soundi < 0 || soundi > 1) soundi = 0;
		if (gamet < 0 || gamet > 1) gamet = 0;
		if (fs < 0 || fs > 9) fs = 3;
		if (speed < 0 || speed > 2) speed = 0;
		if (direct < 0 || direct > 1) direct = 0;
		if (ndominoes < 0 || ndominoes > 2) ndominoes = 2;
		if (winner < 0 || winner > 1) winner = 0;
		if (startround < 0 || startround > 1) startround = 0;
		
	    // Labels are set from the clamped indices; the arrow logic below then compares against
	    // this text.
	    sound.setText(getResources().getStringArray(R.array.sound)[soundi]);
	    gametype.setText(getResources().getStringArray(R.array.gametype)[gamet]);
	    speeds.setText(getResources().getStringArray(R.array.gamespeed)[speed]);
	    direction.setText(getResources().getStringArray(R.array.gamedirection)[direct]);
	    finalscore.setText(getResources().getStringArray(R.array.maxscore)[fs]);
	    ndominoesplayer.setText(getResources().getStringArray(R.array.ndominoesplayers)[ndominoes]);
	    roundwinner.setText(getResources().getStringArray(R.array.roundwinner)[winner]);
	    startbiggerdominoe.setText(getResources().getStringArray(R.array.startround)[startround]);
	    
		// Arrow visibility is derived from the label text. A two-label setting always hides
		// exactly one arrow.
		if (sound.getText().equals(getResources().getStringArray(R.array.sound)[0])){
	    	soundbtns[0].setClickable(false);
	    	soundbtns[0].setVisibility(View.INVISIBLE);
	    } else {
	    	soundbtns[1].setClickable(false);
	    	soundbtns[1].setVisibility(View.INVISIBLE);
	    }
	    if (gametype.getText().equals(getResources().getStringArray(R.array.gametype)[0])){
	    	gtbtns[0].setClickable(false);
	    	gtbtns[0].setVisibility(View.INVISIBLE);
	    } else {
	    	gtbtns[1].setClickable(false);
	    	gtbtns[1].setVisibility(View.INVISIBLE);
	    }
	    // At speed index 1 neither branch matches, so both speed arrows stay visible.
	    if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[0])){
	    	sbtns[0].setClickable(false);
	    	sbtns[0].setVisibility(View.INVISIBLE);
	    } else if (speeds.getText().equals(getResources().getStringArray(R.array.gamespeed)[2])){
	    	sbtns[1].setClickable(false);
	    	sbtns[1].setVisibility(View.INVISIBLE);
	    }
	    if (direction.getText().equals(getResources().getStringArray(R.array.gamedirection)[0])){
	    	dbtns[0].setClickable(false);
	    	dbtns[0].setVisibility(View.INVISIBLE);
	    } else {
	    	dbtns[1].setClickable(false);
	    	dbtns[1].setVisibility(View.INVISIBLE);
	    }
	    // For final score entries 1 to 8 both arrows stay visible.
	    if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[0])){
	    	fsbtns[0].setClickable(false);
	    	fsbtns[0].setVisibility(View.INVISIBLE);
	    } else if (finalscore.getText().equals(getResources().getStringArray(R.array.maxscore)[9])){
	    	fsbtns[1].setClickable(false);
	    	fsbtns[1].setVisibility(View.INVISIBLE);
	    }
	    if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[0])){
	    	pbtns[0].setClickable(false);
	    	pbtns[0].setVisibility(View.INVISIBLE);
	    } else if (ndominoesplayer.getText().equals(getResources().getStringArray(R.array.ndominoesplayers)[2])){
	    	pbtns[1].setClickable(false);
	    	pbtns[1].setVisibility(View.INVISIBLE);
	    }
	    if (roundwinner.getText().equals(getResources().getStringArray(R.array.roundwinner)[0])){
	    	rwbtns[0].setClickable(false);
	    	rwbtns[0].setVisibility(View.INVISIBLE);
	    } else {
	    	rwbtns[1].setClickable(false);
	    	rwbtns[1].setVisibility(View.INVISIBLE);
	    }
	    if (startbiggerdominoe.getText().equals(getResources().getStringArray(R.array.startround)[0])){
	    	ssbtns[0].setClickable(false);
	    	ssbtns[0].setVisibility(View.INVISIBLE);
	    } else {
	    	ssbtns[1].setClickable(false);
	    	ssbtns[1].setVisibility(View.INVISIBLE);
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key plays the click when soundi is 0, closes the screen without saving and
		// returns true, so the event is consumed. Every other key goes to the default handling.
		boolean ret = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	if (soundi==0){
	    		soundPool.play(clickSoundId, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1.0f);
	    	}
	        finish();
	    } else {
	    	ret = super.onKeyDown(keyCode, event);
	    }
	    
	    return ret;
	}

	@Override
	protected void onDestroy() {
		// The pool is released before the superclass teardown; a later onCreate builds a new one.
		soundPool.release();
		super.onDestroy();
	}
}
