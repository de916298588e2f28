package com.ralverel.lachopi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.ralverel.lachopi.host.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;

/** What the user sees and picks in the app's dialogs and context menus, and what it hands on. */
final class Dialogs {

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The titles of the context menu on screen. */
    static List<String> menuTitles() {
        ListView list = ((AlertDialog) shownDialog()).getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        return titles;
    }

    /** Taps the item of the context menu on screen and runs. */
    static void pickMenuItem(Host host, String title) {
        ListView list = ((AlertDialog) shownDialog()).getListView();
        int position = menuTitles().indexOf(title);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.run();
    }

    /** The last intent the app handed to another app. */
    static Intent lastHandedOn(Host host) {
        assertFalse(host.handedOn.isEmpty());
        return host.handedOn.get(host.handedOn.size() - 1);
    }

    private Dialogs() {
    }
}
