/*
 * Shows one app's icon, label, usage time and open count for a single day. It gets them by
 * scanning that day's full usage list from DataManager and keeping the row whose package matches.
 */
package com.apps.appusage.utils.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.data.AppItem;
import com.apps.appusage.utils.data.DataManager;
import com.apps.appusage.utils.util.AppUtil;
import com.apps.appusage.utils.util.Utility;

/**
 * One app's usage time and times opened on a day, from the extras package_name and day.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String packageName = getIntent().getStringExtra("package_name");
        // day is the offset back from today, in the form getApps takes; it defaults to 0, which
        // means today.
        int day = getIntent().getIntExtra("day", 0);

        long usage = 0;
        int count = 0;
        // The match is by package, so the sort order doesn't matter here. A package with no use
        // that day leaves usage and count at 0.
        for (AppItem item : DataManager.getInstance().getApps(this, 0, day)) {
            if (item.mPackageName.equals(packageName)) {
                usage = item.mUsageTime;
                count = item.mCount;
            }
        }
        ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(AppUtil.getPackageIcon(this, packageName));
        ((TextView) findViewById(R.id.tv_name)).setText(Utility.getAppName(packageName, this));
        ((TextView) findViewById(R.id.tv_usage)).setText(AppUtil.formatMilliSeconds1(usage));
        ((TextView) findViewById(R.id.tv_count)).setText(count + " " + getString(R.string.times_only));
    }
}
