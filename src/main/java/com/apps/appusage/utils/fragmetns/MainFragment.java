/*
 * Shows the device's app usage for one day. It inflates the fragment layout and binds every view
 * in Init, which the refresh icon also calls again. When DataManager reports usage permission,
 * process runs MyAsyncTask to load the app list off the main thread. onPostExecute then fills the
 * most-used and most-visited cards, the used-minutes and wind-down counters, and the circular seek
 * bar, and hands the list to MyAdapter. Today's unlock count is read from the DB log in the same
 * pass. Without permission, only the enable switch shows, and turning it on starts AppService with
 * a check action.
 */
package com.apps.appusage.utils.fragmetns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.activitys.DetailActivity;
import com.apps.appusage.utils.customads.TopAdsStorescreen;
import com.apps.appusage.utils.data.AppItem;
import com.apps.appusage.utils.data.DataManager;
import com.apps.appusage.utils.service.AlarmService;
import com.apps.appusage.utils.service.AppService;
import com.apps.appusage.utils.unlock.DB;
import com.apps.appusage.utils.util.AppUtil;
import com.apps.appusage.utils.util.BitmapUtil;
import com.apps.appusage.utils.util.PreferenceHelper;
import com.apps.appusage.utils.weights.CircleSeekBar;
import com.apps.appusage.utils.weights.CustomTextView;
import com.apps.appusage.utils.weights.customSeek.SeekView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainFragment extends Fragment {
    Context mContext;
    private PackageManager mPackageManager;
    private Switch mSwitch;
    View view;
    RecyclerView app_list;
    private MyAdapter mAdapter;
    /**
     * Sum in milliseconds of the usage times above zero from the last loaded list; onPostExecute
     * sets it, and MyAdapter divides by it to get each row's share of the bar.
     */
    private long mTotal;
    LinearLayout lin_enable,lin_sort_group,lin_time;
    CustomTextView tv_unlock1,tv_unlock2,tv_time_h,tv_time_m,tv_main_h,tv_main_m,tv_main_h2,tv_main_m2,tv_most_use,tv_most_visited,tv_left;

    CircleSeekBar seek_minute;
    ImageView iv_refresh,iv_most_use,iv_most_visited;
    /**
     * Day offset passed both to DataManager.getApps and, as the "day" extra, to DetailActivity;
     * nothing in this class changes it from 0.
     */
    private int mDay = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the view field so that Init, and the most-used and
        // most-visited click wiring in onPostExecute, can look up views by id later.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        mContext = getActivity();
        mPackageManager = getActivity().getPackageManager();
        iv_refresh = (ImageView)view.findViewById(R.id.iv_refresh);
        // Init must run before any async work, because process and onPostExecute write straight
        // into the view fields it assigns.
        Init();

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh repeats the whole Init pass: it rebinds views, builds a fresh adapter,
                // and, if permission is held, starts another load and another AlarmService start.
                Init();
            }
        });


        view.findViewById(R.id.iv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TopAdsStorescreen.class));
            }
        });
        return view;
    }


    /**
     * Binds every view, builds a new empty adapter, sets which group of views is visible, and
     * starts a load only when usage permission is granted, so without permission the list stays
     * empty.
     */
    private void Init(){

        mSwitch = (Switch)  view.findViewById(R.id.enable_switch);
        lin_enable = (LinearLayout)view.findViewById(R.id.lin_enable);
        lin_sort_group = (LinearLayout)view.findViewById(R.id.lin_sort_group);
        lin_time = (LinearLayout)view.findViewById(R.id.lin_time);

        app_list = (RecyclerView) view.findViewById(R.id.app_list);

        tv_time_h = (CustomTextView)view.findViewById(R.id.tv_time_h);
        tv_time_m = (CustomTextView)view.findViewById(R.id.tv_time_m);
        tv_main_h = (CustomTextView)view.findViewById(R.id.tv_main_h);
        tv_main_m = (CustomTextView)view.findViewById(R.id.tv_main_m);
        tv_main_h2 = (CustomTextView)view.findViewById(R.id.tv_main_h2);
        tv_main_m2 = (CustomTextView)view.findViewById(R.id.tv_main_m2);
        tv_unlock1 = (CustomTextView)view.findViewById(R.id.tv_unlock1);
        tv_unlock2 = (CustomTextView)view.findViewById(R.id.tv_unlock2);
        tv_most_use = (CustomTextView)view.findViewById(R.id.tv_most_use);
        tv_most_visited = (CustomTextView)view.findViewById(R.id.tv_most_visited);
        tv_left = (CustomTextView)view.findViewById(R.id.tv_left);

        iv_most_use = (ImageView) view.findViewById(R.id.iv_most_use);
        iv_most_visited = (ImageView) view.findViewById(R.id.iv_most_visited);
        seek_minute = (CircleSeekBar)view.findViewById(R.id.seek_minute);

        // With no rounded end and a pointer radius of 0, the circular bar draws as a plain
        // progress ring, not a draggable control.
        seek_minute.setHasReachedCornerRound(false);
        seek_minute.setPointerRadius(0);

        // A new adapter is built on each Init, so the list is empty until the next onPostExecute
        // calls updateData.
        mAdapter = new MyAdapter();


        app_list.setLayoutManager(new LinearLayoutManager(mContext));
        app_list.setHasFixedSize(true);
        app_list.setAdapter(mAdapter);

        initLayout();
        initEvents();

        // Permission is checked again here, separately from initLayout and initEvents, so the load
        // and the alarm service start only when access is already in place.
        if (DataManager.getInstance().hasPermission(getActivity())) {
            process();
            getActivity().startService(new Intent(getActivity(),AlarmService.class));
        }
    }



    private void initEvents() {
        if (!DataManager.getInstance().hasPermission(getActivity())) {
            // The listener is attached only while permission is missing; once access is granted
            // the switch is hidden and gets no listener.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Only checking the switch acts; unchecking it does nothing. The service
                        // receives the "service_action_check" value under the "service_action"
                        // key.
                        Intent intent = new Intent(getContext(), AppService.class);
                        intent.putExtra("service_action", "service_action_check");
                        getActivity().startService(intent);
                    }
                }
            });

        }

    }

    /**
     * Starts the background load with the saved sort position and mDay, then updates the unlock
     * counters on the main thread while the load runs.
     */
    private void process() {
        if (DataManager.getInstance().hasPermission(getActivity())) {
            // The list is hidden until onPostExecute makes it visible, so stale rows do not show
            // during a reload.
            app_list.setVisibility(View.INVISIBLE);
            int position = PreferenceHelper.getIntValue(getActivity(), "sort_list", 0);
            MyAsyncTask task = new MyAsyncTask();
            task.execute(position, mDay);


            DB myDb = new DB(getActivity());
            Date currentTime = new Date();
            // Log rows are fetched by today's date as a "yyyy-MM-dd" string, and their count is
            // taken as the number of unlocks so far today.
            List lst_log = myDb.get_log(new SimpleDateFormat("yyyy-MM-dd").format(currentTime));
            // The unlock limit defaults to 60 when the preference is unset.
            int total_unlock =  PreferenceHelper.getIntValue(getActivity(), AppConst.PRE_UNLOCK_COUNT, 60 );

            if(lst_log.size()>0){
                // Counts are zero-padded to two digits, so 7 shows as "07". A count of 0 skips
                // this block entirely, leaving both unlock labels unchanged.
                tv_unlock1.setText(String.format("%02d",lst_log.size()));
                tv_unlock2.setText(String.format("%02d",PreferenceHelper.getIntValue(getActivity(), AppConst.PRE_UNLOCK_COUNT, 60)));
                // The dialog appears only when the count is strictly over the limit: 65 logs
                // against 60 gives 5 and shows it, while exactly 60 gives 0 and does not.
                if( (lst_log.size()-total_unlock) > 0){
                    checkUnlockLimit();
                }
            }

        }
    }

    /**
     * Without permission, only the enable switch and its row are shown and the switch is reset to
     * off; with permission, those are hidden and the sort group is shown.
     */
    private void initLayout() {
        if (DataManager.getInstance().hasPermission(getActivity())) {
            mSwitch.setVisibility(View.GONE);
            lin_enable.setVisibility(View.GONE);
            lin_sort_group.setVisibility(View.VISIBLE);
        } else {
            mSwitch.setVisibility(View.VISIBLE);
            lin_enable.setVisibility(View.VISIBLE);
            lin_sort_group.setVisibility(View.GONE);
            mSwitch.setChecked(false);
        }
    }


    /**
     * Returns three longs: the local midnight that starts the day pos days back, that midnight
     * plus 24 hours, and that day's day-of-year.
     */
    public static long[] getYesterday(int pos) {
        long current = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        // The offset is subtracted first and the time fields are then cleared to midnight, so pos
        // 0 gives today's midnight and pos 1 gives yesterday's.
        yesterday.setTimeInMillis(current - pos * 24 * 3600 * 1000L);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        long yesterday_time = yesterday.getTimeInMillis();

        // The day-of-year int is widened to long to fit the array. For 1 February, the third
        // element is 32.
        return new long[]{yesterday_time, (24 * 3600 * 1000 + yesterday_time), yesterday.get(Calendar.DAY_OF_YEAR)};
    }

    public static String getDate(long milliSeconds)
    {
        // Uses the 12-hour "hh" field and milliseconds with the default time zone, so 13:05 prints
        // as 01:05 with no AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Built from getActivity(), so it should be called only while the fragment is attached;
     * process calls it after a permission check in the same pass.
     */
    private void checkUnlockLimit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage("you have reached your unlock limit");

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create();
        // show() creates and displays the dialog on its own; the positive button just dismisses
        // it.
        builder.show();
    }

    /**
     * Called from onPostExecute whenever used minutes reach or pass the wind-down limit, so every
     * refresh past the limit shows it again.
     */
    private void checkTimeUpLimit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage("you have reached your Time up limit");

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create();
        builder.show();
    }


    /**
     * Takes two Integer params, the sort position and the day offset, in that order, and returns
     * DataManager's app list for that day.
     */
    class MyAsyncTask extends AsyncTask<Integer, Void, List<AppItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AppItem> doInBackground(Integer... params) {
            return DataManager.getInstance().getApps(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPostExecute(final List<AppItem> appInfos) {
            app_list.setVisibility(View.VISIBLE);
            // The total is reset before summing, so a reload does not add onto the previous run's
            // figure.
            mTotal = 0;
            for (AppItem item : appInfos) {
                // Items with zero or negative usage add nothing to the total and keep their
                // default launch flag, but they stay in the list handed to the adapter.
                if(item.mUsageTime<=0) continue;

                mTotal += item.mUsageTime;
                // An app counts as openable only if the package manager gives a launch intent for
                // it.
                item.mCanOpen = mPackageManager.getLaunchIntentForPackage(item.mPackageName) != null;

            }

            // The sort runs on a copy so that appInfos keeps the order from getApps for the
            // adapter and the most-used card. Collections.sort is stable, so apps with equal
            // counts keep their original order.
            List<AppItem> lst_temp = new ArrayList<>();
            lst_temp.addAll(appInfos);

            Collections.sort(lst_temp, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem lhs, AppItem rhs) {
                    // Descending by mCount: the app with the highest open count comes first and
                    // fills the most-visited card.
                    return rhs.mCount - lhs.mCount;
                }
            });


            // With no app used yet today the most-used and most-visited slots stay as they are.
            if (!appInfos.isEmpty()) {
                // The package is copied into a final local so the click listener below can use it
                // after lst_temp goes out of scope.
                final String pkname1 = lst_temp.get(0).mPackageName;

                tv_most_visited.setText(lst_temp.get(0).mName);
                // The most-used card shows the first entry in the order getApps returned, which
                // follows the saved sort position.
                tv_most_use.setText(appInfos.get(0).mName);

                Glide
                        .with(mContext)
                        .load(AppUtil.getPackageIcon(mContext, appInfos.get(0).mPackageName))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(iv_most_use);

                Glide
                        .with(mContext)
                        .load(AppUtil.getPackageIcon(mContext, lst_temp.get(0).mPackageName))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(iv_most_visited);


                // These listeners are attached again on every load, replacing the previous ones,
                // so each card opens the apps from the latest list.
                view.findViewById(R.id.lib_mostuse).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        intent.putExtra("package_name",appInfos.get(0).mPackageName);
                        intent.putExtra("day",mDay);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), iv_most_use, "profile");
                        startActivityForResult(intent, 1, options.toBundle());
                    }
                });

                view.findViewById(R.id.lin_mostvisited).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        intent.putExtra("package_name",pkname1);
                        intent.putExtra("day",mDay);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), iv_most_visited, "profile");
                        startActivityForResult(intent, 1, options.toBundle());
                    }
                });
            }


            // Whole seconds are taken first and then whole minutes, so 4,530,999 ms gives 4530 s
            // and 75 minutes, and leftover seconds are dropped.
            long sec = (mTotal / 1000);

            tv_main_h.setText(AppUtil.formatMinutes((int) (sec / 60))[0] );
            tv_main_m.setText(AppUtil.formatMinutes((int) (sec / 60))[1] );


            // The wind-down limit in minutes defaults to 90 and sets the remaining time, the limit
            // labels and the seek bar's maximum.
            int windDownTime = PreferenceHelper.getIntValue(mContext, AppConst.PRE_MINUTES_NO, 90);

            // Remaining minutes are the wind-down limit minus minutes used, so 90 - 75 = 15 is
            // shown. When the preference is unset the limit is 90 minutes, as elsewhere.
            long live_time =  ( windDownTime - (sec / 60));
            // A remaining time of exactly 0 goes to the else branch, so reaching the limit counts
            // as time up.
            if(live_time > 0 ){
                tv_time_h.setText(AppUtil.formatMinutes((int) live_time)[0]);
                tv_time_m.setText(AppUtil.formatMinutes((int) live_time)[1]);
                lin_time.setVisibility(View.VISIBLE);
            }else{
                // The remaining-time row is hidden and only the "Time Up" text and its dialog are
                // shown.
                lin_time.setVisibility(View.GONE);
                tv_left.setText("Time Up");
                checkTimeUpLimit();
            }

            tv_main_h2.setText(AppUtil.formatMinutes(windDownTime)[0] );
            tv_main_m2.setText(AppUtil.formatMinutes(windDownTime)[1] );


            // The bar's maximum is the limit, and its current value is the minutes used, so 75 of
            // 90 fills most of the ring.
            seek_minute.setMaxProcess(windDownTime);
            seek_minute.setCurProcess((int)sec/60);


            // The full list, including zero-usage apps, goes to the adapter, while the total above
            // counts only positive usage.
            mAdapter.updateData(appInfos);

        }
    }


    //List Adapter
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<AppItem> mData = new ArrayList<>();

        /**
         * The adapter keeps the given list reference rather than a copy and redraws every row.
         */
        void updateData(List<AppItem> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Returns null for a position past the end of the list, not throwing.
         */
        AppItem getItemInfoByPosition(int position) {
            if (mData.size() > position) {
                return mData.get(position);
            }
            return null;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View v = layoutInflater.inflate(R.layout.item_list, parent, false);

            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final AppItem item = getItemInfoByPosition(position);
            holder.mName.setText(item.mName);

            holder.mUsage.setText(AppUtil.formatMilliSeconds1(item.mUsageTime));
            // Prints the open count, the localized "times" word and a middle dot, such as "12
            // times ·".
            holder.mTime.setText(String.format(Locale.getDefault(),"%d %s \u00b7",
                    item.mCount,getResources().getString(R.string.times_only)));
            holder.seek_progress.setMax(100);
            holder.seek_progress.setTouchEnable(false);

            // The check on the total prevents division by zero when no app has positive usage.
            if(mTotal >0){
                // The bar shows each app's share of total usage as a whole percent: 30 minutes of
                // a 120-minute total gives 25.
                holder.seek_progress.init( (int) (item.mUsageTime * 100 /mTotal));
            }else{
                holder.seek_progress.init(0);
            }


            Glide
                    .with(mContext)
                    .load(AppUtil.getPackageIcon(mContext, item.mPackageName))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(holder.mIcon);


            // Opens DetailActivity for this row's package and day, animating the icon as the
            // shared "profile" element with request code 1.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("package_name",item.mPackageName);
                    intent.putExtra("day",mDay);

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), holder.mIcon, "profile");
                    startActivityForResult(intent, 1, options.toBundle());
                }
            });


            // The fallback colour is read on the main thread before the asynchronous palette call,
            // which needs it if no vibrant swatch is found.
            final int defaultButtonFilterColor = getResources().getColor(R.color.colorPrimary);
            final Bitmap bitmap = BitmapUtil.drawableToBitmap(AppUtil.getPackageIcon(getContext(), item.mPackageName));
            // The palette is built in the background, and when it is ready the vibrant swatch's
            // colour, or the primary colour if none, sets the bar's foreground.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        public void onGenerated(@NonNull Palette palette) {
                            Palette.Swatch btnFilterSwatch = palette.getVibrantSwatch();
                            int btnFilterColor = btnFilterSwatch != null ? btnFilterSwatch.getRgb() : defaultButtonFilterColor;
                            holder.seek_progress.setSeekForegroundColor(btnFilterColor);
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Holds the row's views, looked up once by id in the constructor so binding does not
         * search the layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView mName;
            private TextView mUsage;
            private TextView mTime;
            private ImageView mIcon;
            CardView card_view;
            private SeekView seek_progress;

            MyViewHolder(View view){
                super(view);
                mName = (TextView) view.findViewById(R.id.app_name);
                mUsage = (TextView) view.findViewById(R.id.app_usage);
                mTime = (TextView) view.findViewById(R.id.app_time);
                mIcon = (ImageView) view.findViewById(R.id.app_image);
                seek_progress = (SeekView)view.findViewById(R.id.seek_progress);
                card_view = (CardView)view.findViewById(R.id.card_view);
            }
        }


    }
}
