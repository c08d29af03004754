/*
 * Plain holder for one app entry; AppsAdapter reads only its name and its icon.
 */
package com.melvenia.injectorguideort.model;

public class Apps
{
	private int appId;
	private String appName;
	/**
	 * Handed unchanged to Glide's load, so it must be a string Glide can load, such as a URL.
	 */
	private String appIcon;
	private String appAction;
	private String appAnchor;
	private String appConversion;
	private boolean appState;
	
	
	
	
	/**
	 * appAnchor and appConversion are not set here and stay null until their setters are called.
	 */
	public Apps(int appId, String appName, String appIcon, String appAction, boolean appState){
		this.appId = appId;
		this.appName = appName;
		this.appIcon = appIcon;
		this.appAction = appAction;
		this.appState = appState;
	}
	
	
	public int getAppId()
	{
		return appId;
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getAppIcon()
	{
		return appIcon;
	}

	public void setAppIcon(String appIcon)
	{
		this.appIcon = appIcon;
	}

	public String getAppAction()
	{
		return appAction;
	}

	public void setAppAction(String appAction)
	{
		this.appAction = appAction;
	}

	public String getAppAnchor()
	{
		return appAnchor;
	}

	public void setAppAnchor(String appAnchor)
	{
		this.appAnchor = appAnchor;
	}

	public String getAppConversion()
	{
		return appConversion;
	}

	public void setAppConversion(String appConversion)
	{
		this.appConversion = appConversion;
	}

	public boolean isAppState()
	{
		return appState;
	}

	public void setAppState(boolean appState)
	{
		this.appState = appState;
	}

	
}
