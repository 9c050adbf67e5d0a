/*
 * Price bar that inflates order_price_panel into a full-width row 50 dp tall. refresh sets the
 * price text from an amount in fen and the duration text through OrderUtils.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.order.OrderUtils;

public class OrderPricePanel extends LinearLayout {

    public OrderPricePanel(Context context) {
        this(context, null);
    }

    public OrderPricePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.order_price_panel, null);
        // The height is given in dp and converted to pixels for the current screen density.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpi2px(getContext(), 50));
        addView(view, lp);
    }

    public void refresh(int totalPriceFen, int durationM) {
        // The views are looked up on each call, so refresh works only after init has added the
        // inflated panel.
        TextView priceView = (TextView) findViewById(R.id.price);
        priceView.setText(getPriceDesc(totalPriceFen));

        TextView takeTimeView = (TextView) findViewById(R.id.take_time);
        takeTimeView.setText(OrderUtils.getTakeTimeDescWitchBrackets(durationM));
    }

    private String getPriceDesc(int totalPriceFen) {
        // Integer division drops the fen remainder before formatting, so 1999 fen is shown as
        // "19元".
        return Utils.converFoatToString(totalPriceFen / 100, 0) + "元";
    }
}
