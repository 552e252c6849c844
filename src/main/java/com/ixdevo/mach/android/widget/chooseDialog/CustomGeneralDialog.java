/*
 * Shows a full-width image dialog that slides in from above when shown and slides out when tapped,
 * and that the user cannot close with the back key or an outside touch. onCreate loads the image
 * through ImageCacheUtil and turns the 400dp and 80dp slide distances into pixels. On each onStart
 * the line view drops in first, and a listener on that animation starts the image animation. A tap
 * on the image or the close view runs the same animations in reverse order, image first, then
 * reports the tap to the AdActionListener.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.ImageCacheUtil;

public class CustomGeneralDialog extends Dialog implements View.OnClickListener {

    ImageView adImage;
    View line;
    AdActionListener listener;
    /**
     * Pixel distance the line starts above its resting place; it is set in onCreate and read by
     * both animations.
     */
    float lineOffset;
    float imageOffset;
    private Context context;
    private View closeView;
    private String imageUrl;


    protected CustomGeneralDialog() {
        super(null);
    }

    public CustomGeneralDialog(Context context, String imageUrl) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_general_ad_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        adImage = (ImageView) findViewById(R.id.iv_src_image);
        closeView = findViewById(R.id.view_close);
        line = findViewById(R.id.view_line);
        closeView.setOnClickListener(this);
        adImage.setOnClickListener(this);
        // Computed before onStart runs, so both animations have their distances ready when
        // playEnterAnimation is first called.
        imageOffset = DeviceUtil.dpToPx(context, 400.0F);
        lineOffset = DeviceUtil.dpToPx(context, 80.0F);

        ImageCacheUtil.getInstance(context).displayImage(imageUrl, adImage);

        // The observer is registered on the line view, so the listener runs on that view's layout
        // passes.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new AdLineLayoutListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the entry animation replays each time the dialog is shown
        // again.
        playEnterAnimation();
    }

    private void playEnterAnimation() {
        // The image stays hidden while the line animates, so it does not appear at its resting
        // place before its own slide begins.
        adImage.setVisibility(View.INVISIBLE);

        // Moves the line from lineOffset pixels above its position down to 0 in 150 ms,
        // accelerating.
        ObjectAnimator workPageAnimator = ObjectAnimator.ofFloat(line, "translationY", -lineOffset, 0);
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(adImage, "translationY", -imageOffset, 0);
        workPageAnimator.setDuration(150);
        enterAnimator.setDuration(300);
        workPageAnimator.setInterpolator(new AccelerateInterpolator());
        enterAnimator.setInterpolator(new AccelerateInterpolator());

        // the image animation follows once the line animation has run
        workPageAnimator.addListener(new AdEnterAnimatorListener(this, enterAnimator));

        workPageAnimator.start();
    }

    private void playExitAnimation(final View view) {
        ObjectAnimator workPageAnimator = ObjectAnimator.ofFloat(line, "translationY", 0, -lineOffset);
        // The image leaves first, rising over 300 ms to imageOffset pixels above its position.
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(adImage, "translationY", 0, -imageOffset);
        workPageAnimator.setDuration(150);
        enterAnimator.setDuration(300);
        workPageAnimator.setInterpolator(new AccelerateInterpolator());
        enterAnimator.setInterpolator(new AccelerateInterpolator());

        // The image animation's listener receives the line animator, and the line animator's
        // listener receives the tapped view, so the exit runs as image then line.
        enterAnimator.addListener(new AdExitImageAnimatorListener(this, workPageAnimator));
        workPageAnimator.addListener(new AdExitLineAnimatorListener(this, view));


        enterAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Animations run asynchronously, so the listener callbacks below fire right away while the
        // exit animation is still playing.
        playExitAnimation(v);
        switch (v.getId()) {
            case R.id.iv_src_image:
                listener.onImageClick(v);
                break;
            case R.id.view_close:
                listener.onCloseClick(v);
                break;
            default:
                break;
        }
    }


    public interface AdActionListener {
        void onCloseClick(View v);

        void onImageClick(View v);

        void onCancelClick(View v);
    }

}
