package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.host.Host;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the user does on the browse screens: scroll lists, tap rows, type searches, set filters. */
final class Browse {

    /**
     * Scrolls a list row by row to its end, letting the app load the pages it asks for on the way,
     * and gives each row's text: a listing's title, a header's date, a category's or province's
     * name, the "no result" row's text ("" for the loading row).
     */
    static List<String> rows(Host host, RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            if (i == list.getAdapter().getItemCount() - 1) host.run();
            else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            rows.add(text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    private static String text(View row) {
        if (row instanceof TextView) return ((TextView) row).getText().toString().trim();
        for (int id : new int[]{R.id.tv_title, R.id.anuncio_header, R.id.tv_name}) {
            TextView text = row.findViewById(id);
            if (text != null) return text.getText().toString().trim();
        }
        return "";
    }

    /** Scrolls the list to the row with that text and gives it. */
    static View row(Host host, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.isShown() && text.equals(text(row))) return row;
        }
        throw new AssertionError("No row " + text);
    }

    /** Taps a listing in the list on screen and gives the screen it opens. */
    static Activity open(Host host, Activity main, String title) {
        row(host, products(main), title).findViewById(R.id.main_layout).performClick();
        return host.run();
    }

    static RecyclerView products(Activity main) {
        return main.findViewById(R.id.rv_products);
    }

    /** The list in the main screen's fragment (the province picker's). */
    static RecyclerView fragmentList(Activity main) {
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /** Opens the category drawer and taps the category. */
    static void pick(Host host, Activity main, String category) {
        main.findViewById(R.id.btn_menu_left).performClick();
        host.run();
        row(host, main.findViewById(R.id.left_view), category).performClick();
        host.run();
    }

    /** Opens the province picker from the toolbar and taps the province. */
    static void province(Host host, Activity main, String province) {
        main.findViewById(R.id.tv_province).performClick();
        host.run();
        row(host, fragmentList(main), province).performClick();
        host.run();
    }

    /** Types the text in the search field and presses Enter. */
    static void search(Host host, Activity main, String text) {
        EditText field = main.findViewById(R.id.et_find);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run();
    }

    /** Opens the filter dialog, sets it (prices as typed) and presses its accept button. */
    static void filter(Host host, Activity main, boolean onlyImage, String min, String max) {
        main.findViewById(R.id.btn_more_filters).performClick();
        host.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        ((CheckBox) fields.get(0)).setChecked(onlyImage);
        ((EditText) fields.get(1)).setText(min);
        ((EditText) fields.get(2)).setText(max);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    private static void collect(View view, List<View> fields) {
        if (view instanceof CheckBox || view instanceof EditText) fields.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /** The text of a view of the screen. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Browse() {
    }
}
