/*
 * Builds a row widget with a left icon, a left title, a right text, a right icon and a bottom
 * divider, all inflated from a layout into this RelativeLayout. The attribute constructor converts
 * the dp defaults to pixels, inflates the children and reads sizes, colours, margins, strings and
 * drawables from the styled attributes. It then applies them through the configure and icon-layout
 * helpers. After construction, the public setters change the right text, its colour, the margins,
 * the icon sizes and the right icon's visibility on those same child views.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DeviceUtil;

public class CustomChooseItemLayout extends RelativeLayout {
   private String tag = CustomChooseItemLayout.class.getSimpleName();

   /**
    * These defaults start in dp; convertDimensions overwrites each one in place with its pixel
    * value, so they hold pixels only after it has run.
    */
   private int defaultHeight = 45;
   private int defaultTextSize = 14;
   private int defaultIconMargin = 15;
   private int defaultTextMargin = 15;
   private int defaultIconWidth = 6;
   private int defaultIconHeight = 11;

   private TextView leftText;
   private TextView rightText;
   private ImageView leftIcon;
   private ImageView rightIcon;
   private View divider;
    View rootView;
    /**
     * This constructor inflates nothing, so the child views stay null; the setters below rely on
     * the attribute constructor having built them.
     */
    public CustomChooseItemLayout(Context context) {
        super(context);
    }

    public CustomChooseItemLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        setupFromAttributes(attrs);
    }
    private void setupFromAttributes(AttributeSet attrs){
         // This must run before the attributes are read, because the defaults passed to the
         // TypedArray getters are meant to be pixels.
         convertDimensions();
         //设定LayoutInflater来获取布局　
         LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         //通过LayoutInflater的inflate方法可以得到一个布局文件
         rootView = layoutInflater.inflate(R.layout.layout_with_text, this);
         // With attach set to true, inflate adds the layout's views to this widget and returns
         // this widget, so these lookups search its own tree.
         leftIcon = (ImageView)rootView.findViewById(R.id.drawble_left);
         rightIcon = (ImageView)rootView.findViewById(R.id.drawble_right);
        leftText = (TextView)rootView.findViewById(R.id.tv_left);
        rightText = (TextView)rootView.findViewById(R.id.tv_right);
        divider = rootView.findViewById(R.id.divider);

        // The numeric indices are positions in the CustomChooseItemLayout styleable array; any
        // attribute left unset yields the default passed alongside it.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.CustomChooseItemLayout);
        // This returns whole pixels, which is why configureLeftText and configureRightText use
        // COMPLEX_UNIT_PX instead of scaling the size a second time.
        int titleSize = ta.getDimensionPixelSize(0, defaultTextSize);
        int rightTextSize = ta.getDimensionPixelSize(4, defaultTextSize);
        int titleColor = ta.getColor(3,getResources().getColor(R.color.text_grey6));
        int rightTextColor = ta.getColor(5,getResources().getColor(R.color.text_grey6));
        // getDimension returns a float in pixels and the int cast truncates it, so 15.75 becomes
        // 15.
        int rightTextMargin = (int)ta.getDimension(14,defaultTextMargin);
        int titleMargin = (int)ta.getDimension(13,defaultTextMargin);
        String leftTextTitle = ta.getString(1);
        String rightTextTitle = ta.getString(2);
        LogUtil.d(tag, "leftText=" + leftTextTitle +"rightText=" +rightTextTitle);
        int drawbleLeftHeight = (int)ta.getDimension(9,defaultIconMargin);
        int drawbleLeftWidth = (int)ta.getDimension(10,defaultIconMargin);
        int drawbleLeftMargin = (int)ta.getDimension(16,defaultIconMargin);
        int drawbleRightMargin = (int)ta.getDimension(15,defaultIconMargin);
        int dividerColor = ta.getColor(6, getResources().getColor(R.color.divider3));
        //标题配置
        configureLeftText(titleSize, titleColor, titleMargin, leftTextTitle);
        //右侧文字配置
        configureRightText(rightTextSize, rightTextColor, rightTextMargin, rightTextTitle);

        int drawbleRightHeight = (int)ta.getDimension(12,defaultIconHeight);
        int drawbleRightWidth = (int)ta.getDimension(11,defaultIconWidth);

        //底部分割线颜色
        divider.setBackgroundColor(dividerColor);

        Drawable drawbleLeft = ta.getDrawable(7);
        Drawable drawbleRight = ta.getDrawable(8);
        // The drawables and every other value are read before recycle, since the array must not be
        // used after it is recycled.
        ta.recycle();

        // Without a left drawable the icon is GONE and takes no space, and setLeftIconLayout is
        // not called because it only acts on a visible icon.
        if(drawbleLeft != null){
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(drawbleLeft);
            setLeftIconLayout(drawbleLeftHeight,drawbleLeftWidth,drawbleLeftMargin,0);
        }else
            leftIcon.setVisibility(GONE);
        // A missing right drawable leaves the icon INVISIBLE, so it still reserves its layout
        // space, unlike the left icon.
        if(drawbleRight != null){
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageDrawable(drawbleRight);
            setRightIconLayout(drawbleRightHeight, drawbleRightWidth, 0, drawbleRightMargin);
        }else
            rightIcon.setVisibility(INVISIBLE);
    }

    /**
     * This does nothing unless the icon is VISIBLE, so a call made while it is GONE keeps the old
     * size and margins. All values are pixels, and the cast requires the icon's parent to be a
     * RelativeLayout.
     */
    public void setLeftIconLayout(int height,int width ,int leftMargin ,int rightMargin){
        if(leftIcon.getVisibility() == VISIBLE) {
            LayoutParams myParams = (LayoutParams) leftIcon.getLayoutParams();
            myParams.leftMargin = leftMargin;
            myParams.rightMargin = rightMargin;
            myParams.width = width;
            myParams.height = height;
            leftIcon.setLayoutParams(myParams);
        }
    }

    /**
     * This follows the same rule as setLeftIconLayout: only a VISIBLE right icon gets the new size
     * and margins.
     */
    public void setRightIconLayout(int height,int width ,int leftMargin ,int rightMargin){
       if(rightIcon.getVisibility() == VISIBLE) {
           LayoutParams myParams = (LayoutParams) rightIcon.getLayoutParams();
           myParams.leftMargin = leftMargin;
           myParams.rightMargin = rightMargin;
              myParams.width = width;
              myParams.height = height;
           rightIcon.setLayoutParams(myParams);
       }
    }

    /**
     * The margin is in pixels; setLayoutParams is needed so that the changed margin triggers a new
     * layout pass.
     */
    public void setLeftTextMargin(int marginLeft){
        LayoutParams myParams = (LayoutParams) leftText.getLayoutParams();
        myParams.leftMargin = marginLeft;
        leftText.setLayoutParams(myParams);
    }

    public void setRightTextMargin(int marginRight){
        LayoutParams myParams = (LayoutParams) rightText.getLayoutParams();
        myParams.rightMargin = marginRight;
        rightText.setLayoutParams(myParams);
    }

    /**
     * size is already in pixels, hence the PX unit; a null title leaves the text empty.
     */
    private void configureLeftText(int size, int color, int marginLeft, String title){
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        leftText.setTextColor(color);
        leftText.setText(title);
        setLeftTextMargin(marginLeft);
    }

    private void configureRightText(int size, int color, int marginRight, String title){
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        rightText.setTextColor(color);
        rightText.setText(title);
        setRightTextMargin(marginRight);
    }

    public void setRightText(String value){
        rightText.setText(value);
    }

    /**
     * Each field is replaced by its own converted value, so this must run only once per instance
     * or the values would be scaled again.
     */
    private void convertDimensions(){
        defaultHeight = DeviceUtil.dpToPx(getContext(), defaultHeight);
        defaultTextSize = DeviceUtil.dpToPx(getContext(),defaultTextSize);
        defaultIconMargin = DeviceUtil.dpToPx(getContext(), defaultIconMargin);
        defaultTextMargin = DeviceUtil.dpToPx(getContext(), defaultTextMargin);
        defaultIconHeight = DeviceUtil.dpToPx(getContext(), defaultIconHeight);
        defaultIconWidth = DeviceUtil.dpToPx(getContext(), defaultIconWidth);
    }

    /**
     * This takes View.VISIBLE, INVISIBLE or GONE. Making the icon visible here does not apply any
     * size, because setRightIconLayout only sizes a visible icon.
     */
    public void setRightIconVisibility(int value){
        rightIcon.setVisibility(value);
    }

    public void setRightTextAndColor(String value, int color) {
        rightText.setText(value);
        rightText.setTextColor(color);
    }

    /** 同 setRightIconVisibility */
    public void setIndicatorVisibility(int value) {
        setRightIconVisibility(value);
    }

    /** 同 setRightTextAndColor */
    public void setValueText(String value, int color) {
        setRightTextAndColor(value, color);
    }
}
