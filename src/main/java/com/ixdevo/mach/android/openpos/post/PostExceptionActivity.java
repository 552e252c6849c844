/*
 * Offers two mutually exclusive top-level choices and, under the second one, a group of three
 * reasons that behave like radio buttons. onCreate binds the views and routes every button tap to
 * onClick, which tells them apart by view id and restyles labels, check images and the reason
 * layout. The current selection lives only in the state of those views; no field records it. The
 * top bar's left action leads back to PostOrderDetailActivity through PostExceptionTopBarListener.
 */
package com.ixdevo.mach.android.openpos.post;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class PostExceptionActivity extends BaseActivity {
    private TopBar topBar;

    private Button noPeopleButton;
    private Button rejectButton;
    /**
     * Container of the three reason buttons; onClick shows it for the reject choice and hides it
     * again for the no-people choice.
     */
    private LinearLayout reasonLayout;
    private Button errorOrderButton;
    private Button noGoodButton;
    private Button otherButton;
    private TextView noPeopleText;
    private TextView rejectText;
    /**
     * Check marks of the two top-level choices; once either button has been pressed, onClick
     * leaves exactly one of them visible.
     */
    private ImageView noPeopleImage;
    private ImageView rejectImage;
    /**
     * Indicators of the three reasons; a selection shows only as a swap between the post_radio and
     * post_radio_checked drawables.
     */
    private ImageView errorOrderImage;
    private ImageView noGoodImage;
    private ImageView otherImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_exception);
        //binding
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new PostExceptionTopBarListener(this));
        reasonLayout = (LinearLayout) findViewById(R.id.layoutReson);
        noPeopleButton = (Button) findViewById(R.id.buttonNoPeople);
        // Each button registers the activity itself as listener, so every tap arrives in onClick.
        noPeopleButton.setOnClickListener(this);
        rejectButton = (Button) findViewById(R.id.buttonReject);
        rejectButton.setOnClickListener(this);
        errorOrderButton = (Button) findViewById(R.id.buttonErrorOrder);
        errorOrderButton.setOnClickListener(this);
        noGoodButton = (Button) findViewById(R.id.buttonNoGood);
        noGoodButton.setOnClickListener(this);
        otherButton = (Button) findViewById(R.id.buttonOther);
        otherButton.setOnClickListener(this);
        noPeopleText = (TextView) findViewById(R.id.textViewNoPeople);
        rejectText = (TextView) findViewById(R.id.textViewReject);
        noPeopleImage = (ImageView) findViewById(R.id.imageViewNoPeople);
        rejectImage = (ImageView) findViewById(R.id.imageViewReject);
        errorOrderImage = (ImageView) findViewById(R.id.imageViewErrorOrder);
        noGoodImage = (ImageView) findViewById(R.id.imageViewNoGood);
        otherImage = (ImageView) findViewById(R.id.imageViewOther);
    }

    @Override
    public void onClick(View view) {
        // Each case rewrites every member of its group rather than just the tapped one, so the
        // group ends in the same state whatever was selected before. A new choice must update all
        // of its siblings in the same way.
        switch (view.getId()) {
            case R.id.buttonNoPeople:
                // No-people choice: the reason list is hidden, its own label turns black and the
                // reject label turns the lighter grey.
                reasonLayout.setVisibility(View.GONE);
                noPeopleText.setTextColor(Color.parseColor("#000000"));
                rejectText.setTextColor(Color.parseColor("#B9B9B9"));
                noPeopleImage.setVisibility(View.VISIBLE);
                rejectImage.setVisibility(View.GONE);
                break;
            case R.id.buttonReject:
                // Reject choice: the reverse of the case above, and the reason list becomes
                // visible so that a reason can be picked.
                reasonLayout.setVisibility(View.VISIBLE);
                noPeopleText.setTextColor(Color.parseColor("#B9B9B9"));
                rejectText.setTextColor(Color.parseColor("#000000"));
                noPeopleImage.setVisibility(View.GONE);
                rejectImage.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonErrorOrder:
                // The tapped reason gets the checked drawable and the other two are reset. Hiding
                // the reason layout later does not clear this choice.
                errorOrderImage.setImageResource(R.drawable.post_radio_checked);
                noGoodImage.setImageResource(R.drawable.post_radio);
                otherImage.setImageResource(R.drawable.post_radio);
                break;
            case R.id.buttonNoGood:
                errorOrderImage.setImageResource(R.drawable.post_radio);
                noGoodImage.setImageResource(R.drawable.post_radio_checked);
                otherImage.setImageResource(R.drawable.post_radio);
                break;
            case R.id.buttonOther:
                errorOrderImage.setImageResource(R.drawable.post_radio);
                noGoodImage.setImageResource(R.drawable.post_radio);
                otherImage.setImageResource(R.drawable.post_radio_checked);
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        if (apiResult.matchesTag("sendSignPic")) {

        }
    }
}
