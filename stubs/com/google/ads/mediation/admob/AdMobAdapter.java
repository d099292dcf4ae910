// Stand-in for Google Mobile Ads' AdMob adapter, which no registry here serves: it only names the
// adapter whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the SDK's adapter; here only its class is used, as a key.
 */
public final class AdMobAdapter {
}
