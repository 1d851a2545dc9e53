// Stand-in for Google's IMA rendering settings (the IMA SDK is not served here): nothing is set.
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {
}
