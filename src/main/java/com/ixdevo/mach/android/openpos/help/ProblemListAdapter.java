/*
 * RecyclerView adapter that shows one title row per ProblemItemBean in the list it was given.
 * Binding a row also puts a click listener on the title's parent view, and that listener opens the
 * problem's detail screen.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ProblemItemBean;

import java.util.List;

public class ProblemListAdapter extends RecyclerView.Adapter<ProblemListAdapter.ProblemViewHolder> {

	/**
	 * Package-visible so that ProblemItemClickListener can build its Intent and start the activity
	 * from this context.
	 */
	Context context;

	private List<ProblemItemBean> problems;

	public ProblemListAdapter(Context context, List<ProblemItemBean> list) {
		this.context = context;
		this.problems = list;
	}

	@Override
	public ProblemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.problem_list_item, parent, false);
		ProblemViewHolder viewHolder = new ProblemViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ProblemViewHolder holder, int position) {
		ProblemItemBean data = problems.get(position);
		// A null entry still counts in getItemCount, but its row keeps whatever text and listener
		// the recycled holder had.
		if(data != null) {
			String title = data.getTitle();
			holder.titleView.setText(title);

			// The click target is the title's parent, so the layout must keep the title inside a
			// wrapper view.
			View wrap = (View) holder.titleView.getParent();
			wrap.setOnClickListener(new ProblemItemClickListener(this, data));
		}
	}

	@Override
	public int getItemCount() {
		return problems.size();
	}

	class ProblemViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		public ProblemViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.text_problem_title);
		}
	}
}
