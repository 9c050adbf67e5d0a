/*
 * Flow layout of ServiceLableView chips, one per label string of a ServiceLableListItemVD. Each
 * chip is given a ServiceLableItemViewData that holds its position and text. lableItemDatas is
 * kept in the same order as the children. When a chip is clicked in single-select mode and is now
 * selected, every other item is deselected and each chip receives its data again. The listener
 * then gets the group's tag and the texts of all selected items.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.common.widget.FlowLayout;
import com.elmezo.flashserviceusers.common.widget.LabelItemViewData;
import com.elmezo.flashserviceusers.common.widget.LabelView;
import com.elmezo.flashserviceusers.orderflow.model.ServiceLableItemViewData;
import com.elmezo.flashserviceusers.orderflow.model.ServiceLableListItemVD;

import java.util.ArrayList;
import java.util.List;

public class ServiceLableFlowLayout extends FlowLayout {

    private ServiceLableListItemVD data;
    /**
     * Supplied by ServiceLableListView and called on each chip click with the group tag.
     */
    private ServiceLableListView.ItemClickListener listener;
    /**
     * Parallel to the child views: entry i belongs to child i, and selectOnlyOne relies on this.
     */
    private List<ServiceLableItemViewData> lableItemDatas = new ArrayList<ServiceLableItemViewData>();

    public ServiceLableFlowLayout(Context context) {
        super(context);
        init();
    }

    public ServiceLableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    public void setOnItemClickListenr(ServiceLableListView.ItemClickListener listener) {
        this.listener = listener;
    }

    public void updateAndRefreshView(ServiceLableListItemVD data) {
        this.data = data;
        refreshView();
    }

    private void refreshView() {
        // data must be non-null. Chips are appended without removing earlier ones, so each call
        // adds to the existing children and lableItemDatas.
        for (int i = 0; i < data.lables.size(); i++) {
            createView(i, data.lables.get(i));
        }
    }

    private void createView(int index, String text) {
        ServiceLableView lableView = new ServiceLableView(getContext());
        // All chips share one click handler; the clicked chip is identified by the item it passes.
        lableView.setOnClick(mOnLableListener);

        // The cast assumes ServiceLableView already carries MarginLayoutParams when constructed.
        // The margins are 15 dp on the right and 16 dp below.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lableView.getLayoutParams();
        layoutParams.rightMargin = UIUtils.dpi2px(getContext(), 15);
        layoutParams.bottomMargin = UIUtils.dpi2px(getContext(), 16);

        ServiceLableItemViewData data = new ServiceLableItemViewData();
        lableItemDatas.add(data);
        // index records the chip's position so that selectOnlyOne can match the clicked item to
        // its child.
        data.index = index;
        data.text = text;
        data.isSelected = false;

        lableView.setData(data);
        addView(lableView);
    }


    private LabelView.OnClickListener mOnLableListener = new LabelView.OnClickListener() {
        @Override
        public void onClick(LabelItemViewData item) {
            // In multi-select mode no other item is touched, so several labels can stay selected.
            if (data.isSingleSelecte) {

                // Deselecting in single-select mode needs no change, because the other items are
                // already unselected.
                if (item.isSelected) {//如果选中
                    selectOnlyOne(item);
                }

            }

            //点击事件
            if (listener != null) {
                // Selected texts are collected in chip order, so the listener receives them in
                // display order.
                List<String> selectedLables = getSelectedLables();
                if (listener != null) {
                    listener.onItemClick(data.tag, selectedLables);
                }
            }

        }

        private List<String> getSelectedLables() {
            List<String> list = new ArrayList<String>();
            for (ServiceLableItemViewData data : lableItemDatas) {
                if (data.isSelected()) {
                    list.add(data.text);
                }
            }

            return list;
        }
    };

    /**
     * 唯一选中
     *
     * @param item
     */
    private void selectOnlyOne(LabelItemViewData item) {
        // The loop runs over the child count and indexes lableItemDatas by the same i, so both
        // must stay aligned.
        for (int i = 0; i < getChildCount(); i++) {

            ServiceLableItemViewData labelItemViewData = lableItemDatas.get(i);
            if (item.index == i) {
                // The clicked item keeps its own selection state; every other item is cleared
                // before its chip is re-bound.
                labelItemViewData.isSelected = item.isSelected;
            } else {
                labelItemViewData.isSelected = false;
            }

            ServiceLableView lableView = (ServiceLableView) getChildAt(i);
            lableView.setData(labelItemViewData);
        }
    }

    /**
     * When run, this test hook appends nine chips labelled " test 0" to " test 8" to check their
     * look.
     */
    XUnit Test = new XUnit() {
        @Override
        public void testX() {
            testViewStyle();
        }

        private void testViewStyle() {
            for (int i = 0; i < 9; i++) {
                createView(i, " test " + i);
            }
        }
    };
}
