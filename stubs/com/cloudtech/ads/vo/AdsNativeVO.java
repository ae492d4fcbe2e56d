// Stand-in for the CloudTech (YeahMobi) ads SDK (no registry this build reaches serves it): written
// from the calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has
// no ads.
package com.cloudtech.ads.vo;

/**
 * The data of a native ad delivered without a view.
 */
public class AdsNativeVO {
}
