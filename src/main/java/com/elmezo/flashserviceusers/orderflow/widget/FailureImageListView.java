/*
 * Horizontal row of image slots that works on child views it already contains, each child holding
 * a target_image and a del view. updateDataAndRefresh stores the list, binds click handlers so
 * that a tap on a child or on its delete icon reports that child's position, then refreshes. A
 * refresh hides every child and shows one child per list entry. A shown child displays a decoded
 * file image, or a placeholder drawable when its path is empty, and the delete icon is hidden on
 * placeholders. The list must not have more entries than there are children.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronia.ablib.utils.CameraTools;
import com.elmezo.flashserviceusers.R;

import java.util.List;

public class FailureImageListView extends LinearLayout {

    private List<ServiceFailureImageVM> serviceFailureImages;
    private OnItemClickListener onItemClickListener;
    /**
     * Passed to CameraTools.getImageByPath as the size for decoding file images.
     */
    private int imageDimen = 100;

    public FailureImageListView(Context context) {
        super(context, null);
    }

    public void updateDataAndRefresh(final List<ServiceFailureImageVM> serviceFailureImages) {
        this.serviceFailureImages = serviceFailureImages;
        initOnClickListener();
        refresh();
    }

    /**
     * Handlers are rebound on every update, each capturing its child's position, so callbacks
     * report positions that line up with list indexes.
     */
    private void initOnClickListener() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(index);
                    }
                }
            });

            getChildAt(i).findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDeleteListener(index);
                    }
                }
            });
        }
    }

    public FailureImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void refresh() {
        if (serviceFailureImages != null) {
            // Hiding every child first leaves slots beyond the list's size INVISIBLE, which keeps
            // their space in the row.
            hideAllViews();
            for (int i = 0; i < serviceFailureImages.size(); i++) {
                refreshViewAt(i);
            }
        }
    }

    private void refreshViewAt(int index) {
        ServiceFailureImageVM failureImageVM = serviceFailureImages.get(index);
        View view = getChildAt(index);

        view.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) view.findViewById(R.id.target_image);
        imageView.setImageBitmap(getImageBitmap(failureImageVM.imagePath));

        ImageView delImageView = (ImageView) view.findViewById(R.id.del);
        // Empty slots show the placeholder and no delete icon, so the delete callback can only
        // come from a slot that has an image path.
        if (failureImageVM.hasNoPic()) {
            delImageView.setVisibility(INVISIBLE);
        } else {
            delImageView.setVisibility(VISIBLE);
        }
    }

    private void hideAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    /**
     * A null or empty path gives the placeholder resource; any other path is decoded from the file
     * at imageDimen.
     */
    public Bitmap getImageBitmap(String imagePath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imagePath)) {
            bitmap = createDefaultImageBitmap();
        } else {
            bitmap = createImage(imagePath);
        }
        return bitmap;
    }

    /**
     * 创建默认图片
     * @return
     */
    private Bitmap createDefaultImageBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_failure_image);
    }

    /**
     * 没有Bitmap,根据图片路径去解析图片
     * @param imagePath
     * @return
     */
    private Bitmap createImage(String imagePath) {
        return CameraTools.getImageByPath(imagePath, imageDimen);
    }

    public static class ServiceFailureImageVM {

        /**
         * Starts empty, so a new instance counts as having no picture until a path is assigned.
         */
        public String imagePath = "";

        public ServiceFailureImageVM() {

        }

        public boolean hasNoPic() {
            return TextUtils.isEmpty(imagePath);
        }

    }

    public interface OnItemClickListener {
        /**
         * 图片item点击
         *
         * @param position
         */
        void onItemClickListener(int position);

        /**
         * 删除图片
         * @param position
         */
        void onItemDeleteListener(int position);
    }
}
