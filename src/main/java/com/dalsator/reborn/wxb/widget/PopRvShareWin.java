/*
 * Inflates pop_share_recyler into a full-width, content-height PopupWindow that shows a horizontal
 * row of icon-and-text share options and a cancel button. Callers supply the options through
 * setmList and a Click through setmClick. Tapping an option reports its position to the Click and
 * then closes the popup. The adapter reaches the context and the popup only through
 * WeakReferences.
 */
package com.dalsator.reborn.wxb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.entity.PopRvShareEntity;
import com.dalsator.reborn.wxb.utils.Click;
import com.dalsator.reborn.wxb.utils.MLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopRvShareWin extends PopupWindow {
    /**
     * ButterKnife injects these fields, so they must not be private, and they stay null until bind
     * runs in initView.
     */
    @BindView(R.id.btn_cancel)
    public AppCompatButton btnCancel;
    @BindView(R.id.rv_share)
    public RecyclerView rvShare;
    private View mView;
    private ShareRvAdapter shareRvAdapter;
    private Context mContext;

    public PopRvShareWin(Context context) {
        super(context);
        this.mContext=context;
        // initView runs in the constructor, so rvShare and the adapter exist before setmClick or
        // setmList can be called.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pop_share_recyler, null);
        // Binding has to come before rvShare and btnCancel are used below.
        ButterKnife.bind(this, mView);
        this.setContentView(mView);
        //设置窗口的外部宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口可聚焦
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShare.setLayoutManager(layoutManager);

        shareRvAdapter = new ShareRvAdapter(mContext, this);
        rvShare.setAdapter(shareRvAdapter);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * onBindViewHolder attaches a row listener only while click is non-null, so set this before
     * rows are bound or those rows will ignore taps.
     */
    public void setmClick(Click mClick) {
        shareRvAdapter.addClickListener(mClick);
    }

    /**
     * Appends rather than replaces: for example, a list of 3 followed by a list of 2 shows 5 rows.
     */
    public void setmList(List<PopRvShareEntity> mList) {
        shareRvAdapter.addList(mList);
    }


    public static class ShareRvAdapter extends RecyclerView.Adapter<ShareRvAdapter.ShareViewHolder> {
        private Click click;
        private WeakReference<Context> context;
        private List<PopRvShareEntity> entityList;
        private WeakReference<PopRvShareWin> popRvShareWin;

        public ShareRvAdapter(Context context, PopRvShareWin popRvShareWin) {
            this.context = new WeakReference<Context>(context);
            this.popRvShareWin = new WeakReference<PopRvShareWin>(popRvShareWin);
            this.entityList = new ArrayList<PopRvShareEntity>();
        }

        public void addClickListener(Click click) {
            this.click = click;
        }

        /**
         * Rebinds every row after appending; a null list throws from addAll.
         */
        public void addList(List<PopRvShareEntity> list) {
            this.entityList.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return entityList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            holder.imageView.setImageResource(entityList.get(position).getImgResourse());
            holder.textView.setText(entityList.get(position).getText());

            if(click!=null){
                // Each bind installs a fresh listener, so a recycled row reports the position it
                // was last bound to.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MLog.d("PopRvShareWin----pos is " + position);

                        // The click is delivered before the popup is dismissed, and the dismiss
                        // happens only if the popup has not been collected.
                        click.onClick(position);
                        if (popRvShareWin.get() != null) {
                            popRvShareWin.get().dismiss();
                        }
                    }
                });
            }

        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (context != null) {
                // Inflating with attachToRoot false lets the RecyclerView attach the row itself
                // while still using item_rv_share's layout params.
                View view = LayoutInflater.from(context.get()).inflate(R.layout.item_rv_share, parent, false);
                return new ShareViewHolder(view);
            } else {
                return null;
            }
        }

        /**
         * Caches the icon, the label and the ll_share container, which is the tap target for the
         * row.
         */
        public static class ShareViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView textView;
            private LinearLayout layout;
            public ShareViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img_share);
                textView = itemView.findViewById(R.id.tv_share);
                layout = itemView.findViewById(R.id.ll_share);

            }
        }
    }
}
