/*
 * Shows header icons in a RecyclerView, each row showing a title and an image chosen by the item's
 * type string. Callers replace the whole list with addList or empty it with clearList, and both
 * redraw every row. Rows are inflated from one layout and filled through the holder's view fields.
 * A click passes the item's type and title to an optional RvClick listener.
 */
package com.dalsator.reborn.wxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.entity.params.HeaderIconInfo;
import com.dalsator.reborn.wxb.utils.RvClick;

import java.util.ArrayList;
import java.util.List;

public class RvHeaderIconAdapter extends RecyclerView.Adapter<RvHeaderIconAdapter.ViewHolder> {

    /**
     * The adapter owns this list; addList copies elements into it, so later changes to the
     * caller's list are not seen.
     */
    private List<HeaderIconInfo> items;

    private Context context;

    private RvClick listener;

    public RvHeaderIconAdapter(Context context){
        this.context=context;
        items=new ArrayList<>();
    }

    /**
     * Clearing first makes this a replace rather than an append; an empty list has the same effect
     * as clearList.
     */
    public void addList(List<HeaderIconInfo> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans in order for a type exactly equal to "back"; an empty list gives false.
     */
    public boolean  hasBackItem(){
        for (int i =0;i<items.size();i++){
            if(items.get(i).getType().equals("back")){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A fresh listener is set on every bind, and the null check runs at click time, so a
        // listener set after binding still receives clicks.
        holder.rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(items.get(position).getType(),items.get(position).getTitle());
                }
            }
        });

        // 设置标题
        if( (items.get(position).getTitle()!=null)&&(items.get(position).getTitle().length()>0) ){
            holder.tvIcon.setText(items.get(position).getTitle());
        }else{
            holder.tvIcon.setText("");
        }
        // 设置图片
        switch (items.get(position).getType()) {
            case "back":
                holder.imgIcon.setImageResource(R.mipmap.back_icon);
                break;
            case "share":
                holder.imgIcon.setImageResource(R.mipmap.share_icon);
                break;
            case "close":
                holder.imgIcon.setImageResource(R.mipmap.close_icon);
                break;
            case "custom":
                holder.imgIcon.setImageResource(0);
                break;
            default:
                holder.imgIcon.setImageResource(0);
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_rv_headericon, parent, false);
        return new ViewHolder(view);
    }

    public void setRvClick(RvClick listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 创建内部类
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_icon)
        public ImageView imgIcon;
        @BindView(R.id.tv_icon)
        public TextView tvIcon;
        @BindView(R.id.rv)
        public RelativeLayout rv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
