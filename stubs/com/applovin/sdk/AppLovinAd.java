// Stand-in for the AppLovin SDK's ad (the AppLovin SDK is not served here): what the listeners get.
package com.applovin.sdk;

public interface AppLovinAd {
}
