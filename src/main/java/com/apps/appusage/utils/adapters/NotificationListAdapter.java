/*
 * Shows a list of recorded notifications in a RecyclerView, one row per NotificationEntry with the
 * posting app's name and icon, the post time, and the notification's title and text. AddAll swaps
 * in a fresh copy of the entries and triggers a full rebind. onBindViewHolder then reads each
 * entry by its position. Tapping a row asks the PackageManager for the posting app's launch intent
 * and starts it, or shows a toast when there is none. Every row uses the one ItemViewHolder
 * layout, since getItemViewType always reports VIEW_TYPE_ITEM.
 */
package com.apps.appusage.utils.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.data.NotificationEntry;
import com.apps.appusage.utils.util.Utility;
import com.apps.appusage.utils.weights.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_ADVIEW = 1;

    /**
     * Serves as the Context for app name and icon lookups and also starts the launched app, so
     * rows need a live Activity.
     */
    private Activity activity;
    private ArrayList<NotificationEntry> arrayList = new ArrayList<>();

    public NotificationListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given entries into a new list instead of keeping the caller's list, so later
     * edits to the argument do not reach the adapter; an empty list clears all rows, and a null
     * argument makes addAll throw.
     */
    public void AddAll(List<NotificationEntry> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout is inflated for every viewType; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_list, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder holder1 = (ItemViewHolder) holder;

        holder1.tv_AppName.setText(Utility.getAppName(arrayList.get(position).getPackageName(), activity));
        holder1.tv_PostTime.setText(Utility.convertTime(arrayList.get(position).getNtTimePost()));
        holder1.tv_NtContentTitle.setText(arrayList.get(position).getNtContentTitle());
        holder1.tv_NtContentText.setText(arrayList.get(position).getNtContentText());

        holder1.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, and the else branch reports that case with a short toast.
                Intent i = activity.getPackageManager().getLaunchIntentForPackage(arrayList.get(position).getPackageName());
                if (i != null) {
                    activity.startActivity(i);
                } else {
                    Toast.makeText(activity, "" + Utility.getAppName(arrayList.get(position).getPackageName(), activity) + " Not open", Toast.LENGTH_SHORT).show();

                }
            }
        });

        Drawable appIcon = null;
        try {
            // Utility.getDrawableIcon reports an unknown package with NameNotFoundException; the
            // catch then sets this app's launcher icon, so a recycled row never keeps the previous
            // row's icon.
            appIcon = Utility.getDrawableIcon(arrayList.get(position).getPackageName(), activity);

            holder1.ic_appicon.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            holder1.ic_appicon.setImageResource(R.mipmap.ic_launcher);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A single view type keeps the ItemViewHolder cast in onBindViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }


    /**
     * Looks up the row's views once at creation, so binding only has to set their contents.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {


        CustomTextView tv_AppName, tv_PostTime, tv_NtContentTitle, tv_NtContentText;
        ImageView ic_appicon;
        LinearLayout lin_root;

        public ItemViewHolder(View itemView) {
            super(itemView);

            lin_root = itemView.findViewById(R.id.lin_root);
            tv_AppName = itemView.findViewById(R.id.tv_AppName);
            tv_PostTime = itemView.findViewById(R.id.tv_PostTime);
            tv_NtContentTitle = itemView.findViewById(R.id.tv_NtContentTitle);
            tv_NtContentText = itemView.findViewById(R.id.tv_NtContentText);
            ic_appicon = itemView.findViewById(R.id.ic_appicon);


        }
    }

}
