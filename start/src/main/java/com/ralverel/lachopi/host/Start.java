package com.ralverel.lachopi.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import site.SiteStandIn;

/**
 * The start: runs the app in Robolectric from its launcher activity through the Host, and prints
 * each screen it reaches (activity, toolbar title, visible texts) with a screenshot in
 * target/screens. It runs the site's stand-in and points the app at it; with -Dstart.db=full or
 * lite it first puts that sample database in Downloads, where the app looks for one.
 * Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    int screens;

    @Test
    public void run() throws Exception {
        File sql = new File("stubs/site/chcenter.sql");
        SiteStandIn site = new SiteStandIn(sql, new File("target/site"));
        site.start();
        System.setProperty("lachopi.site", site.url());
        String db = System.getProperty("start.db", "");
        if (!db.isEmpty()) {
            File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            SiteStandIn.buildDatabase(sql, new File(downloads, "lachopidb/" + db + "/chcenter.db"), db.equals("full"));
        }
        Host host = new Host();
        host.screenListener = this::show;
        Activity last = host.launch();
        System.out.println("== The app waits for the user:");
        show(last);
        site.stop();
    }

    void show(Activity activity) {
        if (activity == null) return;
        Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
        System.out.println("-- Screen " + (++screens) + ": " + activity.getClass().getSimpleName());
        System.out.println("   title: " + (toolbar != null ? toolbar.getTitle() : activity.getTitle()));
        System.out.println("   texts: " + Host.texts(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + Host.texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("   screenshot: " + screenshot(activity));
    }

    static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar && view.isShown()) return (Toolbar) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    String screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return "(not laid out)";
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return "(failed: " + e + ")";
        }
        return file.getPath();
    }
}
