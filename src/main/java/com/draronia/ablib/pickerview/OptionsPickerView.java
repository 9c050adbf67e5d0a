/*
 * Overlay picker that shows one or two wheels at the bottom of the activity's content view and
 * reports the chosen indexes. The constructor builds a full-screen dimmed FrameLayout holding the
 * inflated layout. show attaches it to the content frame with a slide-in animation. dismiss plays
 * the slide-out and removes the overlay once the animation's duration has passed. Wheel data and
 * selection are handled by WheelOptions, and the submit button passes its indexes to the listener
 * before dismissing.
 */
package com.draronia.ablib.pickerview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draronia.ablib.R;
import com.draronia.ablib.pickerview.utils.PickerViewAnimateUtil;
import com.draronia.ablib.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * Wheel picker of one or two option lists, shown as a bottom sheet in the activity.
 * A custom layout must hold the ids of pickerview_options
 * (btnSubmit, btnCancel, tvTitle, options1, options2).
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    /**
     * The activity's android.R.id.content frame, which the overlay is added to and removed from.
     */
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final View contentContainer;
    private final TextView tvTitle;
    private final WheelOptions<T> wheelOptions;
    private final Animation inAnim;
    private final Animation outAnim;
    /**
     * False by default, so a tap on the dimmed area does nothing until setCancelable(true) is
     * called.
     */
    private boolean cancelable;
    /**
     * True from the start of the slide-out until the overlay is removed; it blocks a second
     * dismiss and button clicks during that time.
     */
    private boolean dismissing;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        /**
         * onClick always passes 0 as the third index, because only two wheels exist.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        this(context, R.layout.pickerview_options);
    }

    public OptionsPickerView(Context context, int layoutRes) {
        // The context must be an Activity, or this cast fails.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.pickerview_bg_overlay));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        // Inflating with rootView as the parent creates FrameLayout params, which the next line
        // uses to pin the sheet to the bottom.
        contentContainer = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Consumes taps on the sheet so they do not reach rootView's listener and dismiss the
        // picker.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer);

        contentContainer.findViewById(R.id.btnSubmit).setOnClickListener(this);
        contentContainer.findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) contentContainer.findViewById(R.id.tvTitle);
        wheelOptions = new WheelOptions<T>(contentContainer);

        inAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        // Keeps the sheet at its slid-out position until removal, so it does not jump back into
        // view first.
        outAnim.setFillAfter(true);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, linkage);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The second wheel is set to index 0.
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public void show() {
        // Calling show while the overlay is already attached does nothing.
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
            contentContainer.startAnimation(inAnim);
        }
    }

    public void dismiss() {
        // Also returns when the picker is not shown.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        // Removal waits outAnim.getDuration() ms so the slide-out can be seen; dismissing stays
        // true until then.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
            }
        }, outAnim.getDuration());
    }

    @Override
    public void onClick(View v) {
        if (dismissing) {
            return;
        }
        // Cancel, or submit with no listener set, only dismisses.
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            int[] options = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(options[0], options[1], 0);
        }
        dismiss();
    }
}
