/*
 * Shows two intro cards for the permissions the app needs, each with a check icon that shows
 * whether that permission is granted. The first card starts AppService with a service_action extra
 * asking it to check; the second opens the system notification listener settings.
 * checkPermissionLayout sets both icons, from DataManager's permission check and from the enabled
 * listener list. It runs during Init and again in every onResume, so the icons update when the
 * user comes back from a settings screen.
 */
package com.apps.appusage.utils.introModule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.data.DataManager;
import com.apps.appusage.utils.fragmetns.NotificationFragment;
import com.apps.appusage.utils.service.AppService;

public class IntroFragment2 extends Fragment {
    View view;
    Context mContext;
    ImageView iv_check,iv_check2;
    CardView card_1, card_2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_intro2,container,false);
        mContext = getActivity();

        Init();
        return view;
    }

    private void Init() {
        iv_check = view.findViewById(R.id.iv_check);
        iv_check2 = view.findViewById(R.id.iv_check2);
        card_1 = view.findViewById(R.id.card_1);
        card_2 = view.findViewById(R.id.card_2);

        checkPermissionLayout();

        card_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request travels as the service_action extra with the value
                // service_action_check. The icon is not changed here but on the next onResume.
                Intent i = new Intent(IntroFragment2.this.getContext(), AppService.class);
                i.putExtra("service_action", "service_action_check");
                getActivity().startService(i);
            }
        });
        card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the app for system settings; on return, onResume redraws the second icon.
                startActivity(new Intent(NotificationFragment.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });

    }



    /**
     * Matches any enabled listener component whose package equals this app's, as
     * NotificationFragment does. A null or empty setting counts as not enabled.
     */
    private boolean isNotificationServiceEnabled(){
        String pkgName = getActivity().getPackageName();
        final String flat = Settings.Secure.getString(getActivity().getContentResolver(),
                NotificationFragment.ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private void checkPermissionLayout() {
        if(DataManager.getInstance().hasPermission(getActivity())) {
            // Each icon is set in both branches, so a permission revoked between resumes switches
            // back to the unselected image.
            iv_check.setImageResource(R.drawable.ic_selcet);
        }else {
            iv_check.setImageResource(R.drawable.ic_unselcet);
        }
        if(isNotificationServiceEnabled()) {
            iv_check2.setImageResource(R.drawable.ic_selcet);
        }else {
            iv_check2.setImageResource(R.drawable.ic_unselcet);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermissionLayout();
    }
}
