/*
 * Gathers static helpers for the bill-loan screens. They compute fees and repayment totals from
 * the rates in a BLChargeInfo, and loan limits from a card's credit limit. They also give Chinese
 * labels for order status codes and open the right Activity based on state held by the
 * BillLoanManager singleton. All arithmetic goes through BLAmountUtils, and the fee helpers build
 * on calculateFee.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyFirstActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanCheckUserActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanStateActivity;

public class BillLoanHelper {
    /**
     * 还款总额计算
     * repayType 1- 按时还款，2- 逾期后还款, 3-要违约后还款
     */
    public static double calculateRepayAmount(BLChargeInfo bindInfo, double amount, int repayType) {
        // Returns 0 when bindInfo is null, not the bare amount. Otherwise service and channel fees
        // always apply; type 2 adds the late fee, type 3 adds both late and penalty fees, and type
        // 1 or any other value adds neither. Example: amount 10000 with service rate 500 and
        // channel rate 200 gives fees of 5 and 2, so type 1 returns 10007.
        double total = 0d;
        double serviceFee = 0d;
        double channelFee = 0d;
        double overdueFee = 0d;
        double penaltyFee = 0d;
        if (bindInfo != null) {
            serviceFee = calculateFee(amount, Double.valueOf(bindInfo.rate_service_fee));
            channelFee = calculateFee(amount, Double.valueOf(bindInfo.rate_channel_fee));
            switch (repayType) {
                case 1:
                    overdueFee = 0d;
                    penaltyFee = 0d;
                    break;
                case 2:
                    overdueFee = calculateFee(amount, Double.valueOf(bindInfo.rate_late_fee));
                    penaltyFee = 0d;
                    break;
                case 3:
                    overdueFee = calculateFee(amount, Double.valueOf(bindInfo.rate_late_fee));
                    penaltyFee = calculateFee(amount, Double.valueOf(bindInfo.rate_penalty_fee));
                    break;
                default:
                    overdueFee = 0d;
                    penaltyFee = 0d;
                    break;
            }
            total = total + serviceFee + channelFee + overdueFee + penaltyFee + amount;
        }
        return total;
    }

    /**
     * 根据信用卡的额度计算可借款的额度
     * amount_percard/100 * 信用卡额度，缺少参数时为 信用卡额度 * 2000
     */
    public static double calculateLoanLimit(BLChargeInfo bindInfo, int creditLimit) {
        // If bindInfo is null or amount_percard or max_amount is empty, the limit is creditLimit ×
        // 2000. Otherwise it is amount_percard / 100 × creditLimit, passed through roundDown.
        // Example: amount_percard "150" with creditLimit 10000 gives 1.5 × 10000 = 15000 before
        // rounding.
        double amount = 0d;
        if (bindInfo == null || TextUtils.isEmpty(bindInfo.amount_percard) || TextUtils.isEmpty(bindInfo.max_amount)) {
            amount = BLAmountUtils.multiply(creditLimit, 2000);
        } else {
            amount = BLAmountUtils.roundDown(BLAmountUtils.multiply(BLAmountUtils.divide(Double.valueOf(bindInfo.amount_percard), 100), creditLimit));
        }
        return amount;
    }

    /**
     * 获取最小可贷额度
     */
    public static double getMinAmount(BLChargeInfo bindInfo) {
        // Yields 0 unless amount_percard and min_amount are both non-empty; then it returns
        // min_amount / 100, so a min_amount of "50000" gives 500.
        double amount = 0d;
        if (bindInfo != null && !TextUtils.isEmpty(bindInfo.amount_percard) && !TextUtils.isEmpty(bindInfo.min_amount)) {
            amount = BLAmountUtils.divide(Double.valueOf(bindInfo.min_amount), 100);
        }
        return amount;
    }

    /**
     * 金额除以10000
     */
    public static double convertToTenThousand(double amount) {
        // Example: 35000 becomes 3.5, for display in units of ten thousand.
        return BLAmountUtils.divide(amount, 10000);
    }

    /**
     * 费用计算 金额 × 费率/100 ÷ 10000
     */
    public static double calculateFee(double amount, double rate) {
        // The divisor 1000000 folds the 100 and 10000 of the formula above into one step; for
        // example, amount 20000 at rate 300 gives 20000 × 300 / 1000000 = 6.
        return BLAmountUtils.divide(BLAmountUtils.multiply(amount, rate), 1000000);
    }

    /**
     * 0- 审核失败, 1- 审核失败, 2- 审核中,
     * 3- 审核失败, 4- 放款中, 5- 放款失败, 6- 正在还款,
     * 7- 已逾期, 8- 已违约, 9- 已完成, 其他- 未知
     *
     * @param status
     * @return
     */
    public static String getOrderStatusText(String status) {
        // A null or empty status and any code outside 0–9 both end up as the unknown label. Codes
        // 0, 1 and 3 share the same failure label.
        String text = "未知";
        if (TextUtils.isEmpty(status)) {
            return text;
        }
        switch (status) {
            case "0":
                text = "审核失败";
                break;
            case "1":
                text = "审核失败";
                break;
            case "2":
                text = "审核中";
                break;
            case "3":
                text = "审核失败";
                break;
            case "4":
                text = "放款中";
                break;
            case "5":
                text = "放款失败";
                break;
            case "6":
                text = "正在还款";
                break;
            case "7":
                text = "已逾期";
                break;
            case "8":
                text = "已违约";
                break;
            case "9":
                text = "已完成";
                break;
        }
        return text;
    }

    /**
     * 根据bill loan 的状态跳转界面
     *
     * @param context
     */
    public static void navigateByLoanStatus(Context context) {
        // Checks run in priority order. If the reach condition is unmet, the user goes to
        // BillLoanCheckUserActivity. Otherwise the order-page flag opens the state page, then any
        // incomplete step of the three sends the user back to authorization, and the apply page
        // opens only when all three steps are complete.
        if (BillLoanManager.getInstance().isReachConditionMet()) {
            if (BillLoanManager.getInstance().isJumpOrderPage()) {//跳转状态页面
                // orderInfo is dereferenced directly, so BillLoanManager must hold an order
                // whenever isJumpOrderPage is true.
                BLOrderInfo orderInfo = BillLoanManager.getInstance().getOrderInfo();
                Intent intent = new Intent(context, BillLoanStateActivity.class);
                intent.putExtra("orderId", orderInfo.order_id);
                // The whole BLOrderInfo goes along as an extra, which requires it to be
                // Serializable or Parcelable.
                intent.putExtra("orderInfo", orderInfo);
                context.startActivity(intent);
            } else {
                boolean statusReset = BillLoanManager.getInstance().isStepOneIncomplete() ||
                        BillLoanManager.getInstance().isStepTwoIncomplete() ||
                        BillLoanManager.getInstance().isStepThreeIncomplete();
                if (statusReset) {
                    Intent intent = new Intent(context, BillLoanAuthorizationActivity.class);
                    context.startActivity(intent);//重新验证身份
                } else {
                    context.startActivity(new Intent(context, BillLoanApplyFirstActivity.class));//跳转申请页面
                }
            }
        } else {
            context.startActivity(new Intent(context, BillLoanCheckUserActivity.class));
        }
    }

    /**
     * 打开贷款订单状态
     *
     * @param context
     * @param orderInfo {@link BLOrderInfo}
     */
    public static void openOrderState(Context context, BLOrderInfo orderInfo) {
        // Only orderId is passed here, not the BLOrderInfo object, and orderInfo must be non-null.
        Intent intent = new Intent(context, BillLoanStateActivity.class);
        intent.putExtra("orderId", orderInfo.order_id);
        context.startActivity(intent);
    }
}
