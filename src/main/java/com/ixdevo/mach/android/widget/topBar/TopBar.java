/*
 * Builds a title bar from the top_bar layout and TopBar XML attributes, then lets callers change
 * its title, left and right buttons, right image, close button and small dot at run time. The
 * constructor inflates the layout, reads attributes by index, and applies backgrounds, margins,
 * texts and visibility. It then attaches click listeners that look up the current
 * TopBarActionListener or OnCloseClickListener in this object's fields at click time. The listener
 * can therefore be set or replaced at any time after construction, and taps are ignored while none
 * is set.
 */
package com.ixdevo.mach.android.widget.topBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;

public class TopBar extends RelativeLayout {

	private View rootLayout;
	private View dividerView;
	
	private TextView leftButton;
	private TextView titleView;
	/**
	 * Package-visible so RightButtonClickListener can check its visibility.
	 */
	TextView rightButton;
	private TextView rightTextView;

	/**
	 * 右上角显示小圆点
	 */
	private TextView rightNewText;

	private RelativeLayout rightLayout;
	private RelativeLayout leftLayout;
	private RelativeLayout centerLayout;

	private ImageView titleImage;
	ImageView rightImage;	//右侧图片
	private int rightImageResId;	//右侧图片资源id

	// Values for the custom drawables
	private Drawable leftLayoutBackground;
	private Drawable leftButtonBackground;
	private Drawable rightLayoutBackground;
	private Drawable centerLayoutBackground;
	private Drawable rightButtonBackground;
	private float leftButtonTopMargin;
	private float leftButtonLeftMargin;
	private float rightButtonTopMargin;
	private float rightButtonRightMargin;
	private float rightTextMargin=0;
	private int titleColor;
	private int rightTextColor;
	private int backgroundColor;
	private float rightLayoutMargin;
	private boolean showDivider=true;
	/**
	 * Read once when the view is built; the 540×960 checks in the constructor and in setRightText
	 * compare against these pixel sizes.
	 */
	private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();// 获取分辨率

	
	/**
	 * Set only by setCloseButton and read by CloseClickListener when the close text is clicked.
	 */
	OnCloseClickListener closeListener;
	private RelativeLayout closeLayout;
	private TextView closeText;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);		
		String titleText = null;
		String leftText = null;
		String rightText = null;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.top_bar, this);

		// Attributes are read by their index in the TopBar styleable, so every number below must
		// match that attribute order.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		// Read outside the try block, so a failure here is not caught by it.
		titleColor = a.getColor(1, getResources().getColor(
				R.color.new_bottombar_txtcolor)); // 导航栏字体颜色


		try {
			titleText = a.getString(0);
			leftText = a.getString(4);
			rightText = a.getString(12);

			leftLayoutBackground = a.getDrawable(6);
			leftButtonBackground = a.getDrawable(7);
			rightLayoutBackground = a.getDrawable(14);
			centerLayoutBackground = a.getDrawable(15);
			rightButtonBackground = a.getDrawable(16);

			leftButtonTopMargin = a.getDimension(8, 0);
			leftButtonLeftMargin = a.getDimension(11, 0);

			rightButtonTopMargin = a.getDimension(20, 0);
			rightButtonRightMargin = a.getDimension(21, 0);
			rightTextMargin = a.getDimension(19, 0);

			rightTextColor = a.getColor(13, 0xff030a13);

			backgroundColor = a.getColor(3, context.getResources().getColor(R.color.white));
			
			showDivider = a.getBoolean(22, true);
			
			rightLayoutMargin=a.getDimension(23, 0);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("TopBar", e.getMessage());
		}
		// Recycled after the try, so this also runs when reading an attribute failed; fields not
		// yet read keep their defaults.
		a.recycle();
		rootLayout = (View) this.findViewById(R.id.layoutRoot);
		titleView = (TextView) this.findViewById(R.id.topBar_tv);
		leftButton = (TextView) this.findViewById(R.id.topBar_left_bt);
		rightButton = (TextView) this.findViewById(R.id.topBar_right_bt);
		rightTextView = (TextView) this.findViewById(R.id.topBar_right_tv);
		// The right text view starts hidden; the constructor only adjusts its margins.
		rightTextView.setVisibility(View.GONE);
		rightLayout = (RelativeLayout) this.findViewById(R.id.layoutTitleBarRight);
		leftLayout = (RelativeLayout) this.findViewById(R.id.layoutTitleBarLeft);
		centerLayout = (RelativeLayout) this.findViewById(R.id.layoutTitleBarCenter);
		rightImage = (ImageView) this.findViewById(R.id.topBar_right_img);
		titleImage = (ImageView) this.findViewById(R.id.topBar_iv);
		dividerView=(View) this.findViewById(R.id.view_line);
		
		// 右上角的小圆点
		rightNewText = (TextView) this.findViewById(R.id.textRightNew);

		// 关闭按钮
		closeLayout = (RelativeLayout) this.findViewById(R.id.rl_left_close2);
		closeText = (TextView) this.findViewById(R.id.tv_left_close2);
		// The close button stays hidden and disabled until setCloseButton is given text.
		closeLayout.setVisibility(View.INVISIBLE);
		closeLayout.setEnabled(false);

		context.getApplicationContext().getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);

		rootLayout.setBackgroundColor(backgroundColor);
		if (leftLayoutBackground != null) {
			// 背景
			leftLayout.setBackgroundDrawable(leftLayoutBackground);
		}
		if (rightLayoutBackground != null) {
			// 背景
			rightLayout.setBackgroundDrawable(rightLayoutBackground);
		}
		if (centerLayoutBackground != null) {
			// 背景
			centerLayout.setBackgroundDrawable(centerLayoutBackground);
		}
		if (leftButtonBackground != null) {
			// 背景
			leftButton.setBackgroundDrawable(leftButtonBackground);
		}
		if (rightButtonBackground != null) {
			// 背景
			rightButton.setBackgroundDrawable(rightButtonBackground);
		}
		// These margins are added to the ones from the layout XML rather than replacing them.
		if(rightTextMargin != 0){
			RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
			rlp.rightMargin+=rightTextMargin;
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			rightTextView.setLayoutParams(rlp);
		}
		if (leftButtonTopMargin != 0) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) leftButton
					.getLayoutParams();
			rl.topMargin += leftButtonTopMargin;
			leftButton.setLayoutParams(rl);
		}
		if (leftButtonLeftMargin != 0) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) leftButton
					.getLayoutParams();
			rl.leftMargin += leftButtonLeftMargin;
			leftButton.setLayoutParams(rl);
		}
		if (rightButtonTopMargin != 0) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rightButton
					.getLayoutParams();
			rl.topMargin += rightButtonTopMargin;
			rightButton.setLayoutParams(rl);
			// The right top margin is applied to the right text view as well, keeping the two
			// level.
			rl=(RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
			rl.topMargin+=rightButtonTopMargin;
			rightTextView.setLayoutParams(rl);
		}
		if (rightButtonRightMargin != 0) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rightButton
					.getLayoutParams();
			rl.rightMargin += rightButtonRightMargin;
			rightButton.setLayoutParams(rl);
		}
		if(rightLayoutMargin!=0){
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rightLayout
					.getLayoutParams();
			// Unlike the margins above, this replaces the right area's right margin, truncated to
			// whole pixels.
			rl.rightMargin = (int)rightLayoutMargin;
			rightLayout.setLayoutParams(rl);
			
		}
		if (!TextUtils.isEmpty(titleText)) {
			// 标题
			titleText = titleText.trim();
		}
		// Titles longer than four characters after trimming get an 18 sp font; for example,
		// "Settings" (8 characters) is shrunk and "Home" is not.
		if (titleText != null && titleText.trim().length() > 4){
			titleView.setTextSize(18);
		}
		if (!TextUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		} else {
			// With no title, a single space is set, so the title view never ends up with empty
			// text.
			titleView.setText(" ");

		}
		titleView.setTextColor(titleColor);

		// 左侧返回按钮
		if (!TextUtils.isEmpty(leftText)) {
			leftText = leftText.trim();
		}
		if (!TextUtils.isEmpty(leftText) && leftText.length() > 0) {
			leftButton.setText(leftText);
			// A three-character left text widens the button to 110 dp and a four-character one to
			// 130 dp; other lengths keep the layout's width.
			if(leftText.length() == 3){
				leftButton.setWidth(Math.round(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 110, getResources()
								.getDisplayMetrics())));
			}
			else if(leftText.length() == 4){
				leftButton.setWidth(Math.round(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics())));
			}
			
			// The whole left area answers clicks only when left text was given; the left button
			// itself is wired further down in every case.
			leftLayout.setOnClickListener(new LeftLayoutClickListener(this));
		} else {
			// With no text but a background drawable, the button stays visible as an icon.
			if(leftButtonBackground == null) {
				leftButton.setVisibility(View.GONE);
			}
		}

		if (rightText != null && rightText.trim().length() > 0) {
			// 某些分辨率(540*960)右侧4个汉字的文字要缩小
			int widthCache = displayMetrics.widthPixels;
			int heightCache = displayMetrics.heightPixels;
			// Only an exact 540×960 pixel screen takes this branch; there, four or more characters
			// drop to a 12 sp font.
			if (widthCache == 540 && heightCache == 960) {
				if (rightText.length() >= 4)
					rightButton.setTextSize(12);
				rightButton.setText(rightText);
			} else
				rightButton.setText(rightText);
			rightButton.setTextColor(rightTextColor);
		} else
			rightButton.setVisibility(View.GONE);

		leftButton.setOnClickListener(new LeftButtonClickListener(this));

		rightButton.setOnClickListener(new RightTextButtonClickListener(this));
		rightImage.setOnClickListener(new RightImageClickListener(this));
		// The right area forwards clicks only while the right button or image is visible; see
		// RightButtonClickListener.
		rightLayout.setOnClickListener(new RightButtonClickListener(this));
		
		 // Whatever text the left button now holds, more than three characters add 20 px to the
		 // width in its layout params.
		 if(leftButton.getText().length() > 3){
		 ViewGroup.LayoutParams params = leftButton.getLayoutParams();
		 params.width+=20;
		 leftButton.setLayoutParams(params);
		 }
		 
		 if(showDivider){
			 dividerView.setVisibility(View.VISIBLE);
		 }else{
			 dividerView.setVisibility(View.GONE);
		 }
	}
	
	/**
	 * 获得右边布局
	 * @return
	 */
	public View getRightLayout(){
		return rightLayout;
	}
	
	/**
	 * 获得中间布局
	 * @return 
	 */
	public View getCenterLayout(){
		return centerLayout;
	}

	public void setTitle(String text) {
		setTitleText(text);
	}

	public void setLeftButtonIcon(int iconId) {
		leftButton.setBackgroundResource(iconId);
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the right image in place of the right text button and remembers the id for
	 * getRightImageResId.
	 */
	public void setRightImage(int iconId) {
		rightButton.setVisibility(View.GONE);
		rightImage.setBackgroundResource(iconId);
		rightImageResId = iconId;
		rightImage.setVisibility(View.VISIBLE);

	}

	/**
	 * 右侧图片用 Drawable；null 时隐藏右侧图片
	 */
	public void setRightImage(Drawable drawable) {
		// Hiding the image here leaves the right button and the stored resource id as they were.
		if (drawable == null) {
			rightImage.setVisibility(View.GONE);
			return;
		}
		rightButton.setVisibility(View.GONE);
		rightImage.setBackgroundDrawable(drawable);
		rightImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces the image's layout params entirely, so rules and margins from the layout XML are
	 * dropped; the image is pinned to the right edge and centred vertically.
	 */
	public void setRightImageMargins(int left, int top, int right, int bottom){
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		p.setMargins(left, top, right, bottom);
		rightImage.setLayoutParams(p);
	}
	
	/**
	 * rightImageResId
	 * @return
	 */
	public int getRightImageResId(){
		// Returns 0 until setRightImage(int) is called; the Drawable overload does not update the
		// stored id.
		return rightImage != null ? rightImageResId : -1;
	}

	/**
	 * Hiding uses INVISIBLE, which keeps the button's space, unlike hideRightButton's GONE. Either
	 * way, right-area taps stop being forwarded unless the image is visible.
	 */
	public void setRightButtonVisible(boolean isVisible){
		if(isVisible){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setLeftButtonVisible(boolean isVisible){
		if(isVisible){
			leftButton.setVisibility(View.VISIBLE);
		}else{
			leftButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示右上角的提示文本
	 */
	public void showRightNewText() {
		rightNewText.setText("");
		rightNewText.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右上角的提示文本
	 */
	public void hideRightNewText() {
		rightNewText.setVisibility(View.GONE);
	}

	/**
	 * Shows the right text button in place of the image, with the same 540×960 small-font rule as
	 * the constructor.
	 */
	public void setRightText(String text) {
		rightImage.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		int widthCache = displayMetrics.widthPixels;
		int heightCache = displayMetrics.heightPixels;
		if (widthCache == 540 && heightCache == 960) {
			if (text.length() >= 4)
				rightButton.setTextSize(12);
			rightButton.setText(text);
		} else
			rightButton.setText(text);
	}

	/**
	 * Takes a color resource id, not a color value, and stores that id in backgroundColor.
	 */
	public void setBackgroundColorRes(int colorResId) {
		backgroundColor = colorResId;
		rootLayout.setBackgroundColor(getResources().getColor(colorResId));
	}

	public void setTitleColorRes(int colorResId) {
		titleColor = colorResId;
		titleView.setTextColor(getResources().getColor(colorResId));
	}

	/**
	 * Unlike the constructor, this does not trim the text before display. The 18 sp shrink is
	 * applied but never undone, so a shorter title set later keeps the smaller font.
	 */
	public void setTitleText(String titletext) {
		if (titletext != null && titletext.trim().length() > 4){
			titleView.setTextSize(18);
		}
		if (!TextUtils.isEmpty(titletext)) {
			titleView.setText(titletext);
		} else {
			titleView.setText(" ");
		}
	}

	/**
	 * Null is ignored and the current title kept; any spans in the text are shown as given.
	 */
	public void setTitleCharSequence(CharSequence titletext) {
		if (titletext != null) {
			titleView.setText(titletext);
		}
	}
	
	public void setTitleIcon(int iconId){
		this.titleImage.setBackgroundResource(iconId);
		titleImage.setVisibility(View.VISIBLE);
	}

	public View getRightButton() {
		return rightButton;
	}

	/**
	 * Read by the click listener classes at click time; while it is null, left and right taps do
	 * nothing.
	 */
	TopBarActionListener listener;

	public void setTopBarListener(TopBarActionListener actionListener) {
		listener = actionListener;
	}

	/**
	 * 设置标题的局部样式，方便自定义前面几个字的样式，后面几个字的样式
	 * @param stringId 标题字符串资源id
	 * @param textAppendingTail 后面额外拼接字的个数，必须小于标题长度，否则无效
	 */
	public void setTitleWithTextAppearance(int stringId, int textAppendingTail){
		// Does nothing for a zero id, a tail below 1, or a tail at least as long as the whole
		// title.
		if(stringId == 0 || textAppendingTail < 1)
			return;
		String titletext = this.getContext().getString(stringId);
		int title_lenth = titletext.length();
		if(textAppendingTail >= title_lenth)
			return;
		
		SpannableString ss = new SpannableString(titletext); 
		LogUtil2.logInfo("TopBar", "title_lenth="+title_lenth);
		// Example: a 6-character title with tail 2 gives Title_TextView1 over indices 0 to 2 and
		// Title_TextView2 over indices 4 and 5.
		ss.setSpan(new TextAppearanceSpan(getContext(), R.style.Title_TextView1), 0, title_lenth - textAppendingTail - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		ss.setSpan(new TextAppearanceSpan(getContext(), R.style.Title_TextView2), title_lenth - textAppendingTail, title_lenth, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		setTitleCharSequence(ss); 
		
		
		// Also replaces the title view's layout params, pinning it to the top of the bar with a
		// top margin of -2 dp.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(  
                RelativeLayout.LayoutParams.WRAP_CONTENT,   
                RelativeLayout.LayoutParams.WRAP_CONTENT);  
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = CommonUtils.dpToPx(getContext(), -2.0F);
        titleView.setLayoutParams(params);
     }
	
	/**
	 * 是否显示关闭按钮
	 * @param rightText
	 * @param listener
	 */
	public void setCloseButton(String rightText, OnCloseClickListener listener) {
		// Hiding leaves any earlier closeListener stored.
		if(TextUtils.isEmpty(rightText)) {// 没有文本的话表示暂时不需要显示
			closeLayout.setVisibility(View.INVISIBLE);
			closeLayout.setEnabled(false);
		} else {
			closeListener = listener;
			closeLayout.setVisibility(View.VISIBLE);
			closeLayout.setEnabled(true);
			closeText.setText(rightText);
			// The click is taken on the close text, not on the enclosing close layout.
			closeText.setOnClickListener(new CloseClickListener(this));
		}
	}

	public interface OnCloseClickListener {
		void onClose();
	}

	/** 同 setTopBarListener */
	public void setOnTopBarClickListener(TopBarActionListener actionListener) {
		setTopBarListener(actionListener);
	}

	/** 同 setTopBarListener */
	public void setTopBarClickListener(TopBarActionListener actionListener) {
		setTopBarListener(actionListener);
	}

	/** 同 setTopBarListener */
	public void setOnBackClickListener(TopBarActionListener actionListener) {
		setTopBarListener(actionListener);
	}

	/**
	 * 左侧按钮文字；左侧区域同时开始响应点击
	 */
	public void setLeftButtonText(String text) {
		// Each call attaches a new click listener to the left area, so it answers taps even if the
		// constructor left it unwired.
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new LeftLayoutClickListener(this));
	}

	/** 同 setLeftButtonText */
	public void setLeftText(String text) {
		setLeftButtonText(text);
	}

	/** 同 setLeftButtonText */
	public void setBackButtonText(String text) {
		setLeftButtonText(text);
	}

	public void setLeftButtonBackground(int resId) {
		leftButton.setBackgroundResource(resId);
	}

	/** 同 setLeftButtonBackground */
	public void setBackButtonSelector(int resId) {
		setLeftButtonBackground(resId);
	}

	public void setRightButtonBackground(int resId) {
		rightButton.setBackgroundResource(resId);
	}

	public void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public void setRightImageVisible(int visibility) {
		rightImage.setVisibility(visibility);
	}

	/**
	 * 旧版监听：左右按钮分别回调 onLeftBtClick / onRightBtClick
	 */
	public static abstract class TopBarListener implements TopBarActionListener {
		/**
		 * Subclasses implement these two; onLeftClick and onRightClick below forward to them.
		 */
		public abstract void onLeftBtClick();

		public abstract void onRightBtClick();

		@Override
		public void onLeftClick() {
			onLeftBtClick();
		}

		@Override
		public void onRightClick() {
			onRightBtClick();
		}
	}
}
