/*
 * Edits one poster text item. It reads text, size, color and font from the starting intent, lets
 * the user change them through a font wheel, a row of sizes and color swatches, and applies each
 * change live to the input field. Finish returns the trimmed text with the chosen color string,
 * size in sp and font name as the result, while cancel returns RESULT_CANCELED. The size row is
 * toggled by its chooser and hidden again after a pick.
 */
package com.bm001.arena.android.action.poster;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm001.arena.android.action.R;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.text.SuperTextView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@description：海报编辑-文字输入
 */
public class TextInputActivity extends ArenaBaseActivity implements View.OnClickListener{
    /**
     * The same keys are used to read the starting intent and to write the result intent.
     */
    public static final String PARAM_TEXT = "text";// 输入的文本
    public static final String PARAM_FONT_SIZE = "fontSize";// 字体大小
    public static final String PARAM_COLOR = "color";// 文字颜色
    public static final String PARAM_FONT = "font";// 字体

    /**
     * Built in configFontSizeSwitch; its keys are the only sizes the row can select.
     */
    private Map<Integer, Integer> mFontSizeConfig; // key:字体大小  value：控件ID
    private int mSelectFontSize = 14; // 记录输入框内选中的字体大小
    private Map<String, Integer> mFontColorConfig; // key:选中的项  value:控件ID ； color=“#FEBB4A”，
    private String mSelectFontColor = "#FFFFFF";
    private String mSelectFont = "幼圆";
    private EditText et_input;
    private View mLlFontSizeContainer; // 调字体大小控件区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster_edit_input_text);
        initView();
    }

    private void initView() {
        et_input = (EditText) findViewById(R.id.et_input);
        // 获取传过来的文本
        String text = getIntent().getStringExtra(PARAM_TEXT);
        if (!TextUtils.isEmpty(text)) {
            et_input.setText(text);
            et_input.setSelection(text.length());
        }
        // 获取传过来的字体大小
        mSelectFontSize = getIntent().getIntExtra(PARAM_FONT_SIZE, mSelectFontSize);

        // 获取传过来的字体颜色
        mSelectFontColor = getIntent().getStringExtra(PARAM_COLOR);
        if (TextUtils.isEmpty(mSelectFontColor)) {
            mSelectFontColor = ConfigConstant.getInstance().mMainThemeColor;
        }

        // 获取传递的字体
        mSelectFont = getIntent().getStringExtra(PARAM_FONT);
        if (TextUtils.isEmpty(mSelectFont)) {
            mSelectFont = "幼圆"; // 默认字体为幼圆
        }

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.ll_choose_font_size).setOnClickListener(this);

        // These must run after the intent values are read, because each one marks its initial
        // selection from mSelectFont, mSelectFontSize and mSelectFontColor.
        configFontSwitch();
        configFontSizeSwitch();
        configFontColorSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard every time the screen comes back to the front.
        UIUtils.showIME(et_input);
    }

    /**
     * 配置字体 记录被选中的字体选支
     */
    private void configFontSwitch() {
        WheelView wv_font = findViewById(R.id.wv_font);
        wv_font.setTextSize(14);
        wv_font.setTextColorOut(Color.WHITE);
        wv_font.setTextColorCenter(Color.WHITE);
        wv_font.setDividerColor(Color.TRANSPARENT);
        wv_font.setLineSpacingMultiplier(1.5f); // 设置上下间隔高度倍数
        wv_font.setItemsVisibleCount(1);
        wv_font.setDividerType(WheelView.DividerType.FILL);

        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("系统字体1");
        mOptionsItems.add("系统字体2");
        mOptionsItems.add("方正粗圆");
        mOptionsItems.add("华康少女");
        mOptionsItems.add("华康中黑");
        // Order is tied to configInputTextFont: indexes 0 and 1 use system typefaces, and later
        // entries load "<name>.ttf" from assets, so renaming or reordering entries changes which
        // font loads.
        mOptionsItems.add("幼圆");

        wv_font.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));

        wv_font.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectFont = mOptionsItems.get(index);
                configInputTextFont(index);
            }
        });
        // Index 5 is 幼圆, the fallback. An unlisted font from the intent makes the wheel show 幼圆
        // while mSelectFont keeps the passed name.
        int defIndex = 5;
        for (int index = 0; index < mOptionsItems.size(); index++) {
            if (mOptionsItems.get(index).equals(mSelectFont)) {
                defIndex = index;
                break;
            }
        }
        wv_font.setCurrentItem(defIndex);
        // At index 5 no typeface is applied, so 幼圆 starts in the layout's typeface until the wheel
        // moves. For example, "方正粗圆" matches index 2 and loads "方正粗圆.ttf" right away.
        if (defIndex != 5){
            configInputTextFont(defIndex);
        }
    }

    /**
     * 配置字体样式
     * @param index
     */
    private void configInputTextFont(int index) {
        if (index == 0) {
            // 系统无衬线字体
            et_input.setTypeface(Typeface.DEFAULT);
        } else if (index == 1) {
            // 系统粗体
            et_input.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // Typeface.createFromAsset throws when the asset is missing, so each listed font name
            // needs a matching .ttf file in assets.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), mSelectFont + ".ttf");
            et_input.setTypeface(typeFace);
        }
    }

    /**
     * 配置字体颜色
     */
    private void configFontColorSwitch() {
        mFontColorConfig = new HashMap<>(8);
        mFontColorConfig.put("#FFFFFF", R.id.ll_font_color_1);// 白色
        mFontColorConfig.put("#000000", R.id.ll_font_color_2);// 黑色
        mFontColorConfig.put("#EE3810", R.id.ll_font_color_3);// 红色
        mFontColorConfig.put("#FEBB4A", R.id.ll_font_color_4);// 橙色
        mFontColorConfig.put("#03AF0B", R.id.ll_font_color_5);// 绿色
        // Keys are compared as exact strings, so a theme color equal to a fixed color replaces
        // that entry's id with swatch 6.
        mFontColorConfig.put(ConfigConstant.getInstance().mMainThemeColor, R.id.ll_font_color_6);// 主题色
        mFontColorConfig.put("#9159FC", R.id.ll_font_color_7);// 紫色
        mFontColorConfig.put("#F6F406", R.id.ll_font_color_8);// 黄色
        for (final String fontColor : mFontColorConfig.keySet()) {
            final int id = mFontColorConfig.get(fontColor);
            View view = findViewById(id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前选中的大小对应的颜色
                    mSelectFontColor = fontColor;
                    // Color.parseColor throws on a malformed string; map keys are parsed only when
                    // their swatch is tapped or matches the intent color.
                    et_input.setTextColor(Color.parseColor(fontColor));
                    changeColorSelectStatus(v.getId());
                }
            });
            // Only a color that equals a key exactly gets applied and highlighted; "#ffffff" would
            // not match "#FFFFFF".
            if (fontColor.equals(mSelectFontColor)) {
                et_input.setTextColor(Color.parseColor(fontColor));
                changeColorSelectStatus(mFontColorConfig.get(fontColor));
            }
        }
        // A color not present in the map marks no swatch.
        if (mFontColorConfig.containsKey(mSelectFontColor)) {
            changeColorSelectStatus(mFontColorConfig.get(mSelectFontColor));
        }
    }

    /**
     * 改变颜色的选中状态
     *
     * @param id
     */
    private void changeColorSelectStatus(int id) {
        // Resizes every swatch, so the selected one is getDip10()*2.5 wide and the rest
        // getDip10()*2, each with a corner of half its width. If getDip10() were 30, the sizes
        // would be 75 with corner 37 and 60 with corner 30.
        for (Integer colorId : mFontColorConfig.values()) {
            LinearLayout layout = (LinearLayout) findViewById(colorId);
            // Each swatch layout must hold a SuperTextView as its first child, or this cast fails.
            SuperTextView view = (SuperTextView) layout.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The Integer is unboxed, so ids are compared by value.
            if (colorId != id) {
                layoutParams.width = UIUtils.getDip10() * 2;
                layoutParams.height = UIUtils.getDip10() * 2;
                view.setCorner(layoutParams.width / 2);
            } else {
                layoutParams.width = (int) (UIUtils.getDip10() * 2.5);
                layoutParams.height = (int) (UIUtils.getDip10() * 2.5);
                view.setCorner(layoutParams.width / 2);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 配置仿IOS选择字体大小
     */
    private void configFontSizeSwitch() {
        mLlFontSizeContainer = findViewById(R.id.ll_font_size_container);
        // The six sizes are in sp, and the matching entry is marked when mSelectFontSize equals
        // one of them.
        mFontSizeConfig = new HashMap<>(6);
        // 根据设计字体大小
        mFontSizeConfig.put(12, R.id.tv_font_size_1);
        mFontSizeConfig.put(14, R.id.tv_font_size_2);
        mFontSizeConfig.put(18, R.id.tv_font_size_3);
        mFontSizeConfig.put(22, R.id.tv_font_size_4);
        mFontSizeConfig.put(26, R.id.tv_font_size_5);
        mFontSizeConfig.put(30, R.id.tv_font_size_6);
        for (final Integer fontSize : mFontSizeConfig.keySet()) {
            View fontSizeView = findViewById(mFontSizeConfig.get(fontSize));
            // A size outside the map selects no item and leaves the field at its layout size, but
            // that value is still returned on finish.
            if (fontSize == mSelectFontSize) {
                fontSizeView.setSelected(true);
                et_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectFontSize);
            }
            fontSizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the row is hidden, so a size changes only after the
                    // chooser opens the row.
                    if (mLlFontSizeContainer.getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    v.setSelected(true);
                    mSelectFontSize = fontSize;
                    et_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    // Re-marks every item so only the picked size stays selected.
                    for (Integer ft : mFontSizeConfig.keySet()) {
                        findViewById(mFontSizeConfig.get(ft)).setSelected(ft == mSelectFontSize);
                    }
                    // The row hides after each pick; ll_choose_font_size shows it again.
                    mLlFontSizeContainer.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // 取消编辑
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.tv_finish) {
            // 完成
            String text = et_input.getText().toString().trim();

            Intent intent = new Intent();
            intent.putExtra(PARAM_TEXT, text);
            intent.putExtra(PARAM_COLOR, mSelectFontColor);
            intent.putExtra(PARAM_FONT_SIZE, mSelectFontSize);// 单位：sp
            intent.putExtra(PARAM_FONT, mSelectFont);// 字体
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.ll_choose_font_size) {
            // Toggles only between VISIBLE and INVISIBLE; the size click guard checks for
            // INVISIBLE.
            mLlFontSizeContainer.setVisibility(mLlFontSizeContainer.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
