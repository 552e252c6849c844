/*
 * Full-width, non-cancellable dialog that shows one advertisement image with close, acknowledge
 * and no-more-hint controls. Callers set the image source, the window animation, the item and the
 * listener before the dialog is created, because onCreate and initViews read them only once. Each
 * click goes to the AdvertiseListener, and its boolean return decides whether the dialog
 * dismisses. With no listener set, clicks do nothing.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.ImageCacheUtil;

public class AdvertiseDialog extends PriorityDialog implements View.OnClickListener {
    private int displayTime = 10;

    private ImageView closeView;

    private TextView noMoreHintView;
    private TextView knownButton;

    /**
     * A value of -1 means unset. The animation and image resource are applied only after a setter
     * replaces it.
     */
    private int animationRes = -1;
    private int imageRes = -1;

    private String imageUrl = "";

    private AdvertiseBean.AdvertiseItemBean advertiseItem;

    private Bitmap bitmap = null;
    private Drawable drawable = null;

    private AdvertiseListener listener;
    ImageView backgroundView;

    private Context context;

    public AdvertiseDialog(Context context) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advertise_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // This only takes effect if setWindowAnimations2 was called before the dialog was first
        // shown.
        if (animationRes != -1) {
            getWindow().setWindowAnimations(animationRes);
        }
        /** 设置不能被取消 */
        setCanceledOnTouchOutside(false);

        // Together with the line above, this blocks both back-key and outside-touch dismissal, so
        // only an explicit dismiss call closes the dialog.
        setCancelable(false);

        initViews();
    }

    private void initViews() {
        backgroundView = findViewById(R.id.iv_root_bg_view);
        closeView = findViewById(R.id.iv_close_dialog);
        knownButton = findViewById(R.id.tv_i_have_known);

        noMoreHintView = findViewById(R.id.tv_no_more_hint);

        // The hint icon is scaled to 17dp square. setCompoundDrawables uses the drawable's bounds
        // as given, so they must be set first.
        int bounds = DeviceUtil.dpToPx(context, 17);
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_no_hint);
        drawable.setBounds(0, 0, bounds, bounds);
        noMoreHintView.setCompoundDrawables(drawable, null, null, null);

        backgroundView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        noMoreHintView.setOnClickListener(this);
        knownButton.setOnClickListener(this);

        // Starts unchecked. The no-more-hint state lives only in this view's selected flag.
        noMoreHintView.setSelected(false);

        // Image sources are checked in priority order: resource id, then drawable, then bitmap,
        // then URL, otherwise the default image.
        if (imageRes != -1) {
            backgroundView.setImageResource(imageRes);
        } else if (null != this.drawable) {
            backgroundView.setImageDrawable(this.drawable);
        } else if (null != bitmap) {
            backgroundView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // The URL load finishes later through AdvertiseImageCallback, so the image appears
            // only after it returns.
            ImageCacheUtil.getInstance(context).loadImage(imageUrl, 1, new AdvertiseImageCallback(this));
        } else {
            backgroundView.setImageResource(R.drawable.tuitui_share_dialog);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public void setAdvertiseItem(AdvertiseBean.AdvertiseItemBean advertiseItem) {
        this.advertiseItem = advertiseItem;
    }

    /**
     * Like the other setters, this must run before show, because initViews reads the value once.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageResource(int resource) {
        imageRes = resource;
    }

    /**
     * Takes a style resource for window animations, used only if set before onCreate.
     */
    public void setWindowAnimations2(int resoure) {
        animationRes = resoure;
    }

    public void setListener(AdvertiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_root_bg_view:
                // With no listener, a background tap does nothing, even when no item is set.
                if (null == listener) {
                    break;
                }
                // With a listener but no item, the tap dismisses without asking the listener.
                if (null == advertiseItem) {
                    dismiss();
                } else {
                    if (listener.onItemClicked(advertiseItem)) {
                        dismiss();
                    }
                }
                break;
            case R.id.iv_close_dialog:
                if (null != listener && listener.onCloseClicked()) {
                    dismiss();
                }
                break;
            case R.id.tv_i_have_known:
                if (null != listener && listener.onKnownClicked()) {
                    dismiss();
                }
                break;
            case R.id.tv_no_more_hint:
                if (null == listener) {
                    break;
                }
                // The toggle happens before the listener call, so the listener receives the new
                // state. For example, an unselected hint becomes selected and true is passed.
                noMoreHintView.setSelected(!noMoreHintView.isSelected());
                if (listener.onNoMoreHintChanged(noMoreHintView.isSelected())) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Each method returns true to have the dialog dismissed after the click is handled.
     */
    public interface AdvertiseListener {
        boolean onKnownClicked();

        boolean onNoMoreHintChanged(boolean isSelected);

        boolean onItemClicked(AdvertiseBean.AdvertiseItemBean bean);

        boolean onCloseClicked();

    }

    /**
     * Every method returns false, so a subclass overrides only the clicks that should close the
     * dialog.
     */
    public static abstract class EmptyAdvertiseListener implements AdvertiseListener {

        @Override
        public boolean onKnownClicked() {
            return false;
        }

        @Override
        public boolean onNoMoreHintChanged(boolean isSelected) {
            return false;
        }

        @Override
        public boolean onItemClicked(AdvertiseBean.AdvertiseItemBean bean) {
            return false;
        }

        @Override
        public boolean onCloseClicked() {
            return false;
        }

    }
}
