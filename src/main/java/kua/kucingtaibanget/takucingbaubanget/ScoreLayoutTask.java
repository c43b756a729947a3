package kua.kucingtaibanget.takucingbaubanget;

import android.view.View;
import android.widget.ScrollView;

/**
 * Posted on the score table's ScrollView once it is laid out: scrolls to its end, so the newest
 * round and the totals are in view.
 */
class ScoreLayoutTask implements Runnable {
	final ScrollView scroll;

	ScoreLayoutTask(BoardView board, ScrollView scoreScroll) {
		scroll = scoreScroll;
	}

	@Override
	public void run() {
		// Run after layout: before it the ScrollView has no content height and a full scroll would
		// not reach the end.
		scroll.fullScroll(View.FOCUS_DOWN);
	}
}
