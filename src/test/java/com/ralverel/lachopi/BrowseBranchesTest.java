/*
 * Drives the main screen through the Browse helpers on the full sample database and checks list
 * contents and button states. The first test picks a province, searches, then clears the search
 * twice. The second filters a category down to nothing and then back to everything. Each test
 * installs the sample and starts its own Host, so no state carries from one test to the other.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.Dialog;

import com.ralverel.lachopi.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.ralverel.lachopi.Browse.filter;
import static com.ralverel.lachopi.Browse.pick;
import static com.ralverel.lachopi.Browse.products;
import static com.ralverel.lachopi.Browse.province;
import static com.ralverel.lachopi.Browse.rows;
import static com.ralverel.lachopi.Browse.search;
import static com.ralverel.lachopi.Browse.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The branches the list's view models and fragments take besides a category's plain listing: a
 * search without a category (from the cover page, in a province, and emptied), and a filter
 * that matches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseBranchesTest {

    @Test
    public void aSearchWithoutACategoryKeepsTheProvinceAndAnEmptyOneGoesBackToTheCoverPage() throws Exception {
        Sample.install(true);
        Host host = new Host();
        Activity main = host.launch();
        province(host, main, "Villa Clara");
        // After a province pick the window title shows the province label, the same label the
        // cover page shows.
        assertEquals(main.getString(R.string.province), text(main, R.id.tv_window_title));
        assertEquals("Villa Clara", text(main, R.id.tv_province));

        search(host, main, "Vendo");
        assertEquals(Arrays.asList("01 diciembre 2026", "Vendo casa en Santa Clara", "28 noviembre 2026",
                "Vendo mini laptop para estudiantes"), rows(host, products(main)));

        // An empty search leaves the search and returns to the cover page list, whose first row is
        // the cover listing.
        search(host, main, "");
        assertEquals("Alquilo apartamento en el Vedado", rows(host, products(main)).get(0));
        // A second empty search while already on the cover page must neither leave a dialog
        // showing nor change the list.
        search(host, main, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals("Alquilo apartamento en el Vedado", rows(host, products(main)).get(0));
    }

    @Test
    public void aFilterMatchingNothingLeavesOnlyTheFilterButtonToLoosenIt() throws Exception {
        Sample.install(true);
        Host host = new Host();
        Activity main = host.launch();
        pick(host, main, "Alquiler");

        filter(host, main, false, "5000", "");
        // A minimum of 5000 leaves no listing in the category, so the list holds only the
        // no-result row and the price sort is disabled.
        assertEquals(Collections.singletonList(main.getString(R.string.no_result)), rows(host, products(main)));
        assertFalse(main.findViewById(R.id.btn_filter_price).isEnabled());
        assertTrue(main.findViewById(R.id.btn_more_filters).isEnabled());

        // Clearing both prices brings back all 28 rows, day headers included, and enables the
        // price sort again.
        filter(host, main, false, "", "");
        assertEquals(28, rows(host, products(main)).size());
        assertTrue(main.findViewById(R.id.btn_filter_price).isEnabled());
    }
}
