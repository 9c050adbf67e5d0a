/*
 * Displays one SecondLevel as a header with an icon and a name, above a grid of its service items.
 * Each update pads the item list in place with EmptyServiceItem placeholders until its size is a
 * multiple of 3. It then discards the old content and inflates a new one with a fresh adapter.
 * Grid taps on real items go to the ServiceItemClickListener, and taps on placeholders are
 * ignored.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.android.volley.toolbox.NetworkImageView;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.modle.SecondLevel;
import com.elmezo.flashserviceusers.modle.ServiceItem;
import com.elmezo.flashserviceusers.util.Utils;

public class SecondLevelView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Row width used for padding; items are added until the count is a multiple of this.
     */
    private static final int COL = 3;
    private SecondLevel secondLevel;
    private ServiceItemClickListener serviceItemClickListener;

    public SecondLevelView(Context context) {
        super(context);
        init();
    }

    public SecondLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateAndRefreshView(SecondLevel secondLevel) {
        // A null argument is ignored and the previous content stays on screen.
        if (secondLevel != null) {
            this.secondLevel = secondLevel;
            refreshView();
        }
    }

    private void refreshView() {
        // Padding runs before the adapter is built, so the grid receives complete rows. It
        // modifies the caller's serviceItems list.
        addEmptyServiceItem();

        // Each refresh replaces the whole content view rather than updating the old one.
        removeAllViews();

        View secondContentView = inflate(getContext(), R.layout.secondlevel_content, null);
        setServiceView(secondContentView);
        setTitleView(secondContentView);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(secondContentView, lp);
    }

    private void setServiceView(View secondContentView) {
        GridView gridView = (GridView) secondContentView.findViewById(R.id.gridView);
        SecondLevelAdapter secondLevelAdapter = new SecondLevelAdapter();

        secondLevelAdapter.setList(secondLevel.serviceItems);
        gridView.setAdapter(secondLevelAdapter);
        // This view is the grid's click handler, so onItemClick receives grid positions.
        gridView.setOnItemClickListener(this);
    }

    private void setTitleView(View secondContentView) {
        //设置图片
        NetworkImageView networkImageView = (NetworkImageView) secondContentView.findViewById(R.id.icon);
        Utils.setNetworkImageView(networkImageView, secondLevel.getThumbUrl(), 0, 0);

        //设置文字描述
        TextView titleView = (TextView) secondContentView.findViewById(R.id.title);
        titleView.setText(secondLevel.getName());
    }

    /**
     * 最后一行如果有不足3个的，要填充空的服务，来占满最后一行
     */
    private void addEmptyServiceItem() {
        // For example, 7 items leave a remainder of 1, so 2 placeholders are added to make 9. A
        // list already padded has remainder 0, so repeated refreshes add nothing.
        int remainder = secondLevel.serviceItems.size() % COL;
        if (remainder > 0) {
            int emptyServiceCont = COL - remainder;
            for (int i = 0; i < emptyServiceCont; i++) {
                secondLevel.serviceItems.add(new EmptyServiceItem());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (serviceItemClickListener != null) {
            // The position indexes serviceItems, the same list that was handed to the adapter.
            ServiceItem serviceItem = secondLevel.serviceItems.get(position);
            // Placeholders are told apart by type, so taps on them never reach the listener.
            if (!(serviceItem instanceof EmptyServiceItem)) {
                serviceItemClickListener.OnItemClickListener(serviceItem);
            }
        }
    }

    public void setServiceItemClickListener(ServiceItemClickListener serviceItemClickListener) {
        this.serviceItemClickListener = serviceItemClickListener;
    }

    /**
     * 服务二级列表适配
     */
    private class SecondLevelAdapter extends BaseListAdapter<ServiceItem> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are, and both text fields are overwritten below,
            // so no stale text remains.
            if (convertView == null) {
                convertView = View.inflate(SecondLevelView.this.getContext(), R.layout.gridview_item, null);
            }

            ServiceItem serviceItem = (ServiceItem) getItem(position);

            //填充服务名称
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            nameView.setText(getNameDesc(serviceItem));

            //填充价格数据
            TextView priceView = (TextView) convertView.findViewById(R.id.price);
            priceView.setText(getPriceDesc(serviceItem));

            return convertView;
        }

        private String getNameDesc(ServiceItem serviceItem) {
            // Placeholders get empty name and price text, which keeps their cells blank.
            if (serviceItem instanceof EmptyServiceItem) {
                return "";
            } else {
                return serviceItem.getName();
            }
        }

        private String getPriceDesc(ServiceItem serviceItem) {
            if (serviceItem instanceof EmptyServiceItem) {
                return "";
            } else {
                // The price is divided by 100 and formatted with 0 decimals, followed by "元".
                return com.draronia.ablib.utils.Utils.converFoatToString(serviceItem.price / 100, 0) + "元";
            }
        }

    }

    /**
     * 空的服务类，需要补充行数的空服务类
     */
    private class EmptyServiceItem extends ServiceItem {

    }

}
