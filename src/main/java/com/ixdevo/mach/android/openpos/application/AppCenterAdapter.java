/*
 * Shows a grid of app entries in a RecyclerView. setItems swaps in the list and redraws.
 * onCreateViewHolder inflates one cell sized from the screen width. onBindViewHolder fills in the
 * icon, the name and an optional corner badge. A badge is chosen by the entry's drawable id and
 * stays until hideItem stores false under "AppCenter_" plus its key in the given
 * SharedPreferences, so the hidden state outlives the adapter. Every cell's click goes to onClick,
 * which passes the view, tagged with its AppItemBean, to the ItemClickListener.
 */
package com.ixdevo.mach.android.openpos.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class AppCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener 
{
	/**
	 * Key suffixes for the three badged entries. Callers pass one of these to hideItem so that
	 * isItemVisible reads the same preference.
	 */
	public static String quickLoanKey = "quick_loan";
	public static String leYiDaiKey = "le_yi__dai";
	public static String creditManageKey = "credit_mNG";

	private Context context;
	private LayoutInflater inflater;

	//all child tag is AppItemBean
	List<AppItemBean> items = new ArrayList<AppItemBean>();

	/**
	 * Holds one boolean per badge key. A key with no stored entry counts as visible.
	 */
	private SharedPreferences preferences;

	public AppCenterAdapter(Context context, SharedPreferences prefs) 
	{
		this.context = context;
		this.preferences = prefs;
		inflater = LayoutInflater.from(context);
	}

	private String logTag = "AppCenterAdapter";

	/**
	 * Keeps the caller's list object itself, not a copy. Later changes made to that list show only
	 * after another notify call.
	 */
	public void setItems(List<AppItemBean> itemsTemp)
	{
		this.items = itemsTemp;
		notifyDataSetChanged();
	}

	private ItemClickListener itemClickListener;
	public void setItemClickListener (ItemClickListener listener)
	{
		itemClickListener = listener;
	}

	/**
	 * Every cell uses this handler. The view is the tapped item view, and its tag is the
	 * AppItemBean set in onBindViewHolder. With no listener set, the click is dropped.
	 */
	@Override
	public void onClick(View view) 
	{
		if (null != itemClickListener)
		{
			itemClickListener.onItemClick(view);
		}
	}

	/**
	 * Always 0, so onCreateViewHolder always builds an AppItemViewHolder.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view;
		// Inflated without a parent. The holder then sets the root layout's width and height
		// explicitly.
		view = inflater.inflate(R.layout.adapter_appcenter, null);
		return new AppItemViewHolder(view, this.context);
	}

	// a badge stays visible until hideItem has been called for its key
	private boolean isItemVisible(String key)
	{
		// Defaults to true, so a key that was never hidden shows its badge. Example:
		// hideItem(quickLoanKey) writes AppCenter_quick_loan=false, and after that this returns
		// false.
		return preferences.getBoolean("AppCenter_" + key, true) ? true : false;
	}

	public void hideItem(String key)
	{
		// commit writes synchronously, so the flag is stored before the redraw rebinds the cells
		// and reads it again.
		preferences.edit().putBoolean("AppCenter_" + key, false).commit();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
	{
		if (holder instanceof AppItemViewHolder) 
		{
			AppItemViewHolder item = (AppItemViewHolder) holder;
			AppItemBean itemBean = items.get(position);
			
			item.iconView.setBackgroundResource(itemBean.resourceId);
			item.nameView.setText(itemBean.itemName);
			// The tag lets the click listener tell which entry was tapped from the view alone.
			item.itemView.setTag(itemBean);
			item.itemView.setOnClickListener(this);
			LogUtil2.logDebug(logTag, "itemBean.itemName" + itemBean.itemName);

			//对应图标的右上角放微标文字
			//快速贷款
			if(itemBean.resourceId == R.drawable.icon_app_quick_loan)
			{
				if (isItemVisible(quickLoanKey))
				{
					// The badge image is the background drawable. The text is emptied so that only
					// the image shows.
					item.hintView.setBackgroundResource(R.drawable.icon_appcenter_hot);
					item.hintView.setVisibility(View.VISIBLE);
					item.hintView.setText("");
				} 
				else
				{
					item.hintView.setVisibility(View.GONE);
				}
			}
			//乐易贷
			else if(itemBean.resourceId == R.drawable.icon_leyidai)
			{
				if (isItemVisible(leYiDaiKey))
				{
					item.hintView.setBackgroundResource(R.drawable.icon_appcenter_miaopi);
					item.hintView.setVisibility(View.VISIBLE);
					item.hintView.setText("");
				} 
				else
				{
					item.hintView.setVisibility(View.GONE);
				}
			}
			//信用卡管家
			else if(itemBean.resourceId == R.drawable.icon_app_credit_card_manage)
			{
				if (isItemVisible(creditManageKey))
				{
					item.hintView.setBackgroundResource(R.drawable.icon_appcenter_new);
					item.hintView.setVisibility(View.VISIBLE);
					item.hintView.setText("");
				} 
				else
				{
					item.hintView.setVisibility(View.GONE);
				}
			}
			else
			{
				// Any other entry hides the badge explicitly. Holders are reused, so one could
				// still show a badge from an earlier binding.
				item.hintView.setVisibility(View.GONE);
			}
		} 
		else if (holder instanceof TitleViewHolder) 
		{
			TitleViewHolder item = (TitleViewHolder) holder;
			AppItemBean itemBean = items.get(position);
			item.titleView.setText(itemBean.itemName);
		} 
		else
		{
			LogUtil2.logInfo(logTag, "unknown holder");
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Nothing in this adapter creates this holder, because getItemViewType returns only 0.
	 */
	private class TitleViewHolder extends RecyclerView.ViewHolder
	{
		TextView titleView;
		
		protected TitleViewHolder()
		{
			super(null);
		}
	}

	public static class AppItemViewHolder extends RecyclerView.ViewHolder 
	{
		TextView iconView;
		TextView nameView;
		TextView hintView;
		RelativeLayout rootLayout;

		/**
		 * Cell height is width * 200 / 250 in integer math. Example: a 1080-pixel-wide screen with
		 * 4 columns gives width 270 and height 270*200/250 = 216.
		 */
		final int aspectWidth = 200;
		final int aspectHeight = 250;
		
		public AppItemViewHolder(View view, Context context) 
		{
			super(view);
			
			iconView = (TextView) view.findViewById(R.id.iconItem);
			nameView = (TextView) view.findViewById(R.id.itemName);
			hintView = (TextView) view.findViewById(R.id.texthint);
			rootLayout = (RelativeLayout) view.findViewById(R.id.root);
			rootLayout.setBackgroundResource(R.drawable.icon_app_selector);
			
			// The column count comes from a resource, so it can differ by device configuration.
			int colCount = context.getResources().getInteger(R.integer.colums_count);
			int width = DialogUtil.getScreenWidth(context) / colCount;
			int height = width * aspectWidth / aspectHeight;
			rootLayout.getLayoutParams().height = height;
			rootLayout.getLayoutParams().width = width;
			rootLayout.invalidate();
		}
	}

	/**
	 * Gets the tapped item view. Its tag holds the entry's AppItemBean.
	 */
	public interface ItemClickListener
	{
		void onItemClick(View v);
	}
}
