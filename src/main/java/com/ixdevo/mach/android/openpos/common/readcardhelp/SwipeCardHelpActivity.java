/*
 * Shows swipe-card help with two pictures, taken from the "ic" and "mag" help drawables, whose
 * size and image depend on the configured POS device type. onCreate sets the layout first, because
 * initViews looks up views in it. initViews then wires the back button and finds both ImageViews
 * before calling adjustLayout. adjustLayout reads the device type from PosDevConfig and sets a
 * width and height for each picture in dp, converted by DeviceUtil.dpToPx, then sets the
 * drawables. Several device types share sizes or pictures. Any type without its own case uses the
 * default branch.
 */
package com.ixdevo.mach.android.openpos.common.readcardhelp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class SwipeCardHelpActivity extends BaseActivity {

	/**
	 * Filled in initViews and used only by adjustLayout, which must run after they are assigned.
	 */
	private ImageView posImage, magPosImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweep_card_help_layout);

		initViews();
	}

	private void initViews() {
		CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarClickListener(new SwipeCardBackListener(this));

		posImage = (ImageView) findViewById(R.id.iv_sweep_help_ic_pos_pic);
		magPosImage = (ImageView) findViewById(R.id.iv_sweep_help_mag_pos_pic);

		adjustLayout();
	}

	/**
	 * Both casts assume the two images sit directly in a LinearLayout; under any other parent the
	 * cast throws. Each case changes the params objects in place and passes them back with
	 * setLayoutParams, so the new sizes take effect.
	 */
	private void adjustLayout() {
		LinearLayout.LayoutParams posParams = (LinearLayout.LayoutParams) posImage
				.getLayoutParams();
		LinearLayout.LayoutParams magPosParams = (LinearLayout.LayoutParams) magPosImage
				.getLayoutParams();
		// Each case sets four dp sizes and two drawables. For example, DONGLIAN_POS makes the
		// first image 301 by 206 dp and the second 246 by 236 dp.
		switch (PosDevConfig.getInstance().getPosDevType()) {
		// Uses the same sizes and 105 pictures as the default branch does when the saved POS name
		// does not start with "LP107".
		case DONGLIAN_111_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 53f);
			posParams.height = DeviceUtil.dpToPx(_this, 240f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 73f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 223f);
			// Passing the changed params back is what applies the new sizes; changing the fields
			// alone is not enough.
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_105_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_105_pic);
			break;
		// Same sizes as MOFANG_POS; only the 215 and 209 pictures differ.
		case DONGLIAN_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 301f);
			posParams.height = DeviceUtil.dpToPx(_this, 206f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 246f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 236f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_215_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_215_pic);
			break;
		// Same sizes as QPOS_POS (169 by 258 and 184 by 203 dp), with the 207 pictures.
		case ZHONGCI_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 169f);
			posParams.height = DeviceUtil.dpToPx(_this, 258f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 184f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 203f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_207_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_207_pic);
			break;
		case MOFANG_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 301f);
			posParams.height = DeviceUtil.dpToPx(_this, 206f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 246f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 236f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_209_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_209_pic);
			break;
		// This is the only case that uses the icon_mfp drawables instead of the help_sweep set.
		case MOFANG_P_POS:
			posParams.width =DeviceUtil.dpToPx(_this, 70f);
			posParams.height = DeviceUtil.dpToPx(_this, 192f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 100f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 167f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.icon_mfp_help_ic);
			magPosImage.setImageResource(R.drawable.icon_mfp_help_mg);
			break;
		case QPOS_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 169f);
			posParams.height = DeviceUtil.dpToPx(_this, 258f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 184f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 203f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_217_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_217_pic);
			break;
		// Reuses the 215 pictures from DONGLIAN_POS, drawn at its own sizes of 110 by 261 and 205
		// by 192 dp.
		case LANDI_POS:
			posParams.width = DeviceUtil.dpToPx(_this, 110f);
			posParams.height = DeviceUtil.dpToPx(_this, 261f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 205f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 192f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_215_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_215_pic);
			break;
		// WITSI, JHL and CENTERM all use 169 by 202 and 108 by 248 dp. WITSI shows the 215
		// pictures, JHL the 223 and CENTERM the 225.
		case WITSI_POS:
			posParams.width =DeviceUtil.dpToPx(_this, 169f);
			posParams.height = DeviceUtil.dpToPx(_this, 202f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 108f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 248f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_215_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_215_pic);
			break;
		case JHL_POS:
			posParams.width =DeviceUtil.dpToPx(_this, 169f);
			posParams.height = DeviceUtil.dpToPx(_this, 202f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 108f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 248f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_223_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_223_pic);
			break;
		// XGD has sizes of its own: 179 by 172 and 111 by 193 dp.
		case XGD_POS:
			posParams.width =DeviceUtil.dpToPx(_this, 179f);
			posParams.height = DeviceUtil.dpToPx(_this, 172f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 111f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 193f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_218_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_218_pic);
			break;
		case CENTERM_POS:
			posParams.width =DeviceUtil.dpToPx(_this, 169f);
			posParams.height = DeviceUtil.dpToPx(_this, 202f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 108f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 248f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			posImage.setImageResource(R.drawable.help_sweep_ic_225_pic);
			magPosImage.setImageResource(R.drawable.help_sweep_mag_225_pic);
			break;
		// Any device type not listed above lands here, with the DONGLIAN_111_POS sizes.
		default:
			posParams.width = DeviceUtil.dpToPx(_this, 53f);
			posParams.height = DeviceUtil.dpToPx(_this, 240f);
			magPosParams.width = DeviceUtil.dpToPx(_this, 73f);
			magPosParams.height = DeviceUtil.dpToPx(_this, 223f);
			posImage.setLayoutParams(posParams);
			magPosImage.setLayoutParams(magPosParams);
			// The saved POS name picks between pictures: a name starting with "LP107" gets the 107
			// images, and any other name gets the 105 images.
			if (PosDevConfig.getInstance().getSavedPos().startsWith("LP107")) {
				posImage.setImageResource(R.drawable.help_sweep_ic_107_pic);
				magPosImage.setImageResource(R.drawable.help_sweep_mag_107_pic);
			} else {
				posImage.setImageResource(R.drawable.help_sweep_ic_105_pic);
				magPosImage.setImageResource(R.drawable.help_sweep_mag_105_pic);
			}
			break;
		}
	}

	/**
	 * Nothing on this screen is clickable except the action bar, which has its own listener.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * This screen sends no API requests, so results are ignored.
	 */
	@Override
	public void handleCommand(ApiResult apiResult) {
	}

}
