/*
 * Runs the app's database download against a local HTTP server that the class starts once per
 * process and keeps in static fields, so every test shares it. startSite builds the sample
 * listings database, reads its upd date from the meta table, packs the database into a 7z file and
 * serves it at both download paths, next to a page that shows the date. Each test sets the static
 * archive or hold latch before launching the app; setUp must run first to point the lachopi.site
 * property at the server and to reset both fields. sendArchive answers plain and Range requests,
 * and send writes half a body, then waits on the latch. A test can so observe and act on a
 * download caught midway before letting it finish.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import site.SiteStandIn;

import static com.ralverel.lachopi.DownloadTest.openSettingsItem;
import static com.ralverel.lachopi.DownloadTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a download meets when the archive is not what it should be, or the user cancels it. The
 * site here is the class's own: its page, and at both download paths the archive a test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorsTest {

    /**
     * Started only while still null, so it outlives each test instance and all later tests in the
     * process reuse the same server and port.
     */
    static HttpServer site;
    /** The lite sample database's archive, and its date, which the page shows: no update offered. */
    static byte[] liteArchive;
    static String date;
    /** What the downloads serve; while hold is closed, a download stops half way. */
    static volatile byte[] archive;
    /**
     * Written on the test thread and read on the server's pool threads, hence volatile; null means
     * bodies are written in one go.
     */
    static volatile CountDownLatch hold;
    Host host;
    File files;

    @Before
    public void setUp() throws Exception {
        // Starts the server for the first test of the process only; later tests see the non-null
        // field and skip this.
        if (site == null) startSite();
        // The app finds the site through this property; the port is whatever free port the OS gave
        // when startSite bound port 0.
        System.setProperty("lachopi.site", "http://127.0.0.1:" + site.getAddress().getPort());
        // Both fields are static, so a cut archive or closed latch from an earlier test would
        // carry over without this reset.
        archive = liteArchive;
        hold = null;
        host = new Host();
        // Root of the lachopidb paths that the assertions check.
        files = host.app.getExternalFilesDir(null);
    }

    @Test
    public void aCorruptArchiveShowsTheExtractionError() {
        // Its second half, with the 7z header, is lost.
        archive = Arrays.copyOf(liteArchive, liteArchive.length / 2);
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        // The activity run returns is the screen the failed extraction left the app on.
        screen = host.run();

        assertTrue(screen instanceof SelectDatabaseActivity);
        assertEquals(screen.getString(R.string.unziping_error), text(screen, R.id.tv_donwload_info));
        assertTrue(Host.texts(screen.findViewById(R.id.btn_cancel)).contains(screen.getString(R.string.atras)));
        // The failed extraction leaves no database file behind.
        assertFalse(new File(files, "lachopidb/lite/chcenter.db").exists());
    }

    @Test
    public void anArchiveWithoutAListingsDatabaseIsRefusedAndTheOldOneKept() throws Exception {
        // A first, good lite download gives an installed database to compare against.
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();
        File db = new File(files, "lachopidb/lite/chcenter.db");
        // Snapshot of the installed database's bytes, compared after the refused replacement.
        byte[] old = Files.readAllBytes(db.toPath());
        // The archive now unpacks fine, but its chcenter.db holds plain text, so the refusal comes
        // from checking the contents, not from unpacking.
        archive = archiveOf("Esto no es una base de datos.");
        // The settings item at position 4 brings the database buttons onto the main screen, where
        // the next line taps one.
        openSettingsItem(host, screen, 4);
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();

        assertTrue(screen instanceof MainActivity);
        // The refusal appears as an alert on the main screen, not on SelectDatabaseActivity.
        assertEquals(screen.getString(R.string.db_incompatible), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The old database is unchanged byte for byte, and no old_ backup copy remains.
        assertArrayEquals(old, Files.readAllBytes(db.toPath()));
        assertFalse(new File(files, "lachopidb/lite/old_chcenter.db").exists());
    }

    @Test
    public void aDownloadShowsItsProgressAndCancelAsksAndStopsIt() {
        // A closed latch makes the server send only half of each archive body, so the download
        // stays in progress while the test inspects it.
        hold = new CountDownLatch(1);
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();

        // Strips the percent sign, e.g. "50%" gives 50; with only half the body sent, the value
        // must lie strictly between 0 and 100.
        int percent = Integer.parseInt(text(screen, R.id.tv_percent).replace("%", ""));
        assertTrue(percent > 0 && percent < 100);
        // Accepts sizes such as "1,2 MB de 2,4 MB", with either separator the number formatting
        // may use.
        assertTrue(text(screen, R.id.tv_file_size).matches("[\\d.,]+ MB de [\\d.,]+ MB"));
        Notification notification = notifications().getNotification(8004);
        // The notification's progress must equal the percent on screen.
        assertEquals(percent, notification.extras.getInt(Notification.EXTRA_PROGRESS));

        // The tap goes to main_layout inside the cancel button's view.
        screen.findViewById(R.id.btn_cancel).findViewById(R.id.main_layout).performClick();
        host.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.download_cancel_message), shadowOf(dialog).getMessage().toString());
        // No goes on with the download, which cancel stops again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run();
        screen.findViewById(R.id.btn_cancel).findViewById(R.id.main_layout).performClick();
        host.run();
        // A second tap must open a new dialog, which proves No closed the first one and that
        // cancel still works.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Opened only after Yes, so the server thread blocked in send can finish writing and
        // return after the app has already stopped the download.
        hold.countDown();
        screen = host.run();

        // Cancelling brings back the database choice, removes the notification and leaves no
        // database.
        assertTrue(screen.findViewById(R.id.btn_db_lite).isShown());
        assertNull(notifications().getNotification(8004));
        assertFalse(new File(files, "lachopidb/lite/chcenter.db").exists());
    }

    @Test
    public void leavingTheAppDuringADownloadShowsItsOutcomeOnce() throws Exception {
        // Contents the app refuses, so the outcome is an error dialog that can be counted.
        archive = archiveOf("Esto no es una base de datos.");
        // The hold keeps the download running while the activity goes through the lifecycle below.
        hold = new CountDownLatch(1);
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_lite).performClick();
        screen = host.run();
        // Drives pause, stop, restart, start and resume in the order Android uses when the user
        // leaves the app and comes back.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnRestart(screen);
        system.callActivityOnStart(screen);
        system.callActivityOnResume(screen);
        // Released after resume, so the outcome arrives while the activity is in the foreground
        // again.
        hold.countDown();
        host.run();

        // Counts the showing dialogs with the refusal message; exactly one means the outcome was
        // neither lost nor repeated across the restart.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.db_incompatible))) shown++;
        }
        assertEquals(1, shown);
    }

    static void startSite() throws IOException {
        File dir = Files.createTempDirectory("site").toFile();
        // Builds the listings database from Sample.SQL into the temporary directory.
        File db = SiteStandIn.buildDatabase(Sample.SQL, new File(dir, "chcenter.db"), false);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The sample SQL must hold a meta row with key upd; only the first row's value is read.
        try (Cursor cursor = database.rawQuery("SELECT value FROM meta WHERE key = ?", new String[]{"upd"})) {
            cursor.moveToFirst();
            date = cursor.getString(0);
        } finally {
            database.close();
        }
        File packed = new File(dir, "lite.7z");
        SiteStandIn.pack7z(db, packed);
        liteArchive = Files.readAllBytes(packed.toPath());
        // Port 0 lets the OS choose a free loopback port; a backlog of 0 means the system default.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each exchange a thread, so a handler blocked on the latch does not
        // stop the page or other requests from being served.
        site.setExecutor(Executors.newCachedThreadPool());
        // The page carries the date in a p element of class version-fecha inside the datos div;
        // the "/" context answers every path not claimed by a longer one.
        site.createContext("/", exchange -> send(exchange, 200, ("<html><body><div id=\"datos\"><p class=\"version-fecha\">"
                + date + "</p></div></body></html>").getBytes(StandardCharsets.UTF_8), null));
        site.createContext(SiteStandIn.LITE_PATH, DownloadErrorsTest::sendArchive);
        site.createContext(SiteStandIn.FULL_PATH, DownloadErrorsTest::sendArchive);
        site.start();
    }

    /** The archive, or the range of it asked for, as a web server sends it. */
    static void sendArchive(HttpExchange exchange) throws IOException {
        // Read once, so a test changing archive mid-request cannot mix two bodies in one answer.
        byte[] body = archive;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A missing header becomes an empty string, which fails the match and falls back to a full
        // 200 answer.
        Matcher matcher = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (!matcher.matches()) {
            send(exchange, 200, body, hold);
            return;
        }
        int from = Integer.parseInt(matcher.group(1));
        // An open end runs to the last byte, and an explicit end is clamped. For a 1000-byte body,
        // "bytes=100-" gives 100 to 999, Content-Range "bytes 100-999/1000" and 900 bytes.
        int to = matcher.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(matcher.group(2)));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        // A one-byte range, where to equals from, is sent whole even while the latch is closed.
        send(exchange, 206, Arrays.copyOfRange(body, from, to + 1), to - from > 0 ? hold : null);
    }

    /** Sends the body; with a closed hold, its second half only once hold opens. */
    static void send(HttpExchange exchange, int code, byte[] body, CountDownLatch hold) throws IOException {
        // The full length is declared up front, so the client waits for every byte while the
        // second half is held back.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // A 1000-byte body with a latch writes 500 bytes, waits, then writes 500; without one,
            // half is the whole length and the second write is empty.
            int half = hold != null ? body.length / 2 : body.length;
            out.write(body, 0, half);
            // Flushed so the first half reaches the client before the thread blocks; the app can
            // then report progress.
            out.flush();
            if (hold != null) hold.await();
            out.write(body, half, body.length - half);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag; the second half is not written and the stream is closed by
            // try-with-resources.
            Thread.currentThread().interrupt();
        }
    }

    /** A 7z archive whose chcenter.db holds the text. */
    static byte[] archiveOf(String text) throws IOException {
        File dir = Files.createTempDirectory("archive").toFile();
        // The entry is named chcenter.db, the name the lite download's database has after
        // extraction.
        File file = new File(dir, "chcenter.db");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File packed = new File(dir, "chcenter.7z");
        SiteStandIn.pack7z(file, packed);
        return Files.readAllBytes(packed.toPath());
    }

    ShadowNotificationManager notifications() {
        // Shadow of the app's notification manager, for reading posted notifications by id.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
