/*
 * Turns JSON option objects from React Native into native pickers and popups, and reports what the
 * user chose back through an RN Callback using RNHelper. showChoosePicker dispatches on a type
 * constant to a config method. That method reads the JSON with defaults and then opens one of: a
 * single or double time picker; a list-data options picker whose layout (one column, several
 * independent columns, or cascading levels) follows the shape of the first data element; or an
 * XPopup select box, select list or menu. The picker views, the two input boxes and their captured
 * texts are instance fields shared between the builders, the layout callbacks and the result
 * listeners. The finish button must store the input texts before it asks the picker to return
 * data, because the select listener reads those stored texts.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.R;
import com.bm001.arena.rn.pg.bm.module.holder.CustomDataHandlerConfig;
import com.bm001.arena.rn.pg.bm.module.holder.ISelectBoxCallback;
import com.bm001.arena.rn.pg.bm.module.holder.ISelectMenuCallback;
import com.bm001.arena.rn.pg.bm.module.holder.SelectBoxBottomPopup;
import com.bm001.arena.rn.pg.bm.module.holder.SelectListBottomPopup;
import com.bm001.arena.rn.pg.bm.module.holder.SelectMenuPopup;
import com.bm001.arena.rn.pg.bm.module.select.ChooseFilterItemData;
import com.bm001.arena.rn.pg.bm.module.select.SelectBoxConfig;
import com.bm001.arena.rn.pg.bm.module.select.SelectListConfig;
import com.bm001.arena.rn.pg.bm.module.select.SelectMenuConfig;
import com.bm001.arena.rn.pg.bm.module.select.SelectMenuItemData;
import com.bm001.arena.rn.pg.bm.module.view.DoubleTimePickerBuilder;
import com.bm001.arena.rn.pg.bm.module.view.DoubleTimePickerView;
import com.bm001.arena.rn.pg.bm.module.view.OnDoubleTimeSelectListener;
import com.bm001.arena.rn.pg.bm.module.view.TimePickerConfig;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.time.DateUtil;
import com.contrarywind.interfaces.IPickerViewData;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此功能类，为rn提供原生支持
 */
public class NativeSupportHelper {
    /**
     * Bound in the list picker's layout callback each time a list picker is built. It is prefilled
     * from the preselected value after the picker is shown, rewritten whenever the wheels change,
     * and read by the finish button.
     */
    private EditText mEtInputStart;  //起始输入框
    /**
     * Second input box, used only when needInput is 2. With needInput 1 its container is hidden,
     * but the field is still bound and still read on finish.
     */
    private EditText mEtInputEnd; //结束输入框
    /**
     * Copied from mEtInputStart in the finish click just before returnData(). When it is
     * non-empty, the select listeners use it in place of the wheel text.
     */
    private String mInputStartValue; //起始输入框的值
    /**
     * Copied from mEtInputEnd in the same finish click. The single-column listener appends it
     * after a dash, and the multi-column listener uses it as the second value when needInput is 2.
     */
    private String mInputEndValue;  //结束输入框的值
    /**
     * The list picker currently open. Its finish and cancel buttons refer to it through this field
     * and set it to null after dismissing, so a second click does nothing.
     */
    private OptionsPickerView mListDataPicker;  //自定义弹窗
    /**
     * Assigned before show(), so the confirm and cancel listeners built inside the layout callback
     * can reach the single time picker through this field.
     */
    private TimePickerView mTimePickerView;  //时间选择弹窗
    /**
     * Same role as mTimePickerView, for the range picker that has two wheels sets.
     */
    private DoubleTimePickerView mDoubleTimePickerView;  //双时间选择弹窗

    /**
     * Values matched in showChoosePicker. Any other type value opens nothing and never invokes the
     * callback.
     */
    public static final int CHOOSE_PICKER_TYPE_TIME      = 1;  //时间选择弹窗
    public static final int CHOOSE_PICKER_TYPE_LIST_DATA = 2;  //数据选择弹窗
    public static final int CHOOSE_PICKER_SELECT_BOX     = 3;  //选择盒子弹窗
    public static final int CHOOSE_PICKER_SELECT_LIST    = 4;  //选择列表弹窗
    public static final int CHOOSE_PICKER_SELECT_MENU    = 5;  //选择菜单弹窗

