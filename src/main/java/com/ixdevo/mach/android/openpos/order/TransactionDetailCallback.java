/*
 * Handles the order detail response after a list row is tapped. It picks one record from the
 * result, stores it as the app's current transaction and opens the detail screen that matches the
 * row's flag. A response that did not succeed shows its error text as a toast, as do network
 * errors. An empty or missing result list opens nothing, and exceptions during selection and
 * routing are printed and swallowed.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.util.ToastUtil;
import com.ixdevo.mach.android.util.TradeState;
import com.ixdevo.mach.android.util.c.JsonCallback;

import java.util.List;

class TransactionDetailCallback extends JsonCallback<TransactionOrderBean> {
    final OrderCenterFragment outerFragment;
    /**
     * Copied onto the chosen record and used to pick the detail screen mode.
     */
    final String wxFlag;
    /**
     * True for app-center records; it is consulted only when the flag matches none of the listed
     * values.
     */
    final boolean flagEnabled;

    TransactionDetailCallback(OrderCenterFragment centerFragment, String flag, boolean isAppTransaction) {
        super();
        outerFragment = centerFragment;
        wxFlag = flag;
        flagEnabled = isAppTransaction;
    }

    @Override
    public void onSuccess(TransactionOrderBean transactionOrderBean) {
        if (transactionOrderBean != null) {
            if (!transactionOrderBean.isSucceed()) {
                ToastUtil.showToast(outerFragment.getActivity(), transactionOrderBean.getError_msg());
            } else {
                try {
                    List<TransactionItemBean> transactionResult = transactionOrderBean.getQuery_result();
                    if (transactionResult != null && transactionResult.size() != 0) {
                        // Placeholder used when several records come back and none is in SUCCESS
                        // state, so routing still goes ahead with a blank record.
                        TransactionItemBean item = new TransactionItemBean();
                        int size = transactionResult.size();
                        if (size == 1) {//只有一笔
                            item = transactionResult.get(0);
                        } else {//返回多笔，先取状态匹配的一笔
                            // With several records, the first one in SUCCESS state wins; for
                            // states FAILED, SUCCESS, SUCCESS the record at index 1 is used.
                            // States are compared through getState().equals, so a null state
                            // throws and ends processing in the catch.
                            for (int i = 0; i < size; ++i) {
                                if (transactionResult.get(i).getState().equals(TradeState.SUCCESS)) {
                                    item = transactionResult.get(i);
                                    break;
                                }
                            }
                            // OrderUtils fills the blank fields of the chosen record from the
                            // whole result list.
                            OrderUtils.fillEmptyFields(transactionResult, item);
                            if (size > 1) {
                                // The delay insurance fields always come from the first record,
                                // even when a later record was chosen.
                                item.setDelay_insurance_flag(transactionResult.get(0).getDelay_insurance_flag());
                                item.setDelay_insurance_state(transactionResult.get(0).getDelay_insurance_state());
                            }
                        }
                        item.setWx_flag(wxFlag);
                        // Stored before navigation so the detail screen can read it from the
                        // application.
                        outerFragment.app.setCurrentTransaction(item);
                        // A null flag makes this switch throw; the catch below swallows the
                        // exception and nothing opens.
                        switch (wxFlag) {
                            case "1":
                            case "2":
                            case "4":
                            case "7":
                            case "6":
                            case "8":
                                // Flags 1, 2, 4, 6, 7 and 8 all open detail mode 4; flag 3 maps to
                                // mode 7 and flag 5 to mode 8.
                                OrderUtils.startOrderDetail(outerFragment.getActivity(), 4);
                                break;
                            case "3":
                                OrderUtils.startOrderDetail(outerFragment.getActivity(), 7);
                                break;
                            case "5":
                                OrderUtils.startOrderDetail(outerFragment.getActivity(), 8);
                                break;
                            // For any other flag, app-center records open mode 6, and the rest
                            // open mode 1 through the resign variant with false.
                            default:
                                //进app收银台的交易
                                if (flagEnabled) {
                                    OrderUtils.startOrderDetail(outerFragment.getActivity(), 6);
                                } else {
                                    OrderUtils.startOrderDetailWithResign(outerFragment.getActivity(), 1, false);
                                }
                                break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(outerFragment.getActivity(), msg);
    }
}
