/*
 * Loads the "url" extra with Picasso and lets a ScaleGestureDetector pinch-zoom the picture
 * through an image matrix, keeping the total scale between 1x and 5x. The touch listener passes
 * every event to the detector. When a pinch happened during the current gesture, its final up is
 * replaced by a cancel, so the click listener, which closes the page, does not fire. A touch
 * without a pinch reaches the view's own handling and counts as a click.
 */
package im.baida.ui.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import im.baida.ui.R;

/**
 * Shows a chat image (the "url" extra) full screen; two fingers zoom it, a tap closes the page.
 */
public class BaidaZoomImageActivty extends Activity {

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * Total zoom relative to the fitted picture; onScale keeps it within 1 to 5.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private boolean zoomed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baida_activity_zoom_image);
        imageView = (ImageView) findViewById(R.id.baida_zoom_image);

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Picasso.with(this).load(url).into(imageView);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // True only on the first pinch; after that the scale type is MATRIX and the matrix
                // keeps the zoom so far.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // start from the fitted picture as shown
                    matrix.set(imageView.getImageMatrix());
                }
                // e.g. scale 4 and a gesture factor of 1.5 give 6, clamped to 5, so the matrix is
                // scaled by 5 / 4 = 1.25.
                float next = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                float factor = next / scale;
                scale = next;
                zoomed = true;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Set after the copy of the fitted matrix, so the picture does not jump when the
                // scale type changes.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Cleared at each new touch, so a pinch only stops the click of its own
                    // gesture.
                    zoomed = false;
                }
                scaleDetector.onTouchEvent(event);
                if (zoomed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a pinch is not a tap: end the press without a click
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // false lets the view's own touch handling run, which turns a plain tap into
                // onClick.
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
