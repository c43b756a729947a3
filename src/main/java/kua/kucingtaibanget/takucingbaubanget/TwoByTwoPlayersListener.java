package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;

/**
 * The player-count dialog's button for two teams of two, which BoardView reads from nplayers 5.
 */
class TwoByTwoPlayersListener extends TwoPlayersListener
{
	TwoByTwoPlayersListener(MenuActivity activity, Dialog playersDialog)
	{
		// 5 goes to startGame like a plain count, set apart from the four-player button's 4.
		super(activity, playersDialog, 5);
	}
}
