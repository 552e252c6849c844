/*
 * Connects a SuggestionDetialActivity to its layout. The constructor copies eight required views
 * into the activity's fields, and unbind nulls the same eight fields so the activity stops
 * referencing the view tree. No click listeners are attached here; the back action goes through
 * the action bar listener that the activity installs itself.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class SuggestionDetialActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private  SuggestionDetialActivity target;

  public SuggestionDetialActivity_ViewBinding(SuggestionDetialActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the string names the field in that message.
    target.commonActionBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.text_content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_suggestion_detial_content, "field 'text_content'", TextView.class);
    target.img_suggestion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_suggestion_detial, "field 'img_suggestion'", ImageView.class);
    target.text_detial_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_suggestion_detial_time, "field 'text_detial_time'", TextView.class);
    target.text_answer_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_suggestion_answer_time, "field 'text_answer_time'", TextView.class);
    target.text_answer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_suggestion_detial_answer, "field 'text_answer'", TextView.class);
    target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suggestion_scroll, "field 'scrollView'", ScrollView.class);
    target.lin_suggestion_answer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lin_suggestion_answer, "field 'lin_suggestion_answer'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    SuggestionDetialActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonActionBar = null;
    target.text_content = null;
    target.img_suggestion = null;
    target.text_detial_time = null;
    target.text_answer_time = null;
    target.text_answer = null;
    target.scrollView = null;
    target.lin_suggestion_answer = null;
    }
}
