/*
 * Wraps a content view in a new FrameLayout that also holds an inflated network-error layout of
 * the same size, stacked on top. Clicks on that layout's reload control go to an
 * OnReloadClickedListener. Callers report failures through courredException, which shows or hides
 * the reload control depending on the exception type.
 */
package com.elmezo.flashserviceusers.common.uiutils;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draronia.ablib.error.AbException;
import com.elmezo.flashserviceusers.R;

public class IOExceptionRender implements View.OnClickListener {

    private final View converedView;
    private final OnReloadClickedListener onReloadClicked;
    private View netErrorView;

    public IOExceptionRender(View converedView, OnReloadClickedListener onReloadClicked) {
        this.converedView = converedView;
        this.onReloadClicked = onReloadClicked;
        init();
    }

    private void init() {
        insertErrorView();
    }

    @NonNull
    private FrameLayout insertErrorView() {
        // The covered view must already have a parent. It is detached, the new container is added
        // to that parent with the view's original layout params, and the view is re-added inside
        // the container so the error view, added after it, draws above it.
        ViewGroup parentView = (ViewGroup) converedView.getParent();
        parentView.removeView(converedView);
        ViewGroup.LayoutParams converedLayoutParams = converedView.getLayoutParams();
        FrameLayout containerView = new FrameLayout(converedView.getContext());
        parentView.addView(containerView, converedLayoutParams);
        FrameLayout.LayoutParams newDataLp = new FrameLayout.LayoutParams(converedLayoutParams.width, converedLayoutParams.height);
        containerView.addView(converedView, newDataLp);
        netErrorView = View.inflate(converedView.getContext(), R.layout.error_net, null);
        netErrorView.findViewById(R.id.error_net_request).setOnClickListener(this);
        FrameLayout.LayoutParams netErrorViewlp = new FrameLayout.LayoutParams(converedLayoutParams.width, converedLayoutParams.height);
        containerView.addView(netErrorView, netErrorViewlp);
        return containerView;
    }

    public void courredException(Exception e) {
        courredException(e, 0);
    }

    public void courredException(Exception e, int totalElement) {
        // Acts only when totalElement is zero or negative; the single-argument form passes 0, so
        // it always acts.
        if (totalElement <= 0) {
            if (isNetError(e)) {
                netErrorView.findViewById(R.id.error_net_request).setVisibility(View.VISIBLE);
            } else {
                netErrorView.findViewById(R.id.error_net_request).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null exception that is not an AbException counts as a network error; a null exception
     * or an AbException hides the reload control.
     */
    private boolean isNetError(Exception e) {
        return e != null && !(e instanceof AbException);
    }

    @Override
    public void onClick(View v) {
        if (onReloadClicked != null) {
            onReloadClicked.onReloadClicked();
        }
    }

    public interface OnReloadClickedListener {
        void onReloadClicked();
    }
}
