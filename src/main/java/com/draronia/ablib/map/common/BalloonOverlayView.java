/*
 * Map balloon view that inflates a layout holding a title, a snippet and an arrow image, then
 * fills the two text fields from BalloonData and hides any field that ends up empty. The
 * constructors chain down to the four-argument one, which falls back to the library balloon layout
 * when given no layout.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.R;

public class BalloonOverlayView extends FrameLayout {
    private TextView title;
    private TextView snippet;
    private ImageView arrow;
    
    public static class BalloonData{
        private String mTitle;
        private CharSequence mSnippet;
        public BalloonData(String title,CharSequence snippet) {
            mTitle = title;
            mSnippet = snippet;
        }
        
        public String getTitle() {
            return mTitle;
        }
        public CharSequence getSnippet() {
            return mSnippet;
        }
    }
    public BalloonOverlayView(Context context, boolean showArrow) {
        this(context, showArrow,0);
    }
    public BalloonOverlayView(Context context, boolean showArrow,int arrowResId) {
        this(context, R.layout.balloon_overlay,showArrow,arrowResId);
    }
    public BalloonOverlayView(Context context, int layoutRes, boolean showArrow,int arrowResId) {
        super(context);
        
        setPadding(10, 0, 10, 0);
        
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-positive layout id falls back to the default balloon layout. Any custom layout
        // must contain the balloon_item_title, balloon_item_snippet and overlay_arrow ids that the
        // next lines look up.
        layoutRes = (layoutRes > 0) ? layoutRes : R.layout.balloon_overlay;
        // The layout is inflated against this view but not attached, then added below with
        // wrap-content params.
        View v = inflater.inflate(layoutRes, this, false);
        title = (TextView) v.findViewById(R.id.balloon_item_title);
        snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
        arrow = (ImageView)v.findViewById(R.id.overlay_arrow);
        // Visibility changes only when an arrow is wanted and its resource id is positive.
        // Otherwise the layout's own arrow visibility stands.
        if(showArrow&&arrowResId>0)
            arrow.setVisibility(showArrow ? ImageView.VISIBLE:ImageView.GONE);
        arrow.setImageResource(arrowResId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.NO_GRAVITY;
        addView(v, lp);
    }
    
    public void setArrowImageView(int res){
        arrow.setBackgroundResource(res);
    } 
    
    public void setData(BalloonData item) {
        this.setVisibility(VISIBLE);
        // Example: title "Park" with an empty snippet shows "Park" and hides the snippet row. An
        // empty title with snippet "Gate 2" moves "Gate 2" into the title row. When both are
        // empty, both rows are hidden.
        if(TextUtils.isEmpty(item.getTitle())||TextUtils.isEmpty(item.getSnippet())){
            //如果其中的标题或者副标题存在空白的话,需要填充到被隐藏的view上面
            if(!TextUtils.isEmpty(item.getTitle())){
                //title不为空而snippet为空,只显示title
                setTextViewText(title, item.getTitle());
                setTextViewText(snippet, "");
            }else{
                // 如果title为空,把snippet填充到title
                setTextViewText(title, item.getSnippet());
                setTextViewText(snippet, "");
            }
            
        }else{
            setTextViewText(title, item.getTitle());
            setTextViewText(snippet, item.getSnippet());
        }
    }    
    
    /**
     * Empty or null text hides the view instead of showing a blank row.
     */
    private static void setTextViewText(TextView tv,CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        }else{
            tv.setVisibility(GONE);
        }
    }
    
}
