/*
 * Static helpers for the order screens. Several read a TransactionInfo or MachInfo to decide what
 * to show, and many wrap their body in a catch that logs and returns the default, false or "". In
 * mode 1 the AID, ATC and TC getters also write a value taken from the item bean back into the
 * TransactionInfo, so later calls read it from there. insertMonthHeaders prepares order lists for
 * OrderAdapter and filterOrders narrows them, while three starters open the success or detail
 * screen with the order mode as an extra.
 */
package com.ixdevo.mach.android.openpos.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.BaseOrderBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.widget.OrderItemLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OrderUtils
{
    /**
     * Cancelable only when all four hold: trans kind is not PAY_TYPE_THREE, device model is not
     * "2", batch serial is not FLAG_OFF, and wx flag is exactly "0". Any caught exception, such as
     * a null batch serial reaching equals, leaves the result false. Example: an order filled by
     * fillOrderFromStatus has wx flag "5" and is never cancelable.
     */
    public static boolean canCancelOrder(TransactionInfo info, MachInfo machInfo)
    {
        boolean isCanCancelOrder = false;

        try
        {
            if (TransactionInfo.PAY_TYPE_THREE.equals(info.getTransKind()) ||
                    "2".equals(machInfo.getDeviceModel()) || info.getBatchSn().equals(TransactionInfo.FLAG_OFF) ||
                    !"0".equals(info.getWxFlag()))
            {
                LogUtil2.logDebug("OrderUtils", "isCanCancelOrder 不可撤销");
            }
            else
            {
                isCanCancelOrder = true;
                LogUtil2.logDebug("OrderUtils", "isCanCancelOrder 可撤销");
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception isCanCancelOrder " + e);
        }
        return isCanCancelOrder;
    }

    /**
     * Returns the receipt number once the trade is uploaded and the machine's POS serial before
     * that. A caught exception leaves "".
     */
    public static String getMerchantName(TransactionInfo info, MachInfo machInfo)
    {
        String merchantName = "";
        try
        {
            if (info.isTradeUploaded())
            {
                merchantName = info.getReceiptNo();
            }
            else
            {
                merchantName = machInfo.getPosSn();
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getMerchantName " + e);
        }

        return merchantName;
    }

    /**
     * Uploaded trades give the transaction's POS serial and others its points balance. A caught
     * exception leaves "".
     */
    public static String getMerchantId(TransactionInfo info)
    {
        String merchantId = "";
        try
        {
            if (info.isTradeUploaded())
            {
                merchantId = info.getPosSn();
            }
            else
            {
                merchantId = info.getPointsBalance();
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getMerchantID " + e);
        }
        return merchantId;
    }

    /**
     * Mode 1 returns the value already stored as the signature. If that is empty, it returns the
     * item bean's IC AID tag and stores it as the signature, so the next mode-1 call takes the
     * first branch. If both are empty the result is "". Modes 2 and 3 return the signature only
     * for a card swipe and "" otherwise. Any other mode returns "".
     */
    public static String getAid(TransactionInfo info, TransactionItemBean itemBean, int orderMode, boolean isSwipeCard)
    {
        String aid = "";
        try
        {
            switch (orderMode)
            {
            case 1:
                if (!TextUtils.isEmpty(info.getSignature()))
                {
                    aid = info.getSignature();
                }
                else if (itemBean != null && !TextUtils.isEmpty(itemBean.getIc_tag_aid()))
                {
                    info.setSignature(itemBean.getIc_tag_aid());
                    aid = itemBean.getIc_tag_aid();
                }
                break;
            case 2:
            case 3:
                aid = isSwipeCard ? info.getSignature() : "";
                break;
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getAID " + e);
        }
        return aid;
    }

    /**
     * Same scheme as getAid, using the device number field as storage and the item bean's IC ATC
     * tag as the source.
     */
    public static String getAtc(TransactionInfo info, TransactionItemBean itemBean, int orderMode, boolean isSwipeCard)
    {
        String atc = "";
        try
        {
            switch (orderMode)
            {
            case 1:
                if (!TextUtils.isEmpty(info.getDeviceNo()))
                {
                    atc = info.getDeviceNo();
                }
                else if (itemBean != null && !TextUtils.isEmpty(itemBean.getIc_tag_atc()))
                {
                    info.setDeviceNo(itemBean.getIc_tag_atc());
                    atc = itemBean.getIc_tag_atc();
                }
                break;
            case 2:
            case 3:
                atc = isSwipeCard ? info.getDeviceNo() : "";
                break;
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getATC " + e);
        }
        return atc;
    }

    /**
     * Same scheme as getAid, using the QR code field as storage and the item bean's IC TC tag as
     * the source.
     */
    public static String getTc(TransactionInfo info, TransactionItemBean itemBean, int orderMode, boolean isSwipeCard)
    {
        String tc = "";
        try
        {
            switch (orderMode)
            {
            case 1:
                if (!TextUtils.isEmpty(info.getQrCode()))
                {
                    tc = info.getQrCode();
                }
                else if (itemBean != null && !TextUtils.isEmpty(itemBean.getIc_tag_tc()))
                {
                    info.setQrCode(itemBean.getIc_tag_tc());
                    tc = itemBean.getIc_tag_tc();
                }
                break;
            case 2:
            case 3:
                tc = isSwipeCard ? info.getQrCode() : "";
                break;
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getTC" + e);
        }
        return tc;
    }

    public static String getTransType(TransactionInfo info, Device currentDevice, int orderMode)
    {
        String transType = "";

        try
        {
            LogUtil2.logDebug("OrderUtils", "getTransType orderMode = " + orderMode);
            // Modes 1 and 8 use the label unchanged. Mode 3 appends "(I)" when a signature is
            // stored and "(S)" otherwise, so label "X" with a signature gives "X(I)". Mode 7 is
            // fixed text, and unlisted modes give "".
            switch (orderMode)
            {
            case 1:
            case 8:
                transType = info.getTransTypeLabel();
                break;

            case 2:
                // With USAGE_TYPE 4, the goods name replaces the label, with the same suffix rule
                // as mode 3. The text is saved into the info's order number and read back as the
                // result.
                if (BaseActivity.USAGE_TYPE == 4)
                {
                    if (!TextUtils.isEmpty(info.getSignature()))
                    {
                        info.setOrderNo(currentDevice.getGoodsName() + "(I)");
                        transType = info.getOrderNo();
                    }
                    else
                    {
                        info.setOrderNo(currentDevice.getGoodsName() + "(S)");
                        transType = info.getOrderNo();
                    }
                }
                else
                {
                    transType = info.getTransTypeLabel();
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(info.getSignature()))
                {
                    transType = info.getTransTypeLabel() + "(I)";
                }
                else
                {
                    transType = info.getTransTypeLabel() + "(S)";
                }

                break;
            case 4:
            case 5:
                // With USAGE_TYPE 4, the bare goods name is stored as the order number and
                // returned. Otherwise the plain label is used.
                if (BaseActivity.USAGE_TYPE == 4)
                {
                    info.setOrderNo(currentDevice.getGoodsName());
                    transType = info.getOrderNo();
                }
                else
                {
                    transType = info.getTransTypeLabel();
                }
                break;
            case 7:

                transType = "实名支付";
                break;
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getTransType " + e);
        }

        return transType;
    }

    /**
     * Fills row 1 of the layout with a caption and value chosen by product id. Unlisted ids, such
     * as "15", leave the layout as it was. A null product id throws at equals and is only logged.
     */
    public static void setGoodsDesc(OrderItemLayout layout, ApplicationPayRecordItemBean itemBean)
    {
        try
        {
            String productId = itemBean.getProduct_id();

            if (productId.equals("16") || productId.equals("17"))
            {
                layout.setItem(1, "充值手机号:", itemBean.getProduct_desc());
            }
            else if (productId.equals("20"))
            {
                layout.setItem(1, "充值账号:", itemBean.getProduct_desc());
            }
            else if (productId.equals("19"))
            {
                layout.setItem(1, "财付通账号:", itemBean.getProduct_desc());
            }
            else if (productId.equals("18"))
            {
                String cardnum = "";
                try
                {
                    // Masking keeps the part of the args before the first underscore, cuts it to
                    // its last four characters when longer, and prefixes three masked groups.
                    // Example: "12345678_A" gives "12345678", then "5678", then "**** **** ****
                    // 5678", which goes through DialogUtil.formatCardNumber.
                    String[] strs = itemBean.getProduct_args().split("\\_");
                    cardnum = strs[0];

                    if (cardnum.length() > 4)
                    {
                        cardnum = cardnum.substring(cardnum.length() - 4, cardnum.length());
                    }

                    cardnum = "**** **** **** " + cardnum;
                }
                catch (Exception ex)
                {
                    cardnum = "";
                }

                // After a successful parse the string always starts with the mask, so it is empty
                // only when the catch ran, as with null args. The raw args are shown in that case.
                if (!cardnum.equals(""))
                {
                    cardnum = DialogUtil.formatCardNumber(cardnum);
                }
                else
                {
                    cardnum = itemBean.getProduct_args();
                }

                layout.setItem(1, "还款银行卡号:", cardnum);
            }
            else if (productId.equals("14") || productId.equals("13"))
            {
                layout.setItem(1, "支付宝账号:", itemBean.getProduct_desc());
            }
            else if (productId.equals("21")) // 转账
            {
                String cardnum = "";
                try
                {
                    // Same masking as product 18, captioned as the transfer card number.
                    String[] strs = itemBean.getProduct_args().split("\\_");
                    cardnum = strs[0];

                    if (cardnum.length() > 4)
                    {
                        cardnum = cardnum.substring(cardnum.length() - 4, cardnum.length());
                    }

                    cardnum = "**** **** **** " + cardnum;
                }
                catch (Exception ex)
                {
                    cardnum = "";
                }

                if (!cardnum.equals(""))
                {
                    cardnum = DialogUtil.formatCardNumber(cardnum);
                }
                else
                {
                    cardnum = itemBean.getProduct_args();
                }

                layout.setItem(1, "转账银行卡号:", cardnum);
            }
        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception setGoodsDesc " + e);
        }
    }

    /**
     * With USAGE_TYPE 4 the store application id picks the text: "21" and "18" have their own, and
     * any other id keeps the top-up default. USAGE_TYPE 1 gives the collection text. Any other
     * usage type, or a caught exception such as a null application id, gives "".
     */
    public static String getMoreTxtForTrade(Device currentDevice)
    {
        String buttonTxt = "";
        try
        {
            if (BaseActivity.USAGE_TYPE == 4)
            {
                String strApply = currentDevice.getStoreApplicationID();
                buttonTxt = "继续充值";
                if (strApply.equalsIgnoreCase("21"))
                {
                    buttonTxt = "继续转账";
                }
                else if (strApply.equalsIgnoreCase("18"))
                {
                    buttonTxt = "继续还款";
                }
            }
            else if (BaseActivity.USAGE_TYPE == 1)
            {
                buttonTxt = "继续收款";
            }

        }
        catch (Exception e)
        {
            LogUtil2.logDebug("OrderUtils", "Exception getMoreTxtForTrade " + e);
        }

        return buttonTxt;
    }

    /**
     * Fills each empty String property of info with the first non-empty value of that property
     * among queryRecords, in list order. Accessors are found by name, so field "ic_tag_tc" maps to
     * getIc_tag_tc and setIc_tag_tc(String). Each field has its own try, so a field without such
     * accessors, or whose getter returns a non-String, is skipped with a printed stack trace while
     * the rest are still filled. An empty queryRecords changes nothing.
     */
    public static void fillEmptyFields(List<TransactionItemBean> queryRecords, TransactionItemBean info)
    {
        Field[] fields = TransactionItemBean.class.getDeclaredFields();
        for (int i = 0, j = fields.length; i < j; i++)
        {
            try
            {
                String fieldName = fields[i].getName();
                String getter = "get" + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1);
                String setter = "set" + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1);
                Method setMethod = TransactionItemBean.class.getMethod(setter, String.class);
                Method getMethod = TransactionItemBean.class.getMethod(getter);
                String field = (String) getMethod.invoke(info);// 获取每一个out record属性的值
                // Null and "" both count as empty. A non-empty value already on info is never
                // overwritten.
                if (field == null || field.equals(""))// 如果为空的话，找寻与之对应的不为空的属性
                {
                    for (int m = 0; m < queryRecords.size(); m++)
                    {
                        TransactionItemBean itemBean = queryRecords.get(m);
                        String ichtc = (String) getMethod.invoke(itemBean);

                        if (ichtc != null && !ichtc.equals(""))
                        {
                            setMethod.invoke(info, ichtc);
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies a quick-pay status response into the transaction. Wx flag "5" makes OrderAdapter draw
     * the quick-payment icon, and since it is not "0", canCancelOrder returns false for such an
     * order.
     */
    public static void fillOrderFromStatus(TransactionInfo info, RespQpayOrderStatusBean statusBean)
    {
        info.setBatchNo(statusBean.getPay_order_id());
        info.setWxFlag("5");
        info.setAmountScaled(statusBean.getAmount(), 1);
        info.setAuthCode(statusBean.getTrans_time());
        info.setT0Flag(statusBean.getT0_flag());
    }

    /**
     * Opens the pay-success screen with the mode under "ORDER_MODE". FLAG_ACTIVITY_CLEAR_TOP
     * finishes activities above an existing instance of it in the task. overridePendingTransition
     * comes right after startActivity so the fade applies to this switch.
     */
    public static void startPaySuccess(Activity activity, int orderMode)
    {
        Intent intent = new Intent();
        intent.putExtra("ORDER_MODE", orderMode);
        intent.setClass(activity, PaySuccActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same launch as startPaySuccess, targeting the order detail screen.
     */
    public static void startOrderDetail(Activity activity, int orderMode)
    {
        Intent intent = new Intent();
        intent.putExtra("ORDER_MODE", orderMode);
        intent.setClass(activity, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same as startOrderDetail, plus a "need_resign" boolean extra.
     */
    public static void startOrderDetailWithResign(Activity activity, int orderMode, boolean needResign)
    {
        Intent intent = new Intent();
        intent.putExtra("ORDER_MODE", orderMode);
        intent.putExtra("need_resign", needResign);
        intent.setClass(activity, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 根据交易时间具体到月生成分组
     * @param orders
     */
    public static  List<BaseOrderBean> insertMonthHeaders(List<BaseOrderBean> orders) {
        // Builds a new list, leaving the input unchanged, with a header bean before each run of
        // orders that share a month key. The key is the first seven characters of date_time. A
        // header is added only when the key differs from the previous order's, so input must be
        // sorted to get one header per month: keys A, A, B, A give headers before the first A, the
        // B and the last A. Headers have item type 1 for OrderAdapter. Null or empty input returns
        // an empty list, and a date_time shorter than seven characters throws out of this method.
        String lastMonth = "";
        BaseOrderBean order = null;
        List<BaseOrderBean> newOrders = new ArrayList<BaseOrderBean>();
        if (orders != null && orders.size() != 0) {
            // 插入月份信息
            for (int i = 0; i < orders.size(); i++) {
                order = orders.get(i);
                String date = order.getDate_time();
                String yyyyMM = date.substring(0, 7);
                if (!lastMonth.equalsIgnoreCase(yyyyMM)) {
                    LogUtil2.logDebug("OrderUtils", "创建月线 "+yyyyMM);
                    BaseOrderBean monthOrder = new BaseOrderBean();
                    monthOrder.setItemType(1);
                    monthOrder.setDate_time(yyyyMM);
                    newOrders.add(monthOrder);
                    lastMonth = yyyyMM;
                }
                newOrders.add(order);
            }
            return  newOrders;
        }
        return newOrders;
    }

    /**
     * 过滤
     * @param sources
     * @param channels
     * @param t0Flags
     * @param training_insurance_states
     */
    public static List<BaseOrderBean> filterOrders(List<BaseOrderBean> sources, ArrayList<String> channels,
                                                   ArrayList<String> t0Flags,
                                                   ArrayList<String> training_insurance_states) {

        LogUtil2.logDebug("OrderUtils", "filter >>> >>> >>>" + channels + "|" + t0Flags + "|" + training_insurance_states);

        // An order is kept only if it passes every active filter: its wx flag in channels, its T0
        // flag in t0Flags, and its delay-insurance state in the state list. A null or empty
        // channel or state list means no filter on that field.
        List<BaseOrderBean> selected = new ArrayList<BaseOrderBean>();
        BaseOrderBean source = null;
        if (sources == null || sources.size() == 0) {
            return selected;
        }

        //是否全部包含
        final boolean channelIsAll = (channels == null || channels.size() == 0);
        // The T0 filter is active only with exactly one flag. With none or with two or more flags,
        // every order passes: ["1"] keeps only T0 flag "1", while ["0","1"] keeps all.
        final boolean t0flagIsAll = (t0Flags == null || t0Flags.size() != 1);
        final boolean insuranceIsAll = (training_insurance_states == null || training_insurance_states.size() == 0);

        try {
            for (int i = 0; i < sources.size(); i++) {
                source = sources.get(i);
                boolean containChannel = false;
                boolean containT0 = false;
                boolean containInsurance = false;
                if(!channelIsAll) {
                    for (String flag : channels) {
                        if (flag.equals(source.getWx_flag())) {
                            containChannel = true;
                            break;
                        }
                    }

                }
                if(!t0flagIsAll) {
                    for (String flag : t0Flags) {
                        if (flag.equals(source.getT0_flag())) {
                            containT0 = true;
                            break;
                        }
                    }

                }

                if(!insuranceIsAll) {
                    for (String flag : training_insurance_states) {
                        if (flag.equals(source.getDelay_insurance_state())) {
                            containInsurance = true;
                            break;
                        }
                    }

                }

                // 如果该类型选中而该订单是该渠道的，则加入结果
                // 如果都选了，则加入结果
                if (channelIsAll == false && containChannel == false){
                    continue;
                }
                if (t0flagIsAll == false && containT0 == false){
                    continue;
                }
                if(insuranceIsAll == false && containInsurance == false){
                    continue;
                }
                selected.add(source);
            }
        } catch (Exception e) {
            // An exception mid-scan, such as a null entry in a filter list, ends the loop, and the
            // orders already selected are still returned.
            e.printStackTrace();
        }

        return selected;
    }
}
