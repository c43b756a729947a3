// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner that shows
// nothing and loads no ad. Only the members that the game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	/**
	 * Ignored here; the SDK throws if it is set twice.
	 */
	public void setAdUnitId(String id) {
	}

	/** No ad service is reached: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
