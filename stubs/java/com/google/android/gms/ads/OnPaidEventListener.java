/* Stand-in for Google Mobile Ads: told what an impression earned (see AdServer). */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
