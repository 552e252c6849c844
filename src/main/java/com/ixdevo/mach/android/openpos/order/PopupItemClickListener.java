/*
 * Passes a popup menu selection on to the trade manager activity's item listener with just the
 * item's position; a selection made while no listener is registered is dropped.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.widget.popup.PopupMenu;
import com.ixdevo.mach.android.widget.popup.PopupMenuItem;

class PopupItemClickListener implements PopupMenu.OnItemSelectListener {
  final TradeManagerActivity activity;

  PopupItemClickListener(TradeManagerActivity activity) {
    this.activity = activity;
	}

  @Override
  public void onItemSelected(PopupMenuItem item, int position) {
    if(activity.itemSelectListener != null){
		activity.itemSelectListener.onItemSelected(position);
	}
  }
}
