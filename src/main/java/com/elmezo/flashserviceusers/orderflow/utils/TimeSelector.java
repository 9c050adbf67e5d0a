/*
 * Two-step date and time picker. init fills 365 day labels starting today, 24 hour labels and one
 * list of 60 minute labels. show opens a day picker preselected from defaultTime. Choosing a day
 * stores its index and, 500 ms later, opens a cyclic hour/minute picker, also preselected from
 * defaultTime. Confirming that picker calls returnTime, which joins the three chosen labels into
 * "yyyy-MM-dd HH:mm", parses it to milliseconds and passes the result to the listener.
 */
package com.elmezo.flashserviceusers.orderflow.utils;

import android.app.Activity;
import android.os.Handler;

import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.DateUtil;
import com.elmezo.flashserviceusers.R;

import java.util.ArrayList;

/**
 * 时间选择器,分别显示：年、时、分的选择框
 */
public class TimeSelector {

    private static final String LABLE_YEAR = "yyyy-MM-dd";
    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    /**
     * Read only by the XUnit hook below, through parserTime.
     */
    private static final String DEFAULT_TIME = "2016-05-05 12:00";

    private ArrayList<String> pickerYears = new ArrayList<>();
    private ArrayList<String> pickerHours = new ArrayList<>();
    /**
     * Holds a single inner list, so every lookup goes through get(0); it is the second-level
     * column of the hour/minute picker.
     */
    private ArrayList<ArrayList<String>> pickerMinutes = new ArrayList<>();
    private Activity activity;
    private TimeSelectorListener timeSelectorListener;
    /**
     * Set by the two picker callbacks; returnTime turns them into strings through the matching
     * lists.
     */
    private int yearIndex;
    private int hourIndex;
    private int minuteIndex;
    /**
     * Epoch milliseconds used only to preselect the pickers; it stays 0 until setDefault or the
     * test hook assigns it.
     */
    private long defaultTime;

    /**
     * When run, this test hook replaces defaultTime with DEFAULT_TIME parsed as "yyyy-MM-dd
     * HH:mm".
     */
    private XUnit Test = new XUnit() {
        @Override
        public void testX() {
            defaultTime = parserTime(DEFAULT_TIME);
        }
    };

    public interface TimeSelectorListener {
        void onConfirm(long selectTime);
    }

    public TimeSelector(Activity activity, TimeSelectorListener timeSelectorListener) {
        this.activity = activity;
        this.timeSelectorListener = timeSelectorListener;
        // The lists are built once here, so a long-lived selector keeps the day range that started
        // on the construction day.
        init();
    }

    public void setDefault(long serviceTime) {
        defaultTime = serviceTime;
    }

    /**
     * 初始化数据
     */
    private void init() {
        pickerYears.clear();

        long startDay = System.currentTimeMillis();

        // Each step adds 24 * 3600000 = 86,400,000 ms, so index 0 is today and index 364 is 364
        // days later.
        int yearDayCount = 365;
        //初始化年月日
        for (int i = 0; i < yearDayCount; i++) {
            String year = DateUtil.getSomeDay(startDay, LABLE_YEAR);
            pickerYears.add(year);
            startDay += 24 * 3600000;
        }

        //获取小时的数据
        long hourZerp = DateUtil.getTimeMillis("2000-01-01 00:00:00");
        // Hour labels are produced by formatting a fixed midnight base as "HH", one hour further
        // on each step.
        for (int i = 0; i < 24; i++) {
            String hour = DateUtil.getSomeDay(hourZerp, "HH");
            pickerHours.add(hour);
            hourZerp += 3600000;
        }

        //获取分钟的数据
        long mintueZerp = DateUtil.getTimeMillis("2000-01-01 00:00:00");
        ArrayList<String> atStartMinute = new ArrayList<>();
        // Minute labels are produced the same way, advancing the base by 60,000 ms per step and
        // formatting as "mm".
        for (int i = 0; i < 60; i++) {
            String mintue = DateUtil.getSomeDay(mintueZerp, "mm");
            atStartMinute.add(mintue);
            mintueZerp += 60 * 1000;
        }
        pickerMinutes.add(atStartMinute);
    }

    public void show() {
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(activity);
        optionsPickerView.setCancelable(true);

        optionsPickerView.setPicker(pickerYears);
        optionsPickerView.setTitle("请选择时间");
        // If the default day is not among the 365 labels, for example when defaultTime is 0 or in
        // the past, getDefaultYearIndex returns 0, which is today.
        optionsPickerView.setSelectOptions(getDefaultYearIndex());
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                yearIndex = option1;

                // The Handler posts to the looper of the thread running this callback, so showTime
                // runs 500 ms after the day is confirmed and the time dialog follows the day
                // dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTime();
                    }
                }, 500);
            }
        });
        optionsPickerView.show();
    }

    private int getDefaultYearIndex() {
        int index = 0;
        String someyear = DateUtil.getSomeDay(defaultTime, YYYY_MM_DD);
        for (int i = 0; i < pickerYears.size(); i++) {
            if (someyear.equals(pickerYears.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getDefaultHourIndex() {
        int index = 0;
        String someHour = DateUtil.getSomeDay(defaultTime, "HH");
        for (int i = 0; i < pickerHours.size() ; i++) {
            if(someHour.equals(pickerHours.get(i))){
                index = i;
                break;
            }
        }
        return index;
    }

    private int getDefaultMinuteIndex() {
        int index = 0;
        String someMinute = DateUtil.getSomeDay(defaultTime, "mm");
        for (int i = 0; i < pickerMinutes.get(0).size() ; i++) {
            if(someMinute.equals(pickerMinutes.get(0).get(i))){
                index = i;
                break;
            }
        }
        return index;
    }

    private void showTime() {
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(activity, R.layout.time_select_options);
        optionsPickerView.setCancelable(true);

        optionsPickerView.setPicker(pickerHours, pickerMinutes, false);
        // Cyclic wheels wrap, so scrolling past "59" continues at the first minute label.
        optionsPickerView.setCyclic(true);
        optionsPickerView.setTitle("请选择时间");
        // Hour and minute are matched as "HH" and "mm" strings of defaultTime; a value with no
        // match falls back to index 0.
        optionsPickerView.setSelectOptions(getDefaultHourIndex(), getDefaultMinuteIndex());
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                hourIndex = option1;
                minuteIndex = option2;
                returnTime();
            }
        });
        optionsPickerView.show();
    }

    /**
     * With no listener nothing is computed. For example, hour "09" and minute "05" give "<day
     * label> 09:05", which is parsed with the same pattern the string was built in.
     */
    private void returnTime() {
        if (timeSelectorListener != null) {
            String year = pickerYears.get(yearIndex);
            String hour = pickerHours.get(hourIndex);
            String mintute = pickerMinutes.get(0).get(minuteIndex);

            String time = year + " " + hour + ":" + mintute;
            long timeMillis = DateUtil.getTimeMillis(time, YYYY_MM_DD_HH_MM);

            timeSelectorListener.onConfirm(timeMillis);
        }
    }

    /**
     * Parses with the minute-precision pattern; it is used only by the test hook.
     */
    private long parserTime(String timeStr) {
        long timetemp = DateUtil.getTimeMillis(timeStr, "yyyy-MM-dd HH:mm");
        return timetemp;
    }

}
