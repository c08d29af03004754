/*
 * Holds the screen behind a modal spinner while waiting for an interstitial ad. onPreExecute shows
 * the dialog on the UI thread, doInBackground polls the ad about once per second on a worker
 * thread, and onPostExecute closes the dialog and hands the result to the Callback. The result is
 * true only when Config.jsonData exists, its ads mode is on, and the ad reports loaded within
 * timeOut checks.
 */
package com.melvenia.injectorguideort.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.melvenia.injectorguideort.Config;

public class AdsManager extends AsyncTask<Boolean, Boolean, Boolean>
{
	
	Activity activity;
	ProgressDialog dialog;
	/**
	 * Number of one-second polls; 0 or less means no check at all and a false result.
	 */
	int timeOut;
	AdmobAd admobAd;
	Callback cb;
	
	public interface Callback {
		void processData(Boolean result);
	}

	public AdsManager(Activity act, int seconds, AdmobAd admobAd,Callback eventListener){
		super();
		
		this.activity = act;
		this.timeOut = seconds;
		this.admobAd = admobAd;
		this.cb = eventListener;
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		dialog = new ProgressDialog(this.activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("Loading...");
		dialog.setMessage("Loading. Please wait...");
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor outside touches close it, so the dialog stays up until onPostExecute.
		dialog.setCancelable(false);
		
		dialog.show();
	}

	
	
	@Override
	protected Boolean doInBackground(Boolean... params)
	{
		
		Boolean show = false;
		/*
		 wait for the interstitial ad to load and return its loading state
		*/
		if(Config.jsonData != null){
		boolean state = Config.jsonData.isModeAds();
		// ModeAds is read once before the loop. Example: with timeOut 3 and an ad ready at 1.5 s,
		// the checks at 0 s and 1 s fail and the check at 2 s succeeds.
		for(int i = 0; i < timeOut && state; i++){
			if(admobAd.is_interstitial_ad_loaded()){
					// ad is ready to show
					show = true;
					// stop loop
					break;
				}
				try
				{
					// check ads again every second
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					// An interrupt only cuts that wait short; polling continues.
					e.printStackTrace();
				}
			 
			}
		}
		
		return show;
	}

	
	
	@Override
	protected void onProgressUpdate(Boolean... values)
	{
		super.onProgressUpdate(values);
	}
	
	
	// end of the task: close the dialog and pass on the result
	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}		
		cb.processData(result);
	}
	
}
