/*
 * Drives the splash screen's storage import button and feeds a file to the document picker through
 * Host. Each test then checks which activity ends up in front. Before each test, setUp points the
 * lachopi.site property at a loopback port with nothing listening, so the import runs with no site
 * behind it, and creates a new Host. One test builds a real listings database from the sample SQL
 * and expects the main screen with its listings and a copy named chcenter.db in the app's
 * Downloads folder. The other gives the picker plain text and expects a fresh database selection
 * screen.
 */
package com.ralverel.lachopi;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import site.SiteStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Importing a database file from storage (the SD-card button), through the document picker. */
@RunWith(RobolectricTestRunner.class)
public class ImportDatabaseTest {

    Host host;
    File card;

    @Before
    public void setUp() throws Exception {
        // The import needs no site: its address stays on this machine, where nothing answers.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Binding port 0 lets the system choose a free port, and the socket is closed when the
            // try block ends, so the URL names a port where nothing answers.
            System.setProperty("lachopi.site", "http://127.0.0.1:" + closed.getLocalPort());
        }
        host = new Host();
        // The picked files are written under external storage's Download folder, apart from the
        // app's own files directory where the import lands.
        card = new File(Environment.getExternalStorageDirectory(), "Download");
    }

    @Test
    public void aListingsDatabaseChosenInThePickerIsImportedAndOpened() throws Exception {
        // The true argument builds the full database from Sample.SQL at this path, under a name
        // other than chcenter.db.
        File chosen = SiteStandIn.buildDatabase(Sample.SQL, new File(card, "anuncios.db"), true);
        Activity screen = host.launch();
        // Both storage permissions are denied before the click, so pressing the button leads to a
        // runtime permission request that the test answers next.
        host.system.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_db_sd).performClick();
        host.run();
        // The user allows the storage the app asks for.
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        host.system.grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.run();
        host.pickDocument(chosen);

        assertTrue(host.current() instanceof MainActivity);
        assertTrue(Host.texts(host.current()).contains("Alquilo apartamento en el Vedado"));
        File downloads = host.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The imported copy is saved as chcenter.db even though the picked file was named
        // anuncios.db.
        assertTrue(new File(downloads, "chcenter.db").isFile());
    }

    @Test
    public void aFileThatIsNotAListingsDatabaseIsRefusedAtTheSplash() throws Exception {
        File chosen = new File(card, "notas.db");
        chosen.getParentFile().mkdirs();
        Files.write(chosen.toPath(), "Esto no es una base de datos.".getBytes(StandardCharsets.UTF_8));
        Activity screen = host.launch();
        screen.findViewById(R.id.btn_db_sd).performClick();
        host.run();
        host.pickDocument(chosen);

        assertTrue(host.current() instanceof SelectDatabaseActivity);
        // A second SelectDatabaseActivity instance shows that the splash was started again after
        // the refusal, not merely left in place.
        assertTrue(host.current() != screen);
    }
}
