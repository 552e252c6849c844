/*
 * Binds FeedBackRecordFragment's list and empty view from the inflated layout and clears them on
 * unbind. Each lookup fails with its description if the view is missing or of another type.
 */
package com.ixdevo.mach.android.openpos.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

public class FeedBackRecordFragment_ViewBinding implements Unbinder {
	private FeedBackRecordFragment target;

	public FeedBackRecordFragment_ViewBinding(FeedBackRecordFragment target,
	        View source) {
		this.target = target;
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_list,
		    "field 'recyclerView'", RecyclerView.class);
		target.mLlNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content,
		    "field 'mLlNoContent'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		FeedBackRecordFragment target = this.target;
		// A second unbind finds target null and throws instead of clearing again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.mLlNoContent = null;
	}
}
