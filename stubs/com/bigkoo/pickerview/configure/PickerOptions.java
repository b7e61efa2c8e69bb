// Stand-in for Android-PickerView's PickerOptions (not served here): the settings a builder collects
// for a picker view.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    /** The app's layout: holds a `timepicker` or `optionspicker` container with the wheels. */
    public int layoutRes;
    public CustomListener customListener;
    /** Shown in a Dialog; otherwise as an overlay on the activity's decor view. */
    public boolean isDialog;
    /** Overlay: a tap outside the picker dismisses it. */
    public boolean cancelable = true;

    /** Time picker: which of year, month, day, hour, minute, second are shown. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    /** Options picker: the selected index of each wheel. */
    public int option1;
    public int option2;
    public int option3;
    /** Linked options picker: a change of a wheel sets the wheels after it to their first item. */
    public boolean isRestoreItem;

    /** Text after each wheel's items: six for a time picker, three for an options picker. */
    public String[] labels;
    public boolean isCenterLabel = true;
    /** In dp. */
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
}
