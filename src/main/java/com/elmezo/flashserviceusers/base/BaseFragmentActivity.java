/*
 * Base activity for screens whose layout holds a custom action bar with a back button, a title
 * view and a container for buttons. After creation it wires the back button to onActionBarBack,
 * which subclasses may override, and title changes are copied into the bar's text view. Each
 * addActionBarButton variant clears the container and adds a single view tagged with a name. Every
 * such view sends its clicks through one internal listener to the OnActionClickListener the
 * subclass registered, passing that tag.
 */
package com.elmezo.flashserviceusers.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.util.UIUtils;

public class BaseFragmentActivity extends FragmentActivity {

    private OnActionClickListener mActionClickListener;

    /**
     * onPostCreate runs after the subclass's onCreate has set its content view, so btn_back can be
     * found here; a layout without that id would make this throw a NullPointerException.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarBack();
            }
        });
    }

    /**
     * Both setTitle overloads call the framework first and then copy the text into the custom
     * bar's title view, so callers only need setTitle.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setActionBarTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        setActionBarTitle(text);
    }

    protected void setActionBarTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(title);
    }

    /**
     * Finishes the activity, then hides the soft keyboard for it.
     */
    protected void onActionBarBack() {
        finish();
        UIUtils.dismissInputmethod(this);
    }

    protected ViewGroup getRightViewGroup() {
        return (ViewGroup) findViewById(R.id.actionbar_buttons);
    }

    /**
     * Replaces any existing bar button with one image of fixed wide-item width and full bar
     * height; the name becomes the view tag that the shared click listener reports.
     */
    protected void addActionBarButton(String name, int drawableResId) {
        ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        ImageView iv = new ImageView(this);
        iv.setClickable(true);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(drawableResId);
        iv.setBackgroundResource(R.drawable.bg_action_bar_item);
        iv.setOnClickListener(mClickActionListener);
        iv.setTag(name);
        vg.addView(iv, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addActionBarButton(String name, int drawableResId, int strResId) {
        ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        Button iv = new Button(this);
        iv.setClickable(true);
        iv.setBackgroundResource(R.drawable.bg_action_bar_item);
        // Text appears only when strResId is positive and resolves to a non-empty string; the
        // drawable then sits left of 12sp black text. Otherwise the drawable becomes the whole
        // background, replacing the item background set above.
        if (strResId > 0) {
            String buttonText = getResources().getString(strResId);
            if (TextUtils.isEmpty(buttonText)) {
                iv.setBackgroundResource(drawableResId);
            } else {
                iv.setTextSize(12);
                iv.setText(strResId);
                iv.setTextColor(Color.BLACK);
                iv.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            }
        } else {
            iv.setBackgroundResource(drawableResId);
        }
        iv.setGravity(Gravity.CENTER);
        // Keeps the existing left padding, zeroes top and bottom, and sets right padding to 3 dp
        // converted to pixels.
        iv.setPadding(iv.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        iv.setOnClickListener(mClickActionListener);
        iv.setTag(name);
        vg.addView(iv, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Like the image variant, but a Button whose whole background is the given drawable and which
     * has no text.
     */
    protected void addWantReportActionBarButton(String name, int drawableResId) {
        ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        Button iv = new Button(this);
        iv.setClickable(true);
        iv.setGravity(Gravity.CENTER);
        iv.setPadding(iv.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        iv.setBackgroundResource(drawableResId);
        iv.setOnClickListener(mClickActionListener);
        iv.setTag(name);
        vg.addView(iv, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shared by every bar button. The tag set when the button was added is cast to String, and the
     * second argument is always 0. Clicks are ignored while no listener is registered.
     */
    private View.OnClickListener mClickActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionClickListener != null) {
                mActionClickListener.onClickAction((String) v.getTag(), 0);
            }
        }
    };

    protected void setOnActionClickListener(OnActionClickListener listener) {
        mActionClickListener = listener;
    }

}
