package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageButton;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import site.SiteStandIn;

import static com.ralverel.lachopi.DownloadTest.openSettingsItem;
import static com.ralverel.lachopi.DownloadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check: the local database's date against the one on the site's page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    static final long DAY = 24 * 60 * 60 * 1000L;
    static SiteStandIn site;
    final long now = System.currentTimeMillis();
    Host host;

    @Before
    public void setUp() throws Exception {
        if (site == null) {
            site = new SiteStandIn(Sample.SQL, Files.createTempDirectory("site").toFile());
            site.start();
        }
        System.setProperty("lachopi.site", site.url());
        host = new Host();
    }

    @Test
    public void aDatabaseOlderThanTheSitesIsBadgedAndTheUpdateOffered() throws Exception {
        install(now - 30 * DAY);
        Date siteDate = new Date(now - 2 * DAY);
        site.setDate(siteDate);
        Activity main = host.launch();

        assertEquals(R.drawable.setting_notification, settingsIcon(main));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.update_available), shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals(main.getString(R.string.update_available), text(main, R.id.tv_update_info));
        assertEquals(new SimpleDateFormat("dd MMMMM yyyy", new Locale("es", "ES")).format(siteDate), text(main, R.id.tv_update_date));
    }

    @Test
    public void withTheSitesDatabaseNoLaterItSaysTheLastOneIsHere() throws Exception {
        install(now - 30 * DAY);
        site.setDate(new Date(now - 30 * DAY));
        Activity main = host.launch();

        assertEquals(R.drawable.ajustes, settingsIcon(main));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openSettingsItem(host, main, 4);
        assertEquals(main.getString(R.string.you_have_last_database), text(main, R.id.tv_info_db));
        assertEquals(main.getString(R.string.app_updated), text(main, R.id.tv_update_info));
    }

    @Test
    public void aDatabaseUnderAWeekOldIsNotCheckedWithTheSite() throws Exception {
        install(now - 3 * DAY);
        site.setDate(new Date(now));
        Activity main = host.launch();

        assertEquals(R.drawable.ajustes, settingsIcon(main));
        openSettingsItem(host, main, 4);
        assertEquals(main.getString(R.string.app_updated), text(main, R.id.tv_update_info));
    }

    @Test
    public void aDatabaseOfThisHourIsUpToDateWestOfGreenwich() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Havana"));
        try {
            install(now - now % (60 * 60 * 1000L));
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("lachopi.site", "http://127.0.0.1:" + closed.getLocalPort());
            }
            Activity main = host.launch();
            openSettingsItem(host, main, 4);

            assertEquals(main.getString(R.string.app_updated), text(main, R.id.tv_update_info));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSiteAnsweringWithAnErrorIsTakenAsNotAnswering() throws Exception {
        install(now - 45 * DAY);
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> DownloadErrorsTest.send(exchange, 500, new byte[1], null));
        broken.start();
        System.setProperty("lachopi.site", "http://127.0.0.1:" + broken.getAddress().getPort());
        Activity main = host.launch();
        openSettingsItem(host, main, 4);
        broken.stop(0);

        assertEquals(main.getString(R.string.connexion_error), text(main, R.id.tv_info_db));
    }

    @Test
    public void theAgeStaysShownWhenTheSiteDoesNotAnswer() throws Exception {
        install(now - 45 * DAY);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("lachopi.site", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Activity main = host.launch();
        openSettingsItem(host, main, 4);

        assertEquals(main.getString(R.string.for_more_one_month), text(main, R.id.tv_update_date));
        assertEquals(main.getString(R.string.app_unupdated), text(main, R.id.tv_update_info));
        assertEquals(main.getString(R.string.connexion_error), text(main, R.id.tv_info_db));
    }

    /** Puts the full sample database where the splash finds it, dated at the time given. */
    static void install(long date) throws Exception {
        File db = Sample.install(true);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            database.disableWriteAheadLogging();
            ContentValues values = new ContentValues();
            values.put("value", Long.toString(date / 1000));
            database.update("meta", values, "key = ?", new String[]{"strtotime"});
        } finally {
            database.close();
        }
    }

    static int settingsIcon(Activity main) {
        assertTrue(main instanceof MainActivity);
        return shadowOf(((ImageButton) main.findViewById(R.id.btn_menu_right)).getDrawable()).getCreatedFromResId();
    }
}
