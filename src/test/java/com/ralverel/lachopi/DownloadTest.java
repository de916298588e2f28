/*
 * Runs the app's database choice and download from its start against a SiteStandIn server, which
 * is started once and kept in a static field. setUp points the app at that server through the
 * lachopi.site system property. Each test launches through Host, taps a database button, lets
 * host.run settle the work, and then checks the screen, the files under lachopidb in the external
 * files directory and the notification. openSettingsItem and text are shared helpers that
 * DownloadErrorsTest also imports.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.DownloadProgressActivity;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import site.SiteStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Getting a database from the site (its stand-in), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** One site for the class's process, as DownloadService reads the site's address once. */
    static SiteStandIn site;
    Host host;
    File files;

    @Before
    public void setUp() throws Exception {
        // Started for the first test only; later tests reuse the running server.
        if (site == null) {
            site = new SiteStandIn(Sample.SQL, Files.createTempDirectory("site").toFile());
            site.start();
        }
        // Set again before every test, because the connection test and DownloadErrorsTest put
        // other addresses in the same property.
        System.setProperty("lachopi.site", site.url());
        host = new Host();
        // Root of the lachopidb paths the assertions check.
        files = host.app.getExternalFilesDir(null);
    }

    @Test
    public void withNoDatabaseTheLiteOneIsDownloadedAndOpened() {
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();

        assertTrue(screen instanceof MainActivity);
        // A listing from the sample shows on the main screen, so the downloaded database was
        // opened.
        assertTrue(Host.texts(screen).contains("Alquilo apartamento en el Vedado"));
        assertTrue(new File(files, "lachopidb/lite/chcenter.db").isFile());
        // The downloaded archive wchcenter.7z is gone once extraction is done.
        assertFalse(new File(files, "lachopidb/lite/wchcenter.7z").exists());
    }

    @Test
    public void theSettingsDrawerReplacesTheDatabaseWithTheFullOne() {
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();
        // After the lite download, the settings item at position 4 brings up the database buttons
        // on the main screen.
        openSettingsItem(host, screen, 4);
        screen.findViewById(R.id.btn_db_full).performClick();
        screen = host.run();

        assertTrue(screen instanceof MainActivity);
        assertTrue(new File(files, "lachopidb/full/chcenter.db").isFile());
        // Replacing with the full database removes the lite one and leaves no old_ backup copy.
        assertFalse(new File(files, "lachopidb/lite/chcenter.db").exists());
        assertFalse(new File(files, "lachopidb/lite/old_chcenter.db").exists());
    }

    @Test
    public void downloadProgressActivityDownloadsTheDatabaseOfItsExtras() {
        // A type extra of 1 leads to the full database, as the file checked below shows; the
        // new-task flag is needed because the activity is started from the application context.
        host.app.startActivity(new Intent(host.app, DownloadProgressActivity.class)
                .putExtra(DownloadProgressActivity.EXTRA_DB_TYPE, 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run();

        assertTrue(new File(files, "lachopidb/full/chcenter.db").isFile());
        Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(8004);
        // The finished download turns the notification into a completion message that points to
        // the products.
        assertEquals(host.app.getString(R.string.download_completed), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(host.app.getString(R.string.show_products), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aSiteThatDoesNotAnswerShowsTheConnectionError() throws Exception {
        // Nothing listens on the port; no download starts, so DownloadService is not loaded here.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port is read while the socket still holds it; once try closes the socket,
            // nothing listens there and connections are refused.
            System.setProperty("lachopi.site", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_full).performClick();
        screen = host.run();

        // The app stays on the database choice with the connection error and both buttons enabled,
        // so the user can try again.
        assertTrue(screen instanceof SelectDatabaseActivity);
        assertEquals(screen.getString(R.string.connexion_error), text(screen, R.id.tv_info_db));
        assertTrue(screen.findViewById(R.id.btn_db_full).isEnabled());
        assertTrue(screen.findViewById(R.id.btn_db_lite).isEnabled());
    }

    /** Opens the settings drawer of MainActivity and taps the item at the position. */
    static void openSettingsItem(Host host, Activity main, int position) {
        // Opens the drawer; the run lets the RecyclerView lay out its rows.
        main.findViewById(R.id.btn_menu_right).performClick();
        host.run();
        RecyclerView settings = main.findViewById(R.id.right_view);
        // findViewHolderForAdapterPosition returns only rows already laid out, which the run above
        // ensures; the tap goes to relativeLayout4 inside the row.
        settings.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayout4).performClick();
        host.run();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
