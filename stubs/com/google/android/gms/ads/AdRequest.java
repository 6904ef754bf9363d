// Stand-in for the ads library (com.google.android.gms:play-services-ads): an ad request that
// carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
