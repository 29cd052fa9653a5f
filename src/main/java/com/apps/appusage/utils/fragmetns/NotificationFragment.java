/*
 * Shows stored notification entries in a vertical list and reloads them when an update broadcast
 * arrives. onCreateView inflates the layout and calls Init, which wires the RecyclerView and
 * adapter. Init then either asks the user to grant notification listener access or loads every
 * entry from DbNotificationExecutor. The broadcast receiver is registered in onResume and
 * unregistered in onPause, so it runs only while the fragment is resumed, and each broadcast
 * refills the same adapter. The access check reads the system's list of enabled listeners and
 * matches entries by package name.
 */
package com.apps.appusage.utils.fragmetns;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.adapters.NotificationListAdapter;
import com.apps.appusage.utils.data.NotificationEntry;
import com.apps.appusage.utils.db.DbNotificationExecutor;
import com.apps.appusage.utils.util.SimpleDividerItemDecoration;

import java.util.List;

public class NotificationFragment extends Fragment implements RecyclerView.OnItemTouchListener  {

    View view;
    /**
     * Intent action that opens the system screen where the user grants notification listener
     * access; IntroFragment2 uses it too.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Settings.Secure key whose value lists the enabled notification listeners as flattened
     * component names joined by colons.
     */
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    Context mContext;
    private RecyclerView recyclerView;
    private NotificationListAdapter adapter;
    private int curPosition;
    private AlertDialog enableNotificationListenerAlertDialog;
    private int LOADER_ID = 9;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification,container,false);
        mContext = getActivity();
        Init();
        return view;
    }

    private void Init() {

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The fragment itself is the item touch listener, and its three methods let every touch
        // pass through.
        recyclerView.addOnItemTouchListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new NotificationListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Without listener access the dialog is shown and nothing is loaded here; entries can
        // still arrive through the update broadcast while the fragment is resumed.
        if (!isNotificationServiceEnabled()) {
            enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
            enableNotificationListenerAlertDialog.show();
        }else {
            List<NotificationEntry> notificationEntries = DbNotificationExecutor.getInstance().getAllItems();
            Log.e("TAG", "onReceive: "+notificationEntries.size());
            // An empty result leaves the adapter untouched.
            if(notificationEntries.size()>0) {
                adapter.AddAll(notificationEntries);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is live only between resume and
        // pause.
        getActivity().registerReceiver(updateReceiver,new IntentFilter(AppConst.ACTION_UPDATE_NOTIFICATION));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a resumed fragment listens, and onResume has registered the receiver already:
        // it is registered anew, not twice.
        if (isVisibleToUser && isResumed()) {
            getActivity().unregisterReceiver(updateReceiver);
            getActivity().registerReceiver(updateReceiver,new IntentFilter(AppConst.ACTION_UPDATE_NOTIFICATION));
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check passes for every delivery. Unlike
            // Init, this hands the list to the adapter even when it is empty.
            if (intent.getAction().equals(AppConst.ACTION_UPDATE_NOTIFICATION)) {
                List<NotificationEntry> notificationEntries = DbNotificationExecutor.getInstance().getAllItems();
                adapter.AddAll(notificationEntries);
            }
        }
    };

    @Override
    public void onPause() {
        // The receiver is unregistered before super.onPause, matching onResume. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, so the two calls must
        // stay balanced.
        getActivity().unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The field is null when access was already granted during Init. Otherwise dismissing
        // keeps the dialog from staying on the window after the fragment is gone.
        if (enableNotificationListenerAlertDialog != null)
            enableNotificationListenerAlertDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        // Returning false never claims a gesture, so scrolling and clicks work as usual and
        // onTouchEvent is not called for this listener.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

    }

    /**
     * Returns true when any enabled listener component belongs to this app's package, whatever its
     * class. For the value "a.b/a.b.Listener:c.d/.Other" and package "a.b", the first entry
     * unflattens to package "a.b" and the method returns true. A null or empty setting returns
     * false.
     */
    private boolean isNotificationServiceEnabled(){
        String pkgName = getActivity().getPackageName();
        final String flat = Settings.Secure.getString(getActivity().getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // unflattenFromString returns null for an entry without a slash, so malformed
                // entries are skipped.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Yes opens the listener settings screen. No has an empty handler, and either button closes
     * the dialog.
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return(alertDialogBuilder.create());
    }

    private ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            viewHolder.getAdapterPosition();

        }
    };
}
