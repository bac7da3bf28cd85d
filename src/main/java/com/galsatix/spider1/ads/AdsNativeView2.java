/*
 * Displays one native ad in an inflated layout. setAds reveals the ad container, hides the second
 * background, binds the child views and then calls setNativeAd. setNativeAd fills the headline,
 * call to action, store or advertiser text or a star rating, icon and body, and registers these
 * views with the NativeAdView before handing it the ad. setAds must run before setNativeAd because
 * setNativeAd uses the fields setAds binds, and destroyNativeAd releases the ad the view holds.
 */
package com.galsatix.spider1.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galsatix.spider1.free.R;

public class AdsNativeView2 extends LinearLayout {
    private TextView primaryView;
    private TextView secondaryView;
    private RatingBar ratingBar;
    private TextView tertiaryView;
    private Button callToActionView;
    private ImageView iconView;
    private NativeTemplateStyle styles;
    private NativeAdView nativeAdView;
    private NativeAd nativeAd;
    private View background;
    private MediaView mediaView;

    public AdsNativeView2(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.native_ads2, this);
    }
    /**
     * Runs for each new ad, so the lookups repeat and visibility is reset to the ad state every
     * time.
     */
    public void setAds(NativeAd nativeAd, Context context)
    {
        findViewById(R.id.nativeMain).setVisibility(View.VISIBLE);
        findViewById(R.id.background1).setVisibility(View.VISIBLE);
        findViewById(R.id.background2).setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.native_ad_view);
        nativeAdView.setVisibility(View.VISIBLE);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        tertiaryView = findViewById(R.id.body);
        ratingBar = findViewById(R.id.rating_bar);
        // Disabled so the rating is display only.
        ratingBar.setEnabled(false);
        callToActionView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        background = findViewById(R.id.background);

        setNativeAd(nativeAd, context);
    }
    /**
     * Keeps the ad so destroyNativeAd can release it later; the views must already be bound by
     * setAds.
     */
    public void setNativeAd(NativeAd nativeAd, Context context) {
        this.nativeAd = nativeAd;

        // Set the text views.
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setMediaView(mediaView);

        // Secondary text: the store name if only the store is set, otherwise the advertiser name.
        String secondaryText = "";
        secondaryView.setVisibility(View.VISIBLE);
        // Store text is used only when there is no advertiser: store set and advertiser empty
        // shows the store, both set shows the advertiser, and neither leaves the text empty with
        // no view registered for it.
        if (adHasOnlyStore(nativeAd)) {
            secondaryText = store;
            Log.e("main__", "1secondaryText: " + secondaryText);
            nativeAdView.setStoreView(secondaryView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            secondaryText = advertiser;
            Log.e("main__", "2secondaryText: " + secondaryText);
            nativeAdView.setAdvertiserView(secondaryView);
        }
        else
            Log.e("main__", "secondaryText = \"\"");

        Log.e("main__", "primaryView.setText: " + headline);
        Log.e("main__", "callToActionView.setText: " + cta);
        primaryView.setText(headline);
        callToActionView.setText(cta);

        // Show the star rating instead of the secondary text if available.
        if (starRating != null && starRating > 0) {
            Log.e("main__", "ratingBar.setVisibility(VISIBLE): " + starRating.floatValue());

            secondaryView.setVisibility(GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            ratingBar.setNumStars(5);

            nativeAdView.setStarRatingView(ratingBar);
        } else {
            Log.e("main__", "secondaryView.setText: " + secondaryText);
            secondaryView.setText(secondaryText);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        // The icon is hidden when the ad has none, so an image from an earlier ad is not left
        // showing.
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        Log.e("main__", "tertiaryView: " + tertiaryView + ", body=" + body);
        if (tertiaryView != null) {
            // Selected state is what lets a TextView with marquee ellipsizing scroll, if the
            // layout sets that mode.
            tertiaryView.setSelected(true);
            tertiaryView.setText(body);
            nativeAdView.setBodyView(tertiaryView);
        }

        // Called after the asset views are registered, so the ad is bound to this set of views.
        nativeAdView.setNativeAd(nativeAd);
    }
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }
    /**
     * Removes any existing {@link NativeAd} associated with this view.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Cleared so a second call does nothing.
        nativeAd = null;
    }
}
