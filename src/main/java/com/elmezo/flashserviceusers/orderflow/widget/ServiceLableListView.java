/*
 * Vertical list of label groups. Each ServiceLableListItemVD becomes an inflated row with its
 * title and a ServiceLableFlowLayout. The click listener is handed to each flow layout when its
 * row is built. setOnItemClickListener must therefore be called before updateDataAndRefreshView
 * for the rows to report clicks.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.test.XUnit;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.orderflow.model.ServiceLableListItemVD;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项标签集合
 */
public class ServiceLableListView extends LinearLayoutCompat {

    private ItemClickListener listener;

    public ServiceLableListView(Context context) {
        super(context);
        init();
    }

    public ServiceLableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void updateDataAndRefreshView(List<ServiceLableListItemVD> serviceLableViewDatas) {
        // A null list is ignored and the existing rows stay; otherwise every row is removed and
        // rebuilt.
        if (serviceLableViewDatas != null) {
            removeAllViews();
            for (int i = 0; i < serviceLableViewDatas.size(); i++) {
                ServiceLableListItemVD data = serviceLableViewDatas.get(i);
                addServieLableView(data, i, serviceLableViewDatas.size());
            }
        }
    }

    private void addServieLableView(ServiceLableListItemVD data, int index, int count) {
        View view = View.inflate(getContext(), R.layout.serviceoption_lable_item, null);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(data.title);

        ServiceLableFlowLayout serviceLableFlowLayout = (ServiceLableFlowLayout) view.findViewById(R.id.servicelableflowlayout);
        // The listener is passed as it is at this moment; setting a new one later does not reach
        // rows that already exist.
        serviceLableFlowLayout.setOnItemClickListenr(listener);
        serviceLableFlowLayout.updateAndRefreshView(data);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the group's tag and the texts currently selected in that group.
     */
    public interface ItemClickListener {
        void onItemClick(String tag, List<String> lables);
    }

    /**
     * When run, this test hook gives one data object five labels and adds that same object to the
     * list five times, which yields five identical rows.
     */
    XUnit Test = new XUnit() {
        @Override
        public void testX() {
            List<ServiceLableListItemVD> list = new ArrayList<ServiceLableListItemVD>();

            ServiceLableListItemVD data = new ServiceLableListItemVD();
            data.title = "服务类型";
            for (int i = 0; i < 5; i++) {
                data.lables.add("无法打印" + i);
                list.add(data);
            }
            updateDataAndRefreshView(list);
        }
    };
}
