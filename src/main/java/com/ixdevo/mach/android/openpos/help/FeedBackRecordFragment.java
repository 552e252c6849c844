/*
 * Shows the user's feedback records in a RecyclerView, or an empty view when there are none.
 * loadRecords shows a progress dialog and asks the web API for the user's suggestion list, with
 * FeedBackRecordCallback taking the reply. onSuggestionsLoaded copies the list into one kept
 * instance, and showList displays it. reloadRecords asks whether there are new replies through
 * HasNewReplyCallback. Records load in onActivityCreated and again in onResume, so the first
 * display sends two requests.
 */
package com.ixdevo.mach.android.openpos.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SuggesionItemBean;
import com.ixdevo.mach.android.openpos.bean.SuggestionBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeedBackRecordFragment extends Fragment {

	/**
	 * Same list instance for the fragment's life once created, because the adapter holds it.
	 */
	private List<SuggesionItemBean> suggestions;
	private SuggestionListAdapter adapter;

	@BindView(R.id.feedback_list)
	RecyclerView recyclerView;
	
	/**
	 * Set by the hosting activity through setListener.
	 */
	RecordListener listener;

	@BindView(R.id.ll_no_content)
	LinearLayout mLlNoContent;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadRecords();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRecords();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback_record,
		    container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	void showEmptyView(boolean flag) {
		// Exactly one of the empty view and the list is visible; GONE also takes the hidden one
		// out of layout.
		if (flag) {
			mLlNoContent.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			mLlNoContent.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	public void onSuggestionsLoaded(SuggestionBean bean) {
		// A null bean is ignored, leaving the previous list on screen.
		if (bean != null) {
			if (suggestions == null) {
				suggestions = new ArrayList<SuggesionItemBean>();
				suggestions.addAll(bean.getList());
			} else {
				// Clearing and refilling keeps the instance the adapter was built with, so
				// notifyDataSetChanged shows the new items.
				suggestions.clear();
				suggestions.addAll(bean.getList());
			}

			showList(suggestions);
		}
	}

	private void showList(List<SuggesionItemBean> list) {
		if (list == null || list.size() == 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
			// The adapter and layout setup run only once. Later loads only call notifyDataSetChanged on the existing
			// adapter.
			if (adapter == null) {
				adapter = new SuggestionListAdapter(getActivity(), list);
				recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
				// Added only once here; each extra addItemDecoration call would add another
				// divider.
				recyclerView.addItemDecoration(new DividerItemDecoration(
				    getActivity(), 0, 1, ContextCompat.getColor(getActivity(), R.color.divider)));
				recyclerView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void setListener(RecordListener recordListener) {
		listener = recordListener;
	}

	public void loadRecords() {
		// Needs the fragment attached, since getActivity and getString are used; the request
		// carries the current user's id.
		DialogUtil.showProgress(getActivity(), getString(R.string.hint_processing_pls_wait));
		MyApplication app = (MyApplication) getActivity()
		    .getApplication();
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).getSuggestionList(app.getUserInfo().getUserId())
		    .enqueue(new FeedBackRecordCallback(this));
	}

	/**
	 * Package-private; it asks only whether the user has new replies and passes the application to
	 * the callback.
	 */
	final void reloadRecords() {
		MyApplication app = (MyApplication) getActivity()
		    .getApplication();
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).hasNewReply(app.getUserInfo().getUserId())
		    .enqueue(new HasNewReplyCallback(this, app));
	}

	/**
	 * Implemented by FeedBackCenterActivity to refresh its red dot.
	 */
	public interface RecordListener {
		public void onRecordsChanged();
	}
}
