/*
 * Shows custom ad apps in a RecyclerView as icon-and-title cells, using the AdAppData list given
 * to the constructor. Each bind loads the entry's thumbnail with Glide and sets its name as the
 * title. A tap on the icon passes the cell's position and the type "APP" to the click listener, if
 * one is set.
 */
package com.apps.appusage.utils.customads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class Adeptor_AppData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, String type);
    }

    Context Mcontext;
    public List<AdAppData> AdList = new ArrayList<>();
    Adeptor_AppData.OnItemClickListener listener;

    public void setClickListner(Adeptor_AppData.OnItemClickListener temp) {
        this.listener = temp;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it show up only after the
     * adapter is notified.
     */
    public Adeptor_AppData(Context mcontext, ArrayList<AdAppData> ARRAY_LIST, RecyclerView recyclerView) {
        this.Mcontext = mcontext;
        this.AdList = ARRAY_LIST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adeptor_adsdata, parent, false);
        return new Adeptor_AppData.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Adeptor_AppData.ViewHolder viewHolder = (Adeptor_AppData.ViewHolder) holder;
        // The logss drawable loads as a thumbnail while the real image arrives. Both the original
        // and the resized image are cached on disk, and the result is scaled to fit within 250 by
        // 250.
        Glide.with(Mcontext)
                .load(AdList.get(position).GetThumb())
                .thumbnail(Glide.with(Mcontext).load(R.drawable.logss))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(250, 250)
                        .fitCenter())
                .into(viewHolder.iv_iconimg);
        System.out.println("=====>>A===>>" + AdList.get(position).getImagepath());

        viewHolder.txt_title.setText("" + AdList.get(position).getAppName());

    }

    @Override
    public int getItemCount() {
        return AdList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_iconimg;
        public TextView txt_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_iconimg = itemView.findViewById(R.id.iv_iconss);
            txt_title = itemView.findViewById(R.id.txt_title);

            // The listener is read at click time, so one set after binding still receives taps;
            // getPosition reports the holder's current position.
            iv_iconimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getPosition(), "APP");
                    }
                }
            });
        }
    }
}
