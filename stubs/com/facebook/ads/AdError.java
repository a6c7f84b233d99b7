// Stand-in for the Facebook Audience Network SDK: the error handed to AdListener.onError.
package com.facebook.ads;

/**
 * Why an ad failed to load. The stand-in ads always load, so none is ever sent.
 */
public final class AdError {
}
