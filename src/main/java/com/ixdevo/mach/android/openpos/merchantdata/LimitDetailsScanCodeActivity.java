/*
 * Declares an activity subclass of MerchBaseActivity that adds no members of its own.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

public class LimitDetailsScanCodeActivity extends MerchBaseActivity
{
}
