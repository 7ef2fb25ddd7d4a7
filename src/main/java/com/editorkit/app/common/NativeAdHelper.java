/*
 * Fills a native-ad layout from a loaded ad in three steps: each asset view is registered on the
 * ad view by its layout id, then filled or hidden depending on whether its asset is present, and
 * only then is the ad attached. The same layout may be bound again and again, so every optional
 * view is set to either VISIBLE or GONE and never left as it was. The layout must contain every id
 * looked up here, because the getters below return exactly the views registered here.
 */
package com.editorkit.app.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jioomartapp.digital.jiomartkiranaappguide.R;

import h.f.b.a.a.u.i_2;

/**
 * Binds a loaded native ad to its ad view, for every screen that shows one.
 */
public final class NativeAdHelper {

    private NativeAdHelper() {
    }

    public static void populateNativeAdView(i_2 nativeAd, UnifiedNativeAdView adView) {

        // The registration has to come first, because each later getter such as getBodyView
        // returns the view registered here.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        // A TextView with marquee ellipsizing scrolls only while selected, so the body is selected
        // to let long text move.
        adView.findViewById(R.id.ad_body).setSelected(true);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Each optional asset that is null has its view hidden. When it is present, the view is
        // made visible again, because a reused layout may have hidden it.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        // For an ad with headline, body, call to action and icon only, the body, button and icon
        // show, while price, store, stars, store icon and advertiser all become GONE.
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        // The remaining text assets follow the same rule: a null value hides the view, and
        // otherwise the view is shown with the text.
        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        // The store icon follows the star rating: both are shown or both are hidden.
        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            adView.findViewById(R.id.appinstall_store_icon).setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.i()
                    .floatValue());
            // The rating is narrowed with floatValue for setRating, so 4.5 shows four and a half
            // stars, and the store icon is made visible with it.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            adView.findViewById(R.id.appinstall_store_icon).setVisibility(View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        h.f.b.a.a.r vc = nativeAd.k();
        if (vc.a()) {
            vc.b(new h.f.b.a.a.r.a() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }
}
