/*
 * Runs after a round to decide whether the match is over, and shows a win or lose dialog for
 * player 0 or that player's team, otherwise starts the next round. It reads the scores, the mode
 * flags and the target from the board object passed in, and it stops the board's worker at the end
 * of either path.
 */
package kua.kucingtaibanget.takucingbaubanget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.util.Arrays;
import java.util.Collections;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

class ResultChecker implements Runnable {
	final BoardView game;
	
	ResultChecker(BoardView board) {
		game = board;
	}

	@Override
	public void run() {
		// The flag is cleared first, before any dialog or next round starts.
		game.checkingResult = false;
		// In individual mode bigTotal is the highest single score and lowerTotal the lowest.
		int bigTotal = Collections.max(Arrays.asList(game.roundScores));
		int lowerTotal = Collections.min(Arrays.asList(game.roundScores));
		// in team mode players 0/2 and 1/3 play together, so their scores are summed
		if(game.partnerMode){
			// bigTotal becomes the larger team total and lowerTotal the smaller. A tie goes to team
			// 0/2 as bigTotal. Example: {120, 80, 40, 100} gives 160 against 180, so bigTotal = 180
			// and lowerTotal = 160.
			if(game.roundScores[0]+game.roundScores[2]>=game.roundScores[1]+game.roundScores[3]){
				bigTotal = game.roundScores[0]+game.roundScores[2];
				lowerTotal = game.roundScores[1]+game.roundScores[3];
			} else if(game.roundScores[1]+game.roundScores[3]>game.roundScores[0]+game.roundScores[2]){
				bigTotal = game.roundScores[1]+game.roundScores[3];
				lowerTotal = game.roundScores[0]+game.roundScores[2];
			}
		}
		// The match ends once the leading total reaches maxScore, whichever way roundWinnerScores
		// is set.
		if(bigTotal>=game.maxScore)
		{
			// With roundWinnerScores set, player 0 (or team 0/2) wins by holding the highest
			// total; without it, by holding the lowest. Example: individual mode, maxScore 100 and
			// scores {100, 60, 30, 20}: player 0 wins with the flag set, but loses without it
			// because the minimum, 20, belongs to player 3.
			if((!game.partnerMode && game.roundWinnerScores && game.roundScores[0]==bigTotal) || (game.partnerMode && game.roundWinnerScores && game.roundScores[0]+game.roundScores[2]==bigTotal) || (!game.partnerMode && !game.roundWinnerScores && game.roundScores[0]==Collections.min(Arrays.asList(game.roundScores))) || (game.partnerMode && !game.roundWinnerScores && game.roundScores[0]+game.roundScores[2]==lowerTotal))
			{
				final Dialog dialog = new Dialog(game.context);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        // The dialog cannot be cancelled, so its button is the only way out, and that
		        // button also finishes the activity.
		        dialog.setCancelable(false);
		        dialog.setContentView(R.layout.win);
		        
		        dialog.findViewById(R.id.showScore).setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
		                if (game.soundOn) game.playSound(2);
		                dialog.dismiss();
		                ((Activity) game.context).finish();
		            }

		        });
		        // The dialog is not shown if the activity is already finishing.
		        if (!((Activity) game.context).isFinishing())
		        {
		            dialog.show();
		        }
			}
			else
			{
				final Dialog dialog = new Dialog(game.context);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setCancelable(false);
		        dialog.setContentView(R.layout.lose);
		        
		        dialog.findViewById(R.id.showScore).setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
		                if (game.soundOn) game.playSound(2);
		                dialog.dismiss();
		                ((Activity) game.context).finish();
		            }
		        });
		        if (!((Activity) game.context).isFinishing())
		        {
		            dialog.show();
		        }
			}
		}
		else
		{
			// No one has reached the target, so play continues.
			game.startNextRound();
		}
		// This runs after either branch, so the worker is stopped both when the match ends and
		// after the next round has started.
		if(game.worker.isRunning())
		{
			game.worker.stop();
		}
	}
}
