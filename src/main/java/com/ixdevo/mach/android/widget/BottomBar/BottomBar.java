/*
 * Builds a four-tab bottom navigation bar from the bottom_bar layout and keeps the tab icons,
 * labels and badge views found after inflation. Touches on the four tab containers go to one
 * shared BottomBarTouchListener, which forwards them to the BottomBarListener set through
 * setListener; touching a tab does not restyle it. Callers restyle the tabs through setCurrentTab
 * or its aliases, which also refresh the system badge from the application's pending and unread
 * counts. The other badges are driven separately through setTuituiMsgCount and setO2OOrderCount.
 */
package com.ixdevo.mach.android.widget.BottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.util.LogUtil2;

public class BottomBar extends RelativeLayout {

	private ImageView readCardIcon;
	
	private ImageView transactionIcon;
	
	private ImageView applicationIcon;
	
	private ImageView merchantInfoIcon;
	
	private TextView readCardText;
	
	private TextView transactionText;
	
	private TextView applicationText;
	
	private TextView merchantInfoText;

    /**
     * Badge for system news; setCurrentTab feeds it the pending count plus the unread news or
     * notices.
     */
    private TextView systemNewsNumber;
    
	/**
	 * Small icon that setTuituiMsgCount shows only when that count is zero and the per-user flag
	 * allows it.
	 */
	private ImageView appNewsIcon;
    
    private TextView tuituiNewsNumber;
	
    /**
     * Indicator that shows only whether the order count is positive, never a number.
     */
    private ImageView o2oOrderNewsIcon;
	
	
	/**
	 * touchListener定义
	 */
	View.OnTouchListener touchListener = new BottomBarTouchListener(this);

	/**
	 * Field initializers run after super(), so touchListener already holds a
	 * BottomBarTouchListener bound to this bar when the containers receive it below. Inflating
	 * with this as root attaches the layout's views directly to the bar, so the findViewById calls
	 * search that tree. Each badge starts hidden until a count setter shows it.
	 */
	public BottomBar(Context context, AttributeSet attributes) {
		super(context, attributes);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_bar, this);
		readCardIcon = (ImageView) findViewById(R.id.buttonReadCard);
		transactionIcon = (ImageView) findViewById(R.id.buttonTransaction);
		merchantInfoIcon = (ImageView) findViewById(R.id.buttonMerchantInfo);
		applicationIcon = (ImageView) findViewById(R.id.buttonApplication);
		readCardText = (TextView)findViewById(R.id.ReadCard_tv);
		transactionText = (TextView)findViewById(R.id.Transaction_tv);
		applicationText = (TextView)findViewById(R.id.Application_tv);
		merchantInfoText = (TextView)findViewById(R.id.MerchantInfo_tv);
		
        systemNewsNumber = (TextView) findViewById(R.id.textViewBottomBarSystemNewsNumber);
        systemNewsNumber.setVisibility(View.GONE);
        
        this.appNewsIcon = (ImageView) findViewById(R.id.imageViewBottomBarAppNews);
        appNewsIcon.setVisibility(View.GONE);
       
        
        tuituiNewsNumber = (TextView) findViewById(R.id.textViewBottomBarTuituiNewsNumber);
        tuituiNewsNumber.setVisibility(View.GONE);
        
        o2oOrderNewsIcon = (ImageView) findViewById(R.id.imageViewBottomBarO2OOrderNews);
        o2oOrderNewsIcon.setVisibility(View.GONE);
        
		// With the click listeners removed, the touch listener is the only route from the tab
		// containers to the callbacks.
		findViewById(R.id.ReadCard_rl).setOnClickListener(null);
		findViewById(R.id.Transaction_rl).setOnClickListener(null);
		findViewById(R.id.Application_rl).setOnClickListener(null);
		findViewById(R.id.MerchantInfo_rl).setOnClickListener(null);
		
