// Stand-in for the Google Mobile Ads SDK: the banner size that the menu asks for.
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard banner. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
