/*
 * Applies a pick from the relationship bottom list to LoanLinkmanActivity. It stores a numeric
 * relationship code as a string and stores the picked label on the activity. It then shows the
 * label in tv_contacts_type in the normal text colour. The right button handler is empty.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

class LoanLinkmanContactsTypeDialogListener extends CustomListBottomDialog.EmptyBottomListListener {
  final LoanLinkmanActivity activity;

  LoanLinkmanContactsTypeDialogListener(LoanLinkmanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRightClick(View view) {
  }

  @Override
  public void onItemClick(View view, int position, Object item) {
    // Relationship codes skip 4 and 5: positions from 3 on map to position + 3
    if(position >= 3) {
      // For example, position 3 gives "6" and position 4 gives "7", while position 0 gives "1" and
      // position 2 gives "3".
      this.activity.relationship = "" + (position + 3);
    } else {
      this.activity.relationship = "" + (position + 1);
    }

    // The label is read from relationshipOptions at the same position used for the code, so that
    // list must follow the dialog's item order.
    this.activity.relationshipLabel = (String)this.activity.relationshipOptions.get(position);
    this.activity.tv_contacts_type.setText(this.activity.relationshipLabel);
    this.activity.tv_contacts_type.setTextColor(ContextCompat.getColor(this.activity.context, R.color.text_color));
  }
}
