/*
 * A ListView that asks its listener for more rows once the user pulls down more than 60 dp while
 * the list sits at its top. The touch handler notes where a pull began at the top and measures the
 * pull on release. Only then does it show the header, which holds a spinner and text, and call the
 * listener. The refreshing flag blocks further calls until onRefreshComplete clears it and hides
 * the header again.
 */
package im.baida.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Chat list that loads older messages: pulling down past the top row shows a "loading" header
 * and calls the OnRefreshListener; onRefreshComplete hides the header again.
 */
public class BaidaPullGetMoreListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** How far (in dp) the list must be pulled down at its top to ask for more. */
    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener refreshListener;
    private final LinearLayout header;
    private final TextView headerText;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked; any other value is the y at which the list was last seen
     * at its top in the current gesture.
     */
    private float downY = -1;

    public BaidaPullGetMoreListView(Context context) {
        this(context, null);
    }

    public BaidaPullGetMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels: at density 2.0 this is 20 px, used around the header and between the
        // spinner and the text.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.addView(progress);
        headerText = new TextView(context);
        headerText.setText("正在加载...");
        headerText.setPadding(pad, 0, 0, 0);
        header.addView(headerText);
        header.setVisibility(View.GONE);
        // Added with isSelectable false, so the header is not selectable; it occupies adapter
        // position 0, which is why atTop asks for first visible position 0.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Called when the older messages have been added: hides the loading header.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    private boolean atTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // A list with no child counts as at the top; otherwise the first row must not be scrolled
        // above the top padding.
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began mid-list is tracked from the moment the list reaches its top,
                // so the distance counts only the pull past the top.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An untracked gesture counts as a 0 pull. Worked example at density 3.0: the
                // threshold is 180 px, so a release 200 px below downY triggers and one 150 px
                // below does not.
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                // atTop is checked again because the list may have scrolled away before the finger
                // lifted.
                if (!refreshing && atTop()
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    header.setVisibility(View.VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and clicks go on; the code above
        // only watches the gesture.
        return super.onTouchEvent(ev);
    }
}
