/*
 * Gives fragment activities a shared custom action bar: after content is set it wires the back
 * button, mirrors titles into the action bar title view, and builds a single right-hand button
 * whose clicks are forwarded, with a caller-chosen name, to one OnActionClickListener. It also
 * adds each created activity to LogOut.activityList, removes the window title, and reports resume
 * and pause to MobclickAgent. View lookups through bindView throw instead of returning null. The
 * right-button methods expect the subclass layout to contain R.id.actionbar_buttons.
 */
package com.draronia.ablib.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.R;
import com.draronia.ablib.utils.LogOut;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Per-instance log tag taken from the runtime subclass, so each subclass logs under its own
     * simple name.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Receives named action clicks from mClickActionListener; while it is null, clicks are only
     * logged.
     */
    private OnActionClickListener mActionClickListener;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final View backView = this.findViewById(R.id.btn_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onActionBarBack();
                }
            });
        }
    }

    public void hideLeftButton() {
        // Uses bindView, so a layout without R.id.actionbar_left_buttons throws
        // NullPointerException; INVISIBLE keeps the space so the title does not shift.
        bindView(R.id.actionbar_left_buttons).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads keep the window title and the custom action bar title in step;
        // this one resolves the string resource first.
        super.setTitle(titleId);
        this.setActionBarTitle(this.getString(titleId));
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        this.setActionBarTitle(text);
    }

    /**
     * Layouts without R.id.actionbar_title are silently ignored.
     */
    protected void setActionBarTitle(CharSequence title) {
        final TextView titleView = (TextView) this.findViewById(R.id.actionbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Closes the activity, then hides the soft keyboard; subclasses may override this to intercept
     * the back button.
     */
    protected void onActionBarBack() {
        finish();
        UIUtils.dismissInputmethod(this);
    }

    protected ViewGroup getRightViewGroup() {
        return (ViewGroup) findViewById(R.id.actionbar_buttons);
    }

    /**
     * Replaces whatever is in the right group with one icon-only ImageView; the name is stored as
     * the view tag and is what the listener receives, e.g. "save" yields onClickAction("save", 0).
     */
    protected void addActionBarButton(String name, int drawableId) {
        final ViewGroup viewGroup = (ViewGroup) (this.findViewById(R.id.actionbar_buttons));
        viewGroup.removeAllViews();
        final ImageView imageView = new ImageView(this);
        imageView.setId(R.id.btn_right);
        imageView.setClickable(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(drawableId);
        imageView.setBackgroundResource(R.drawable.bg_action_bar_item);
        imageView.setOnClickListener(mClickActionListener);
        imageView.setTag(name);
        viewGroup.addView(imageView, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addActionBarButton(String name, int drawableId, int strId) {

        // Defaults the drawable position to 1, placing the icon left of the text.
        this.addActionBarButton(name, drawableId, strId, 1);
    }

    // 1. left 2. top, 3.right, 4. bottom
    protected void addActionBarButton(String name, int drawableId, int strId, int drawablePosition) {
        // A text button is built only when strId > 0 and resolves to a non-empty string, with the
        // icon at the given compound position (values outside 1 to 4 show no icon); otherwise the
        // drawable replaces bg_action_bar_item as the whole background, so strId 0 gives an
        // image-only button.
        final ViewGroup viewGroup = (ViewGroup) (this.findViewById(R.id.actionbar_buttons));
        viewGroup.removeAllViews();
        final Button button = new Button(this);
        button.setId(R.id.btn_right);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.bg_action_bar_item);
        if (strId > 0) {
            String str = getResources().getString(strId);
            if (!TextUtils.isEmpty(str)) {
                button.setTextSize(16f);
                button.setText(strId);
                button.setTextColor(Color.WHITE);
                switch (drawablePosition) {
                    case 1:
                        button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                        break;
                    case 2:
                        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                        break;
                    case 3:
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                        break;
                    case 4:
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableId);
                        break;
                    default:
                        break;
                }

            } else {
                button.setBackgroundResource(drawableId);
            }
        } else {
            button.setBackgroundResource(drawableId);
        }
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Keeps the existing left padding, drops vertical padding, and sets 13dp on the right so
        // the right-aligned text stays off the edge.
        button.setPadding(button.getPaddingLeft(), 0, UIUtils.dpi2px(this, 13), 0);
        button.setOnClickListener(mClickActionListener);
        button.setTag(name);
        viewGroup.addView(button, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Like the image-only variant but uses a centered Button with the drawable as background, and
     * sets no id, so it does not carry R.id.btn_right.
     */
    protected void addWantReportActionBarButton(String name, int drawableId) {
        final ViewGroup viewGroup = (ViewGroup) (this.findViewById(R.id.actionbar_buttons));
        viewGroup.removeAllViews();
        final Button button = new Button(this);
        button.setClickable(true);
        button.setGravity(Gravity.CENTER);
        button.setPadding(button.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        button.setBackgroundResource(drawableId);
        button.setOnClickListener(mClickActionListener);
        button.setTag(name);
        viewGroup.addView(button, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setOnActionClickListener(OnActionClickListener l) {
        this.mActionClickListener = l;
    }

    /**
     * Shared by every right button: the clicked view's tag is read as the action name and 0 is
     * always passed as the second argument.
     */
    private View.OnClickListener mClickActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseActivity.this.mActionClickListener != null) {
                BaseActivity.this.mActionClickListener.onClickAction((String) v.getTag(), 0);
            }else{
                Log.d("BaseActivity","为空");
            }
        }
    };

    public <T extends View> T bindView(int resId) {
        // Searches through the window, throwing NullPointerException with a message instead of
        // returning null; the cast is unchecked, so a wrong target type fails with
        // ClassCastException at the caller's assignment.
        View view = getWindow().findViewById(resId);
        if (view == null) {
            throw new NullPointerException("can't find any view associated with the resId");
        }

        return (T) view;
    }

    public <T extends View> T findView(int resId) {
        // Alias of bindView with the same throwing behavior.
        return this.bindView(resId);
    }

    public void entryActivityWithExtra(Class<?> targetActivity, Bundle bundle) {
        Utils.entryActivity(this, targetActivity, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is set, so subclasses should call
        // super.onCreate before setContentView.
        LogOut.activityList.add(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause reports are paired so MobclickAgent can track each activity's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
