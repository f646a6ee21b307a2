/* Stand-in for the ad SDK's ad formats. */
package unnamed;

public enum AdFormatType {
    INTERSTITIAL, REWARDED, APP_OPEN_AD
}
