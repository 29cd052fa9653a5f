/*
 * Main screen that builds a three-page ViewPager with a matching bottom menu of three
 * icon-and-label items, but only once storage access is confirmed. onCreate checks storage
 * permission, which either calls Init at once or requests permission; Init then runs from the
 * permission result callback or from an OK result for request code 1230. onCreate also starts
 * LockerService, schedules an alarm through AppGlobals and asks AdManager to load ads. Menu clicks
 * and setSelectedMenu keep the highlighted item in step with page index 0 to 2.
 */
package com.apps.appusage.utils;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.appusage.utils.adapters.PagerAdapter;
import com.apps.appusage.utils.customads.AdManager;
import com.apps.appusage.utils.fragmetns.MainFragment;
import com.apps.appusage.utils.fragmetns.NotificationFragment;
import com.apps.appusage.utils.introModule.IntroFragment1;
import com.apps.appusage.utils.notifications.AppGlobals;
import com.apps.appusage.utils.unlock.LockerService;
import com.apps.appusage.utils.weights.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    PagerAdapter pagerAdapter;

    /**
     * Menu views numbered 1 to 3 correspond to pager positions 0 to 2.
     */
    LinearLayout lin_menu1, lin_menu2, lin_menu3;
    ImageView iv_menu1, iv_menu2, iv_menu3;
    CustomTextView tv_menu1, tv_menu2, tv_menu3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView because Init looks up views in activity_main; the returned
        // boolean is not used here.
        isCheckStoragePermissionGranted();
        startService(new Intent(this, LockerService.class));
        AppGlobals.setAlarm(getApplicationContext());
        AdManager.getInstance().LoadFullScreenAdd(1);
        AdManager.getInstance().loadCustomAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages are added in the order MainFragment, NotificationFragment, IntroFragment1, so adapter
     * positions 0, 1, 2 match menu items 1, 2, 3. It can run more than once, from onCreate, the
     * permission callback or onActivityResult, and each run creates a new adapter and new
     * fragments.
     */
    private void Init() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();
        // IntroFragment1 receives the flag as the string "false", not as a boolean.
        bundle.putString("isFromMain", "false");
        Fragment fragment1 = new IntroFragment1();
        fragment1.setArguments(bundle);
        pagerAdapter.addFragment(new MainFragment(), "Tital");
        pagerAdapter.addFragment(new NotificationFragment(), "Tital");
        pagerAdapter.addFragment(fragment1, "Tital");
        viewPager.setAdapter(pagerAdapter);

        lin_menu1 = (LinearLayout) findViewById(R.id.lin_menu1);
        lin_menu2 = (LinearLayout) findViewById(R.id.lin_menu2);
        lin_menu3 = (LinearLayout) findViewById(R.id.lin_menu3);

        iv_menu1 = (ImageView) findViewById(R.id.iv_menu1);
        iv_menu2 = (ImageView) findViewById(R.id.iv_menu2);
        iv_menu3 = (ImageView) findViewById(R.id.iv_menu3);

        tv_menu1 = (CustomTextView) findViewById(R.id.tv_menu1);
        tv_menu2 = (CustomTextView) findViewById(R.id.tv_menu2);
        tv_menu3 = (CustomTextView) findViewById(R.id.tv_menu3);

        lin_menu1.setOnClickListener(this);
        lin_menu2.setOnClickListener(this);
        lin_menu3.setOnClickListener(this);

        // Highlights the first item to match the pager's starting page 0.
        setSelectedMenu(0);
    }


    /**
     * Resets all three items to unselected icons and colour, so a following highlight leaves
     * exactly one item selected.
     */
    private void setDiffultMenu() {
        iv_menu1.setImageResource(R.drawable.icm_home);
        iv_menu2.setImageResource(R.drawable.icm_noti);
        iv_menu3.setImageResource(R.drawable.icm_goal);

        tv_menu1.setTextColor(getResources().getColor(R.color.color_unselected));
        tv_menu2.setTextColor(getResources().getColor(R.color.color_unselected));
        tv_menu3.setTextColor(getResources().getColor(R.color.color_unselected));
    }

    /**
     * Positions 0, 1 and 2 map to menu items 1, 2 and 3, and any other value leaves all items
     * unselected. For example, setSelectedMenu(1) resets all three, then gives item 2 icm_noti_sel
     * and the selected colour.
     */
    private void setSelectedMenu(int position) {
        setDiffultMenu();
        switch (position) {
            case 0:
                iv_menu1.setImageResource(R.drawable.icm_home_sel);
                tv_menu1.setTextColor(getResources().getColor(R.color.color_selected));
                break;
            case 1:
                iv_menu2.setImageResource(R.drawable.icm_noti_sel);
                tv_menu2.setTextColor(getResources().getColor(R.color.color_selected));
                break;
            case 2:
                iv_menu3.setImageResource(R.drawable.icm_goal_sel);
                tv_menu3.setTextColor(getResources().getColor(R.color.color_selected));
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Each menu layout id maps to one page index and its highlight; other view ids are
        // ignored.
        switch (view.getId()) {
            case R.id.lin_menu1:
                viewPager.setCurrentItem(0);
                setSelectedMenu(0);
                break;
            case R.id.lin_menu2:
                setSelectedMenu(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.lin_menu3:
                setSelectedMenu(2);
                viewPager.setCurrentItem(2);
                break;
           
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + " >> " + resultCode);
        // Only an OK result for request code 1230 builds the UI, and any exception thrown by Init
        // is caught and ignored.
        if (resultCode == RESULT_OK && requestCode == 1230) {
            try {
                Init();
            } catch (Exception e) {
            }
        }

    }

    public boolean isCheckStoragePermissionGranted() {
        // On API 23 and above, both write and read storage must be granted to build the UI now.
        // Otherwise it requests permission and returns false, leaving Init to
        // onRequestPermissionsResult. Below API 23 permissions are granted at install, so Init
        // runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                    permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Init();
                return true;
            } else {
                GetStoragePermission();
                return false;
            }
        } else {
            Init();
            return true;
        }
    }

    /**
     * Collects the write permission through addPermission when it is not granted, then requests it
     * with request code 1. If it is already granted, the list stays empty and nothing is
     * requested. Example: write denied, so the list holds WRITE_EXTERNAL_STORAGE and
     * requestPermissions is called once with it.
     */
    private void GetStoragePermission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            }
            return;
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is not granted and no rationale should be shown, and returns true in every other
     * case, including below API 23.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));

        // Only the first result is checked, and empty arrays from a cancelled request skip Init.
        if (permissions.length >= 1) {
            // Index 0 is the first permission in the request, which is write storage when the
            // request comes from GetStoragePermission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Init();

        }
    }
}
