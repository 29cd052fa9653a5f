/*
 * Shows game entries in a RecyclerView, one icon and title per entry of the list handed to the
 * constructor. Binding loads each entry's thumbnail with Glide. A tap on the icon goes to the
 * single registered listener with the holder's position and the type "GAME", so the receiver can
 * index back into the same list.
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

public class Adeptor_GameData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor by reference, so the item count and bound rows
     * follow that exact list object; a caller that switches to a new list needs a new adapter.
     */
    public List<AdGameData> AdList = new ArrayList<>();
    Context Mcontext;
    OnItemClickListener listener;



    public Adeptor_GameData(Context context, ArrayList<AdGameData> productsList,
                            RecyclerView recyclerView) {
        this.Mcontext = context;
        this.AdList = productsList;

    }

    /**
     * Receives the row position and a type tag; this adapter always passes "GAME".
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_iconimg;
        public TextView txt_title;

        public ViewHolder(View view) {
            super(view);
            this.iv_iconimg = (ImageView) view.findViewById(R.id.iv_iconss);
            this.txt_title = (TextView) view.findViewById(R.id.txt_title);
            // Only the icon is clickable, not the title; with no listener set, taps do nothing.
            this.iv_iconimg.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getPosition(), "GAME");
                    }
                }
            });
        }
    }

    public void setClickListner(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adeptor_adsdata, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;
        // The bundled drawable shows as a thumbnail while the remote image loads; the result is
        // cached on disk in all forms and scaled to fit within 250 by 250 pixels.
        Glide.with(Mcontext)
                .load(AdList.get(position).GetThumb())
                .thumbnail(Glide.with(Mcontext).load(R.drawable.logss))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250)
                        .fitCenter())
                .into(viewholder.iv_iconimg);

        System.out.println("=====>>A===>>" + AdList.get(position).getImagepath());
        viewholder.txt_title.setText(AdList.get(position).getAppName() + "");
    }

    @Override
    public int getItemCount() {
        return AdList.size();
    }




}