		// One listener instance serves all four containers and tells them apart by view id.
		findViewById(R.id.ReadCard_rl).setOnTouchListener(touchListener);
		findViewById(R.id.Transaction_rl).setOnTouchListener(touchListener);
		findViewById(R.id.Application_rl).setOnTouchListener(touchListener);
		findViewById(R.id.MerchantInfo_rl).setOnTouchListener(touchListener);
		
	}

	/**
	 * Any positive count shows the badge; zero or a negative count hides it. The text is written
	 * only when multi is true: 1 to 99 appear as they are and larger values are capped, e.g. 150
	 * shows "99". With multi false, as setCurrentTab passes, only the visibility changes and the
	 * badge keeps its earlier text.
	 */
	public void setSystemNewsCount(int count, boolean multi) {
        if (count > 0) {
            systemNewsNumber.setVisibility(View.VISIBLE);
            if (multi) {
                if (count <= 9) {
                    systemNewsNumber.setText(count + "");
                } else if (count <= 99 && count > 9) {
                    systemNewsNumber.setText(count + "");
                } else {
                    systemNewsNumber.setText("99");
                }
            }
        } else {
        	systemNewsNumber.setVisibility(View.GONE);
        }
	}
    
    
    /**
     * Both indicators are hidden first, so at most one of them ends up visible. A positive count
     * shows the number, capped so that 120 shows "99". Otherwise the new icon appears if the flag
     * stored for the current user is true. The activity is used only in that zero case, to read
     * the flag and the current user's id.
     */
    public void setTuituiMsgCount(BaseActivity BaseActivity, int count) {
        tuituiNewsNumber.setVisibility(View.GONE);
        appNewsIcon.setVisibility(View.GONE);
        LogUtil2.logInfo("BottomBar", "count=" + count);
        if (count > 0) {
            tuituiNewsNumber.setVisibility(View.VISIBLE);
            if (count <= 9) {
                tuituiNewsNumber.setText(count + "");
            } else if (count <= 99 && count > 9) {
                tuituiNewsNumber.setText(count + "");
            } else {
                tuituiNewsNumber.setText("99");
            }
        } else {
            tuituiNewsNumber.setVisibility(View.GONE);

            // The key ends with the user id, so each user has a separate flag. Because true is the
            // default passed, the icon shows unless false has been stored under that user's key.
            boolean needShowNewIco = BaseActivity.settingsForNormal.getBoolean("need_show_tuitui_new_ico_" + BaseActivity.myApplication.getCurrentUser().getId(), true);// 获取是否还显示new 图标
            if (needShowNewIco) {
                appNewsIcon.setVisibility(View.VISIBLE);
            }
        }
    }
    
	public void setO2OOrderCount(BaseActivity BaseActivity, int count) {
        if (count > 0) {
            o2oOrderNewsIcon.setVisibility(View.VISIBLE);
        } else {
        	o2oOrderNewsIcon.setVisibility(View.GONE);
        }
    }

	/**
	 * This background holds only until the next setCurrentTab call restyles the icon.
	 */
	public void setSelectedImage(int resourceID){
		readCardIcon.setBackgroundResource(resourceID);
	}
	/**
	 * Like setSelectedImage, this background lasts only until setCurrentTab or initItems restyles
	 * the transaction icon.
	 */
	public void setTransactionBackground(int resourceID){
		transactionIcon.setBackgroundResource(resourceID);
	}
	/**
	 * 设置bottombar响应回调函数
	 */
	public void setListener(BottomBarListener listener) {
		// A null listener is allowed; the touch listener then ignores touches.
		this.listener = listener;
	}

	/** 同 setListener */
	public void setBottomBarListener(BottomBarListener listener) {
		setListener(listener);
	}

	/**
	 * Refreshes the system badge first, then restyles the tabs. A null pending count counts as 0,
	 * and if Integer.valueOf throws, the exception is caught and 0 is kept. E.g. a pending count
	 * of 3 plus 2 unread gives 5, so the badge is shown, but because multi is false its text is
	 * not updated here.
	 */
	public void setCurrentTab(int index) {
        int pendingCount = 0;
        try {
        	if(MyApplication.getInstance().getPendingCount() != null) {
            	pendingCount = Integer.valueOf(MyApplication.getInstance().getPendingCount());
            }
        } catch (Exception e) {
        	e.printStackTrace();
	    }
        setSystemNewsCount(pendingCount + MyApplication.getInstance().getNewsManager().getAllUnreadNewsOrNotice(), false);
		
		// Index 0 to 3 selects read-card, transaction, application or merchant info. Each case
		// resets the other three tabs to their plain drawable and normal text color before
		// highlighting the chosen one, so the result does not depend on the previous tab. Any
		// other index leaves the tab styling unchanged.
		switch (index) {
		case 0:
			transactionIcon.setBackgroundResource(R.drawable.icon_bottom_swipecoupon);
			transactionText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			applicationIcon.setBackgroundResource(R.drawable.icon_bottom_appcenter);
			applicationText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			merchantInfoIcon.setBackgroundResource(R.drawable.icon_bottom_manage);
			merchantInfoText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));		
			readCardIcon.setBackgroundResource(R.drawable.icon_bottom_income_press);
			readCardText.setTextColor(getResources().getColor(R.color.new_bottombar_txtcolor));
			break;
		case 1:
			readCardIcon.setBackgroundResource(R.drawable.icon_bottom_income);
			readCardText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			applicationIcon.setBackgroundResource(R.drawable.icon_bottom_appcenter);
			applicationText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			merchantInfoIcon.setBackgroundResource(R.drawable.icon_bottom_manage);
			merchantInfoText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			transactionIcon.setBackgroundResource(R.drawable.icon_bottom_swipecoupon_press);
			transactionText.setTextColor(getResources().getColor(R.color.new_bottombar_txtcolor));
			break;
		case 2:
			readCardIcon.setBackgroundResource(R.drawable.icon_bottom_income);
			readCardText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			transactionIcon.setBackgroundResource(R.drawable.icon_bottom_swipecoupon);
			transactionText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			merchantInfoIcon.setBackgroundResource(R.drawable.icon_bottom_manage);
			merchantInfoText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			applicationIcon.setBackgroundResource(R.drawable.icon_bottom_appcenter_press);
			applicationText.setTextColor(getResources().getColor(R.color.new_bottombar_txtcolor));
			break;
		case 3:
			readCardIcon.setBackgroundResource(R.drawable.icon_bottom_income);
			readCardText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			transactionIcon.setBackgroundResource(R.drawable.icon_bottom_swipecoupon);
			transactionText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			applicationIcon.setBackgroundResource(R.drawable.icon_bottom_appcenter);
			applicationText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
			merchantInfoIcon.setBackgroundResource(R.drawable.icon_bottom_manage_press);
			merchantInfoText.setTextColor(getResources().getColor(R.color.new_bottombar_txtcolor));
			break;
		}
	}

	/**
	 * Package-private so that BottomBarTouchListener can read it on each touch; it stays null
	 * until setListener is called.
	 */
	BottomBarListener listener;

	/**
	 * 四个标签都恢复为未选中的样子
	 */
	public void initItems() {
		// Unlike setCurrentTab, this leaves the badges untouched.
		readCardIcon.setBackgroundResource(R.drawable.icon_bottom_income);
		readCardText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
		transactionIcon.setBackgroundResource(R.drawable.icon_bottom_swipecoupon);
		transactionText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
		applicationIcon.setBackgroundResource(R.drawable.icon_bottom_appcenter);
		applicationText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
		merchantInfoIcon.setBackgroundResource(R.drawable.icon_bottom_manage);
		merchantInfoText.setTextColor(getResources().getColor(R.color.new_bottombar_txt_norcolor));
	}

	/** 同 setCurrentTab */
	public void setSelectedItem(int index) {
		setCurrentTab(index);
	}

	/** 同 setCurrentTab */
	public void setBottomBarState(int index) {
		setCurrentTab(index);
	}

	/** 选中“商户信息”标签，同 setCurrentTab(3) */
	public void selectMachInfoTab() {
		setCurrentTab(3);
	}

	/** 显示系统消息数，同 setSystemNewsCount(count, true) */
	public void showNewsCount(int count) {
		setSystemNewsCount(count, true);
	}

}