    /**
     * 显示时间选择弹窗
     * @param activity
     * @param timePickerConfigBeginning
     * @param timePickerConfigEnd
     * @param callback
     */
    private void showTimePicker(Activity activity, TimePickerConfig timePickerConfigBeginning, TimePickerConfig timePickerConfigEnd, Callback callback) {
        //计算初始化时间
        Calendar selectedDate = getSelectedDate(timePickerConfigBeginning);
        //计算开始日期
        Calendar startDate = getStartDate(timePickerConfigBeginning);
        //计算终结日期
        Calendar endDate = getEndDate(timePickerConfigBeginning);
        //根据安卓格式化字符修改
        convertFormat(timePickerConfigBeginning);
        // Read after convertFormat, so this holds the pattern with y and d already substituted.
        // The selection listener captures it.
        String format = timePickerConfigBeginning.format;
        // configTimeData passes a non-null end config only when doubleTime is true and
        // doubleTimeConfig is present. Otherwise the single-wheel picker is built.
        if (timePickerConfigEnd == null) {
            //计算开始日期可用时间模式
            boolean[] type = getTimeModeConfig(timePickerConfigBeginning);
            // On confirm, the library calls this with the chosen Date. The Date is formatted with
            // the beginning config's converted pattern, and the resulting string is the success
            // value.
            mTimePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // A new formatter is created on every selection, so a pattern change in the
                    // config object after build has no effect. The pattern was already fixed in
                    // the captured local.
                    SimpleDateFormat formate = new SimpleDateFormat(format);
                    String time = formate.format(date);
                    RNHelper.configCallbackSuccess(callback, time);
                }
            })
                    .setDividerColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor))
                    .setLineSpacingMultiplier(1.6f) //设置间隔倍数,间距，1.2是原来的1.2
                    .setDate(selectedDate) // 默认选中时间
                    .setRangDate(startDate, endDate)
                    .isDialog(true)
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // Hides the unit tags of the columns that type switches off, so the
                            // tags line up with the visible wheels.
                            configTimeModeView(v, type);//配置时间选择类型，数量
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);//确定按钮
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);//取消按钮
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // returnData() makes the library invoke the
                                    // OnTimeSelectListener above, which sends the result. The
                                    // picker is dismissed afterwards.
                                    mTimePickerView.returnData(); //返回选择的时间
                                    mTimePickerView.dismiss(); //关闭弹窗
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel only dismisses the picker, so in this branch the RN
                                    // callback is never invoked when the user backs out.
                                    mTimePickerView.dismiss();
                                }
                            });
                        }
                    })
                    .setContentTextSize(18) //内容大小
                    .setType(type)//显示时间年月日时分秒
                    .setLabel("", "", "", "", "", "")//时间的区分
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
            // The overload below moves the dialog to the bottom of the screen and sets its
            // animation and dim before showing it.
            showTimePicker(mTimePickerView);
        } else {
            //根据安卓格式化字符修改
            convertFormat(timePickerConfigEnd);
            // The end half gets its own converted pattern, so the two halves may format
            // differently, for example a date-only start and a date-time end.
            String formatEnd = timePickerConfigEnd.format;
            //计算开始日期可用时间模式
            boolean[] type = getTimeModeConfig(timePickerConfigBeginning);
            // Each wheel set takes its column visibility from its own config's mode. Setting mode
            // "date" on the end config hides only the end set's time wheels.
            boolean[] type2 = getTimeModeConfig(timePickerConfigEnd);
            Calendar selectedDate2 = getSelectedDate(timePickerConfigEnd);
            Calendar startDate2 = getStartDate(timePickerConfigEnd);
            Calendar endDate2 = getEndDate(timePickerConfigEnd);
            // Both halves are formatted with their own patterns and sent nested as {value:
            // {startTime, endTime}}. The single picker sends a plain string instead.
            mDoubleTimePickerView = new DoubleTimePickerBuilder(activity, new OnDoubleTimeSelectListener() {
                @Override
                public void onTimeSelect(Date startDate, Date endDate, View view) {
                    SimpleDateFormat formate = new SimpleDateFormat(format);
                    SimpleDateFormat formateEnd = new SimpleDateFormat(formatEnd);
                    String startTime = formate.format(startDate);
                    String endTime = formateEnd.format(endDate);
                    WritableMap valueMap = Arguments.createMap();
                    valueMap.putString("startTime", startTime);
                    valueMap.putString("endTime", endTime);
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putMap("value", valueMap);
                    // The whole map goes to configCallbackSuccess as one object. RN code therefore
                    // reads value.startTime and value.endTime.
                    RNHelper.configCallbackSuccess(callback, writableMap);
                }
            })
                    .setDividerColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor))
                    .setLineSpacingMultiplier(1.6f) //设置间隔倍数,间距，1.2是原来的1.2
                    .setDate(selectedDate) // 默认选中时间
                    .setDate2(selectedDate2)
                    .setRangDate(startDate, endDate)
                    .setRangDate2(startDate2, endDate2)
                    .isDialog(true)
                    .setLayoutRes(R.layout.pickerview_custom_double_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The double layout holds two picker sub-views, each with its own set
                            // of unit tags. The tag lookup is done inside each sub-view so the two
                            // sets are configured independently.
                            View customView1 = v.findViewById(R.id.timepicker1);
                            View customView2 = v.findViewById(R.id.timepicker2);
                            configTimeModeView(customView1, type);//配置时间选择类型，数量
                            configTimeModeView(customView2, type2);//配置时间选择类型，数量
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);//确定按钮
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);//取消按钮
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirm first makes the picker report both dates through
                                    // OnDoubleTimeSelectListener, then closes it.
                                    mDoubleTimePickerView.returnData(); //返回选择的时间
                                    mDoubleTimePickerView.dismiss(); //关闭弹窗
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // As in the single picker, cancelling closes the picker
                                    // without calling back to RN.
                                    mDoubleTimePickerView.dismiss();
                                }
                            });
                        }
                    })
                    .setContentTextSize(16) //内容大小
                    .setType(type)//显示时间年月日时分秒
                    .setType2(type2)//显示时间年月日时分秒
                    .setLabel("", "", "", "", "", "")//时间的区分
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
            // The same bottom-positioning overload as the single picker. DoubleTimePickerView is
            // passed as a BasePickerView.
            showTimePicker(mDoubleTimePickerView);
        }
    }

    /**
     * 因为rn传递到安卓的格式化数据和安卓的定义不一样，所以需要做字符转换处理
     * Y换成y
     * D换成d
     * @param timePickerConfig
     */
    private void convertFormat(TimePickerConfig timePickerConfig) {
        // Mutates the config in place. Every later reader of format, including the selection
        // listeners, sees the converted pattern. An empty format is left untouched.
        if (!TextUtils.isEmpty(timePickerConfig.format)) {
            // replace(char, char) swaps every occurrence, so "YYYY-MM-DD HH:mm" becomes
            // "yyyy-MM-dd HH:mm". Uppercase M and H are left as they are.
            if (timePickerConfig.format.contains("Y")) {
                // 年份使用【yyyy】表示，而月份使用【MM】表示
                timePickerConfig.format = timePickerConfig.format.replace('Y', 'y');
            }
            // Only D is changed here. Other uppercase letters that RN might send keep their
            // SimpleDateFormat meaning.
            if (timePickerConfig.format.contains("D")) {
                // 【DD】表示一年中的天数，而【dd】表示一个月中的天数。
                timePickerConfig.format = timePickerConfig.format.replace('D', 'd');
            }
        }
    }

    /**
     * 计算可终结日期包括最大年月日时分秒
     * @param timePickerConfig
     * @return
     */
    private Calendar getEndDate(TimePickerConfig timePickerConfig) {
        // Starts from the current moment. set(year, month, day) leaves the current time of day in
        // place, so the default upper bound carries today's hour and minute.
        Calendar endDate = Calendar.getInstance();
        //结束时间
        endDate.set(2100, Calendar.DECEMBER, 1);
        // maxDate is trimmed and written back into the config. The length then chooses the parser:
        // exactly 10 characters uses the day formatter, and anything longer uses the full
        // formatter. Strings of 1 to 9 characters keep the default bound.
        if (!TextUtils.isEmpty(timePickerConfig.maxDate)) {
            timePickerConfig.maxDate = timePickerConfig.maxDate.trim();
            try {
                // A 10-character value is treated as date only. A value with a time part is longer
                // and falls to the next branch.
                if(timePickerConfig.maxDate.length() == 10){
                    endDate.setTime(DateUtil.DATE_FORMATER_DAY.parse(timePickerConfig.maxDate));
                }  else if (timePickerConfig.maxDate.length() > 10) {
                    //说明有时分秒
                    endDate.setTime(DateUtil.DATE_FORMATER_FULL.parse(timePickerConfig.maxDate));
                }
            } catch (ParseException e) {
            }
        }
        // A ParseException is swallowed above, so malformed input silently leaves the default
        // upper bound in place.
        return endDate;
    }

    /**
     * 计算起始日期包括年月日时分秒
     * @param timePickerConfig
     * @return
     */
    private Calendar getStartDate(TimePickerConfig timePickerConfig) {
        // Like getEndDate, the time of day comes from now, because set() only replaces the year,
        // month and day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        // minDate is trimmed and written back, then parsed with the same length rule as maxDate:
        // 10 characters means day only, more means full. A parse failure keeps the default lower
        // bound.
        if (!TextUtils.isEmpty(timePickerConfig.minDate)) {
            timePickerConfig.minDate = timePickerConfig.minDate.trim();
            try {
                if(timePickerConfig.minDate.length() == 10){
                    startDate.setTime(DateUtil.DATE_FORMATER_DAY.parse(timePickerConfig.minDate));
                }else if (timePickerConfig.minDate.length() > 10) {
                    //说明有时分秒
                    startDate.setTime(DateUtil.DATE_FORMATER_FULL.parse(timePickerConfig.minDate));
                }
            } catch (ParseException e) {
                ;
            }
        }
        // Together with getEndDate, this gives the range passed to setRangDate. No check makes
        // start come before end.
        return startDate;
    }

    /**
     * 初始化计算选择日期包括年月日时分秒
     * @param timePickerConfig
     * @return
     */
    private Calendar getSelectedDate(TimePickerConfig timePickerConfig) {
        //计算时间选择器的初始时间
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // With no value, the wheels open on the current moment. Otherwise the value is trimmed,
        // stored back, and parsed by the same 10-character rule as the bounds.
        if (!TextUtils.isEmpty(timePickerConfig.value)) {
            timePickerConfig.value = timePickerConfig.value.trim();
            try {
                if(timePickerConfig.value.length() == 10){
                    selectedDate.setTime(DateUtil.DATE_FORMATER_DAY.parse(timePickerConfig.value));
                }else if (timePickerConfig.value.length() > 10) {
                    //说明有时分秒
                    selectedDate.setTime(DateUtil.DATE_FORMATER_FULL.parse(timePickerConfig.value));
                }
            } catch (ParseException e) {

            }
        }
        // If parsing fails, the current time is kept as the initial selection rather than
        // reporting an error to RN.
        return selectedDate;
    }

    /**
     * 配置具体时间的可选范围
     * @param v
     * @param type
     */
    private void configTimeModeView(View v, boolean[] type) {
        // The six tags are added in the same order as the six booleans given to setType, so index
        // i of type controls tag i.
        List<TextView> views = new ArrayList<>(6);
        TextView tvYTag = (TextView) v.findViewById(R.id.tv_y_tag);
        TextView tvMTag = (TextView) v.findViewById(R.id.tv_m_tag);
        TextView tvDTag = (TextView) v.findViewById(R.id.tv_d_tag);
        TextView tvHTag = (TextView) v.findViewById(R.id.tv_h_tag);
        TextView tvMMTag = (TextView) v.findViewById(R.id.tv_M_tag);
        TextView tvSTag = (TextView) v.findViewById(R.id.tv_s_tag);
        views.add(tvYTag);
        views.add(tvMTag);
        views.add(tvDTag);
        views.add(tvHTag);
        views.add(tvMMTag);
        views.add(tvSTag);
        // Loops over type.length. Arrays from getTimeModeConfig always have six entries, which
        // matches the six views added above.
        for (int i = 0; i < type.length; i++) {
            // GONE rather than INVISIBLE, so hidden tags take no space and the visible ones stay
            // aligned with the visible wheels.
            views.get(i).setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据时间选择模式，获取具体时间的可选范围
     * @param timePickerConfig
     * @return
     */
    private boolean[] getTimeModeConfig(TimePickerConfig timePickerConfig) {
        // The default is all six columns on. This applies to any mode that no case matches,
        // including the "dateTime" default from getTimePickerConfig, because the switch compares
        // strings case-sensitively.
        boolean[] type = new boolean[]{true, true, true, true, true, true};
        switch (timePickerConfig.mode) {
            // "datetime" drops only the last column. "date" keeps the first three. "time" keeps
            // only the fourth and fifth.
            case "datetime":
                type = new boolean[]{true, true, true, true, true, false};
                break;
            case "date":
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "time":
                type = new boolean[]{false, false, false, true, true, false};
                break;
        }
        return type;
    }

    /**
     * Shared by both time pickers. It changes the dialog container and window before show(), and
     * it only does so when the picker was built as a dialog and has one.
     */
    private void showTimePicker(BasePickerView pickerView) {
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            //创建底部显示的布局参数
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
            //设置左右边距
            params.leftMargin = 0;
            // Zero side margins together with MATCH_PARENT make the content span the full width of
            // the dialog.
            params.rightMargin = 0;
            //设置topview布局参数，注意要和更目录布局保持一致，否则显示异常
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // A dim of 0.3 keeps the page behind faintly visible.
                dialogWindow.setDimAmount(0.3f);

            }
        }

        // Shown even when there is no dialog. In that case the picker uses the library's default
        // presentation.
        pickerView.show();
    }

    /**
     * 显示组件选择弹窗
     * @param context
     * @param callback
     */
    private void showListDataPicker(Activity context, String title, String unit, int needInput, JSONArray optionsTitle, JSONArray selectedValue, JSONArray pickerData, Callback callback) {
        try {
            // With no data the method returns without showing anything and without calling back.
            // RN then gets no answer at all.
            if (pickerData == null || pickerData.length() < 1)
                return;
            // Only the first element decides the mode. [["a","b"],["c"]] opens independent
            // columns, [{"A":["x"]}] opens a cascading picker, and ["a","b"] opens a single
            // column.
            Object firstItem = pickerData.get(0);
            if (firstItem instanceof JSONArray) {
                //如果集合中是集合
                showListDataPickerByArray(context, unit, needInput, title, optionsTitle, selectedValue, pickerData, callback);
            } else if (firstItem instanceof JSONObject) {
                //集合是字典
                showListDataPickerByMulit(context, unit, needInput, title, optionsTitle, selectedValue, pickerData, callback);
            } else {
                //集合是字符串
                showListDataPickerBySingle(context, unit, needInput, title, optionsTitle, selectedValue, pickerData, callback);
            }
        } catch (JSONException jsonException) {
            // A JSON error while building the picker is logged and answered as an error.
            jsonException.printStackTrace();
            // The sub-builders declare JSONException. It ends up here and becomes an error
            // callback with the shared message.
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }
    }

    /**
     * 显示组件选择弹窗(多级联动)
     * @param context
     * @param unit
     * @param needInput
     * @param title
     * @param optionsTitle
     * @param selectedValue
     * @param pickerData
     * @param callback
     * @throws JSONException
     */
    private void showListDataPickerByMulit(Activity context, String unit, int needInput, String title, JSONArray optionsTitle, JSONArray selectedValue, JSONArray pickerData, Callback callback) throws JSONException {
        // Each key is "" when selectedValue has too few entries. A key stays null if getString
        // throws. In both cases no equals() below matches, and that level starts at index 0.
        String key1 = null;
        String key2 = null;
        String key3 = null;
        try {
            key1 = selectedValue.length() >= 1 ? selectedValue.getString(0) : "";
        } catch (JSONException e) {

        }
        try {
            key2 = selectedValue.length() >= 2 ? selectedValue.getString(1) : "";
        } catch (JSONException e) {

        }
        try {
            key3 = selectedValue.length() >= 3 ? selectedValue.getString(2) : "";
        } catch (JSONException e) {

        }

        // Parallel structures: entry i of options2Items and options3Items belongs to level-1 row
        // i. The result listener indexes them with the same options1.
        final List<IPickerViewData> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

        int options1Select = 0;
        int options2Select = 0;
        int options3Select = 0;
        // Becomes true as soon as any level-2 entry carries a level-3 array. That single flag
        // switches the whole picker from two levels to three.
        boolean hasLevel3 = false;

        for (int i = 0; i < pickerData.length(); i++) {
            //options1Items --->>>  省级
            JSONObject city = pickerData.getJSONObject(i);
            // A level-1 object with no keys adds no row and no child lists. Only its first key is
            // used as the row text, and any further keys are ignored.
            if (city.keys().hasNext()) {
                String key1Select = city.keys().next();
                options1Items.add(new IPickerViewData() {
                    @Override
                    public String getPickerViewText() {
                        return key1Select;
                    }
                });
                // Only the level-1 index is matched here. The level-2 and level-3 indexes below
                // are set only under this same parent.
                if (key1Select.equals(key1)) {
                    options1Select = i;
                }
                // A value that is not an array leaves CityList and Province_AreaList empty, so
                // this row has no level-2 or level-3 items.
                Object city2Object = city.get(key1Select);

                ArrayList<String> CityList = new ArrayList<>();//地区全部数据
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//地区对应的县区数据
                // A level-2 entry can be a plain string or a one-key object mapping to an array of
                // level-3 strings. Every level-2 entry adds a level-3 list (empty for a plain string),
                // so options3Items stays indexed like options1Items and options2Items.
                if (city2Object != null && city2Object instanceof JSONArray) {
                    JSONArray city2Array = (JSONArray) city2Object;
                    for (int k = 0; k < city2Array.length(); k++) {
                        // Entries in one level-2 array may mix plain values and single-key
                        // objects. Each kind adds one level-2 row.
                        Object data2Object = city2Array.get(k);
                        if (data2Object instanceof JSONObject) {
                            JSONObject city3Object = (JSONObject) data2Object;
                            // A keyless object adds neither a level-2 row nor a level-3 list.
                            // Later level-2 rows keep their array position k in options2Select
                            // even though the list has one fewer row.
                            if (city3Object.keys().hasNext()) {
                                //options2Items --->>>  市级
                                String key2Select = city3Object.keys().next();
                                CityList.add(key2Select);
                                if (key2Select.equals(key2) && key1Select.equals(key1)) {
                                    // Only a match under the preselected level-1 item sets the
                                    // child indexes, so a same-named child elsewhere is skipped.
                                    options2Select = k;
                                }
                                Object city3ObjectVlue = city3Object.get(key2Select);
                                // If the level-2 object's value is not an array, an empty list is
                                // added so that the level-3 index stays aligned.
                                if (city3ObjectVlue instanceof JSONArray) {
                                    JSONArray city3Array = (JSONArray) city3ObjectVlue;
                                    ArrayList<String> City_AreaList = new ArrayList<>(city3Array.length());//该城市的所有地区列表
                                    for (int m = 0; m < city3Array.length(); m++) {
                                        // toString() lets numbers and booleans in the data appear
                                        // as text. The match below compares this text with key3.
                                        String key3Value = city3Array.get(m).toString();
                                        City_AreaList.add(key3Value);
                                        if (key3Value.equals(key3) && key2Select.equals(key2) && key1Select.equals(key1)) {
                                            options3Select = m;
                                        }
                                    }
                                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                                    // Set even when the level-3 array is empty. An empty list
                                    // still switches the picker to three levels.
                                    hasLevel3 = true;
                                } else {
                                    Province_AreaList.add(new ArrayList<String>());
                                }
                            }
                        } else {
                            // A non-object entry becomes its string form and contributes an empty
                            // level-3 list, so a plain row has no third-level children.
                            String city2Value = data2Object.toString();
                            CityList.add(city2Value);
                            Province_AreaList.add(new ArrayList<String>());
                            if (city2Value.equals(key2) && key1Select.equals(key1)) {
                                options2Select = k;
                            }
                        }
                    }
                }

                /**
                 * 添加城市数据
                 */
                options2Items.add(CityList);

                /**
                 * 添加地区数据
                 */
                options3Items.add(Province_AreaList);
            }
        }
        // The listener receives wheel positions and turns them back into texts. Each level is
        // appended only if data exists there, so a row without children returns a shorter array,
        // for example ["A"] or ["A","B"].
        final OptionsPickerBuilder options = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JSONArray resultArray = new JSONArray();
                if (options1Items.size() > 0) {
                    String opt1tx = options1Items.get(options1).getPickerViewText();
                    resultArray.put(opt1tx);
                }

                // This guard checks that the selected parent has level-2 rows before indexing
                // them. An empty level-2 list adds nothing.
                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    String opt2tx = options2Items.get(options1)
                            .get(option2);
                    resultArray.put(opt2tx);
                }

                // This guard checks that both the level-2 row and its level-3 list are non-empty
                // before reading the third text.
                if (options2Items.size() > 0
                        && options3Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0) {
                    String opt3tx = options3Items.get(options1).get(
                            option2).get(options3);
                    resultArray.put(opt3tx);
                }
                RNHelper.configCallbackSuccess(callback, resultArray);
            }
        });
        // Both lists passed are null, so the change listener in builderListDataPicker takes
        // neither branch and never fills the input boxes for cascading data.
        mListDataPicker = builderListDataPicker(title, unit, needInput, optionsTitle, options, null, null);

        if (hasLevel3) {
            // setSelectOptions is called after setPicker, because the positions refer to the lists
            // just installed.
            mListDataPicker.setPicker(options1Items, options2Items, options3Items);//三级选择器
            mListDataPicker.setSelectOptions(options1Select, options2Select, options3Select);

        } else {
            // With no level-3 arrays anywhere, options3Items is left out and the picker shows two
            // linked levels.
            mListDataPicker.setPicker(options1Items, options2Items);//二级选择器
            mListDataPicker.setSelectOptions(options1Select, options2Select);
        }

        // The list overload of the show helper also makes the window background transparent and
        // the width full.
        showListDataPicker(mListDataPicker);
    }

    /**
     * 显示组件选择弹窗(多列，不联动)
     * @param context
     * @param unit
     * @param needInput
     * @param title
     * @param optionsTitle
     * @param selectedValue
     * @param pickerData
     * @param callback
     * @throws JSONException
     */
    private void showListDataPickerByArray(Activity context, String unit, int needInput, String title, JSONArray optionsTitle, JSONArray selectedValue, JSONArray pickerData, Callback callback) throws JSONException {
        // Each element of pickerData is one independent column, and at most three are used. A
        // non-array element makes getJSONArray throw, and the caller turns that into an error
        // callback.
        JSONArray column1Array = pickerData.getJSONArray(0);
        JSONArray column2Array = pickerData.length()>=2?pickerData.getJSONArray(1):null;
        JSONArray column3Array = pickerData.length()>=3?pickerData.getJSONArray(2):null;
        // column1Array cannot be null at this point, because getJSONArray throws rather than
        // return null. The fallback capacity of 5 is never used.
        final List<IPickerViewData> options1Items = new ArrayList<>(column1Array!=null?column1Array.length():5);
        // Columns two and three stay null when pickerData is shorter. The null lists tell the
        // listener and setNPicker how many wheels exist.
        final List<IPickerViewData> options2Items = column2Array!=null?new ArrayList<>(column2Array.length()):null;
        final List<IPickerViewData> options3Items = column3Array!=null?new ArrayList<>(column3Array.length()):null;
        String key1 = null;
        String key2 = null;
        String key3 = null;
        int options1Select = 0;
        int options2Select = 0;
        int options3Select = 0;
        try {
            key1 = selectedValue.length() >= 1 ? selectedValue.getString(0) : "";
        } catch (JSONException e) {

        }
        try {
            key2 = selectedValue.length() >= 2 ? selectedValue.getString(1) : "";
        } catch (JSONException e) {

        }
        try {
            key3 = selectedValue.length() >= 3 ? selectedValue.getString(2) : "";
        } catch (JSONException e) {

        }
        // Each wheel starts at the position whose text equals the matching preselected key, or at
        // 0 when nothing matches.
        options1Select = warpPickerViewData(column1Array, key1, options1Items);
        options2Select = column2Array==null?0:warpPickerViewData(column2Array, key2, options2Items);
        options3Select = column3Array==null?0:warpPickerViewData(column3Array, key3, options3Items);
        // The result is an array with one text per column. Non-empty typed input takes the place
        // of the wheel texts for the first two columns. The third column always comes from its
        // wheel.
        final OptionsPickerBuilder options = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                JSONArray resultArray = new JSONArray();

                if (options1Items != null) {
                    // mInputStartValue was captured by the finish click just before returnData()
                    // triggered this listener.
                    if (!TextUtils.isEmpty(mInputStartValue)) {
                        resultArray.put(mInputStartValue);
                    } else {
                        String opt1tx = options1Items.get(options1).getPickerViewText();
                        resultArray.put(opt1tx);
                    }

                }

                if (options2Items != null) {
                    if (!TextUtils.isEmpty(mInputStartValue)) {
                        // needInput 1 means one box holds the whole range. Typed "10-20" first
                        // goes in as one entry, then the array is rebuilt here as ["10","20"].
                        if (needInput == 1) {
                            if (mInputStartValue.contains("-")){
                                // A limit of -1 keeps trailing empty parts, so "10-" yields
                                // ["10",""]. With several dashes, only the first two parts are
                                // used.
                                String[] split = mInputStartValue.split("-", -1);
                                resultArray = new JSONArray();
                                resultArray.put(split[0]);
                                resultArray.put(split[1]);
                            }else{
                                resultArray.put(mInputStartValue);
                            }
                        } else {
                            // needInput 2 has separate boxes. The second entry is whatever was
                            // typed in the end box, even when that is empty.
                            resultArray.put(mInputEndValue);
                        }
                    } else {
                        String opt2tx = options2Items.get(option2).getPickerViewText();
                        resultArray.put(opt2tx);
                    }
                }
                if (options3Items != null) {
                    String opt3tx = options3Items.get(options3).getPickerViewText();
                    resultArray.put(opt3tx);
                }
                RNHelper.configCallbackSuccess(callback, resultArray);
            }
        });

        // The group holds only the columns that exist, so its size tells the change listener
        // whether a second column is present.
        List<List<IPickerViewData>> dataListGroup = new ArrayList<>(3);
        dataListGroup.add(options1Items);
        if (options2Items != null) {
            dataListGroup.add(options2Items);
        }
        if (options3Items != null) {
            dataListGroup.add(options3Items);
        }

        mListDataPicker = builderListDataPicker(title, unit, needInput, optionsTitle, options, null, dataListGroup);
        // setNPicker makes the columns independent: moving one wheel never changes the items of
        // another.
        mListDataPicker.setNPicker(options1Items, options2Items, options3Items);
        mListDataPicker.setSelectOptions(options1Select, options2Select, options3Select);
        showListDataPicker(mListDataPicker);
        // The prefill runs after show(). It relies on the layout callback having already bound the
        // input fields, and it is wrapped in try blocks.
        if (needInput != 0) {
            // 最终的结果选中值，需要进行排除掉UI自动加上的单位值
            if(needInput == 2){
                try {
                    // The unit text is removed from the preselected values, because the unit is
                    // shown in its own label. With unit "kg", "50kg" is shown as "50". A null key
                    // throws and is swallowed.
                    mEtInputStart.setText(TextUtils.isEmpty(unit) || !key1.contains(unit) ? key1 : key1.replace(unit, ""));
                    mEtInputEnd.setText(TextUtils.isEmpty(unit) || !key2.contains(unit) ? key2 : key2.replace(unit, ""));
                } catch (Exception e) {

                }
            }else {
                try {
                    // needInput 1 writes "first-second" into one box. Empty keys fall back to the
                    // first item of each column. A missing second column throws and clears the
                    // box.
                    key1 = TextUtils.isEmpty(key1) ? options1Items.get(0).getPickerViewText() : key1;
                    key2 = TextUtils.isEmpty(key2) ? options2Items.get(0).getPickerViewText() : key2;
                    mEtInputStart.setText(key1+"-"+key2);
                } catch (Exception e) {
                    try {
                        mEtInputStart.setText("");
                    } catch (Exception exception) {

                    }
                }
            }
        }
    }

    /**
     * 显示组件选择弹窗(只展示一级)
     * @param context
     * @param unit
     * @param needInput
     * @param title
     * @param optionsTitle
     * @param selectedValue
     * @param pickerData
     * @param callback
     */
    private void showListDataPickerBySingle(Activity context,String unit, int needInput, String title, JSONArray optionsTitle, JSONArray selectedValue, JSONArray pickerData, Callback callback) {
        // key1 is "" when nothing is preselected, and null when the first element cannot be read
        // as a string. A null key matches no item.
        String key1 = null;
        try {
            key1 = selectedValue.length() != 0 ? selectedValue.getString(0) : "";
        } catch (JSONException e) {

        }

        final List<IPickerViewData> options1Items = new ArrayList<>(pickerData.length());

        int options1Select = 0;
        options1Select = warpPickerViewData(pickerData, key1, options1Items);
        // The result is one string rather than an array. Typed start text replaces the wheel text,
        // and typed end text is appended after a dash. With start "10" and end "20" the result is
        // "10-20".
        final OptionsPickerBuilder options = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String opt1tx = options1Items.get(options1).getPickerViewText();
                if (!TextUtils.isEmpty(mInputStartValue)) {
                    opt1tx = mInputStartValue;
                }
                // This is independent of the start check. With an empty start box and end "20",
                // the result is the wheel text followed by "-20".
                if (!TextUtils.isEmpty(mInputEndValue)) {
                    opt1tx += "-" + mInputEndValue;
                }
                RNHelper.configCallbackSuccess(callback, opt1tx);
            }
        });
        // options1Items is passed, so the change listener copies the single column's text into the
        // input boxes as the wheel moves.
        mListDataPicker = builderListDataPicker(title,  unit, needInput, optionsTitle, options, options1Items, null);
        mListDataPicker.setPicker(options1Items);
        mListDataPicker.setSelectOptions(options1Select);
        showListDataPicker(mListDataPicker);
        if (needInput != 0) {
            try {
                // 最终的结果选中值，需要进行排除掉UI自动加上的单位值
                if (needInput == 2) {
                    // With two boxes, the preselected value is only split when it contains a dash.
                    // The unit is stripped from the end part only, so "10-20kg" with unit "kg"
                    // gives "10" and "20".
                    if(key1.contains("-")){
                        String[] split = key1.split("-");
                        mEtInputStart.setText(split[0]);
                        mEtInputEnd.setText(TextUtils.isEmpty(unit) || !split[1].contains(unit) ? split[1] : split[1].replace(unit, ""));
                    }
                } else {
                    // With a single box, the raw preselected text is shown and the unit is not
                    // removed.
                    mEtInputStart.setText(key1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 确认保存/展示组件选择弹窗
     * @param pickerView
     */
    private void showListDataPicker(com.bigkoo.pickerview.view.OptionsPickerView pickerView) {
        // Same bottom placement as the time helper. It also gives the window a transparent
        // background and a full-width, wrap-height layout, so the custom layout's own background
        // shows through.
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            //创建底部显示的布局参数
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
            //设置左右边距
            params.leftMargin = 0;
            params.rightMargin = 0;
            //设置topview布局参数，注意要和更目录布局保持一致，否则显示异常
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        pickerView.show();
    }

    /**
     * 自定义弹窗
     * @param title
     * @param unit
     * @param needInput
     * @param optionsTitle
     * @param options
     * @param options1Items
     * @param dataListGroup
     * @return
     */
    private OptionsPickerView builderListDataPicker(String title,final String unit,final int needInput, JSONArray optionsTitle, OptionsPickerBuilder options, final List<IPickerViewData> options1Items, final List<List<IPickerViewData>> dataListGroup) {
        // Column labels are blank, and the centre text takes the theme colour. setSelectOptions(0)
        // is only a starting point, because each caller sets the real positions after build.
        int colorDivider = Color.parseColor("#F0F0F0");
        return options
                .setContentTextSize(18)
                .setDividerColor(colorDivider)
                .setSelectOptions(0)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // A single-column picker passes options1Items and a multi-column picker
                        // passes dataListGroup, and that decides which branch is taken. With
                        // needInput 0 the input boxes are never written.
                        if (needInput > 0 && options1Items != null) {
                            // Reads the text under the single wheel. That needs options1 to be a
                            // valid index into the list the caller passed in.
                            String value = options1Items.get(options1).getPickerViewText();
                            // The value 不限 is skipped, so choosing it leaves the boxes as they
                            // were.
                            if (!TextUtils.isEmpty(value) && !"不限".equals(value)) {
                                String unitText = unit != null ? unit : "";
                                //selectIndex -> 当前选择的下标
                                if (value.contains("-")) {
                                    String[] split = value.split("-");
                                    if(mEtInputStart != null){
                                        mEtInputStart.setText(split[0].replace(unitText, ""));
                                    }
                                    if(mEtInputEnd != null){
                                        mEtInputEnd.setText(split[1].replace(unitText, ""));
                                    }
                                } else {
                                    if(mEtInputStart != null){
                                        // When the unit is empty, contains("") is true and
                                        // replace("", "") returns the same text, so both branches
                                        // show the value unchanged.
                                        if (value.contains(unitText)) {
                                            mEtInputStart.setText(value.replace(unitText, ""));
                                        } else {
                                            mEtInputStart.setText(value);
                                        }
                                    }
                                }
                            }
                        }else if (needInput > 0 && dataListGroup != null){
                            // data2 is only read when the group holds a second column. A
                            // single-column array picker therefore fills just the first box.
                            IPickerViewData data1 = dataListGroup.size() >= 1 ? dataListGroup.get(0).get(options1) : null;
                            IPickerViewData data2 = dataListGroup.size() > 1 ? dataListGroup.get(1).get(options2) : null;
                            // needInput 1 joins both columns into the one visible box, so wheels
                            // showing "1" and "3" give "1-3". With no second column, only the
                            // first text is shown.
                            if(needInput == 1){//区间选择
                                String startValue = data1 != null? data1.getPickerViewText():"";
                                String endValue = data2 != null? (startValue +"-"+data2.getPickerViewText()): startValue;
                                mEtInputStart.setText(endValue);
                            }else{//以输入的方式填充
                                if(data1 != null){
                                    mEtInputStart.setText(data1.getPickerViewText());
                                }
                                if(data2 != null){
                                    mEtInputEnd.setText(data2.getPickerViewText());
                                }
                            }
                        }
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_list_data, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // These fields are rebound on every build, so they always point at the
                        // boxes of the most recently built list picker.
                        mEtInputStart = v.findViewById(R.id.et_input_start);
                        mEtInputEnd = v.findViewById(R.id.et_input_end);
                        TextView tvUnitStart = v.findViewById(R.id.tv_unit_start);
                        TextView tvUnitEnd = v.findViewById(R.id.tv_unit_end);
                        if (!TextUtils.isEmpty(unit)) {
                            tvUnitStart.setText(unit);
                            tvUnitEnd.setText(unit);
                        }

                        // When input is enabled, the input row replaces the title. needInput 1
                        // also hides the separator and the end box, which leaves one box for the
                        // whole range.
                        if (needInput > 0) {
                            //展示输入框
                            v.findViewById(R.id.ll_input_container).setVisibility(View.VISIBLE);
                            //隐藏标题
                            v.findViewById(R.id.tv_title).setVisibility(View.GONE);
                            if (needInput == 1) {
                                v.findViewById(R.id.v_input_split).setVisibility(View.GONE);
                                v.findViewById(R.id.ll_input_end_container).setVisibility(View.GONE);
                            }
                        }
                        // Only indexes 0 to 2 have title views. Extra entries in optionsTitle are
                        // read but not shown.
                        if (optionsTitle != null && optionsTitle.length() != 0) {
                            for (int i = 0; i < optionsTitle.length(); i++) {
                                String optTitle = optionsTitle.optString(i);
                                if (i == 0) {
                                    TextView tv = v.findViewById(R.id.tv_options_title_1);
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText(optTitle);
                                } else if (i == 1) {
                                    TextView tv = v.findViewById(R.id.tv_options_title_2);
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText(optTitle);
                                } else if (i == 2) {
                                    TextView tv = v.findViewById(R.id.tv_options_title_3);
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText(optTitle);
                                }
                            }
                        }

                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        if (!TextUtils.isEmpty(title)) {
                            // The title is set even when it is hidden because needInput is
                            // positive. An empty title keeps the layout's own text.
                            tvTitle.setText(title);
                        }
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These must be copied before returnData(), because returnData()
                                // invokes the select listener synchronously and the listener reads
                                // these fields.
                                mInputStartValue = mEtInputStart.getText().toString();
                                mInputEndValue = mEtInputEnd.getText().toString();
                                if (mListDataPicker != null) {
                                    mListDataPicker.returnData();
                                }

                                if (mListDataPicker != null) {
                                    mListDataPicker.dismiss();
                                }
                                // Clearing the field drops the reference, and the null checks keep
                                // a repeated click from acting on a dismissed picker.
                                mListDataPicker = null;
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListDataPicker != null) {
                                    mListDataPicker.dismiss();
                                }
                                // Cancel, like the time pickers' cancel, closes the picker without
                                // any callback to RN.
                                mListDataPicker = null;
                            }
                        });
                    }
                })
                .isDialog(true)
                .build();
    }

    /**
     * 回显默认值，并且构建自定义展示内容集合
     * @param itemArray
     * @param selectedKey
     * @param pickerItems
     * @return
     */
    private int warpPickerViewData(JSONArray itemArray, String selectedKey, List<IPickerViewData> pickerItems) {
        // Returns the position to preselect. It starts at 0, and when texts repeat the last equal
        // item wins. An empty or null key never matches, so the first item stays selected.
        int selectedIndex = 0;
        for (int i = 0; i < itemArray.length(); i++) {
            String item = null;
            try {
                // getString converts the element to text. An element it cannot read is skipped
                // entirely, so it adds no picker row.
                item = itemArray.getString(i);
                if (!TextUtils.isEmpty(selectedKey)) {
                    if (selectedKey.equals(item)) {
                        selectedIndex = i;
                    }
                }
            } catch (JSONException e) {
                // After a skipped element, later rows sit one place earlier in pickerItems than
                // their data index i, and selectedIndex still records i.
                continue;
            }
            final String finalItem = item;
            pickerItems.add(new IPickerViewData() {
                @Override
                public String getPickerViewText() {
                    return finalItem;
                }
            });
        }
        return selectedIndex;
    }

    /**
     * 显示选择组件
     * @param context
     * @param type
     * @param data
     * @param callback
     */
    public void showChoosePicker(Activity context, int type, JSONObject data, Callback callback) {
        // The only public entry point for the time and list pickers. The context is used only by
        // the time and list-data pickers; the popups look up the foreground activity themselves.
        switch (type) {
            case CHOOSE_PICKER_TYPE_TIME:
                configTimeData(context, data, callback);
                break;
            case CHOOSE_PICKER_TYPE_LIST_DATA:
                configListData(context, data, callback);
                break;
            case CHOOSE_PICKER_SELECT_BOX:
                configSelectBox(data, callback);
                break;
            case CHOOSE_PICKER_SELECT_LIST:
                configSelectList(data, callback);
                break;
            case CHOOSE_PICKER_SELECT_MENU:
                configSelectMenu(data, callback);
                break;
            default:
        }
    }

    /**
     * 选择菜单
     * @param data
     * @param callback
     */
    private void configSelectMenu(JSONObject data, Callback callback) {
        // Offsets are in dp and default to 0. showSelectMenu converts them to pixels.
        int offsetX = 0;
        int offsetY = 0;
        JSONArray menuItems = null;

        try {
            if (data.has("offsetX")) {
                offsetX = data.getInt("offsetX");
            }
            if (data.has("offsetY")) {
                offsetY = data.getInt("offsetY");
            }
            // A missing menuItems key becomes an empty array, and an empty array leaves
            // menuItemList null.
            if (data.has("menuItems")) {
                menuItems = data.getJSONArray("menuItems");
            } else {
                menuItems = new JSONArray();
            }

            List<SelectMenuItemData> menuItemList = null;
            if (menuItems != null && menuItems.length() != 0) {
                // fastjson maps each menu object onto SelectMenuItemData by field name. Keys that
                // do not match a field are dropped.
                menuItemList = JSON.parseArray(menuItems.toString(), SelectMenuItemData.class);
            }

            SelectMenuConfig selectMenuConfig = new SelectMenuConfig();
            selectMenuConfig.offsetX = offsetX;
            selectMenuConfig.offsetY = offsetY;
            selectMenuConfig.menuItems = menuItemList;

            // The menu reports a single string, which goes straight back to RN as the success
            // value.
            showSelectMenu(selectMenuConfig, new ISelectMenuCallback() {
                @Override
                public void selectFinish(String pageName) {
                    RNHelper.configCallbackSuccess(callback, pageName);
                }
            });
        } catch (JSONException e) {
            // Only a JSONException, such as a non-integer offset, lands here. It is reported as an
            // error before any menu is shown.
            e.printStackTrace();
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }

    }

    /**
     * 时间选择
     * @param context
     * @param data
     * @param callback
     */
    private void configTimeData(Activity context, JSONObject data, Callback callback) {
        // Every exception is caught here, including runtime ones from building the picker, and
        // answered with the shared error message.
        try {
            //计算开始时间数据
            TimePickerConfig timePickerConfigBeginning = getTimePickerConfig(data);
            //是否是双时间选择【多为时间区间】
            boolean doubleTime = data.has("doubleTime") ? data.getBoolean("doubleTime") : false;
            //计算结束时间数据
            TimePickerConfig timePickerConfigEnd = null;
            // doubleTime without a doubleTimeConfig leaves the end config null, and a single
            // picker is shown.
            if(doubleTime){
            //如果是双时间选择，获取子时间配置
                if (data.has("doubleTimeConfig")) {
                    JSONObject doubleTimeConfig = data.getJSONObject("doubleTimeConfig");
                    timePickerConfigEnd = getTimePickerConfig(doubleTimeConfig);
                }
            }
            // Both configs are passed by reference. The picker methods trim and convert their
            // strings in place.
            showTimePicker(context, timePickerConfigBeginning, timePickerConfigEnd, callback);
        } catch (Exception e) {
            e.printStackTrace();
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }
    }

    /**
     * 数据选择
     * @param context
     * @param data
     * @param callback
     */
    private void configListData(Activity context, JSONObject data, Callback callback) {
        // needInput 0 shows no input boxes, 1 shows one box for a whole range, and 2 shows
        // separate start and end boxes.
        try {
            String title = data.has("title") ? data.getString("title") : "";
            String unit = data.has("unit") ? data.getString("unit") : "";
            int needInput = data.has("needInput") ? data.getInt("needInput") : 0;
            JSONArray optionsTitle = data.has("optionsTitle") ? data.getJSONArray("optionsTitle") : new JSONArray();
            JSONArray selectedValue = data.has("selectedValue") ? data.getJSONArray("selectedValue") : new JSONArray();
            // Each missing array becomes empty. An empty pickerData then makes showListDataPicker
            // return without any callback.
            JSONArray pickerData = data.has("pickerData") ? data.getJSONArray("pickerData") : new JSONArray();
            showListDataPicker(context, title, unit, needInput, optionsTitle, selectedValue, pickerData, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }
    }

    /**
     * 选择盒子
     * @param data
     * @param callback
     */
    private void configSelectBox(JSONObject data, Callback callback) {
        // The defaults are selectType 1, three items per line, and a selection limit of -1. These
        // go to SelectBoxConfig unchanged.
        try {
            String title = data.has("title") ? data.getString("title") : "";
            int selectType = data.has("selectType") ? data.getInt("selectType") : 1;
            int lineShowNum = data.has("lineShowNum") ? data.getInt("lineShowNum") : 3;
            int selectLimitSize = data.has("selectLimitSize") ? data.getInt("selectLimitSize") : -1;
            //数据集合
            JSONArray dataSource = data.has("dataSource") ? data.getJSONArray("dataSource") : new JSONArray();
            //二次加工数据
            JSONArray customDataHandlerConfig = data.has("customDataHandlerConfig") ? data.getJSONArray("customDataHandlerConfig") : new JSONArray();
            //默认选择值
            JSONArray value = data.has("value") ? data.getJSONArray("value") : new JSONArray();
            //是否需要显示多选勾
            boolean needTick = data.has("needTick") ? data.getBoolean("needTick") : true;
            //是否最大选择数操作后是否需要显示目前已选择完成小操作
            boolean needOkBtn = data.has("needOkBtn") ? data.getBoolean("needOkBtn") : false;

            //多选选择模式时，操作过程中是否需要进行预判断处理
            boolean needCheckPre = data.has("needCheckPre") ? data.getBoolean("needCheckPre") : false;

            //是否需要长按监听调用
            boolean needLongPress = data.has("needLongPress") ? data.getBoolean("needLongPress") : false;

            // Each data object yields one item, with text and value read through optString, so a
            // missing key becomes "".
            List<ChooseFilterItemData> chooseFilterItemData = new ArrayList<ChooseFilterItemData>(dataSource.length());
            for (int i = 0; i < dataSource.length(); i++) {
                JSONObject jsonObject = dataSource.getJSONObject(i);
                ChooseFilterItemData itemData = new ChooseFilterItemData();
                itemData.text = jsonObject.optString("text");
                itemData.value = jsonObject.optString("value");

                //设置当前值是否处于选中状态
                if (value != null && value.length() != 0) {
                    for (int j = 0; j < value.length(); j++) {
                        // Every entry of value must be an object. A plain string makes
                        // getJSONObject throw, and the error callback is sent instead of opening
                        // the box.
                        String valueData = value.getJSONObject(j).optString("value");
                        // Matching is by value text only. Because optString gives "" for a missing
                        // key, an item without a value matches a preselected entry without one.
                        if (itemData.value.equals(valueData)) {
                            itemData.checked = true;
                            break;
                        }
                    }
                }
                chooseFilterItemData.add(itemData);
            }

            SelectBoxConfig selectBoxConfig = new SelectBoxConfig();
            // The array is never null here. fastjson turns each entry into a
            // CustomDataHandlerConfig for the box to apply.
            if (customDataHandlerConfig != null) {
                //转换配置项
                selectBoxConfig.mCustomDataHandlerConfigs = JSON.parseArray(customDataHandlerConfig.toString(), CustomDataHandlerConfig.class);
            }
            //最大可选项
            selectBoxConfig.maxSelectSize = selectLimitSize;
            //一行显示几个
            selectBoxConfig.lineShowNum = lineShowNum;
            //标题
            selectBoxConfig.title = title;
            //选择类型
            selectBoxConfig.selectType = selectType;
            //是否展示对勾展示
            selectBoxConfig.needSelectedTick = needTick;
            selectBoxConfig.needLongPress = needLongPress;
            //是否多选时显示完成按钮
            selectBoxConfig.needOkBtn = needOkBtn;
            //是否操作过程中可进行检验预判断
            selectBoxConfig.needCheckPre = needCheckPre;
            // A non-null SelectBoxConfig makes showSelectBox build the box popup rather than the
            // list popup.
            showSelectBox(chooseFilterItemData, selectBoxConfig, null, new ISelectBoxCallback() {
                @Override
                public void selectFinish(List<ChooseFilterItemData> selectList, List<ChooseFilterItemData> longPressCallBackList) {
                    // The long-press branch needs a non-empty long-press list and needLongPress
                    // set. Otherwise the finished selection is reported.
                    if (longPressCallBackList != null && longPressCallBackList.size() != 0 && needLongPress) {
                        //说明是长按情况调用
                        JSONArray array = new JSONArray();
                        for (ChooseFilterItemData item : longPressCallBackList) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("text", item.text).put("value", item.value);
                                array.put(jsonObject);
                            } catch (JSONException jsonException) {

                            }
                        }
                        // The three-argument form sends the long-press items under the key
                        // longPressSelectValue, which keeps them apart from a normal completion.
                        RNHelper.configCallbackSuccess(callback, "longPressSelectValue",array);
                    } else {
                        //说明是完成后调用
                        JSONArray array = new JSONArray();
                        for (ChooseFilterItemData item : selectList) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("text", item.text).put("value", item.value);
                                array.put(jsonObject);
                            } catch (JSONException jsonException) {

                            }
                        }
                        // The selection is sent as an array of {text, value} objects. An empty
                        // selection gives an empty array.
                        RNHelper.configCallbackSuccess(callback, array);
                    }
                }

                @Override
                public void cancel() {
                    // Cancelling the box is reported through the error callback, with the same
                    // message used for failures.
                    RNHelper.configCallbackError(callback, "打开组件出现错误");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }
    }

    /**
     * 选择列表
     * @param data
     * @param callback
     */
    private void configSelectList(JSONObject data, Callback callback) {
        // A lighter variant of configSelectBox: it reads only the title, data, preselected values
        // and tick flag.
        try {
            String title = data.has("title") ? data.getString("title") : "";
            //数据集合
            JSONArray dataSource = data.has("dataSource") ? data.getJSONArray("dataSource") : new JSONArray();
            //默认选中值
            JSONArray value = data.has("value") ? data.getJSONArray("value") : new JSONArray();
            //是否需要选中对号勾展示
            boolean needTick = data.has("needTick") ? data.getBoolean("needTick") : true;

            List<ChooseFilterItemData> chooseFilterItemData = new ArrayList<ChooseFilterItemData>(dataSource.length());
            for (int i = 0; i < dataSource.length(); i++) {
                JSONObject jsonObject = dataSource.getJSONObject(i);
                ChooseFilterItemData itemData = new ChooseFilterItemData();
                itemData.text = jsonObject.optString("text");
                itemData.value = jsonObject.optString("value");
                // Unlike the box, each item may carry its own checked flag. A match in value below
                // can only turn it on, never off.
                itemData.checked = jsonObject.optBoolean("checked");

                //设置当前值是否处于选中状态
                if (value != null && value.length() != 0) {
                    for (int j = 0; j < value.length(); j++) {
                        String valueData = value.getJSONObject(j).optString("value");
                        if (itemData.value.equals(valueData)) {
                            itemData.checked = true;
                            break;
                        }
                    }
                }
                chooseFilterItemData.add(itemData);
            }
            SelectListConfig selectListConfig = new SelectListConfig();
            selectListConfig.title = title;
            selectListConfig.needSelectedTick = needTick;

            // A null box config is passed, so showSelectBox opens the list popup with
            // selectListConfig.
            showSelectBox(chooseFilterItemData, null, selectListConfig, new ISelectBoxCallback() {
                @Override
                public void selectFinish(List<ChooseFilterItemData> selectList, List<ChooseFilterItemData> longPressCallBackList) {
                    // The long-press list is ignored here. Only the finished selection is sent
                    // back.
                    JSONArray array = new JSONArray();
                    for (ChooseFilterItemData item : selectList) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("text", item.text).put("value", item.value);
                            array.put(jsonObject);
                        } catch (JSONException jsonException) {

                        }
                    }
                    RNHelper.configCallbackSuccess(callback, array);
                }

                @Override
                public void cancel() {
                    // Cancel is reported as an error, matching the select box.
                    RNHelper.configCallbackError(callback, "打开组件出现错误");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            RNHelper.configCallbackError(callback, "打开组件出现错误");
        }

    }

    /**
     * Every field defaults to "", except mode, which defaults to "dateTime". That default matches
     * no case in getTimeModeConfig and so shows all six columns.
     */
    private TimePickerConfig getTimePickerConfig(JSONObject timeData) throws JSONException {
        String value = timeData.has("value") ? timeData.getString("value") : "";
        // A mode key holding JSON null makes getString throw rather than return null, so the mode
        // switch never sees null.
        String mode = timeData.has("mode") ? timeData.getString("mode") : "dateTime";
        String minDate = timeData.has("minDate") ? timeData.getString("minDate") : "";
        String maxDate = timeData.has("maxDate") ? timeData.getString("maxDate") : "";
        String format = timeData.has("format") ? timeData.getString("format") : "";
        return new TimePickerConfig(value, mode, minDate, maxDate, format);
    }

    /**
     * 显示选择盒子
     * @param config
     * @param selectBoxCallback
     */
    public void showSelectBox(List<ChooseFilterItemData> dataSource, SelectBoxConfig config, SelectListConfig selectListConfig, ISelectBoxCallback selectBoxCallback) {
        // The popup is attached to the foreground activity rather than the activity passed to
        // showChoosePicker.
        Activity context = ArenaBaseActivity.getForegroundActivity();
        // Outside touches, back presses and dragging do not close the popup, so only the popup's
        // own controls end it through the callback.
        new XPopup.Builder(context).isDestroyOnDismiss(true)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .dismissOnBackPressed(false).asCustom(config != null ? new SelectBoxBottomPopup(context, config, dataSource, selectBoxCallback) : new SelectListBottomPopup(context, selectListConfig, dataSource, selectBoxCallback))
                .show();
    }

    /**
     * 显示选择菜单
     * @param config
     * @param selectMenuCallback
     */
    public void showSelectMenu(SelectMenuConfig config, ISelectMenuCallback selectMenuCallback) {
        // Uses the foreground activity, as showSelectBox does. The dp offsets from
        // configSelectMenu are converted to pixels here.
        Activity context = ArenaBaseActivity.getForegroundActivity();
        // The popup has no shadow background, slides in from the right, and is destroyed on
        // dismiss. A later call builds a new popup.
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .offsetY(UIUtils.dip2px(config.offsetY))
                .offsetX(UIUtils.dip2px(config.offsetX))
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                .asCustom(new SelectMenuPopup(context, config.menuItems, selectMenuCallback))
                .show();
    }
}
