/*
 * Plain holder for one tip: its name, its text in tipsWrite, an image reference and an access
 * state.
 */
package com.melvenia.injectorguideort.model;

public class Tips
{
	private String tipsName;
	private String tipsWrite;
	/**
	 * TipsAdapter treats this as an http or https URL or as a decimal drawable resource id, and
	 * skips it when empty.
	 */
	private String tipsImage;
	/**
	 * TipsAdapter hides the lock layout for "free"; any other value shows it.
	 */
	private String tipsState;
	
	public Tips(String tipsName, String tipsWrite, String tipsImage, String tipsState){
		this.tipsName = tipsName;
		this.tipsWrite = tipsWrite;
		this.tipsImage = tipsImage;
		this.tipsState = tipsState;
	}

	public String getTipsName()
	{
		return tipsName;
	}

	public void setTipsName(String tipsName)
	{
		this.tipsName = tipsName;
	}

	public String getTipsWrite()
	{
		return tipsWrite;
	}

	public void setTipsWrite(String tipsWrite)
	{
		this.tipsWrite = tipsWrite;
	}

	public String getTipsImage()
	{
		return tipsImage;
	}

	public void setTipsImage(String tipsImage)
	{
		this.tipsImage = tipsImage;
	}

	public String getTipsState()
	{
		return tipsState;
	}

	public void setTipsState(String tipsState)
	{
		this.tipsState = tipsState;
	}
	
}
