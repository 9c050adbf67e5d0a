/*
 * Thin UI helpers: most calls pass straight to the library's UIUtils method of the same name,
 * while showShortToast uses Android's Toast directly. setLables sets the Chinese pull, release and
 * refreshing texts of a PullToRefresh view separately for the header (pull down to refresh) and
 * the footer (pull up to load more).
 */
package com.elmezo.flashserviceusers.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class UIUtils {

    public static void dismissInputmethod(Activity activity) {
        com.draronia.ablib.utils.UIUtils.dismissInputmethod(activity);
    }

    public static int dpi2px(Context context, int dp) {
        return com.draronia.ablib.utils.UIUtils.dpi2px(context, dp);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastInCenter(Context context, String msg) {
        com.draronia.ablib.utils.UIUtils.showShortToastInCenter(context, msg);
    }

    /**
     * 下拉刷新、上拉加载的提示文字和最后更新时间
     */
    public static void setLables(PullToRefreshBase<?> refreshView, String lastTime) {
        ILoadingLayout start = refreshView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setReleaseLabel("松开刷新");
        start.setRefreshingLabel("正在刷新...");
        ILoadingLayout end = refreshView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setReleaseLabel("松开加载");
        end.setRefreshingLabel("正在加载...");
        // The no-argument proxy addresses both loading layouts, so the same last-updated text
        // shows at either end; lastTime is printed as given.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + lastTime);
    }
}
