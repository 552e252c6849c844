/*
 * Dialog fragment that shows a loan's fee rates. The caller passes the charge data with
 * setChargeInfo; initDialog inflates the layout, looks up the text views and fills them once, so
 * data set after that point is not shown. The close icon dismisses the dialog.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.widget.dialog.BaseDialogFragment;

public class BillLoanChargeInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    TextView serviceChargeValue;
    TextView serviceChargeDesc;
    TextView aisleChargeValue;
    TextView overdueChargeValue;
    TextView overdueChargeDesc;
    TextView liquidatedChargeValue;
    TextView liquidatedChargeDesc;

    /**
     * Null means no data was supplied; fillChargeTexts then shows fixed zero rates.
     */
    private BLChargeInfo chargeInfo;

    /**
     * Each rate goes through BillLoanHelper.convertToTenThousand and is printed with one decimal
     * and a percent sign, so a helper result of 0.36 shows as 0.4%. The overdue description reuses
     * the formatted late-fee rate, and the exceed_hours fields are passed as format arguments to
     * the tip strings.
     */
    private void fillChargeTexts(BLChargeInfo charge) {
        // Without charge data every rate reads 0%, and the tip strings get the fixed arguments
        // below in place of the charge fields.
        if (charge == null) {
            serviceChargeValue.setText("0%");
            aisleChargeValue.setText("0%");
            overdueChargeValue.setText("0%");
            overdueChargeDesc.setText(String.format(getString(R.string.bl_overdue_charge_tip), "24", "24", "0%"));
            liquidatedChargeValue.setText("0%");
            liquidatedChargeDesc.setText(String.format(getString(R.string.bl_liquidated_charge_tip), "168"));
        } else {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            serviceChargeValue.setText(String.format("%.1f", BillLoanHelper.convertToTenThousand(Double.valueOf(charge.rate_service_fee))) + "%");
            aisleChargeValue.setText(String.format("%.1f", BillLoanHelper.convertToTenThousand(Double.valueOf(charge.rate_channel_fee))) + "%");
            overdueChargeValue.setText(String.format("%.1f", BillLoanHelper.convertToTenThousand(Double.valueOf(charge.rate_late_fee))) + "%");
            overdueChargeDesc.setText(String.format(getString(R.string.bl_overdue_charge_tip),
                    charge.exceed_hours_pay_late_fee,
                    charge.exceed_hours_pay_late_fee,
                    String.format("%.1f", BillLoanHelper.convertToTenThousand(Double.valueOf(charge.rate_late_fee))) + "%"));
            liquidatedChargeValue.setText(String.format("%.1f", BillLoanHelper.convertToTenThousand(Double.valueOf(charge.rate_penalty_fee))) + "%");
            liquidatedChargeDesc.setText(String.format(getString(R.string.bl_liquidated_charge_tip), charge.exceed_hours_pay_penalty_fee));
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        View view = getActivity().getLayoutInflater().inflate(R.layout.bl_dialog_cost_info, null);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it; only the close icon does.
        dialog.setCanceledOnTouchOutside(false);
        serviceChargeValue = (TextView) view.findViewById(R.id.tv_servie_charge_value);
        serviceChargeDesc = (TextView) view.findViewById(R.id.tv_servie_charge_desc);
        aisleChargeValue = (TextView) view.findViewById(R.id.tv_aisle_charge_value);
        overdueChargeValue = (TextView) view.findViewById(R.id.tv_overdue_charge_value);
        overdueChargeDesc = (TextView) view.findViewById(R.id.tv_overdue_charge_desc);
        liquidatedChargeValue = (TextView) view.findViewById(R.id.tv_liquidated_charge_value);
        liquidatedChargeDesc = (TextView) view.findViewById(R.id.tv_liquidated_charge_desc);

        view.findViewById(R.id.iv_bl_close).setOnClickListener(this);
        // The views are filled here and nowhere else, so setChargeInfo must run before the dialog
        // is built.
        fillChargeTexts(chargeInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bl_close:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void setChargeInfo(BLChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }
}
