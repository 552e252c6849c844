/*
 * Connects EditCreditCardActivity's @BindView fields to a root view and routes clicks on five of
 * them to onViewClicked. Each clickable view is kept in its own field so unbind can remove its
 * listener after the activity's fields are nulled. unbind may run only once.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.editText.CustomEditText;

public class EditCreditCardActivity_ViewBinding implements Unbinder {
  private EditCreditCardActivity target;

  /**
   * Kept so unbind can detach the listener even after target.mEditTextBank has been nulled.
   */
  private View viewEditTextBank;

  private View viewBtnCreditLimitClear;

  private View viewEditTextRepaymentDate;

  private View viewEditTextBillDate;

  private View viewBtnAddCard;

  public EditCreditCardActivity_ViewBinding(final EditCreditCardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the activity field, stored, then given
    // its listener.
    View view;
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", CommonActionBar.class);
    target.mEditTextBankCardHolder = Utils.findRequiredViewAsType(source, R.id.editTextBankCardHolder, "field 'mEditTextBankCardHolder'", CustomEditText.class);
    target.mEditTextBankCardNo = Utils.findRequiredViewAsType(source, R.id.editTextBankCardNo, "field 'mEditTextBankCardNo'", CustomEditText.class);
    // findRequiredView throws IllegalStateException when the id is missing; the message names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.editTextBank, "field 'mEditTextBank' and method 'onViewClicked'");
    target.mEditTextBank = Utils.castView(view, R.id.editTextBank, "field 'mEditTextBank'", CustomEditText.class);
    viewEditTextBank = view;
    // DebouncingOnClickListener drops further clicks until a posted task re-enables it, and its
    // flag is static, so the pause is shared by every such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The credit limit field, like the action bar, holder and card number fields above, is bound
    // without a click listener.
    target.mEditTextCreditLimit = Utils.findRequiredViewAsType(source, R.id.editTextCreditLimit, "field 'mEditTextCreditLimit'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btnCreditLimitClear, "field 'mBtnCreditLimitClear' and method 'onViewClicked'");
    target.mBtnCreditLimitClear = Utils.castView(view, R.id.btnCreditLimitClear, "field 'mBtnCreditLimitClear'", Button.class);
    viewBtnCreditLimitClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextRepaymentDate, "field 'mEditTextRepaymentDate' and method 'onViewClicked'");
    target.mEditTextRepaymentDate = Utils.castView(view, R.id.editTextRepaymentDate, "field 'mEditTextRepaymentDate'", CustomEditText.class);
    viewEditTextRepaymentDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextBillDate, "field 'mEditTextBillDate' and method 'onViewClicked'");
    target.mEditTextBillDate = Utils.castView(view, R.id.editTextBillDate, "field 'mEditTextBillDate'", CustomEditText.class);
    viewEditTextBillDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last clickable view; its clicks reach onViewClicked, where btnAddCard calls submit.
    view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'mBtnAddCard' and method 'onViewClicked'");
    target.mBtnAddCard = Utils.castView(view, R.id.btnAddCard, "field 'mBtnAddCard'", Button.class);
    viewBtnAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears the target first, so a second unbind throws instead of touching nulled
    // fields.
    EditCreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view references held by the activity.
    target.mActionbar = null;
    target.mEditTextBankCardHolder = null;
    target.mEditTextBankCardNo = null;
    target.mEditTextBank = null;
    target.mEditTextCreditLimit = null;
    target.mBtnCreditLimitClear = null;
    target.mEditTextRepaymentDate = null;
    target.mEditTextBillDate = null;
    target.mBtnAddCard = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the target.
    viewEditTextBank.setOnClickListener(null);
    viewEditTextBank = null;
    viewBtnCreditLimitClear.setOnClickListener(null);
    viewBtnCreditLimitClear = null;
    viewEditTextRepaymentDate.setOnClickListener(null);
    viewEditTextRepaymentDate = null;
    viewEditTextBillDate.setOnClickListener(null);
    viewEditTextBillDate = null;
    viewBtnAddCard.setOnClickListener(null);
    viewBtnAddCard = null;
  }
}
