/*
 * Loan submission reply that adds nothing to the BaseBean reply fields.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class SubmitApplyResponse extends BaseBean {
}
