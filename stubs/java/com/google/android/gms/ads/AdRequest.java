/*
 * Stand-in for the ad service's AdRequest, which no registry here serves. There is no ad server:
 * a request carries nothing and no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
