/*
 * Shows local photos as a grid of square thumbnails, each a quarter of the screen width, with a
 * toggle icon that adds or removes the photo's path in a selection list. Selection is capped at
 * maxNumber minus hasCount, the photos the caller already holds, and every successful toggle
 * reports the new count to the listener. The listener is called without a null check, so it must
 * be set before the first tap. Tapping a thumbnail opens a preview screen for result, passing the
 * position, both counts, the whole album and the live selection list.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.image.ImageInfo;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity;
import com.wellatra.jx.module.aftersales.activity.JXShowSelectPhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds file paths, and toggles match them by string equality. setSelectedList stores the
     * caller's list reference, so the adapter and the caller see the same changes.
     */
    private List<String> selectedList = new ArrayList<>();
    private List<ImageInfo> albumsList = new ArrayList<>();
    /**
     * The total cap, including photos the caller already holds. For example, maxNumber 9 and
     * hasCount 3 allow 6 more picks, yet the limit toast still says 9.
     */
    private int maxNumber;
    private OnNumberChangeListener onNumberChangeListener;
    private int hasCount;

    public SelectPhotoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setHasCount(int hasCount) {
        this.hasCount = hasCount;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * Appends to the album rather than replacing it, and does not notify, so the caller has to
     * refresh the view.
     */
    public void addData(List<ImageInfo> albumsList) {
        this.albumsList.addAll(albumsList);
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        return albumsList.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return albumsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_select_photo_item, parent, false);
            holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView);
            holder.iv_select_photo = (ImageView) convertView.findViewById(R.id.iv_select_photo);
            // Set only when a row is inflated. Each thumbnail is a square a quarter of the screen
            // wide, for example 270 px on a 1080 px screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.getScreenWidth(mContext) / 4,Util.getScreenWidth(mContext) / 4);
            holder.simpleDraweeView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageInfo bean = getItem(position);
        final String imgPath = bean.getPath();
        FrescoUtil.display(mContext, holder.simpleDraweeView, "file://" + bean.getPath(), ContextCompat.getDrawable(mContext, R.drawable.category_disable));
        // Re-bound on every bind so the captured imgPath matches the photo this recycled row now
        // shows.
        holder.iv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains(imgPath)) {
                    selectedList.remove(imgPath);
                    ((ImageView) v).setImageResource(R.drawable.dpzs_icon8);
                } else {
                    // Blocks adding once the selection reaches the remaining room. With maxNumber
                    // 9 and hasCount 3, the seventh pick is refused and nothing is reported.
                    if (selectedList.size() >= (maxNumber-hasCount)) {
                        ToastUtil.showCenterForBusiness(mContext, "最多只能选择" + maxNumber + "张");
                        return;
                    }
                    selectedList.add(imgPath);
                    ((ImageView) v).setImageResource(R.drawable.btn_choose);
                }
                // Reports the count after each add or remove; a refused add returns before this
                // line.
                onNumberChangeListener.onNumberChange(selectedList.size());

            }
        });
        // The toggle icon is set from the selection state on every bind because recycled rows
        // carry the previous photo's icon.
        if (selectedList.contains(imgPath)) {
            holder.iv_select_photo.setImageResource(R.drawable.btn_choose);
        } else {
            holder.iv_select_photo.setImageResource(R.drawable.dpzs_icon8);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code ALBUMS_SHOW_PHOTO_REQUEST_CODE (101) must match the host Activity's
                // onActivityResult handler. The full album and the live selection list are passed
                // along.
                JXShowSelectPhotoActivity.startActivityForResult((Activity) mContext, JXSelectPhotoActivity.ALBUMS_SHOW_PHOTO_REQUEST_CODE, position,hasCount,maxNumber, albumsList,selectedList);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public ImageView iv_select_photo;
        public SimpleDraweeView simpleDraweeView;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number);
    }
}
