/*
 * Shows a full-screen transparent dialog with two tappable text lines over an optional blurred
 * background. Code in this package sets line1Text, line2Text and backgroundBitmap before the
 * dialog is shown, because onCreate reads them once. When a bitmap is present, onCreate registers
 * a pre-draw listener built with this dialog on the root layout. blurInto shrinks a bitmap to an
 * eighth of a view's size, blurs it and sets it as that view's background. Any tap dismisses the
 * dialog, and a tap on a line also reports that line's number.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.blur.BlurUtil;

public class CustomVagueDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private RelativeLayout line1Layout, line2Layout;
    private TextView line1View, line2View;

    RelativeLayout rootLayout;

    /**
     * Package-visible; null texts are shown as empty strings.
     */
    String line1Text;
    String line2Text;

    public interface VagueClickListener {
        void onLineClick(View view, int line);
    }

    private VagueClickListener listener;

    public void setVagueClickListener(VagueClickListener listener) {
        this.listener = listener;
    }
    Bitmap backgroundBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_custom_vague_confirm);

        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_fadein_fadeout_style);

        setCanceledOnTouchOutside(true);

        rootLayout = (RelativeLayout) findViewById(R.id.dialog_root);
        applyBlurBackground();

        line1Layout = (RelativeLayout) findViewById(R.id.Line1_RL);
        line2Layout = (RelativeLayout) findViewById(R.id.Line2_RL);

        line1View = (TextView) findViewById(R.id.line1_TV);
        line2View = (TextView) findViewById(R.id.line2_TV);

        line1View.setText((line1Text == null ? "" : line1Text));
        line2View.setText((line2Text == null ? "" : line2Text));

        line1Layout.setOnClickListener(this);
        line2Layout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    /**
     * Must run after rootLayout is found. With no bitmap, no listener is registered.
     */
    private void applyBlurBackground() {
        if (backgroundBitmap != null) {
            rootLayout.getViewTreeObserver().addOnPreDrawListener(
                    new VagueBlurPreDrawListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        switch (v.getId()) {
            case R.id.Line1_RL:
                if (this.listener != null) {
                    listener.onLineClick(v, 1);
                }
                break;

            case R.id.Line2_RL:
                if (this.listener != null) {
                    listener.onLineClick(v, 2);
                }
                break;
        }
    }

    /**
     * Example: a 1080 by 1920 view gives a 135 by 240 overlay. The canvas is shifted by the view's
     * left and top over 8 and scaled by 1/8, so the bitmap area under the view lands on the small
     * overlay. That overlay goes to BlurUtil.blur with 10 and true, and the returned bitmap
     * becomes the view's background. A measured size under 8 gives a zero dimension, which
     * Bitmap.createBitmap rejects, so the view must already be measured.
     */
    final void blurInto(Bitmap myBitmap, View view) {

        // Draw the view's area at 1/8 scale before blurring
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / 8.0f),
                (int) (view.getMeasuredHeight() / 8.0f),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / 8.0f, -view.getTop() / 8.0f);
        canvas.scale(1 / 8.0f, 1 / 8.0f);
        Paint paint = new Paint();
        // Bitmap filtering smooths pixels while the image is shrunk.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(myBitmap, 0, 0, paint);
        myBitmap = BlurUtil.blur(overlay, (int) (10.0f), true);

        BitmapDrawable ob = new BitmapDrawable(view.getContext().getResources(), myBitmap);
        view.setBackgroundDrawable(ob);
    }

    /**
     * Protected, so only subclasses or this package create it; the texts and the bitmap start out
     * null.
     */
    protected CustomVagueDialog(Context context) {
        super(context);
    }
}
