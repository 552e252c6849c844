/*
 * Maps TopBar's left, right and close callbacks onto empty methods, so a subclass overrides only
 * the buttons it handles and the others do nothing.
 */
package com.ixdevo.mach.android.widget.topBar;

/**
 * TopBar 监听的适配器：左键回调 onBackBtnClick，右键回调 onRightBtnClick，
 * 作为 setCloseButton 的监听时关闭按钮回调 onCloseBtnClick。只需重写关心的方法。
 */
public abstract class TopBarListenerAdapter implements TopBarActionListener, TopBar.OnCloseClickListener {

	public void onBackBtnClick() {
	}

	public void onRightBtnClick() {
	}

	public void onCloseBtnClick() {
	}

	@Override
	public void onLeftClick() {
		onBackBtnClick();
	}

	@Override
	public void onRightClick() {
		onRightBtnClick();
	}

	@Override
	public void onClose() {
		onCloseBtnClick();
	}
}
