/*
 * Shows a two-tab header, each tab a title plus a count badge, with an indicator bar centred under
 * the selected tab in that tab's half of the screen width. The attribute constructor inflates the
 * layout, fills the texts from styled attributes and places the bar under the first tab. A tap on
 * the other tab swaps the colours, reports index 0 or 1 to the listener and slides the bar across.
 * isFirstCheck, firstWidth and secondWidth are shared by the click handlers, the count setters and
 * changeIndicatorWidth, which lays the bar out from them.
 */
package com.tormemex.sharepower.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.listener.OnItemClickListener;

/**
 * <p>
 * 描述：导航指示器
 */
public class IndicatorGroupView extends LinearLayout {
    private Context mContext;
    private View contentView;
    private View indicator;
    private TextView titleFirst, titleSecond, titleNumFirst, titleNumSecond;
    private RelativeLayout first, second;
    /**
     * True while the first tab is selected; each click handler acts only on a change, so tapping
     * the tab already selected does nothing.
     */
    private boolean isFirstCheck = true;
    private OnItemClickListener listener;

    /**
     * Bar width per tab: title width plus count width plus 5dp. secondWidth stays 0 until
     * setTitleNumSecond or a switch to the second tab sets it.
     */
    private int firstWidth, secondWidth;
    private int screenWidth;

    /**
     * Inflates no layout and leaves every view field null, which is why the title setters test
     * their view for null.
     */
    public IndicatorGroupView(Context context) {
        super(context);
    }

    public IndicatorGroupView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_indicator, this, true);
        indicator = contentView.findViewById(R.id.v);
        titleFirst = contentView.findViewById(R.id.title_first);
        titleSecond = contentView.findViewById(R.id.title_second);
        titleNumFirst = contentView.findViewById(R.id.title_num_first);
        titleNumSecond = contentView.findViewById(R.id.title_num_second);
        first = contentView.findViewById(R.id.rl_first);
        second = contentView.findViewById(R.id.rl_second);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorGroupView);
        titleFirst.setText(array.getString(4));
        titleNumFirst.setText(array.getString(2));
        titleSecond.setText(array.getString(5));
        titleNumSecond.setText(array.getString(3));
        array.recycle();
        initListener();
        // UNSPECIFIED specs make the text views report their natural width before any layout pass,
        // when getWidth would still be 0.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleFirst.measure(w, h);
        titleNumFirst.measure(w, h);
        firstWidth = titleFirst.getMeasuredWidth() + titleNumFirst.getMeasuredWidth() + ScreenInfoUtil.dip2px(mContext, 5);
        screenWidth = ScreenInfoUtil.getInstance(mContext).getScreenWidth();
        // Centres the bar in the left half: on a 1080px screen with firstWidth 200, margin is (540
        // - 200) / 2 = 170.
        int margin = (screenWidth / 2 - firstWidth) / 2;

        LinearLayout.LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
        layoutParams.width = firstWidth;
        layoutParams.leftMargin = margin;
        indicator.setLayoutParams(layoutParams);
        indicator.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initListener() {
        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstCheck) {
                    isFirstCheck = true;
                    if (listener != null) {
                        listener.onItemClick(0);
                    }
                    titleFirst.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                    titleNumFirst.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gradient_blue));
                    titleSecond.setTextColor(mContext.getResources().getColor(R.color.gray_999));
                    titleNumSecond.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_message_gray));
                    // Start offset is the distance from the bar's old place under the second tab
                    // to its new place, in int arithmetic: with screen 1080, firstWidth 200 and
                    // secondWidth 240 it is 170 + 150 + 200 = 520, which is old left 150 + 540 =
                    // 690 minus new left 170.
                    float next = (screenWidth / 2 - firstWidth) / 2 + (screenWidth / 2 - secondWidth) / 2 + firstWidth;
                    startAnimator(next, 0);
                }
            }
        });

        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstCheck) {
                    isFirstCheck = false;
                    if (listener != null) {
                        listener.onItemClick(1);
                    }
                    titleFirst.setTextColor(mContext.getResources().getColor(R.color.gray_999));
                    titleNumFirst.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_message_gray));
                    titleSecond.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                    titleNumSecond.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gradient_blue));
                    // Same distance, negated, because the bar now starts to the left of its new
                    // place under the second tab.
                    float next = -((screenWidth / 2 - firstWidth) / 2 + (screenWidth / 2 - secondWidth) / 2 + firstWidth);
                    startAnimator(next, 0);
                }
            }
        });
    }

    /**
     * changeIndicatorWidth moves the bar to the new tab at once through its left margin, while
     * translationX starts at the old tab's offset and runs to 0 over 200 ms, so the bar appears to
     * slide. Callers set isFirstCheck first, and that flag picks the tab laid out.
     */
    private void startAnimator(float curX, float nextX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", curX, nextX);
        animator.setDuration(200);
        animator.start();
        changeIndicatorWidth();
    }

    public void setTitleFirst(String title) {
        if (titleFirst != null) {
            titleFirst.setText(title);
        }
    }

    public void setTitleSecond(String title) {
        if (titleSecond != null) {
            titleSecond.setText(title);
        }
    }

    public void setTitleNumFirst(String num) {
        if (titleNumFirst != null) {
            titleNumFirst.setText(num);
            // firstWidth is refreshed even while the second tab is selected, so the next slide
            // distance uses the current text. The indicator is resized only while it sits under
            // this tab.
            firstWidth = getTitleWidth(titleFirst, titleNumFirst);
            if (isFirstCheck) {
                changeIndicatorWidth();
            }
        }
    }

    /**
     * Sizes and places the bar for the tab isFirstCheck marks and records that tab's width; the
     * second tab's margin adds half the screen width so the bar centres in the right half.
     */
    private void changeIndicatorWidth() {
        int tempWidth;
        int margin;

        if (isFirstCheck) {
            tempWidth = getTitleWidth(titleFirst, titleNumFirst);
            margin = (ScreenInfoUtil.getInstance(mContext).getScreenWidth() / 2 - tempWidth) / 2;
            firstWidth = tempWidth;
        } else {
            tempWidth = getTitleWidth(titleSecond, titleNumSecond);
            margin = (ScreenInfoUtil.getInstance(mContext).getScreenWidth() / 2 - tempWidth) / 2 + ScreenInfoUtil.getInstance(mContext).getScreenWidth() / 2;
            secondWidth = tempWidth;
        }
        LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
        layoutParams.width = tempWidth;
        layoutParams.leftMargin = margin;
        indicator.setLayoutParams(layoutParams);
        indicator.requestLayout();
    }

    public void setTitleNumSecond(String num) {
        if (titleNumSecond != null) {
            titleNumSecond.setText(num);
            secondWidth = getTitleWidth(titleSecond, titleNumSecond);
            if (!isFirstCheck) {
                changeIndicatorWidth();
            }
        }
    }

    /**
     * Uses widths from the last layout pass, not a fresh measure, so text set since then counts
     * only after the views are laid out again.
     */
    private int getTitleWidth(TextView title, TextView titleNum) {
        return title.getWidth() + titleNum.getWidth() + ScreenInfoUtil.dip2px(mContext, 5);
    }

    /**
     * Removes the second tab and the bar; isFirstCheck is left unchanged.
     */
    public void hideSecond() {
        second.setVisibility(GONE);
        indicator.setVisibility(GONE);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
