/*
 * Dialog that itemizes service, channel, late and penalty fees, the principal amount and the total
 * due. setCostInfo stores the inputs, then initView inflates the layout, looks up the text views
 * and fills them through one of two binders chosen by showMode. bindRateFees derives each fee from
 * the amount and the rates in BLChargeInfo, while bindOrderFees reads fee amounts recorded on a
 * BLOrderInfo. Both binders label each fee with its rate, and a stage or order state decides which
 * late and penalty fees are shown and added to the total. The close icon dismisses the dialog.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLAmountUtils;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.util.TextColorUtils;

public class PaymentCostDialog
        extends com.ixdevo.mach.android.widget.dialog.BaseDialogFragment
        implements View.OnClickListener {
    /**
     * Value and label views come in pairs: each *Value view shows a money amount, and the plain
     * view shows the title with its rate. initView finds all of them before either binder runs.
     */
    TextView serviceChargeValue;
    TextView serviceCharge;
    TextView aisleChargeValue;
    TextView aisleCharge;
    TextView overdueChargeValue;
    TextView overdueCharge;
    TextView liquidatedChargeValue;
    TextView liquidatedCharge;
    /**
     * Shows the principal amount passed to setCostInfo, formatted on its own without any fee.
     */
    TextView depositValue;
    /**
     * Shows the total: amount plus service and channel fees, plus late and penalty fees when the
     * stage or order state counts them.
     */
    TextView dueMoneyValue;
    /**
     * Rates used for the labels in both modes and for the fee values in rate mode. Null makes
     * either binder show zero placeholders.
     */
    private BLChargeInfo chargeInfo;
    /**
     * Principal amount; it is added to the counted fees in every branch that computes a total.
     */
    private double amount;
    /**
     * Read only in order mode, where its recorded fee amounts and order_state decide the values.
     */
    private BLOrderInfo orderInfo;
    /**
     * Stage for rate mode: 3 counts late and penalty fees, 2 counts only the late fee, and any
     * other value counts neither. setCostInfo does not change it.
     */
    private int feeStage = 1;
    /**
     * A value of 1 selects bindRateFees and 2 selects bindOrderFees. For any other value initView
     * binds nothing, so the views keep their layout text.
     */
    private int showMode = 1;

    /**
     * Fills the views from rates. Each fee comes from BillLoanHelper.calculateFee with the amount
     * and the matching rate, and stage picks which late and penalty fees are shown and added.
     * Example: amount 1000 with fees 10, 5, 3 and 2 gives 1020 at stage 3, 1018 at stage 2 and
     * 1015 at stage 1.
     */
    private void bindRateFees(BLChargeInfo chargeInfo,
                              double amount,
                              int stage) {
        // Without rates, every value shows the same fixed zero text and the four label views are
        // not touched.
        if (chargeInfo == null) {
            serviceChargeValue.setText(
                    "0\u5143"
            );
            aisleChargeValue.setText(
                    "0\u5143"
            );
            overdueChargeValue.setText(
                    "0\u5143"
            );
            liquidatedChargeValue.setText(
                    "0\u5143"
            );
            depositValue.setText(
                    "0\u5143"
            );
            dueMoneyValue.setText(
                    "0\u5143"
            );
        } else {
            // Rates are strings parsed with Double.valueOf, so each must be numeric text; null or
            // non-numeric text throws before any view is updated.
            double serviceFee = BillLoanHelper.calculateFee(
                    amount,
                    Double.valueOf(
                            chargeInfo.rate_service_fee
                    )
            );
            double channelFee = BillLoanHelper.calculateFee(
                    amount,
                    Double.valueOf(
                            chargeInfo.rate_channel_fee
                    )
            );
            double lateFee = BillLoanHelper.calculateFee(
                    amount,
                    Double.valueOf(
                            chargeInfo.rate_late_fee
                    )
            );
            double penaltyFee = BillLoanHelper.calculateFee(
                    amount,
                    Double.valueOf(
                            chargeInfo.rate_penalty_fee
                    )
            );
            // Each label is the resource title followed by the rate in parentheses with a percent
            // sign, after conversion by BillLoanHelper.convertToTenThousand. The overdue label
            // adds a further fixed suffix after the percent sign.
            String serviceChargeDesc = getString(
                    R.string.bl_servie_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_service_fee
                    ).doubleValue()
            )
                    + "%)";
            String aisleChargeDesc = getString(
                    R.string.bl_aisle_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_channel_fee
                    ).doubleValue()
            )
                    + "%)";
            String overdueChargeDesc = getString(
                    R.string.bl_overdue_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_late_fee
                    ).doubleValue()
            )
                    + "%" + "/\u5929)";
            String liquidatedChargeDesc = getString(
                    R.string.bl_liquidated_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_penalty_fee
                    ).doubleValue()
            )
                    + "%)";
            // Fixed template text; the span below recolors only the part that follows its fixed
            // prefix.
            String templateText = "\u9ed8\u8ba4\u989c\u8272\u7ea2\u989c\u8272";
            SpannableString ssb = new SpannableString(
                    templateText
            );
            // The span starts at the prefix's length and ends at the full length, so only
            // characters after the prefix turn light gray. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of the span.
            ssb.setSpan(
                    new ForegroundColorSpan(
                            getResources().getColor(
                                    R.color.gray_light17
                            )
                    ),
                    "\u9ed8\u8ba4\u989c\u8272".length(),
                    ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            serviceCharge.setText(
                    ssb
            );
            // All four labels go through the same setGrayColorSpan call with 3 as the last
            // argument, so the styling stays alike across them.
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    serviceCharge,
                    serviceChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    aisleCharge,
                    aisleChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    overdueCharge,
                    overdueChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    liquidatedCharge,
                    liquidatedChargeDesc,
                    3
            );
            // Service and channel fees are shown at every stage, formatted with the
            // R.string.bl_fee_value pattern and passed as a Double.
            serviceChargeValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    serviceFee
                            )
                    )
            );
            aisleChargeValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    channelFee
                            )
                    )
            );
            // Starts at zero and is overwritten in each of the three branches below, so every
            // stage writes a total.
            double dueMoney = (double) 0;
            // Stage 3 shows both late and penalty fees in orange and adds both; for example 1000 +
            // 10 + 5 + 3 + 2 = 1020.
            if (stage == 3) {
                overdueChargeValue.setText(
                        String.format(
                                getString(
                                        R.string.bl_fee_value
                                ),
                                Double.valueOf(
                                        lateFee
                                )
                        )
                );
                liquidatedChargeValue.setText(
                        String.format(
                                getString(
                                        R.string.bl_fee_value
                                ),
                                Double.valueOf(
                                        penaltyFee
                                )
                        )
                );
                overdueChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.bl_orange_light1
                        )
                );
                liquidatedChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.bl_orange_light1
                        )
                );
                dueMoney = serviceFee
                        + amount
                        + channelFee
                        + lateFee
                        + penaltyFee;
            } else if (stage == 2) {
                // Stage 2 counts the late fee and shows a dash for the penalty, though both views
                // still turn orange; for example 1000 + 10 + 5 + 3 = 1018.
                overdueChargeValue.setText(
                        String.format(
                                getString(
                                        R.string.bl_fee_value
                                ),
                                Double.valueOf(
                                        lateFee
                                )
                        )
                );
                liquidatedChargeValue.setText("------");
                overdueChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.bl_orange_light1
                        )
                );
                liquidatedChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.bl_orange_light1
                        )
                );
                dueMoney = serviceFee
                        + amount
                        + channelFee
                        + lateFee;
            } else {
                // Any other stage, including the default 1, counts neither late nor penalty fee,
                // and both show gray dashes; for example 1000 + 10 + 5 = 1015.
                overdueChargeValue.setText("------");
                liquidatedChargeValue.setText("------");
                overdueChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.gray_light17
                        )
                );
                liquidatedChargeValue.setTextColor(
                        getResources().getColor(
                                R.color.gray_light17
                        )
                );
                dueMoney = serviceFee
                        + amount
                        + channelFee;
            }
            // The principal is shown alone; the fees appear only in the total below.
            depositValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    amount
                            )
                    )
            );
            dueMoneyValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    dueMoney
                            )
                    )
            );
        }
    }

    /**
     * Fills the views from an existing order. Fee values come from the order's recorded amounts,
     * each passed with 100.0 to BLAmountUtils.divide, while the labels still come from
     * chargeInfo's rates. order_state picks which late and penalty fees are shown and added to the
     * total.
     */
    private void bindOrderFees(BLChargeInfo chargeInfo,
                               double amount,
                               BLOrderInfo orderInfo) {
        // If either input is missing, every value shows the fixed two-decimal zero text and the
        // labels are not touched.
        if (chargeInfo == null
                || orderInfo == null) {
            serviceChargeValue.setText(
                    "0.00\u5143"
            );
            aisleChargeValue.setText(
                    "0.00\u5143"
            );
            overdueChargeValue.setText(
                    "0.00\u5143"
            );
            liquidatedChargeValue.setText(
                    "0.00\u5143"
            );
            depositValue.setText(
                    "0.00\u5143"
            );
            dueMoneyValue.setText(
                    "0.00\u5143"
            );
        } else {
            double serviceFee = 0;
            // An empty or null amount string counts as zero. TextUtils.isEmpty accepts null, so
            // Double.valueOf never sees a null here.
            if (TextUtils.isEmpty(
                    orderInfo.servicefee_amount
            )) {
                serviceFee = (double) 0;
            } else {
                // A non-empty amount must be numeric text. All four fees use the same division by
                // 100.0, so they stay in one unit with each other.
                serviceFee = BLAmountUtils.divide(
                        Double.valueOf(
                                orderInfo.servicefee_amount
                        ),
                        100.0
                );
            }
            double channelFee = 0;
            if (TextUtils.isEmpty(
                    orderInfo.channelfee_amount
            )) {
                channelFee = (double) 0;
            } else {
                channelFee = BLAmountUtils.divide(
                        Double.valueOf(
                                orderInfo.channelfee_amount
                        ),
                        100.0
                );
            }
            double lateFee = 0;
            if (TextUtils.isEmpty(
                    orderInfo.latefee_amount
            )) {
                lateFee = (double) 0;
            } else {
                lateFee = BLAmountUtils.divide(
                        Double.valueOf(
                                orderInfo.latefee_amount
                        ),
                        100.0
                );
            }
            double penaltyFee = 0;
            if (TextUtils.isEmpty(
                    orderInfo.penaltyfee_amount
            )) {
                penaltyFee = (double) 0;
            } else {
                penaltyFee = BLAmountUtils.divide(
                        Double.valueOf(
                                orderInfo.penaltyfee_amount
                        ),
                        100.0
                );
            }
            // Labels are built exactly as in bindRateFees, so the rate strings must be numeric
            // here too, even though the fee values do not use them.
            String serviceChargeDesc = getString(
                    R.string.bl_servie_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_service_fee
                    ).doubleValue()
            )
                    + "%)";
            String aisleChargeDesc = getString(
                    R.string.bl_aisle_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_channel_fee
                    ).doubleValue()
            )
                    + "%)";
            String overdueChargeDesc = getString(
                    R.string.bl_overdue_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_late_fee
                    ).doubleValue()
            )
                    + "%" + "/\u5929)";
            String liquidatedChargeDesc = getString(
                    R.string.bl_liquidated_charge
            )
                    + "("
                    + BillLoanHelper.convertToTenThousand(
                    Double.valueOf(
                            chargeInfo.rate_penalty_fee
                    ).doubleValue()
            )
                    + "%)";
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    serviceCharge,
                    serviceChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    aisleCharge,
                    aisleChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    overdueCharge,
                    overdueChargeDesc,
                    3
            );
            TextColorUtils.setGrayColorSpan(
                    getContext(),
                    liquidatedCharge,
                    liquidatedChargeDesc,
                    3
            );
            serviceChargeValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    serviceFee
                            )
                    )
            );
            aisleChargeValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    channelFee
                            )
                    )
            );
            // Overwritten in every branch of the switch below, including the default.
            double dueMoney = (double) 0;
            // This is a string switch, so a null order_state throws NullPointerException; any
            // value other than the ten listed digits goes to the default branch.
            switch (orderInfo.order_state) {
                // States 0 to 6 count neither late nor penalty fee and show gray dashes; for
                // example amount 1000 with fees 10 and 5 gives 1015.
                case "0":
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6": {
                    overdueChargeValue.setText("------");
                    liquidatedChargeValue.setText("------");
                    overdueChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.gray_light17
                            )
                    );
                    liquidatedChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.gray_light17
                            )
                    );
                    dueMoney = serviceFee
                            + amount
                            + channelFee;
                    break;
                }
                // State 7 counts the late fee, shown in orange, and shows the penalty as a gray
                // dash; for example 1000 + 10 + 5 + 3 = 1018.
                case "7": {
                    overdueChargeValue.setText(
                            String.format(
                                    getString(
                                            R.string.bl_fee_value
                                    ),
                                    Double.valueOf(
                                            lateFee
                                    )
                            )
                    );
                    liquidatedChargeValue.setText("------");
                    overdueChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.bl_orange_light1
                            )
                    );
                    liquidatedChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.gray_light17
                            )
                    );
                    dueMoney = serviceFee
                            + amount
                            + channelFee
                            + lateFee;
                    break;
                }
                // States 8 and 9 count both late and penalty fees, both shown in orange; for
                // example 1000 + 10 + 5 + 3 + 2 = 1020.
                case "8":
                case "9": {
                    overdueChargeValue.setText(
                            String.format(
                                    getString(
                                            R.string.bl_fee_value
                                    ),
                                    Double.valueOf(
                                            lateFee
                                    )
                            )
                    );
                    liquidatedChargeValue.setText(
                            String.format(
                                    getString(
                                            R.string.bl_fee_value
                                    ),
                                    Double.valueOf(
                                            penaltyFee
                                    )
                            )
                    );
                    overdueChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.bl_orange_light1
                            )
                    );
                    liquidatedChargeValue.setTextColor(
                            getResources().getColor(
                                    R.color.bl_orange_light1
                            )
                    );
                    dueMoney = serviceFee
                            + amount
                            + channelFee
                            + lateFee
                            + penaltyFee;
                    break;
                }
                // Any other state totals the principal alone and leaves the overdue and penalty
                // value views untouched.
                default: {
                    dueMoney = amount;
                    break;
                }
            }
            depositValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    amount
                            )
                    )
            );
            // The total uses the same bl_fee_value pattern as every fee value, so all amounts are
            // formatted alike.
            dueMoneyValue.setText(
                    String.format(
                            getString(
                                    R.string.bl_fee_value
                            ),
                            Double.valueOf(
                                    dueMoney
                            )
                    )
            );
        }
    }

    /**
     * Builds the dialog content from the fields set by setCostInfo. dialog is used right after
     * super.initView, so the base class must have set it by then.
     */
    @Override
    protected void initView() {
        super.initView();
        // A tap outside the content leaves the dialog open; the close icon handled in onClick
        // dismisses it.
        dialog.setCanceledOnTouchOutside(
                false
        );
        // Inflated with a null parent, so no parent's layout parameters are applied to the root
        // before setContentView.
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.bl_dialog_need_payment_cost_info,
                null
        );
        dialog.setContentView(
                contentView
        );
        dialog.setCanceledOnTouchOutside(
                false
        );
        // All ten views must be found before binding, because both binders write to every value
        // view.
        serviceChargeValue = contentView.findViewById(
                R.id.tv_servie_charge_value
        );
        serviceCharge = contentView.findViewById(
                R.id.tv_servie_charge
        );
        aisleChargeValue = contentView.findViewById(
                R.id.tv_aisle_charge_value
        );
        aisleCharge = contentView.findViewById(
                R.id.tv_aisle_charge
        );
        overdueChargeValue = contentView.findViewById(
                R.id.tv_overdue_charge_value
        );
        overdueCharge = contentView.findViewById(
                R.id.tv_overdue_charge
        );
        liquidatedChargeValue = contentView.findViewById(
                R.id.tv_liquidated_charge_value
        );
        liquidatedCharge = contentView.findViewById(
                R.id.tv_liquidated_charge
        );
        depositValue = contentView.findViewById(
                R.id.tv_ben_jin_value
        );
        dueMoneyValue = contentView.findViewById(
                R.id.tv_need_due_money_value
        );
        // The dialog itself is the close icon's click listener; see onClick.
        contentView.findViewById(
                R.id.iv_bl_close
        ).setOnClickListener(
                this
        );
        // Mode decides the data source: 1 computes fees from rates and feeStage, and 2 uses the
        // order's recorded fees.
        switch (showMode) {
            case 1: {
                bindRateFees(
                        chargeInfo,
                        amount,
                        feeStage
                );
                break;
            }
            case 2: {
                bindOrderFees(
                        chargeInfo,
                        amount,
                        orderInfo
                );
                break;
            }
        }
    }

    /**
     * Only the close icon registers this listener, so any other id simply falls through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bl_close: {
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Stores the inputs that initView reads. Values set after the views are bound do not appear
     * until initView runs again, and feeStage is not one of these inputs.
     */
    public void setCostInfo(BLChargeInfo chargeInfo,
                            double amount,
                            BLOrderInfo orderInfo,
                            int showMode) {
        this.chargeInfo = chargeInfo;
        this.amount = amount;
        this.orderInfo = orderInfo;
        this.showMode = showMode;
    }
}
