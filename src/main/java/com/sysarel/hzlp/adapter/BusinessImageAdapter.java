/*
 * Drives a grid of picked images for publishing, with an extra add tile after the images until
 * selectMax is reached. setList keeps the caller's list reference, so deletions here change that
 * list too. The add tile forwards clicks to OnAddPicClickListener, and item clicks go to the
 * optional OnItemClickListener.
 */
package com.sysarel.hzlp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.sysarel.hzlp.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessImageAdapter extends RecyclerView.Adapter<BusinessImageAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    /**
     * Upper limit on the number of images; once the list reaches it, the add tile disappears.
     */
    private int selectMax = 9;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private final OnAddPicClickListener mOnAddPicClickListener;

    public BusinessImageAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Does not notify the view, so a new limit shows only after the next refresh.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null list yields a new empty list on each call, so changes made to that result are not
     * kept.
     */
    public List<LocalMedia> getData() {
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Removes the item without notifying RecyclerView, so the caller must refresh the view, unlike
     * delete and the delete button.
     */
    public void remove(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * Removes the item and animates the change. An out-of-range or NO_POSITION index is ignored,
     * and any exception is printed rather than thrown.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_publish_image_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The add tile sits at index list.size(), one past the last image.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 images give 4 items, the last being the add tile at position 3; 9
        // images give 9 items and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private void onAddPicClicked(View v) {
        mOnAddPicClickListener.onAddPicClick();
    }

    private void onDeleteClicked(BusinessImageAdapter.ViewHolder holder, View view) {
        // Reads the holder's position at click time rather than the bound position, because
        // earlier deletions shift later rows without rebinding them.
        int position = holder.getAbsoluteAdapterPosition();
        if (position != RecyclerView.NO_POSITION && list.size() > position) {
            list.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed index to the end. For example, deleting index 1 of 3 leaves
            // 2 images and rebinds positions 1 and 2, including the add tile.
            notifyItemRangeChanged(position, list.size());
        }
    }

    private void onItemClicked(BusinessImageAdapter.ViewHolder holder, View view) {
        int position = holder.getAbsoluteAdapterPosition();
        mItemClickListener.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.ic_publish);
            holder.mImg.setOnClickListener(this::onAddPicClicked);
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> onDeleteClicked(holder, v));
            LocalMedia media = list.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(media.getCompressPath())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
        }
        // The item click handler is attached only if a listener was set before binding. It also
        // fires for the add tile, reporting position list.size().
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public ImageView mIvDel;
        public TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
