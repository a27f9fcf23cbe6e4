/*
 * Forwards interstitial ad calls by reflection, through ElmeTia.executeMethod, to the class in
 * CLASS_NAME. The listener setters wrap each listener in a main-looper Handler and register it
 * through DexBridge.dispatch. Those registrations are queued in mode 0 and take effect only when
 * run with immediate true. Requesting, checking and showing an ad are forwarded at once, without
 * dispatch.
 */
package com.elmetia.open;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmetia.dexloader.DexBridge;
import com.elmetia.dexloader.DexBridge.PendingCall;

@TargetApi(8)
public class KTAds {

	public static final String CLASS_NAME = "com.elmetia.bridge.KTAds";

	public static interface OnInterstitialAdWillShowListener {
		public void onInterstitialAdWillShow();
	}

	public static interface OnVideoAdWillShowListener {
		public void onVideoAdWillShow();
	}

	public static interface OnInterstitialAdStatusChangedListener {
		public void onInterstitialAdStatusChanged(boolean isReady);
	}

	public static interface OnVideoAdStatusChangedListener {
		public void onVideoAdStatusChanged(boolean isReady);
	}

	public static interface OnInterstitialAdClosedListener {
		public void onInterstitialAdClosed(int videoPlayStatus);
	}

	public static interface OnVideoAdClosedListener {
		public void onVideoAdClosed(int videoPlayStatus);
	}

	/**
	 * Inner class holding status codes 0 to 3; the constants are read as
	 * KTAds.ElmeTiaAdsVideoEvent.
	 */
	public class ElmeTiaAdsVideoEvent {
		public static final int KTAdsVideoEventNone = 0;
		public static final int KTAdsVideoEventError = 1;
		public static final int KTAdsVideoEventSkipped = 2;
		public static final int KTAdsVideoEventCompleted = 3;
	}

	public static void setInterstitialAdWillShowListener(
			final OnInterstitialAdWillShowListener listener) {
		// In mode 2 this runs with immediate false and registers nothing.
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				if(immediate){
					Handler proxy;
					if(listener==null){
						proxy=null;
					}else{
						// Any message triggers the listener; its what and obj are ignored.
						proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								listener.onInterstitialAdWillShow();
								return false;
							}
						});
						
					}
					ElmeTia.executeMethod(CLASS_NAME, "setInterstitialAdWillShowListener", new Class[] {Object.class}, proxy);
				}
				return null;
			}
		});
		

	}
	
	public static void setVideoAdWillShowListener(final OnVideoAdWillShowListener listener) {

	}

	public static void setInterstitialAdStatusChangedListener(
			final OnInterstitialAdStatusChangedListener listener) {
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				if(immediate){
					Handler proxy;
					if(listener==null){
						proxy = null;
					}else{
						proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								// obj must be a Boolean; unboxing a null throws inside the
								// main-thread callback.
								boolean isReady = (Boolean) msg.obj;
								listener.onInterstitialAdStatusChanged(isReady);
								return false;
							}
						});
						
					}
					ElmeTia.executeMethod(CLASS_NAME, "setInterstitialAdStatusChangedListener", new Class[] {Object.class}, proxy);
				}
				return null;
			}
		});
		
		
	}

	public static void setVideoAdStatusChangedListener(
			final OnVideoAdStatusChangedListener listener) {

	}

	public static void setInterstitialAdClosedListener(
			final OnInterstitialAdClosedListener listener) {
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				if(immediate){
					Handler proxy;
					if(listener==null){
						proxy = null;
					}else{
						proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								// obj must be an Integer; unboxing a null throws inside the
								// main-thread callback.
								int videoPlayStatus = (Integer) msg.obj;
								listener.onInterstitialAdClosed(videoPlayStatus);
								return false;
							}
						});
						
					}
					ElmeTia.executeMethod(CLASS_NAME, "setInterstitialAdClosedListener", new Class[] {Object.class}, proxy);
				}
				return null;
			}
		});
	}

	public static void setVideoAdClosedListener(
			final OnVideoAdClosedListener listener) {

	}

	/**
	 * Not queued through dispatch, so it goes straight to executeMethod even while loading is
	 * pending.
	 */
	public static void requestInterstitialAd() {
		ElmeTia.executeMethod(CLASS_NAME, "requestInterstitialAd", null);
	}

	public static void requestVideoAd() {

	}

	public static boolean isInterstitialAdReady() {
		// Unboxes the reflective result directly, so a null result throws NullPointerException
		// rather than reading as false as it does in isLoggedIn.
		return (Boolean) ElmeTia.executeMethod(CLASS_NAME, "isInterstitialAdReady",
				null);
	}

	public static boolean isVideoAdReady() {
		return false;
	}

	public static void showInterstitialAd() {
		ElmeTia.executeMethod(CLASS_NAME, "showInterstitialAd", null);
	}

	public static void showVideoAd() {

	}

}
