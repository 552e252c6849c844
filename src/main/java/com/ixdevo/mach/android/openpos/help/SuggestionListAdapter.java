/*
 * RecyclerView adapter for a list of suggestions. Each row shows the content, the creation time
 * and an answered icon. The row's click listener opens the detail screen for that suggestion's id.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SuggesionItemBean;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.SuggestionViewHolder> {

	/**
	 * Package-visible so that SuggestionItemClickListener can launch the detail activity from it.
	 */
	Context context;

	private List<SuggesionItemBean> suggestions;

	public SuggestionListAdapter(Context context, List<SuggesionItemBean> list) {
		this.context = context;
		this.suggestions = list;
	}

	@Override
	public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.fragment_suggestion_item, parent, false);
		SuggestionViewHolder viewHolder = new SuggestionViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SuggestionViewHolder holder, int position) {
		SuggesionItemBean data = suggestions.get(position);
		// A null entry leaves the recycled row's old text, icon and listener in place.
		if(data != null) {
			String content = data.getFSuggestionContent();
			String time = data.getFCreateTime();
			// FReplyRefresh drives the icon: 1 shows it, and any other value, such as 0 or 2,
			// hides it.
			int isAnswered = data.getFReplyRefresh();

			holder.contentView.setText(content);
			holder.timeView.setText(time);

			// Both branches set visibility, so a recycled holder never keeps the icon state of a
			// previous row.
			if(isAnswered == 1){
				holder.answeredIcon.setVisibility(View.VISIBLE);
			}else{
				holder.answeredIcon.setVisibility(View.GONE);
			}

			// The listener sits on the content view's parent, so the whole wrapper is clickable.
			View wrap = (View) holder.contentView.getParent();
			wrap.setOnClickListener(new SuggestionItemClickListener(this, data));
		}
	}

	@Override
	public int getItemCount() {
		return suggestions.size();
	}

	class SuggestionViewHolder extends RecyclerView.ViewHolder {
		private TextView contentView;
		private TextView timeView;
		private ImageView answeredIcon;

		public SuggestionViewHolder(View itemView) {
			super(itemView);
			contentView = (TextView) itemView.findViewById(R.id.suggestion_content);
			timeView = (TextView) itemView.findViewById(R.id.suggestion_time);
			answeredIcon = (ImageView) itemView.findViewById(R.id.img_has_answer);
		}
	}
}
