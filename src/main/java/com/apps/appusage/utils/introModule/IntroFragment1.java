/*
 * Sets two daily goals, minutes of use and unlock count, during the intro, using the same layout
 * and preference keys as SettingFragment. onCreateView reads the isFromMain argument to show or
 * hide the save label. Init then loads the stored values, starts the sliders from them, and
 * attaches callbacks that copy each slider move into the static fields and the labels. Tapping
 * save writes the static fields to preferences; when the label is hidden, nothing in this class
 * saves them.
 */
package com.apps.appusage.utils.introModule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.util.PreferenceHelper;
import com.apps.appusage.utils.weights.CustomTextView;
import com.apps.appusage.utils.weights.customSeek.SeekView;
import com.apps.appusage.utils.weights.customSeek.listener.SVCallback;

public class IntroFragment1 extends Fragment {
    View view;
    Context mContext;
    public SeekView seek_minutes;
    public SeekView seek_unlock;
    CustomTextView tv_minutes,tv_unlock, tv_save;
    /**
     * These statics are shared by every instance in the process and are separate from
     * SettingFragment's. After a slider moves, a later instance with nothing saved starts from the
     * moved value rather than 90 and 60.
     */
    public static int minutesTimes= 90,unlockTimes= 60;
    String isFromMain = "false";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_goal,container,false);
        mContext = getActivity();

        // An arguments bundle with this key is required; "true", in any letter case, hides the
        // save label.
        isFromMain = getArguments().getString("isFromMain");
        tv_save = view.findViewById(R.id.tv_save);

        if(isFromMain.equalsIgnoreCase("true")) {
            tv_save.setVisibility(View.GONE);
        }else {
            tv_save.setVisibility(View.VISIBLE);
        }



        Init();

        return view;
    }

    private void Init() {

        seek_minutes = view.findViewById(R.id.seek_minutes);
        seek_unlock = view.findViewById(R.id.seek_unlock);
        tv_minutes = view.findViewById(R.id.tv_minutes);
        tv_unlock = view.findViewById(R.id.tv_unlock);
        // Slider ranges are up to 300 minutes and up to 100 unlocks.
        seek_minutes.setMax(300);
        seek_unlock.setMax(100);

        // These default to the current static values. A first run shows "1:30 Hours" and "60
        // Times".
        int minute_no = PreferenceHelper.getIntValue(mContext, AppConst.PRE_MINUTES_NO, minutesTimes);
        int unlock_no = PreferenceHelper.getIntValue(mContext, AppConst.PRE_UNLOCK_COUNT, unlockTimes);

        int hours = minute_no / 60; //since both are ints, you get an int
        int minutes = minute_no % 60;
        System.out.printf("%d:%02d", hours, minutes);

        // Saving without touching a slider writes the loaded value back. The sliders start from
        // the loaded values.
        minutesTimes = minute_no;
        unlockTimes = unlock_no;
        seek_minutes.init(minutesTimes);
        seek_unlock.init(unlockTimes);
        tv_minutes.setText(String.format("%d:%02d", hours, minutes) + " Hours");
        tv_unlock.setText(unlock_no+" Times");

        seek_minutes.setSVCallback(new SVCallback() {
            @Override
            public void step(int i) {
                Log.e("TAG", "step: "+i );
                // Splits the minutes for display: 150 shows as "2:30 Hours".
                int hours = i / 60; //since both are ints, you get an int
                int minutes = i % 60;
                System.out.printf("%d:%02d", hours, minutes);

                minutesTimes = i;
                tv_minutes.setText(String.format("%d:%02d", hours, minutes) + " Hours");

            }
        });
        seek_unlock.setSVCallback(new SVCallback() {
            @Override
            public void step(int i) {
                // Keeps the count for the save handler: 12 shows as "12 Times".
                unlockTimes = i;
                tv_unlock.setText(i+" Times");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PreferenceHelper.setIntValue(mContext, AppConst.PRE_MINUTES_NO, minutesTimes);
                PreferenceHelper.setIntValue(mContext, AppConst.PRE_UNLOCK_COUNT, unlockTimes);
                Toast.makeText(getActivity(), "Update Time successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
