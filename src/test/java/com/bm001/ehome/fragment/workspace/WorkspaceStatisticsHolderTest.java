/*
 * Compares the workspace statistics card on tab 0 with figures fetched directly from the server.
 * figures posts timeType 1, 2 or 3 to queryStatisticsCount through BizNetworkHelp and formats the
 * six counts the way the card's two rows read. The test then waits until the card text matches the
 * expected string for each segment.
 */
package com.bm001.ehome.fragment.workspace;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;

import host.MainScreen;
import host.Wait;
import standin.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The statistics card of the workspace tab: today / week / month show the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceStatisticsHolderTest {
    private CompanyServer server;

    @Before
    public void signIn() {
        server = MainScreen.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The two rows the card shows for timeType, as the server computes them. */
    private static String figures(int timeType) {
        SimpleResponseData<JSONObject> r = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL
                + "/b/statistics/queryStatisticsCount", "{\"timeType\":" + timeType + "}", JSONObject.class);
        JSONObject d = r.data;
        // Builds "a/b/c d/e/f": three counts for the first row and three for the second, joined by
        // one space, the same join the test applies to row1 and row2. A missing field prints as
        // null.
        return d.get("callPhoneCount") + "/" + d.get("feedbackCount") + "/" + d.get("browseCount") + " "
                + d.get("auntCount") + "/" + d.get("clueCount") + "/" + d.get("orderCount");
    }

    @Test
    public void opensOnWeekAndSwitchesToTodayAndMonth() {
        MainActivity main = MainScreen.open(0);
        TextView row1 = main.findViewById(R.id.tv_statistics_1);
        TextView row2 = main.findViewById(R.id.tv_statistics_2);
        ViewGroup segments = main.findViewById(R.id.tl_1);
        // The three periods are fetched in segment order: timeType 1 for today, 2 for week, 3 for
        // month.
        String today = figures(1);
        String week = figures(2);
        String month = figures(3);
        // The card opens on the week figures with the middle segment selected.
        Wait.until(() -> week.equals(row1.getText() + " " + row2.getText()));
        assertTrue(segments.getChildAt(1).isSelected());

        // Each segment click must bring the card to that period's server figures.
        segments.getChildAt(0).performClick();
        Wait.until(() -> today.equals(row1.getText() + " " + row2.getText()));
        segments.getChildAt(2).performClick();
        Wait.until(() -> month.equals(row1.getText() + " " + row2.getText()));
    }
}
