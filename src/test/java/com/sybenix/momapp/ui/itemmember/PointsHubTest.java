/*
 * Drives the points hub through the Screen helper, logging in, tapping and reading labels. One
 * test reads the hub's balance and its three newest lines, then opens the history and checks its
 * month filter against both the count label and the rows. The same test rebuilds the balance from
 * every signed line. The other test gives points away and expects the gift as the hub's first
 * line. Rows are read by child index through lineOf.
 */
package com.sybenix.momapp.ui.itemmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The points hub and the point history by month, reached from home's points figure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PointsHubTest {

    @Test
    public void hubShowsBalanceAndLatestLinesAndHistoryFiltersByMonth() throws Exception {
        Screen s = new Screen("0912000011", "wallet11");
        s.tap(R.id.item_info_points_layout);

        int balance = s.number(R.id.exchange_point_my_point_text);
        // The expiry line must be a comma-grouped number followed by a year-end date in any
        // four-digit year.
        assertTrue(s.text(R.id.exchange_point_expiry_data_text).matches("[0-9,]+點數將在 \\d{4}-12-31 到期"));
        for (int id : new int[]{R.id.point_record_item_layout_1, R.id.point_record_item_layout_2, R.id.point_record_item_layout_3}) {
            assertTrue(s.view(id).isShown());
        }
        String newest = s.text(R.id.point_record_item_date_text_1);
        // String order matches date order only because the dates share one fixed-width,
        // zero-padded format.
        assertTrue("newest first", newest.compareTo(s.text(R.id.point_record_item_date_text_2)) >= 0);

        // more than three lines: the link leads to the history, which starts at this month
        s.tap(R.id.exchange_point_query_label);
        // Locale.US keeps the digits ASCII, so the text compares directly with the range button's
        // yyyy-MM label.
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        assertEquals(month, s.text(R.id.point_record_query_range_btn));
        int thisMonth = s.rows(R.id.point_record_recycle);
        assertEquals(thisMonth + " 筆", s.text(R.id.point_record_count_text));
        for (int i = 0; i < thisMonth; i++) {
            assertTrue(lineOf(s, i, R.id.point_record_item_date_text).startsWith(month));
        }

        s.tap(R.id.point_record_query_range_btn);
        Screen.pick("全部");
        int all = s.rows(R.id.point_record_recycle);
        assertEquals(all + " 筆", s.text(R.id.point_record_count_text));
        // More than three rows proves the hub's three lines were a cut of a longer history. More
        // rows than this month's proves the month filter had narrowed the list.
        assertTrue(all > 3 && all > thisMonth);
        assertEquals(newest, lineOf(s, 0, R.id.point_record_item_date_text));
        // Summing every signed line must rebuild the hub balance, which holds only if the member's
        // history starts from zero.
        int sum = 0;
        for (int i = 0; i < all; i++) {
            String p = lineOf(s, i, R.id.point_record_item_points_text);
            // Lines starting with "- " subtract; any other line drops its first two characters and
            // adds. So "- 150" gives -150, and a two-character prefix before 200 gives 200.
            sum += (p.startsWith("- ") ? -1 : 1) * Integer.parseInt(p.substring(2));
        }
        assertEquals("every change of the balance is a line", balance, sum);

        // a month long ago has no lines
        s.tap(R.id.point_record_query_range_btn);
        // 600 days of 86,400,000 ms is about 20 months back. The L keeps the product,
        // 51,840,000,000, from overflowing int.
        Screen.pick(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(System.currentTimeMillis() - 600L * 86_400_000)));
        assertEquals("0 筆", s.text(R.id.point_record_count_text));
        // With no rows, the empty label must also be visible, not just the count reading zero.
        assertEquals(View.VISIBLE, s.view(R.id.point_record_no_record_label).getVisibility());
    }

    @Test
    public void aGiftOfPointsIsTheNewestLineOfTheHub() throws Exception {
        Screen s = new Screen("0953000023", "give0023");
        s.tap(R.id.item_info_points_layout).tap(R.id.exchange_point_transfer_tile_image);
        ((EditText) s.view(R.id.point_transfer_phone_text)).setText("0951000021");
        ((EditText) s.view(R.id.point_transfer_point_text)).setText("99999999999"); // too big for the app: left to the click
        ((EditText) s.view(R.id.point_transfer_point_text)).setText("150");
        // Screen.tap asserts each view is shown and enabled, so the button must be enabled once
        // the check box has been tapped.
        s.tap(R.id.point_transfer_check).tap(R.id.point_transfer_button);

        // back on the hub, which asks for the history again
        assertEquals("750", s.text(R.id.exchange_point_my_point_text));
        // Views ending in _1 belong to the hub's first, newest line, so the gift must sort above
        // all older history.
        assertEquals("點數轉贈", s.text(R.id.point_record_item_store_text_1));
        assertEquals("- 150", s.text(R.id.point_record_item_points_text_1));
        assertEquals("轉贈予 0951000021", s.text(R.id.point_record_item_activity_text_1));
    }

    private static String lineOf(Screen s, int row, int id) {
        RecyclerView list = s.view(R.id.point_record_recycle);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
