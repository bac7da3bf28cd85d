package com.galsatix.spider1.ads;

/**
 * Style of a native ad template. AdsNativeView2 holds one but sets nothing from it, so it has no
 * members yet.
 */
public class NativeTemplateStyle {
}
