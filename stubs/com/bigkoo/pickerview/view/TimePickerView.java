// Stand-in for Android-PickerView's TimePickerView (not served here): time wheels in the app's custom
// layout (container id `timepicker`); returnData() hands the shown time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        wheelTime = new WheelTime(initViews().findViewById(R.id.timepicker), pickerOptions.type, pickerOptions);
        wheelTime.setRangDate(pickerOptions.startDate, pickerOptions.endDate);
        wheelTime.setPicker(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The View is always null here, unlike Android-PickerView, which passes the clicked
            // view.
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getDate(), null);
        }
    }
}
