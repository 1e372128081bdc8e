// Stand-in for the InMobi SDK, an ad service: not the real SDK.
package com.inmobi.ads;

/** What InMobi tells of an ad it loaded or showed; the adapter reads none of it. */
public class AdMetaInfo {
}
