/*
 * Shows Tips as card_tips rows, each with a title, an image and a lock layout. The image string
 * chooses the loader: text containing an http or https scheme goes to Picasso, any other non-empty
 * text is read as a drawable resource id, and an empty string sets nothing on the image view. The
 * lock layout is hidden only when the tip's state equals "free". Taps go to the listener
 * registered through setOnItemClickListener, together with the position and the full list.
 */
package com.melvenia.injectorguideort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.model.Tips;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsHolder>
{

	private ArrayList<Tips> mTips;
	private Context mContext;
	private OnItemClickListener mListener;
	
	
	public interface OnItemClickListener{
		void onItemClick(int position, ArrayList<Tips> tips);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mListener = listener;
	}
	
	
	public static class TipsHolder extends RecyclerView.ViewHolder{
		public TextView  tipsName;
		public ImageView tipsImage;
		public LinearLayout tipsLayoutVip;
		
		public TipsHolder(View itemView){
			super(itemView);
			
			tipsName = itemView.findViewById(R.id.text_title);
			tipsImage = itemView.findViewById(R.id.image_tips);
			tipsLayoutVip = itemView.findViewById(R.id.layout_lock);
		}
	}
	
	public TipsAdapter(Context context, ArrayList<Tips> list){
		mContext = context;
		mTips = list;
	}
	
	@Override
	public TipsAdapter.TipsHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips,parent,false);
		
		TipsHolder evh = new TipsHolder(v);
		
		return evh;
	}

	@Override
	public void onBindViewHolder(TipsAdapter.TipsHolder holder, int position)
	{
		Tips currentTips = mTips.get(position);
		
		String setImage = currentTips.getTipsImage();
		// tipsImage must be non-null; an empty string skips the image step entirely.
		if(!setImage.isEmpty()){
			// The scheme is matched anywhere in the string, not only as a prefix.
			if(setImage.contains("https://") || setImage.contains("http://")){
				// Online image set picasso
				Picasso.get().load(setImage)
					.fit()
					.centerInside()
					.into(holder.tipsImage);
			}
			else{
				// offline image given as an android resource id
				holder.tipsImage.setImageResource(Integer.parseInt(setImage));
			}
		}
		
		holder.tipsName.setText(currentTips.getTipsName());
		
		// The comparison is exact and case-sensitive: "free" hides the lock, while "Free", "vip"
		// or any other text shows it, and a null state throws.
		if(currentTips.getTipsState().equals("free")){
			holder.tipsLayoutVip.setVisibility(View.GONE);
		}
		else{
			holder.tipsLayoutVip.setVisibility(View.VISIBLE);
		}
		
		// As in AppsAdapter, mListener must be set before a tap reaches this handler.
		holder.itemView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View p)
				{
					mListener.onItemClick(position, mTips);
				}
				
		});
		
	}

	@Override
	public int getItemCount()
	{
		return mTips.size();
	}

}
