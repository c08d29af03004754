/*
 * Carries the app's switches and identifiers: ad mode flags and ad unit ids, an offline version
 * string, an update prompt, three buttons, two offer providers and a local offer flag. Values
 * arrive once through a 27-argument constructor and can be changed afterwards through plain
 * setters. Every field is a boolean or a String, so the whole object can be written with Java
 * serialization. AdsManager reads isModeAds from the shared Config.jsonData instance, so a setter
 * called on that instance is seen by later readers.
 */
package com.melvenia.injectorguideort.model;

import java.io.Serializable;

public class JsonData implements Serializable
{
	// Ads
	private boolean ModeAds ;
	/**
	 * Independent of ModeAds in this class; nothing here forces one off when the other is on.
	 */
	private boolean ModeAdsNative ;
	/**
	 * Held apart from the banner, interstitial, rewarded and native ids; this class does not tie
	 * it to any of them.
	 */
	private String AdmobUnitId ;
	private String AdmobBannerUnitId ;
	private String AdmobInterUnitId ;
	private String AdmobRewardedVideoUnitId ;
	private String AdmobNativeUnitId;
	
	// offline
	private String ModeOffVersion ;
	
	// update
	private boolean updateState ;
	/**
	 * Title, message and action are stored even when updateState is false; readers must consult
	 * the flag themselves.
	 */
	private String updateTitle ;
	private String updateMsg ;
	private String updateAction ;
	private boolean updateClosed;
	
	// buttons
	private boolean button1State ;
	/**
	 * Only button 1 has a name and an icon; buttons 2 and 3 carry just a state and a URL.
	 */
	private String button1Name ;
	private String button1Icon ;
	private String button1Url ;
	private boolean button2State ;
	private String button2Url ;
	private boolean button3State ;
	private String button3Url;
	
	
	// CPA
	private boolean cpaBuildOfferState ;
	/**
	 * Held as plain Strings, so they are included whenever this object is serialized.
	 */
	private String cpaBuildOfferUserId ;
	private String cpaBuildOfferApiKey ;
	
	
	//OGADS
	private boolean offerOgAdsOfferState;
	/**
	 * offerOgAdsOfferPubId is the only value kept besides the provider's state flag.
	 */
	private String offerOgAdsOfferPubId;
	
	
	// local offer
	private boolean localOfferState;
	

	/**
	 * Arguments are positional and many share a type, so swapping two Strings or two booleans
	 * still compiles; passing button2Url and button3Url in each other's slots, for example, gives
	 * each button the other's link. No value is checked, and null Strings are stored as given.
	 */
	public JsonData(boolean ModeAds , boolean ModeAdsNative , String AdmobUnitId , String AdmobBannerUnitId , String AdmobInterUnitId ,
					String AdmobRewardedVideoUnitId , String AdmobNatvieUnitId , String ModeOffVersion , boolean updateState, String updateTitle,
					String updateMsg, String updateAction, boolean updateClosed, boolean button1State, String button1Name, String button1Icon,
					String button1Url, boolean button2State, String button2Url, boolean button3State, String button3Url, boolean cpaBuildOfferState,
					String cpaBuildOfferUserId, String cpaBuildOfferApiKey, boolean offerOgAdsOfferState, String offerOgAdsOfferPubId, boolean localOfferState){
		
		// set Ads
		this.ModeAds = ModeAds;
		this.ModeAdsNative = ModeAdsNative;
		this.AdmobUnitId = AdmobUnitId;
		this.AdmobBannerUnitId = AdmobBannerUnitId;
		this.AdmobInterUnitId = AdmobInterUnitId;
		this.AdmobRewardedVideoUnitId = AdmobRewardedVideoUnitId;
		// The parameter spelled AdmobNatvieUnitId fills the AdmobNativeUnitId field.
		this.AdmobNativeUnitId = AdmobNatvieUnitId;
		
		// set ModeOffVersion
		this.ModeOffVersion = ModeOffVersion;
		
		// set update
		this.updateState = updateState;
		this.updateTitle = updateTitle;
		this.updateMsg = updateMsg;
		this.updateAction = updateAction;
		this.updateClosed = updateClosed;
		
		// set buttons
		this.button1State = button1State;
		this.button1Name = button1Name;
		this.button1Icon = button1Icon;
		this.button1Url = button1Url;
		this.button2State = button2State;
		this.button2Url = button2Url;
		this.button3State = button3State;
		this.button3Url = button3Url;
		
		// set CPA
		this.cpaBuildOfferState = cpaBuildOfferState;
		this.cpaBuildOfferUserId = cpaBuildOfferUserId;
		this.cpaBuildOfferApiKey = cpaBuildOfferApiKey;
		
		// set ogads
		this.offerOgAdsOfferState = offerOgAdsOfferState;
		this.offerOgAdsOfferPubId = offerOgAdsOfferPubId;
		
		// set local offer
		this.localOfferState = localOfferState;
	}
		
	
	

	/**
	 * AdsManager reads this once per run before polling starts, so setModeAds(false) during a run
	 * does not stop that run; only tasks started later see the new value.
	 */
	public boolean isModeAds()
	{
		return ModeAds;
	}

	public void setModeAds(boolean ModeAds)
	{
		this.ModeAds = ModeAds;
	}

