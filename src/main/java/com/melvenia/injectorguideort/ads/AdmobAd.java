/*
 * Wraps one Activity and keeps each ad it creates for it: a list of banners, one native ad with
 * its frame, one waiting interstitial and one waiting rewarded ad. Full-screen ads follow a
 * load-then-show cycle. A create call stores the ad when the SDK reports it loaded, the
 * is_..._loaded checks read that field, and showing clears it so a later create loads a fresh one.
 * The onMain methods tie banners and the native ad to the activity's pause, resume and destroy.
 */
package com.melvenia.injectorguideort.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.melvenia.injectorguideort.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's glue to the Google Mobile Ads SDK: banners and a native ad placed in the given frames,
 * an interstitial and a rewarded ad loaded ahead and shown on request. The unit ids come from
 * Config.jsonData.
 */
public class AdmobAd
{
	private static final String TAG = "AdmobAd";

	Activity activity;
	/**
	 * Grows by one for each createBanner call. Show, pause, resume and destroy act on every entry.
	 */
	List<AdView> banners = new ArrayList<>();
	FrameLayout frameNative;
	/**
	 * The latest loaded native ad. A newer one destroys it before taking its place.
	 */
	NativeAd nativeAd;
	// read from AdsManager's background thread
	volatile InterstitialAd interstitialAd;
	RewardedAd rewardedAd;

	/**
	 * Used only by the rewarded ad. onAdLoaded and onAdFailedToLoad report createRewarded's load,
	 * and onRewarded fires from show_rewarded_video.
	 */
	public interface Callback {
		void onRewarded(Boolean b);
		void onAdLoaded();
		void onAdFailedToLoad();
	}

	public AdmobAd(Activity activity){
		this.activity = activity;
	}

	public void createBanner(FrameLayout frameLayout)
	{
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		// Every create method reads its unit id from Config.jsonData, so the config must be loaded
		// before any of them runs.
		adView.setAdUnitId(Config.jsonData.getAdmobBannerUnitId());
		// Clearing the frame first means a second createBanner on the same frame replaces the view
		// on screen, while the earlier AdView stays in banners.
		frameLayout.removeAllViews();
		frameLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		banners.add(adView);
	}

	public void show_banner_ad(boolean show)
	{
		for (AdView adView : banners) {
			adView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void createNative(final FrameLayout frameLayout)
	{
		frameNative = frameLayout;
		AdLoader adLoader = new AdLoader.Builder(activity, Config.jsonData.getAdmobNativeUnitId())
			.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
				@Override
				public void onNativeAdLoaded(NativeAd ad)
				{
					// The load can finish after the activity is gone. The ad is then destroyed
					// unused instead of being attached to a destroyed activity's views.
					if (activity.isDestroyed()) {
						ad.destroy();
						return;
					}
					if (nativeAd != null) {
						nativeAd.destroy();
					}
					nativeAd = ad;
					// Only the headline is bound, in a TextView built in code, and setNativeAd
					// registers the ad with that view.
					NativeAdView adView = new NativeAdView(activity);
					TextView headline = new TextView(activity);
					headline.setText(ad.getHeadline());
					adView.addView(headline);
					adView.setHeadlineView(headline);
					adView.setNativeAd(ad);
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				}
			}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Hides or shows the frame, not the ad itself. Before createNative runs it does nothing.
	 */
	public void show_native_ad(boolean show)
	{
		if (frameNative != null) {
			frameNative.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Loads an interstitial unless one is already waiting to be shown.
	 */
	public void createInterstitial()
	{
		if (interstitialAd != null) {
			return;
		}
		InterstitialAd.load(activity, Config.jsonData.getAdmobInterUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad)
			{
				// Set in the SDK callback, possibly well after createInterstitial returned. Until
				// then is_interstitial_ad_loaded stays false.
				interstitialAd = ad;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error)
			{
				// On failure the field stays null, so a later createInterstitial call tries again.
				Log.e(TAG, "Interstitial failed to load: " + error.getMessage());
			}
		});
	}

	public boolean is_interstitial_ad_loaded()
	{
		return interstitialAd != null;
	}

	/**
	 * An interstitial shows once; createInterstitial loads the next.
	 */
	public void show_interstitial_ad()
	{
		if (interstitialAd != null) {
			interstitialAd.show(activity);
			interstitialAd = null;
		}
	}

	public void createRewarded(final Callback callback)
	{
		RewardedAd.load(activity, Config.jsonData.getAdmobRewardedVideoUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad)
			{
				rewardedAd = ad;
				// The field is set before the callback, so the caller can show the ad from inside
				// onAdLoaded.
				callback.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error)
			{
				Log.e(TAG, "Rewarded video failed to load: " + error.getMessage());
				callback.onAdFailedToLoad();
			}
		});
	}

	public boolean is_rewarded_video_loaded()
	{
		return rewardedAd != null;
	}

	public void show_rewarded_video(final Callback callback)
	{
		if (rewardedAd != null) {
			// onRewarded is only ever passed true, and only from the reward listener.
			rewardedAd.show(activity, rewardItem -> callback.onRewarded(true));
			rewardedAd = null;
		}
	}

	public void onMainPause()
	{
		for (AdView adView : banners) {
			adView.pause();
		}
	}

	public void onMainResume()
	{
		for (AdView adView : banners) {
			adView.resume();
		}
	}

	public void onMainDestroy()
	{
		for (AdView adView : banners) {
			adView.destroy();
		}
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}
}
