/*
 * Hosts the feedback screen with two tabs: the opinion form at index 0 and the feedback record
 * list for any other index. It also routes image picking for the form. switchTab restyles the tab
 * headers, then showFragment swaps the lazily created fragments in one transaction. Listener
 * callbacks open the camera, the gallery or a clip screen, and every activity result is handed to
 * the opinion fragment. onRecordsChanged refreshes the red dot on the right tab.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CommonClipViewActivity;
import com.ixdevo.mach.android.openpos.common.CustomCommonClipViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.clipView.CustomClipView;

import java.io.File;

public class FeedBackCenterActivity extends BaseActivity implements FeedBackRecordFragment.RecordListener, MyOpinionFragment.ImageSelectListener, MyOpinionFragment.ProgressListener {
    @BindView(R.id.rl_tab_left)
    RelativeLayout rl_tab_left;
    @BindView(R.id.rl_tab_riht)
    RelativeLayout rl_tab_riht;
    @BindView(R.id.tv_tab_left)
    TextView tv_tab_left;
    @BindView(R.id.tv_tab_riht)
    TextView tv_tab_riht;
    @BindView(R.id.vw_rigt_red)
    View vw_rigt_red;
    /**
     * Created the first time tab 0 is shown and kept afterwards; onActivityResult relies on it
     * being non-null.
     */
    private MyOpinionFragment opinionFragment;
    /**
     * Created the first time the record tab is shown and kept; it is reloaded each time it is
     * shown again.
     */
    private FeedBackRecordFragment recordFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.feedback_center_layout);
        ButterKnife.bind(this);
        // Showing tab 0 here creates the opinion fragment that onActivityResult later needs.
        switchTab(0);
        refreshRedDot();
    }

    @OnClick
    public void goBack() {
        _this.finish();
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick
    public void switchToLeft() {
        switchTab(0);
    }

    @OnClick
    public void switchToRiht() {
        switchTab(1);
    }

    /**
     * Empty; this screen handles no ApiResult commands.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {
    }

	/**
	 * Only 0 and 1 change the header styles. Any other value leaves them as they are, but
	 * showFragment still shows the record list. Example: switchTab(2) keeps the current highlight
	 * and shows records.
	 */
	private void switchTab(int tab) {
        switch ( tab ) {
            case 0: {
                rl_tab_left.setBackgroundResource(R.drawable.new_shap_white_left_corner_bg);
                tv_tab_left.setTextColor(ContextCompat.getColor(this, R.color.new_common_white));
                // Clearing the other tab's background and swapping the text colors keeps exactly
                // one header highlighted.
                rl_tab_riht.setBackground(null);
                tv_tab_riht.setTextColor(ContextCompat.getColor(this, R.color.blue1));
                break;
            }
            case 1: {
                rl_tab_left.setBackground(null);
                tv_tab_left.setTextColor(ContextCompat.getColor(this, R.color.blue1));
                rl_tab_riht.setBackgroundResource(R.drawable.new_shap_white_right_corner_bg);
                tv_tab_riht.setTextColor(ContextCompat.getColor(this, R.color.new_common_white));
            }

        }

        showFragment(tab);
    }

    /**
     * Each fragment is created once and kept. Both existing fragments are passed to hide before the
     * chosen one gets show or is newly added with add.
     */
    public void showFragment(int tab) {
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (this.opinionFragment != null) {
                transaction.hide(this.opinionFragment);
            }

            if (this.recordFragment != null) {
                transaction.hide(this.recordFragment);
            }

            switch (tab) {
                case 0: {
                    if (this.opinionFragment != null) {
                    	transaction.show(this.opinionFragment);
                        break;
                    }

                    this.opinionFragment = new MyOpinionFragment();
                    this.opinionFragment.setImageListener(this);
                    this.opinionFragment.setProgressListener(this);
                    transaction.add(R.id.rl_fragment_root, this.opinionFragment);
                    break;
                }
                default: {

                	if (this.recordFragment != null) {
                		// Reloading before showing means a returning user sees current records; on
                		// first add the fragment loads through its own lifecycle.
                		recordFragment.loadRecords();
                        transaction.show(this.recordFragment);
                        break;
                    }

                    this.recordFragment = new FeedBackRecordFragment();
                    this.recordFragment.setListener(this);
                    transaction.add(R.id.rl_fragment_root, this.recordFragment);
                }
            }

            // commit runs asynchronously, so the fragment views are not attached yet when this
            // method returns.
            transaction.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
	}

	// Shows the red dot when there are unread feedback replies
	private void refreshRedDot() {
		// The unread count is a string. null or exactly "0" hides the dot and any other value
		// shows it; INVISIBLE keeps its layout space.
		if (myApplication.getFeedbackUnreadCount() == null) {
			vw_rigt_red.setVisibility(View.INVISIBLE);
		} else {
			if (!myApplication.getFeedbackUnreadCount().equals("0")) {
				vw_rigt_red.setVisibility(View.VISIBLE);
			} else {
				vw_rigt_red.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil2.logDebug("FeedBackCenterActivity", "onActivityResult--requestCode--" + requestCode
		    + "--resultCode--" + resultCode);
		// Every result, whatever its request code (6000 camera, 6001 gallery, 6002 clip), goes to
		// the opinion fragment, which must already have been created by onCreate.
		this.opinionFragment.onActivityResult(requestCode, resultCode, data);
	}

	public void openGallery() {
		Intent intent = new Intent("android.intent.action.PICK", null);

		intent.setDataAndType(
		    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 6001);
	}
	
	@Override
	public void onCancel() {
		// Callback mapping: onCancel opens the camera and onDismiss opens the gallery.
		openCamera();
	}
	
	@Override
	public void onDismiss() {
		openGallery();
	}
	
	public void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The "output" extra asks the camera to write the full photo to temp.jpg at the external
		// storage root; the result returns with code 6000.
		intent.putExtra(
		    "output",
		    Uri.fromFile(new File(Environment
		        .getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, 6000);
	}
	
	
	@Override
	public void onRecordsChanged() {
		refreshRedDot();
	}

	@Override
	public void onProgress(int progresspoint) {
		// The progress value is used as a tab index: 0 shows the form and any other value shows
		// the record list.
		switchTab(progresspoint);
	}
	
	@Override
	public void onImageSelected(double width, double height, String path, boolean isLand) {
		Intent intent;
		// A fixed clip size opens the custom clip screen
		if (width > 0 && height > 0) {
			// The clip size goes through static fields on CustomClipView, so it is set before the
			// activity starts and stays until changed. Example: width 300 with height 0 fails the
			// check and opens CommonClipViewActivity.
			CustomClipView.clipWidth = width;
			CustomClipView.clipHeight = height;
			CustomClipView.isLand = isLand;
			intent = new Intent(_this, CustomCommonClipViewActivity.class);
		}else {
			intent = new Intent(_this, CommonClipViewActivity.class);
		}
		// Both clip screens receive the image path and return with request code 6002.
		intent.putExtra("path", path);
		startActivityForResult(intent, 6002);
	}
}
