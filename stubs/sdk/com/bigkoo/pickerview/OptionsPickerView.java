// Stand-in for the bigkoo pickerview library's OptionsPickerView: a dialog listing the options; tapping one (or
// 确定 for the current one) reports it to the OnOptionsSelectListener with the view the picker was shown for.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int contentTextSize = 18;
        private int dividerColor = 0xFFd5d5d5;
        private int selectOption;
        private int bgColor = 0xFFFFFFFF;
        private int titleBgColor = 0xFFf5f5f5;
        private int cancelColor = 0xFF057dff;
        private int submitColor = 0xFF057dff;
        private int textColorCenter = 0xFF2a2a2a;
        private boolean centerLabel = true;
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) { this.contentTextSize = size; return this; }

        public Builder setDividerColor(int color) { this.dividerColor = color; return this; }

        public Builder setSelectOptions(int option1) { this.selectOption = option1; return this; }

        public Builder setBgColor(int color) { this.bgColor = color; return this; }

        public Builder setTitleBgColor(int color) { this.titleBgColor = color; return this; }

        public Builder setCancelColor(int color) { this.cancelColor = color; return this; }

        public Builder setSubmitColor(int color) { this.submitColor = color; return this; }

        public Builder setTextColorCenter(int color) { this.textColorCenter = color; return this; }

        public Builder isCenterLabel(boolean centerLabel) { this.centerLabel = centerLabel; return this; }

        public Builder setBackgroundId(int color) { this.backgroundId = color; return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Builder builder;
    private final List<T> options = new ArrayList<T>();
    private int selected;
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    /**
     * Only one column of items is taken, so options2 and options3 are always reported as 0; the
     * library also builds second and third linked columns.
     */
    public void setPicker(List<T> optionsItems) {
        options.clear();
        if (optionsItems != null) {
            options.addAll(optionsItems);
        }
    }

    public void show(final View clickView) {
        final Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout title = new LinearLayout(context);
        title.setBackgroundColor(builder.titleBgColor);
        TextView cancel = titleButton(context, "取消", builder.cancelColor);
        TextView submit = titleButton(context, "确定", builder.submitColor);
        View gap = new View(context);
        title.addView(cancel);
        title.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        title.addView(submit);
        root.addView(title);

        ListView list = new ListView(context);
        list.setDivider(new ColorDrawable(builder.dividerColor));
        list.setDividerHeight(1);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                view.setTextColor(builder.textColorCenter);
                view.setGravity(builder.centerLabel ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
                return view;
            }
        });
        if (selected >= 0 && selected < options.size()) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
        // Options here are rows of a list in a Dialog rather than the library's scrolling wheels,
        // and tapping a row reports it and closes the picker at once, where the library waits for
        // the confirm button.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                report(position, clickView);
            }
        });
        root.addView(list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(selected, clickView);
            }
        });

        dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Only the alpha byte of the background colour is used, as the window's dim amount:
            // the default 0x66000000 gives 102 / 255 = 0.4; the library paints the whole colour
            // behind the picker instead.
            dialog.getWindow().setDimAmount(((builder.backgroundId >>> 24) & 0xFF) / 255f);
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void report(int position, View clickView) {
        if (position < 0 || position >= options.size()) {
            return;
        }
        selected = position;
        dismiss();
        if (builder.listener != null) {
            builder.listener.onOptionsSelect(position, 0, 0, clickView);
        }
    }

    private static TextView titleButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
