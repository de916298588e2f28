/*
 * Checks the right-hand settings drawer of MainActivity and the screens its rows open. Before each
 * test, a SiteStandIn on target/site-settings is started, its URL is set in lachopi.site, and the
 * full sample database is installed. Launching is left to each test, so one test can set the
 * site's database date before the app starts. row() reaches drawer rows by adapter position,
 * choose() clicks a row by its label, and assertScreen checks the fragment in the container and
 * the toolbar. Dial, SMS, browser and mail intents are read back through lastHandedOn.
 */
package com.ralverel.lachopi;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.fragment.cover_page.CoverPageFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;
import com.ralverel.lachopi.presentation.fragment.settings.AppConditionsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.ContactUsFragment;
import com.ralverel.lachopi.presentation.fragment.settings.PromotionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import site.SiteStandIn;

import static com.ralverel.lachopi.Dialogs.lastHandedOn;
import static com.ralverel.lachopi.Dialogs.menuTitles;
import static com.ralverel.lachopi.Dialogs.pickMenuItem;
import static com.ralverel.lachopi.Dialogs.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the settings drawer of the main screen and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SiteStandIn site;
    Host host;
    MainActivity main;

    @Before
    public void startTheSite() throws Exception {
        site = new SiteStandIn(Sample.SQL, new File("target/site-settings"));
        site.start();
        System.setProperty("lachopi.site", site.url());
        Sample.install(true);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void theDrawerShowsVersionAndDateAndItsItemsOpenTheirScreens() throws Exception {
        launch();
        openDrawer();
        // Row 0 is the credits row, and its texts must include the version; the list itself is the
        // message on failure.
        List<String> credits = Host.texts(row(0));
        assertTrue(credits.toString(), credits.contains("1.17.5"));
        assertTrue(credits.toString(), credits.contains("01 diciembre 2026"));

        choose(R.string.app_conditions);
        assertScreen(AppConditionsFragment.class, R.string.app_conditions);
        assertTrue(Host.texts(main).contains(text(R.string.app_conditions_text)));

        choose(R.string.promotions);
        assertScreen(PromotionsFragment.class, R.string.promotions);
        main.findViewById(R.id.btn_send_promotion).performClick();
        host.run();
        assertEquals(Intent.ACTION_SENDTO, lastHandedOn(host).getAction());
        // The promotion button hands on an ACTION_SENDTO to a mailto: Uri for the promotions
        // address.
        assertEquals(Uri.parse("mailto:" + text(R.string.promotion_contact_email)), lastHandedOn(host).getData());

        choose(R.string.update);
        assertScreen(SelectDatabaseFragment.class, R.string.update_main_title);
        // The update screen shows the same three database buttons as the splash screen: lite, full
        // and storage.
        for (int id : new int[]{R.id.btn_db_lite, R.id.btn_db_full, R.id.btn_db_sd}) {
            assertTrue(main.findViewById(id).isShown());
        }

        choose(R.string.contact);
        assertScreen(ContactUsFragment.class, R.string.contact);
    }

    @Test
    public void contactUsDialsTextsOpensTheLinksAndMailsTheDeviceDetails() throws Exception {
        launch();
        choose(R.string.contact);

        main.findViewById(R.id.btn_call).performClick();
        host.run();
        // The call button offers two numbers; picking the fixed one hands on ACTION_DIAL with a
        // tel: Uri.
        assertEquals(Arrays.asList(text(R.string.contact_cell), text(R.string.contact_fix)), menuTitles());
        pickMenuItem(host, text(R.string.contact_fix));
        assertEquals(Intent.ACTION_DIAL, lastHandedOn(host).getAction());
        assertEquals(Uri.parse("tel:" + text(R.string.contact_fix)), lastHandedOn(host).getData());

        main.findViewById(R.id.btn_message).performClick();
        host.run();
        assertEquals(Intent.ACTION_SENDTO, lastHandedOn(host).getAction());
        // The message button hands on an SMS to the cell number.
        assertEquals(Uri.parse("sms:" + text(R.string.contact_cell)), lastHandedOn(host).getData());

        int[] links = {R.string.web_site_link, R.string.facebook_link, R.string.twitter_link};
        int[] names = {R.string.web_site, R.string.facebook, R.string.twitter};
        // The menu is opened again on each pass. names[i] and links[i] pair by index, so picking
        // the i-th name must open the i-th link.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(R.id.btn_web).performClick();
            host.run();
            assertEquals(Arrays.asList(text(R.string.web_site), text(R.string.facebook), text(R.string.twitter)), menuTitles());
            pickMenuItem(host, text(names[i]));
            assertEquals(Intent.ACTION_VIEW, lastHandedOn(host).getAction());
            assertEquals(Uri.parse(text(links[i])), lastHandedOn(host).getData());
        }

        main.findViewById(R.id.btn_email).performClick();
        host.run();
        Intent mail = lastHandedOn(host);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The Uri is decoded so that the subject and body can be compared as plain text.
        String address = Uri.decode(mail.getDataString());
        assertTrue(address, address.startsWith("mailto:" + text(R.string.contact_email) + "?subject=" + text(R.string.email_contact_subject) + "&body="));
        for (String detail : new String[]{Build.MANUFACTURER + " " + Build.MODEL, text(R.string.app_version) + " 1.17.5",
                text(R.string.android_version) + " " + Build.VERSION.RELEASE}) {
            // The body must carry the device's maker and model, the app version and the Android
            // release.
            assertTrue(address, address.contains(detail));
        }
    }

    /**
     * SettingAdapter's rows by position (0 credits, 1 the options title, 2 to 5 the items) and
     * MainActivity's switch on the clicked position; the update row carries the new-database mark.
     */
    @Test
    public void onlyTheItemRowsOpenAScreenAndTheUpdateRowIsMarked() throws Exception {
        // The site announces a database newer than the one installed.
        site.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10"));
        launch();
        AlertDialog offer = (AlertDialog) shownDialog();
        assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(text(R.string.update_available)));
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run();

        openDrawer();
        List<String> labels = new ArrayList<>();
        for (int position = 1; position <= 5; position++) {
            TextView label = row(position).findViewById(R.id.categoria_label);
            labels.add(label.getText().toString());
            // The label text is the failure message. Index 2 of the compound drawables is the
            // right-hand one, and only position 4, the update row, has it.
            assertEquals(labels.get(position - 1), position == 4, label.getCompoundDrawables()[2] != null);
        }
        assertEquals(Arrays.asList(text(R.string.opciones), text(R.string.app_conditions), text(R.string.promotions),
                text(R.string.update), text(R.string.contact)), labels);

        // Clicking row 0 (credits) or row 1 (the options title) changes nothing: the cover page
        // stays, the FAB stays visible and the drawer stays open.
        for (int position = 0; position <= 1; position++) {
            row(position).performClick();
            host.run();
            assertTrue(screen() instanceof CoverPageFragment);
            assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
            assertTrue(drawer().isDrawerOpen(main.findViewById(R.id.right_view)));
        }
    }

    void launch() throws Exception {
        host = new Host();
        main = (MainActivity) host.launch();
    }

    DrawerLayout drawer() {
        return main.findViewById(R.id.drawer_layout);
    }

    void openDrawer() {
        main.findViewById(R.id.btn_menu_right).performClick();
        host.run();
        assertTrue(drawer().isDrawerOpen(main.findViewById(R.id.right_view)));
    }

    View row(int position) {
        RecyclerView list = main.findViewById(R.id.right_view);
        // Only rows that have been laid out have a holder, so the drawer must be open first, as it
        // is wherever row() is called.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the drawer and clicks the row with that label. */
    void choose(int label) {
        openDrawer();
        // Position 0 is the credits row and is not searched. Position 1 is the options title,
        // which matches none of the screen labels.
        for (int position = 1; position <= 5; position++) {
            if (Host.texts(row(position)).contains(text(label))) {
                row(position).performClick();
                host.run();
                // Clicking an item row closes the drawer.
                assertFalse(drawer().isDrawerOpen(main.findViewById(R.id.right_view)));
                return;
            }
        }
        throw new AssertionError(text(label) + " is not in the settings drawer");
    }

    Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The screen in the container, with its title in the toolbar, no province and no FAB. */
    void assertScreen(Class<? extends Fragment> type, int title) {
        // On failure, the message names whatever fragment is in the container.
        assertTrue(String.valueOf(screen()), type.isInstance(screen()));
        TextView section = main.findViewById(R.id.tv_window_title);
        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals(text(title), section.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_province).getVisibility());
        // On these screens the FAB is INVISIBLE, not GONE, while the province label is GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    String text(int id) {
        // text() reads through main, so it only works after launch().
        return main.getString(id);
    }
}
