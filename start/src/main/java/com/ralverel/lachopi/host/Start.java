package com.ralverel.lachopi.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app in Robolectric from its launcher activity through the Host, and prints
 * each screen it reaches (activity, toolbar title, visible texts) with a screenshot in
 * target/screens. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    int screens;

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.screenListener = this::show;
        Activity last = host.launch();
        System.out.println("== The app waits for the user:");
        show(last);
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
