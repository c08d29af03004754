/*
 * Binds a list of Apps into RecyclerView rows, one card_apps layout per item. onCreateViewHolder
 * inflates a row and caches its views in AppsHplder. onBindViewHolder loads the icon through
 * Glide, puts the name into a scrolling text view, and wires a tap to the listener set by
 * setOnItemClickListener. The adapter keeps the caller's list reference rather than a copy, so
 * binding and getItemCount reflect whatever that list holds when they run.
 */
package com.melvenia.injectorguideort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.model.Apps;
import com.melvenia.injectorguideort.utils.ScrollTextView;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsHplder>
{
	/**
	 * Used only as the Glide context; the row inflater takes its context from the parent view
	 * instead.
	 */
	private Context mContext;
	private ArrayList<Apps> mApps;
	private OnItemClickListener mListener;
	
	/**
	 * The handler receives the bound position together with the whole backing list, so it can look
	 * up the tapped item itself.
	 */
	public interface OnItemClickListener{
		void onItemClick(int position, ArrayList<Apps> apps);
	}
	
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mListener = listener;
	}
	
	
	// View holder showing app icon and scrolling name
	public static class AppsHplder extends RecyclerView.ViewHolder
	{
		public ImageView  appIcon;
		public ScrollTextView appName;
		public RelativeLayout appItem;
		
		public AppsHplder(View itemView){
			super(itemView);
			
			appIcon = itemView.findViewById(R.id.app_icon);
			appName = itemView.findViewById(R.id.app_name);
			appItem = itemView.findViewById(R.id.app_item);
			
		}
	}
	
	public AppsAdapter(Context context, ArrayList<Apps> appList){
		mContext = context;
		mApps = appList;
	}
	@Override
	public AppsAdapter.AppsHplder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps,parent,false);
		AppsHplder evh = new AppsHplder(v);
		
		return evh;
	}

	@Override
	public void onBindViewHolder(AppsAdapter.AppsHplder holder, final int position)
	{
		Apps currentApps = mApps.get(position);
		
		String icon = currentApps.getAppIcon();
		
		// Glide shows progress_animation until the icon loads; the icon string is handed to Glide
		// unchanged.
		Glide.with(mContext)
			.load(icon)
			.placeholder(R.drawable.progress_animation)
			.centerInside()
			.into(holder.appIcon);
		
		holder.appName.setText(currentApps.getAppName());
		// Scrolling is started again on every bind because holders are reused for other items.
		holder.appName.startScroll();
		
		// setOnItemClickListener must have been called before the first tap, since mListener is
		// called without a check.
		holder.itemView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1)
			{
				mListener.onItemClick(position, mApps);
			}
		});
	}
	
	@Override
	public int getItemCount()
	{
		return mApps.size();
	}

	


}
