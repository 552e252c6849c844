/*
 * Crops an image given by file path. onCreate decodes the image at no more than 1280 px per side
 * and shows it fit-centred. On confirm, the clip frame is mapped from view coordinates back to
 * bitmap pixels, that region is written as a JPEG in the cache directory, and its path is
 * returned. A missing or unreadable image closes the screen with a toast. A failed crop keeps the
 * screen open. Subclasses change only prepareClipRect, which sets CustomClipView's static shape
 * flag.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.clipView.CustomClipView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪页：extra "path" 为原图路径，确定后把框内部分存成 jpg，以 "path" 返回 RESULT_OK。
 * 本页使用居中的正方形框；按比例裁剪见 CustomCommonClipViewActivity。
 */
public class CommonClipViewActivity extends Activity implements View.OnClickListener
{
    /**
     * Upper bound for either side of the decoded bitmap; decode halves the image until both sides
     * fit.
     */
    private static final int MAX_SIDE = 1280;

    private ImageView sourceImage;
    private CustomClipView clipView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the static flag is already set when the layout creates
        // the clip view.
        prepareClipRect();
        setContentView(R.layout.common_clip_view_layout);
        sourceImage = (ImageView) findViewById(R.id.iv_clip_source);
        clipView = (CustomClipView) findViewById(R.id.clip_view);
        Button cancelButton = (Button) findViewById(R.id.bt_clip_cancel);
        Button confirmButton = (Button) findViewById(R.id.bt_clip_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        bitmap = decode(getIntent().getStringExtra("path"));
        if (bitmap == null)
        {
            MessageUtils.showDefaultToast(this, "图片没找到");
            finish();
            return;
        }
        // FIT_CENTER makes the view's image matrix a scale plus offset, and clip inverts that
        // matrix to find bitmap pixels.
        sourceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        sourceImage.setImageBitmap(bitmap);
    }

    /**
     * The plain crop screen always uses the centred square.
     */
    protected void prepareClipRect()
    {
        CustomClipView.useDefaultRect = true;
    }

    private static Bitmap decode(String path)
    {
        if (path == null)
        {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Power-of-two sample size. A 4000x3000 photo goes from 1 to 2 (2000x1500, still over) to
        // 4 and is decoded at 1000x750. If the bounds can't be read, the loop doesn't run and the
        // second decode yields null.
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE)
        {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bt_clip_confirm:
                String path = clip();
                // A failed crop leaves the screen open, so the frame can be moved and the crop
                // tried again.
                if (path == null)
                {
                    MessageUtils.showDefaultToast(this, "图片裁剪失败");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("path", path);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    //把裁剪框从视图坐标换算到原图坐标后截取
    private String clip()
    {
        try
        {
            Rect rect = clipView.getClipRect();
            Matrix inverse = new Matrix();
            if (!sourceImage.getImageMatrix().invert(inverse))
            {
                return null;
            }
            // The clip rect is in view coordinates while the image matrix starts at the padded
            // content edge, so the padding is removed before mapping.
            RectF src = new RectF(rect.left - sourceImage.getPaddingLeft(), rect.top - sourceImage.getPaddingTop(),
                    rect.right - sourceImage.getPaddingLeft(), rect.bottom - sourceImage.getPaddingTop());
            inverse.mapRect(src);
            // Rounded and clamped to the bitmap; a frame partly outside the image is cut down to
            // the overlap.
            int left = Math.max(0, Math.round(src.left));
            int top = Math.max(0, Math.round(src.top));
            int right = Math.min(bitmap.getWidth(), Math.round(src.right));
            int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
            // If nothing is left after clamping, for example when the frame lies wholly outside
            // the image, the crop counts as failed.
            if (right <= left || bottom <= top)
            {
                return null;
            }
            Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finally
            {
                // Closed even when compress throws; the exception then reaches the catch and the
                // method returns null.
                out.close();
            }
            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
