/*
 * Not instantiable: it only groups the list item listener interface.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

/**
 * 理财列表的监听。
 */
public final class LoanListListeners {

    private LoanListListeners() {
    }

    /**
     * 点中列表的一项：data 为这一项要打开的页面地址。
     */
    public interface ItemListener {
        void onDataRead(Object data, int position);
    }
}