	public boolean isModeAdsNative()
	{
		return ModeAdsNative;
	}

	public void setModeAdsNative(boolean ModeAdsNative)
	{
		this.ModeAdsNative = ModeAdsNative;
	}

	public String getAdmobUnitId()
	{
		return AdmobUnitId;
	}

	public void setAdmobUnitId(String AdmobUnitId)
	{
		this.AdmobUnitId = AdmobUnitId;
	}

	public String getAdmobBannerUnitId()
	{
		return AdmobBannerUnitId;
	}

	public void setAdmobBannerUnitId(String AdmobBannerUnitId)
	{
		this.AdmobBannerUnitId = AdmobBannerUnitId;
	}

	public String getAdmobInterUnitId()
	{
		return AdmobInterUnitId;
	}

	public void setAdmobInterUnitId(String AdmobInterUnitId)
	{
		this.AdmobInterUnitId = AdmobInterUnitId;
	}

	public String getAdmobRewardedVideoUnitId()
	{
		return AdmobRewardedVideoUnitId;
	}

	public void setAdmobRewardedVideoUnitId(String AdmobRewardedVideoUnitId)
	{
		this.AdmobRewardedVideoUnitId = AdmobRewardedVideoUnitId;
	}

	public String getAdmobNativeUnitId()
	{
		return AdmobNativeUnitId;
	}

	/**
	 * Same spelling as the constructor parameter; the value still lands in AdmobNativeUnitId.
	 */
	public void setAdmobNativeUnitId(String AdmobNatvieUnitId)
	{
		this.AdmobNativeUnitId = AdmobNatvieUnitId;
	}

	public String getModeOffVersion()
	{
		return ModeOffVersion;
	}

	public void setModeOffVersion(String ModeOffVersion)
	{
		this.ModeOffVersion = ModeOffVersion;
	}

	public boolean isUpdateState()
	{
		return updateState;
	}

	public void setUpdateState(boolean updateState)
	{
		this.updateState = updateState;
	}

	public String getUpdateTitle()
	{
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle)
	{
		this.updateTitle = updateTitle;
	}

	public String getUpdateMsg()
	{
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg)
	{
		this.updateMsg = updateMsg;
	}

	public String getUpdateAction()
	{
		return updateAction;
	}

	public void setUpdateAction(String updateAction)
	{
		this.updateAction = updateAction;
	}

	public boolean isUpdateClosed()
	{
		return updateClosed;
	}

	public void setUpdateClosed(boolean updateClosed)
	{
		this.updateClosed = updateClosed;
	}

	public boolean isButton1State()
	{
		return button1State;
	}

	public void setButton1State(boolean button1State)
	{
		this.button1State = button1State;
	}

	public String getButton1Name()
	{
		return button1Name;
	}

	public void setButton1Name(String button1Name)
	{
		this.button1Name = button1Name;
	}

	public String getButton1Icon()
	{
		return button1Icon;
	}

	public void setButton1Icon(String button1Icon)
	{
		this.button1Icon = button1Icon;
	}

	public String getButton1Url()
	{
		return button1Url;
	}

	public void setButton1Url(String button1Url)
	{
		this.button1Url = button1Url;
	}

	public boolean isButton2State()
	{
		return button2State;
	}

	public void setButton2State(boolean button2State)
	{
		this.button2State = button2State;
	}

	public String getButton2Url()
	{
		return button2Url;
	}

	public void setButton2Url(String button2Url)
	{
		this.button2Url = button2Url;
	}

	public boolean isButton3State()
	{
		return button3State;
	}

	public void setButton3State(boolean button3State)
	{
		this.button3State = button3State;
	}

	public String getButton3Url()
	{
		return button3Url;
	}

	public void setButton3Url(String button3Url)
	{
		this.button3Url = button3Url;
	}

	public boolean isCpaBuildOfferState()
	{
		return cpaBuildOfferState;
	}

	public void setCpaBuildOfferState(boolean cpaBuildOfferState)
	{
		this.cpaBuildOfferState = cpaBuildOfferState;
	}

	public String getCpaBuildOfferUserId()
	{
		return cpaBuildOfferUserId;
	}

	public void setCpaBuildOfferUserId(String cpaBuildOfferUserId)
	{
		this.cpaBuildOfferUserId = cpaBuildOfferUserId;
	}

	public String getCpaBuildOfferApiKey()
	{
		return cpaBuildOfferApiKey;
	}

	public void setCpaBuildOfferApiKey(String cpaBuildOfferApiKey)
	{
		this.cpaBuildOfferApiKey = cpaBuildOfferApiKey;
	}

	public boolean isOfferOgAdsOfferState()
	{
		return offerOgAdsOfferState;
	}

	public void setOfferOgAdsOfferState(boolean offerOgAdsOfferState)
	{
		this.offerOgAdsOfferState = offerOgAdsOfferState;
	}

	public String getOfferOgAdsOfferPubId()
	{
		return offerOgAdsOfferPubId;
	}

	public void setOfferOgAdsOfferPubId(String offerOgAdsOfferPubId)
	{
		this.offerOgAdsOfferPubId = offerOgAdsOfferPubId;
	}

	public boolean isLocalOfferState()
	{
		return localOfferState;
	}

	public void setLocalOfferState(boolean localOfferState)
	{
		this.localOfferState = localOfferState;
	}

	
	
}
