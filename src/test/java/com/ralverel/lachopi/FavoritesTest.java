/*
 * Drives the favourites feature from the app's start. setUp installs the sample database, emulates
 * internal storage with a Respaldos folder, and legacyFavourites seeds a chpreferences.db in
 * Downloads for the splash to find. Tests navigate by visible text: view and find search the shown
 * view tree for a TextView's trimmed text, click climbs to the nearest view with a click listener,
 * and host.run settles queued work after each tap. Results are checked on screen through the
 * ProductsAdapter's items and in the app's own chpreferences.db, read by favourites. back
 * reassigns main whenever a detail screen returns to it, so later lookups search the current
 * activity.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.adapter.ProductsAdapter;
import com.ralverel.lachopi.presentation.fragment.favorite.FavoriteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites jobs from the app's start: saving from the detail, the list from the drawer, edit
 * mode with delete and clear, export and import.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Source of the storage and database paths that the tests set up and read.
     */
    final Application app = RuntimeEnvironment.getApplication();
    Host host;
    /**
     * The activity the text lookups search; back replaces it after each detail screen.
     */
    Activity main;
    File sample;
    /** The internal storage the file explorer shows, with a folder the user keeps backups in. */
    File storage;
    File backups;

    @Before
    public void setUp() throws Exception {
        // The installed sample file is kept, because legacyFavourites attaches it and the import
        // test copies it.
        sample = Sample.install(true);
        // The phone's internal storage is emulated; the explorer finds it from the app's files dir.
        ShadowEnvironment.setExternalStorageEmulated(app.getExternalFilesDir(null), true);
        // Cuts the path from "/Android/" on, e.g. a path such as
        // "/storage/emulated/0/Android/data/app/files" gives "/storage/emulated/0".
        storage = new File(app.getExternalFilesDir(null).getPath().replaceFirst("/Android/.*", ""));
        backups = new File(storage, "Respaldos");
        // The folder must exist for the explorer to list it as an export destination.
        backups.mkdirs();
        host = new Host();
    }

    @Test
    public void theDetailSavesAndRemovesTheFavourite() {
        main = host.launch();
        Activity detail = openDetail("Alquilo apartamento en el Vedado");
        // A fresh install starts with the listing unsaved.
        assertFalse(isSaved(detail));

        detail.findViewById(R.id.btn_favorite).performClick();
        host.run();
        assertTrue(isSaved(detail));
        // The expected row is built from the category and date the detail shows, plus the image
        // marker.
        String category = ((TextView) detail.findViewById(R.id.tv_category)).getText().toString();
        String date = ((TextView) detail.findViewById(R.id.tv_date)).getText().toString();
        assertEquals(Arrays.asList("Alquilo apartamento en el Vedado|" + category + "|" + date + "|image"), favourites());

        // Reopening checks that the state persists, not only that the button changed.
        detail = reopen(detail, "Alquilo apartamento en el Vedado");
        assertTrue(isSaved(detail));
        detail.findViewById(R.id.btn_favorite).performClick();
        host.run();
        assertFalse(isSaved(detail));
        assertEquals(new ArrayList<String>(), favourites());

        detail = reopen(detail, "Alquilo apartamento en el Vedado");
        assertFalse(isSaved(detail));
        // Returns to the main screen so main refers to the current activity.
        back(detail);
    }

    @Test
    public void theDrawerOpensTheFavouritesPagedAndSorted() throws Exception {
        // 100 seeded favourites, so the list needs several pages.
        legacyFavourites(100);
        main = host.launch();
        openFavourites();
        assertEquals("Favoritos", ((TextView) main.findViewById(R.id.tv_window_title)).getText().toString());
        List<ProductBo> shown = listed();
        // The first page shows 15 products.
        assertEquals(15, products(shown).size());

        // Scrolling to the end loads the next pages, newest first with a header per day.
        for (int page = 2; page <= 3 && ((ProductsAdapter) list().getAdapter()).isLoadMore(); page++) {
            // Scrolling to the last item is what asks for the next page.
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            host.run();
        }
        shown = listed();
        // After the extra pages, 43 products are listed, headers excluded, and the first item is a
        // header.
        assertEquals(43, products(shown).size());
        assertTrue(shown.get(0).isHeader());
        for (int i = 1; i < products(shown).size(); i++)
            assertTrue(products(shown).get(i - 1).getDate().compareTo(products(shown).get(i).getDate()) >= 0);

        // Sorting by price restarts at one page of 15 under the "Precios de menor a mayor" header,
        // with prices never decreasing.
        click(view("Precio"));
        host.run();
        shown = listed();
        assertEquals("Precios de menor a mayor", shown.get(0).getDateFormated());
        assertEquals(15, products(shown).size());
        for (int i = 1; i < products(shown).size(); i++)
            assertTrue(products(shown).get(i - 1).getPrice() <= products(shown).get(i).getPrice());
    }

    @Test
    public void editDeletesOneAndVaciarClearsThemAll() throws Exception {
        legacyFavourites(3);
        main = host.launch();
        openFavourites();
        List<String> titles = titles();
        assertEquals(3, titles.size());

        // The item comes from the toolbar's menu and is dispatched through onMenuItemSelected as a
        // tap on the options panel would be.
        MenuItem edit = menu(R.id.action_edit);
        assertTrue(edit.isVisible());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, edit);
        host.run();
        assertTrue(Host.texts(main).containsAll(Arrays.asList("OK", "Vaciar")));
        // Edit mode shows one "-" per row, three here.
        assertEquals(3, count("-"));

        View row = row(titles.get(1));
        // The row's checkbox must be ticked before its delete button removes it.
        row.findViewById(R.id.cb_select_product).performClick();
        row.findViewById(R.id.btn_delete).performClick();
        host.run();
        // The middle favourite disappears, the others keep their order, and the database drops to
        // two rows.
        assertEquals(Arrays.asList(titles.get(0), titles.get(2)), titles());
        assertEquals(2, favourites().size());

        // OK leaves edit mode: the "-" marks and both buttons vanish.
        click(view("OK"));
        host.run();
        assertEquals(0, count("-"));
        assertFalse(Host.texts(main).contains("OK"));
        assertFalse(Host.texts(main).contains("Vaciar"));

        // Edit mode is entered again to reach Vaciar.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, edit);
        host.run();
        click(view("Vaciar"));
        host.run();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(question.getWindow().getDecorView()).contains("Vaciar favoritos"));
        // Confirming empties the list, shows the empty message and clears the database.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertTrue(Host.texts(main).contains("No se encontraron anuncios"));
        assertEquals(new ArrayList<String>(), titles());
        assertEquals(new ArrayList<String>(), favourites());
    }

    @Test
    public void exportWritesFavoritosDbAndImportReadsItBack() throws Exception {
        legacyFavourites(2);
        main = host.launch();
        openFavourites();
        List<String> saved = titles();

        // On this SDK the menu hides export and import: the fragment's own handler runs them.
        fragment().onOptionsItemSelected(menu(R.id.action_export));
        host.run();
        // Walks the explorer to the Respaldos folder and chooses it as the export destination.
        pick("Memoria interna", "Respaldos", "Seleccionar esta carpeta");
        assertTrue(new File(backups, "favoritos.db").isFile());

        // The list is cleared so that the import's effect can be seen.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(R.id.action_edit));
        host.run();
        click(view("Vaciar"));
        host.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals(new ArrayList<String>(), titles());

        // With no favourites the file explorer opens at once.
        fragment().onOptionsItemSelected(menu(R.id.action_import));
        host.run();
        // Picking the exported file restores the same titles and two database rows.
        pick("Memoria interna", "Respaldos", "favoritos.db");
        assertEquals(saved, titles());
        assertEquals(2, favourites().size());

        // With favourites it asks first; a listings database is no favourites file.
        Files.copy(sample.toPath(), new File(backups, "chcenter.db").toPath());
        // This time favourites exist, so the app asks before opening the explorer.
        fragment().onOptionsItemSelected(menu(R.id.action_import));
        host.run();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(question.getWindow().getDecorView()).contains("Se importarán los favoritos del archivo seleccionado. ¿Desea continuar?"));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        pick("Memoria interna", "Respaldos", "chcenter.db");
        // The chosen file is refused with an error dialog, and the list stays as it was.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No se pudieron importar los favoritos."));
        assertEquals(saved, titles());
    }

    /** Puts an older version's chpreferences.db with the first count listings in Downloads, as the splash finds one. */
    void legacyFavourites(int count) {
        // Seeded in the app's external Downloads directory.
        File legacy = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "chpreferences.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        // ATTACH lets the CREATE TABLE AS SELECT statements below copy straight from the sample.
        database.execSQL("ATTACH DATABASE ? AS sample", new Object[]{sample.getPath()});
        // Takes the first count listings of type Normal by anuncio_id, with their category name as
        // a categoria column.
        database.execSQL("CREATE TABLE preferencia AS SELECT a.*, c.name AS categoria FROM sample.anuncios a"
                + " JOIN sample.cats c ON c.id_cat = a.cat_id WHERE a.tipo = ? ORDER BY a.anuncio_id LIMIT ?", new Object[]{"Normal", count});
        // Copies only the images of the chosen listings, with each image row's rowid kept as
        // id_imagenes.
        database.execSQL("CREATE TABLE imagenes AS SELECT rowid AS id_imagenes, anuncio_id, imagen FROM sample.imagenes"
                + " WHERE anuncio_id IN (SELECT anuncio_id FROM preferencia)");
        database.close();
    }

    /** The saved favourites as title|category|date|image, read from the app's favourites database. */
    List<String> favourites() {
        List<String> rows = new ArrayList<>();
        // Opens the app's own favourites database read-only; it must already exist.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(app.getDatabasePath("chpreferences.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT p.header, p.categoria, p.dateformated, i.imagen FROM preferencia p"
                + " LEFT JOIN imagenes i ON i.anuncio_id = p.anuncio_id GROUP BY p.anuncio_id", null);
        while (cursor.moveToNext())
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + (cursor.isNull(3) ? "" : "|image"));
        cursor.close();
        database.close();
        return rows;
    }

    Activity openDetail(String title) {
        // The detail opens by tapping the listing's title on the main screen; run returns the new
        // activity.
        click(view(title));
        return host.run();
    }

    Activity reopen(Activity detail, String title) {
        back(detail);
        return openDetail(title);
    }

    void back(Activity detail) {
        detail.findViewById(R.id.btn_back).performClick();
        // The main screen after the run becomes the one later lookups search.
        main = host.run();
    }

    static boolean isSaved(Activity detail) {
        // Saved means the favourite button's background was created from favorite_button_bg.
        return shadowOf(detail.findViewById(R.id.btn_favorite).getBackground()).getCreatedFromResId() == R.drawable.favorite_button_bg;
    }

    void openFavourites() {
        // Opens the left drawer, then taps its Favoritos entry.
        main.findViewById(R.id.btn_menu_left).performClick();
        host.run();
        click(view("Favoritos"));
        host.run();
    }

    FavoriteFragment fragment() {
        // Looks through the fragments of the main activity; if none is a FavoriteFragment, the
        // test fails with an AssertionError.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (fragment instanceof FavoriteFragment) return (FavoriteFragment) fragment;
        throw new AssertionError("no favourites screen");
    }

    MenuItem menu(int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    RecyclerView list() {
        // The product list inside the favourites fragment's view.
        return fragment().getView().findViewById(R.id.rv_products);
    }

    List<ProductBo> listed() {
        // A copy, so later changes to the adapter do not alter what a test holds.
        return new ArrayList<>(((ProductsAdapter) list().getAdapter()).getProducts());
    }

    static List<ProductBo> products(List<ProductBo> listed) {
        List<ProductBo> products = new ArrayList<>();
        // Header items mark days or the sort and are dropped, leaving only products.
        for (ProductBo product : listed) if (!product.isHeader()) products.add(product);
        return products;
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ProductBo product : products(listed())) titles.add(product.getTitle());
        return titles;
    }

    /** Clicks through the file explorer's entries by name. */
    void pick(String... names) {
        // Each name is looked up in the latest dialog, as a tap may open a new one.
        for (String name : names) {
            click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
            host.run();
        }
    }

    View view(String text) {
        View view = find(main.getWindow().getDecorView(), text);
        // The failure message lists every text shown, to make a missing label easy to spot.
        if (view == null) throw new AssertionError("no " + text + " in " + Host.texts(main));
        return view;
    }

    /** The product row showing title. */
    View row(String title) {
        View view = view(title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    int count(String text) {
        int count = 0;
        // Counts exact matches only.
        for (String shown : Host.texts(main)) if (shown.equals(text)) count++;
        return count;
    }

    /** The shown view whose text is text. */
    static View find(View root, String text) {
        // A hidden view skips its whole subtree; the search is depth-first and returns the first
        // match in child order.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view or its nearest ancestor that listens for clicks. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
