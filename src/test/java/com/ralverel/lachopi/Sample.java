package com.ralverel.lachopi;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import site.SiteStandIn;

/** The sample listings database, built from stubs/site/chcenter.sql. */
public final class Sample {

    public static final File SQL = new File("stubs/site/chcenter.sql");

    /** Puts the full or lite sample database in Downloads/lachopidb/, where the splash looks. */
    public static File install(boolean full) throws IOException {
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File db = new File(downloads, "lachopidb/" + (full ? "full" : "lite") + "/chcenter.db");
        return SiteStandIn.buildDatabase(SQL, db, full);
    }
}
