// Stand-in for the ironSource SDK's banner sizes (an ad service, not rebuilt).
package com.ironsource.mediationsdk;

public enum EBannerSize {
    BANNER, LARGE, RECTANGLE, SMART
}
