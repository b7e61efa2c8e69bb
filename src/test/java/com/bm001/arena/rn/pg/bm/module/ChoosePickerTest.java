/*
 * Drives extra.showChoosePicker on the "AuntEdit" RN page and records each answer to JS as an
 * "error result" string. Type 1 shows a time picker dialog, type 2 a linked-list picker dialog,
 * and type 3 a select box laid out in the page window. Tests tap wheel rows, items and finish or
 * cancel buttons, then read the latest answer or count all answers. Cancelling a dialog picker
 * answers nothing, while cancelling the select box answers an error.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.rn.R;
import com.contrarywind.view.WheelView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaModuleCaller;

import host.RnPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** extra.showChoosePicker over the RN container: what a pick or a cancel answers JS. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePickerTest {
    /**
     * A relaxed-JSON fragment with unquoted keys and single quotes, which fastjson parseObject
     * accepts. Its three items fill a single row of boxes.
     */
    private static final String SKILLS = "dataSource:[{text:'做饭',value:'1'},{text:'保洁',value:'2'},{text:'育儿',value:'3'}]";
    /**
     * Every answer in arrival order; tests check the count to prove that a step answered nothing.
     */
    private final List<String> answers = new ArrayList<>();
    private RNActivity page;

    @Before
    public void openRnPage() {
        page = RnPage.open("AuntEdit");
    }

    /**
     * Wraps the type and config into one call to the page's current RN context, then idles the
     * looper so the picker is on screen before the test taps it.
     */
    private void show(int type, String config) {
        // args[0] is the error and args[1] the result, so an answer beginning "null " is a
        // success.
        Callback callback = args -> answers.add(args[0] + " " + args[1]);
        JavaModuleCaller.call(page.getReactInstanceManager().getCurrentReactContext(), "extra", "showChoosePicker",
                JSON.parseObject("{type:" + type + ",config:" + config + "}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View inDialog(int id) {
        // Dialog pickers are looked up in the latest dialog; the select box is in the page window
        // instead.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private View onPage(int id) {
        return page.getWindow().getDecorView().findViewById(id);
    }

    /** Taps the row offset from the middle of a wheel, as a finger would. */
    private void turn(int wheelId, int offset) {
        WheelView wheel = (WheelView) inDialog(wheelId);
        // The middle child is treated as the selected row, so offset 1 taps the row below it and
        // -1 the row above it.
        wheel.getChildAt(wheel.getChildCount() / 2 + offset).performClick();
    }

    private View box(int i) {
        // Items sit three to a row, so index i is row i / 3, column i % 3; box(4), for example,
        // would be row 1, column 1.
        return ((ViewGroup) ((ViewGroup) onPage(R.id.ll_items)).getChildAt(i / 3)).getChildAt(i % 3);
    }

    private String last() {
        return answers.get(answers.size() - 1);
    }

    @Test
    public void timePickerAnswersTheDateInTheConfigFormat() {
        show(1, "{mode:'date',value:'2024-05-06',format:'YYYY-MM-DD'}");
        // One row below on the year wheel turns 2024 into 2025, so the answer is 2025-05-06.
        turn(com.bigkoo.pickerview.R.id.year, 1);
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":\"2025-05-06\"}", last());
        show(1, "{mode:'date',value:'2024-05-06',format:'YYYY-MM-DD'}");
        inDialog(R.id.tv_cancel).performClick();
        // The cancel added nothing, so only the first answer is recorded.
        assertEquals(1, answers.size());
        // the default range starts on 1900-01-01 (Calendar months count from 0)
        show(1, "{mode:'date',value:'1900-01-15',format:'YYYY-MM-DD'}");
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":\"1900-01-15\"}", last());

        // doubleTime asks for a range. startTime uses the outer format, and endTime uses
        // doubleTimeConfig's own "YYYY.MM.DD HH:mm", which drops the seconds.
        show(1, "{mode:'date',value:'2024-05-06',format:'YYYY-MM-DD',doubleTime:true,"
                + "doubleTimeConfig:{mode:'datetime',value:'2024-06-07 09:10:00',format:'YYYY.MM.DD HH:mm'}}");
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":{\"startTime\":\"2024-05-06\",\"endTime\":\"2024.06.07 09:10\"}}", last());
    }

    @Test
    public void selectBoxAnswersTheChosenItems() {
        show(3, "{" + SKILLS + "}");
        // With no selectType, a single tap answers that one item straight away.
        box(1).performClick();
        assertEquals("null {\"value\":[{\"text\":\"保洁\",\"value\":\"2\"}]}", last());
        // multi-select ends by itself when the limit is reached
        show(3, "{selectType:2,selectLimitSize:2," + SKILLS + "}");
        box(0).performClick();
        // One pick is below the limit of two, so there is still no new answer.
        assertEquals(1, answers.size());
        box(2).performClick();
        assertEquals("null {\"value\":[{\"text\":\"做饭\",\"value\":\"1\"},{\"text\":\"育儿\",\"value\":\"3\"}]}", last());
        // The select box is gone from the page once it has answered.
        assertNull(onPage(R.id.ll_items));
        show(3, "{" + SKILLS + "}");
        onPage(R.id.tv_cancel).performClick();
        // Cancelling the select box answers an error object and a null result.
        assertEquals("{\"message\":\"打开组件出现错误\"} null", last());
    }

    @Test
    public void linkedListKeepsEachLevel3ListUnderItsParent() {
        // A has no level 3; B's level-3 list must stay at B's index
        String config = "{pickerData:[{'A':['a1','a2']},{'B':[{'b1':['x','y']}]}],selectedValue:['B','b1','y']}";
        // The first show checks that the preselected path B, b1, y comes back whole.
        show(2, config);
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":[\"B\",\"b1\",\"y\"]}", last());
        show(2, config);
        // One row up on the first wheel moves from B to A, which has only two levels, so the
        // answer has two entries.
        turn(com.bigkoo.pickerview.R.id.options1, -1);
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":[\"A\",\"a1\"]}", last());
    }

    @Test
    public void rangeInputWithNothingAfterTheDashAnswersAnEmptyEnd() {
        show(2, "{needInput:1,pickerData:[['1','2'],['3','4']]}");
        ((EditText) inDialog(R.id.et_input_start)).setText("3-");
        // "3-" splits at the dash into "3" and an empty end, which gives ["3",""].
        inDialog(R.id.tv_finish).performClick();
        assertEquals("null {\"value\":[\"3\",\"\"]}", last());
    }
}
