/*
 * Callback pair that a TopBar calls when its left or right action is tapped.
 */
package com.ixdevo.mach.android.widget.topBar;

public interface TopBarActionListener {
	public void onLeftClick();
	public void onRightClick();
	
}
