/*
 * Launches the app through Host on the installed sample database and walks the browse screens with
 * the Browse helpers, checking row texts, counts and enabled states. start installs the full
 * sample, creates a new Host and keeps it in the host field, which menu, choose and handedOn read
 * afterwards, so a test must set that field before using them. The detail test checks the intents
 * Host collected in handedOn after each contact button. The last three tests change the database
 * or the saved path before launch and expect the database choice screen instead of the main one.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralverel.lachopi.data.datastore.preferences.PreferencesDataStore;
import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.detail.ProductDetailActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.custom.FilterButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.ralverel.lachopi.Browse.filter;
import static com.ralverel.lachopi.Browse.open;
import static com.ralverel.lachopi.Browse.pick;
import static com.ralverel.lachopi.Browse.products;
import static com.ralverel.lachopi.Browse.province;
import static com.ralverel.lachopi.Browse.row;
import static com.ralverel.lachopi.Browse.rows;
import static com.ralverel.lachopi.Browse.search;
import static com.ralverel.lachopi.Browse.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browse jobs from the app's start with the full sample database: cover page, category
 * drawer and list, province picker, listing detail, and the start's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Set by start, or directly by tests that change the database before launching; the menu,
     * choose and handedOn helpers rely on it.
     */
    Host host;

    /**
     * Installs the sample before the Host launches the app; every call gives a new Host.
     */
    Activity start() throws Exception {
        Sample.install(true);
        host = new Host();
        return host.launch();
    }

    @Test
    public void theStartOpensTheCoverPageWhoseListPagesOnScrolling() throws Exception {
        Activity main = start();

        assertTrue(main instanceof MainActivity);
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        // The banner slider shows three slides from the sample.
        assertEquals(3, slides.getAdapter().getCount());
        // Before scrolling the adapter holds 15 rows, the first page; rows then scrolls to the
        // end, the app loads more, and 18 rows result.
        assertEquals(15, products(main).getAdapter().getItemCount());
        List<String> rows = rows(host, products(main));
        assertEquals(18, rows.size());
        assertEquals("Alquilo apartamento en el Vedado", rows.get(0));
        assertEquals("Clases de inglés", rows.get(17));
    }

    @Test
    public void aCategoryOfTheDrawerListsItsListingsUnderTheirDaysInPages() throws Exception {
        Activity main = start();
        main.findViewById(R.id.btn_menu_left).performClick();
        host.run();
        RecyclerView drawer = main.findViewById(R.id.left_view);

        assertEquals(Arrays.asList("Portada", "Favoritos", "Computadoras", "Laptops", "Piezas y accesorios",
                "Impresoras", "Celulares", "Teléfonos celulares", "Accesorios de celulares", "Vivienda",
                "Compra y venta de casas", "Alquiler", "Permuta", "Transporte", "Autos", "Motos y bicicletas",
                "Piezas de autos", "Servicios", "Reparaciones", "Clases y cursos"), rows(host, drawer));
        // A drawer row can be shown disabled; Impresoras is one in the full sample.
        assertFalse(row(host, drawer, "Impresoras").isEnabled());
        row(host, drawer, "Alquiler").performClick();
        host.run();

        assertEquals("Alquiler", text(main, R.id.tv_cat_selected));
        List<String> rows = rows(host, products(main));
        // The list starts with a day header followed by that day's listings, then the next header;
        // rows gives a header's date text and a listing's title.
        assertEquals(Arrays.asList("01 diciembre 2026", "Casa en Miramar para renta por meses",
                "Renta en Trinidad para turistas", "Renta de habitación con baño independiente",
                "Alquilo apartamento en el Vedado", "30 noviembre 2026"), rows.subList(0, 6));
        // The 28 rows count headers as well as listings and are reached only after rows has
        // scrolled through every page.
        assertEquals(28, rows.size());
        assertEquals(Arrays.asList("24 noviembre 2026", "Alquilo apartamento en Santos Suárez", "Habitación en Lawton"),
                rows.subList(25, 28));
    }

    @Test
    public void theSortButtonsOrderTheListByPriceEitherWayAndByDate() throws Exception {
        Activity main = start();
        pick(host, main, "Alquiler");
        // Clicks go to the sort button's inner main_layout; keeping that view lets the same button
        // be tapped again for the reverse order.
        View byPrice = main.findViewById(R.id.btn_filter_price).findViewById(R.id.main_layout);

        byPrice.performClick();
        host.run();
        List<String> rows = rows(host, products(main));
        // A price sort has no day headers, only one header naming the order, so the 21 rows are
        // that header plus 20 listings.
        assertEquals(Arrays.asList("Precios de menor a mayor", "Renta de habitación con baño independiente",
                "Renta por días en La Habana Vieja"), rows.subList(0, 3));
        assertEquals(21, rows.size());
        assertEquals("Rento penthouse en el Vedado", rows.get(20));
        // A listing without a picture opens none from its row, whatever the row showed before.
        for (int i = 0; i < rows.size(); i++) {
            // Each row is scrolled into view and the looper idled so its view holder exists before
            // its image is read.
            products(main).scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ImageView image = products(main).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_image);
            // Only rows showing the no_imagen placeholder are tapped, and none of those taps may
            // open a popup.
            if (image != null && image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.no_imagen) image.performClick();
        }
        // Runs pending work so a popup started by any tap would be registered before the null
        // check.
        host.run();
        assertNull(shadowOf(host.app).getLatestPopupWindow());

        // A second tap on the same button reverses the order, so the most expensive listing comes
        // right after the header.
        byPrice.performClick();
        host.run();
        assertEquals(Arrays.asList("Precios de mayor a menor", "Rento penthouse en el Vedado"),
                rows(host, products(main)).subList(0, 2));

        // The date sort puts the earliest day's header first, the reverse of the category's
        // default order, with that day's two listings also swapped.
        main.findViewById(R.id.btn_filter_date).findViewById(R.id.main_layout).performClick();
        host.run();
        assertEquals(Arrays.asList("24 noviembre 2026", "Habitación en Lawton", "Alquilo apartamento en Santos Suárez"),
                rows(host, products(main)).subList(0, 3));
        // A filter dialog that sets nothing leaves the date sort marked, not the price one.
        filter(host, main, false, "", "");
        assertTrue(((FilterButtonView) main.findViewById(R.id.btn_filter_date)).isActive());
        assertFalse(((FilterButtonView) main.findViewById(R.id.btn_filter_price)).isActive());
    }

    @Test
    public void theFilterDialogAndTheSearchFieldNarrowTheList() throws Exception {
        Activity main = start();
        pick(host, main, "Alquiler");

        // A minimum above the maximum, 100 over 50, shows the price range error dialog instead of
        // filtering.
        filter(host, main, false, "100", "50");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(Host.texts(error.getWindow().getDecorView()).contains(main.getString(R.string.price_range_error)));
        error.dismiss();

        // Images only and prices 100 to 500 leave three listings, each under its own day header.
        filter(host, main, true, "100", "500");
        assertEquals(Arrays.asList("01 diciembre 2026", "Alquilo apartamento en el Vedado", "30 noviembre 2026",
                "Apartamento amueblado en Nuevo Vedado", "26 noviembre 2026", "Casa de playa en Guanabo"),
                rows(host, products(main)));

        // The search works inside the filter: of the three filtered listings only the two with
        // Vedado in the title stay.
        search(host, main, "Vedado");
        assertEquals(Arrays.asList("01 diciembre 2026", "Alquilo apartamento en el Vedado", "30 noviembre 2026",
                "Apartamento amueblado en Nuevo Vedado"), rows(host, products(main)));
    }

    @Test
    public void aSearchOnTheCoverPageSearchesEveryCategoryAndItsFiltersNarrowIt() throws Exception {
        Activity main = start();

        // On the cover page the search is not bound to a category, so listings of several
        // categories come in one list under their days.
        search(host, main, "Vendo");
        assertEquals(Arrays.asList("01 diciembre 2026", "Vendo casa en Santa Clara", "Vendo laptop HP 15 pulgadas",
                "Vendo Lada 2107", "28 noviembre 2026", "Vendo Motorola barato", "Vendo casa en Holguín",
                "Vendo mini laptop para estudiantes", "27 noviembre 2026", "Vendo MZ 250"), rows(host, products(main)));

        // A minimum of 2500 drops three of the seven matches; every day still keeps a listing, so
        // all three headers stay.
        filter(host, main, false, "2500", "");
        assertEquals(Arrays.asList("01 diciembre 2026", "Vendo casa en Santa Clara", "Vendo Lada 2107",
                "28 noviembre 2026", "Vendo casa en Holguín", "27 noviembre 2026", "Vendo MZ 250"),
                rows(host, products(main)));
    }

    @Test
    public void theProvincePickerCountsListingsAndAPickRefillsCategoriesAndListings() throws Exception {
        Activity main = start();
        pick(host, main, "Alquiler");
        main.findViewById(R.id.tv_province).performClick();
        host.run();
        RecyclerView provinces = Browse.fragmentList(main);

        // The all-provinces row counts 61 listings; each province row shows its own count.
        assertEquals("61 anuncios", count(row(host, provinces, "Todas las provincias")));
        View artemisa = row(host, provinces, "Artemisa");
        assertEquals("0 anuncios", count(artemisa));
        // A province with no listings is disabled, so it cannot be picked.
        assertFalse(artemisa.isEnabled());
        View holguin = row(host, provinces, "Holguín");
        assertEquals("4 anuncios", count(holguin));
        assertTrue(holguin.isEnabled());
        row(host, provinces, "Villa Clara").performClick();
        host.run();

        assertEquals("Villa Clara", text(main, R.id.tv_province));
        // The selected category is kept and filtered to the province: one listing remains under
        // one header.
        assertEquals(Arrays.asList("01 diciembre 2026", "Renta en Trinidad para turistas"), rows(host, products(main)));
        main.findViewById(R.id.btn_menu_left).performClick();
        host.run();
        RecyclerView drawer = main.findViewById(R.id.left_view);
        // The drawer is refilled for the province too: Laptops stays enabled while Autos turns
        // disabled.
        assertTrue(row(host, drawer, "Laptops").isEnabled());
        assertFalse(row(host, drawer, "Autos").isEnabled());
    }

    /**
     * Reads the count text of a province row, in the form "N anuncios".
     */
    static String count(View provinceRow) {
        return ((TextView) provinceRow.findViewById(R.id.tv_products_count)).getText().toString();
    }

    @Test
    public void theDetailShowsTheListingAndHandsItsNumbersAndMailToOtherApps() throws Exception {
        // One listing's phone is set to NULL before the app starts, so a detail without that
        // number can be checked later.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(Sample.install(true).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        database.execSQL("UPDATE anuncios SET phone = NULL WHERE anuncio_id = 1004");
        database.close();
        host = new Host();
        Activity main = host.launch();
        // Kept to check at the end that opening details leaves the default locale unchanged.
        Locale locale = Locale.getDefault();
        pick(host, main, "Alquiler");

        Activity detail = open(host, main, "Casa en Miramar para renta por meses");
        assertTrue(detail instanceof ProductDetailActivity);
        // Compared in order: category, title, price with a dollar sign, day and description.
        assertEquals(Arrays.asList("Alquiler", "Casa en Miramar para renta por meses", "$ 900", "01 diciembre 2026",
                "Casa amplia de 3 cuartos con garaje y patio; ideal para familia. Contrato mínimo 6 meses."),
                Arrays.asList(text(detail, R.id.tv_category), text(detail, R.id.tv_title), text(detail, R.id.tv_price),
                        text(detail, R.id.tv_date), text(detail, R.id.tv_description)));
        // Tapping the image opens a popup window, which is dismissed before the contact buttons
        // are used.
        detail.findViewById(R.id.iv_image).performClick();
        host.run();
        assertTrue(shadowOf(host.app).getLatestPopupWindow().isShowing());
        shadowOf(host.app).getLatestPopupWindow().dismiss();

        detail.findViewById(R.id.btn_call).performClick();
        // The call menu holds a heading, each number of the listing and a cancel item; the first
        // number is then chosen.
        assertEquals(Arrays.asList("Llamar a Lázaro", "+5354567890", "72034567", "No llamar"), menu());
        choose("+5354567890");
        detail.findViewById(R.id.btn_message).performClick();
        // The message menu lists fewer numbers than the call menu, only one here.
        assertEquals(Arrays.asList("Enviar mensaje", "+5354567890", "No enviar"), menu());
        choose("+5354567890");
        detail.findViewById(R.id.btn_email).performClick();
        host.run();
        // One entry per action in the order the buttons were used, each as action, scheme and
        // number or address, built by handedOn.
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:+5354567890", Intent.ACTION_SENDTO + " sms:+5354567890",
                Intent.ACTION_SENDTO + " mailto:miramar@gmail.com"), handedOn());

        detail.onBackPressed();
        host.run();
        detail = open(host, main, "Rento habitación a estudiantes");
        // A disabled message button does not disable calling: this listing can still be called.
        assertFalse(detail.findViewById(R.id.btn_message).isEnabled());
        assertTrue(detail.findViewById(R.id.btn_call).isEnabled());
        detail.onBackPressed();
        host.run();
        detail = open(host, main, "Alquiler de apartamento en Centro Habana");
        assertFalse(detail.findViewById(R.id.btn_message).isEnabled());
        // Here neither contact button is enabled.
        assertFalse(detail.findViewById(R.id.btn_call).isEnabled());
        assertEquals(locale, Locale.getDefault());
    }

    /**
     * Runs pending work so the latest dialog is the menu just opened, then gives every text in it.
     */
    List<String> menu() {
        host.run();
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Taps each list item whose text equals item; with no match nothing is tapped, and host.run
     * lets the app act on the click.
     */
    void choose(String item) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
            }
        }
        host.run();
    }

    List<String> handedOn() {
        String[] intents = new String[host.handedOn.size()];
        for (int i = 0; i < intents.length; i++) {
            Intent intent = host.handedOn.get(i);
            // Anything after "?" in the scheme-specific part is dropped, so "mailto:a@b?subject=x"
            // gives "mailto:a@b".
            intents[i] = intent.getAction() + " " + intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart().split("\\?")[0];
        }
        return Arrays.asList(intents);
    }

    @Test
    public void backAndTheSwipeCloseTheDetailAndBackThenReturnsToTheCoverPage() throws Exception {
        Activity main = start();
        pick(host, main, "Alquiler");

        open(host, main, "Casa en Miramar para renta por meses").findViewById(R.id.btn_back).performClick();
        assertTrue(host.run() instanceof MainActivity);
        View detail = open(host, main, "Casa en Miramar para renta por meses").getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // A drag from x 10 to x 280 at a fixed y, in steps of 40 over 300 ms, makes the swipe that
        // closes the detail.
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int x = 40; x <= 280; x += 40) {
            detail.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 280, 200, 0));
        assertTrue(host.run() instanceof MainActivity);
        // Closing the detail by swipe keeps the category that was selected.
        assertEquals("Alquiler", text(main, R.id.tv_cat_selected));

        // Back from a category list goes to the cover page, checked by its title and first
        // listing.
        main.onBackPressed();
        host.run();
        assertEquals(main.getString(R.string.province), text(main, R.id.tv_window_title));
        assertEquals("Alquilo apartamento en el Vedado", rows(host, products(main)).get(0));
    }

    @Test
    public void aDatabaseWithoutTheCodeRowOpensTheDatabaseChoice() throws Exception {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(Sample.install(true).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Without the code row in the meta table the launch ends on the database choice screen.
        database.delete("meta", "key = ?", new String[]{"code"});
        database.close();

        assertTrue(new Host().launch() instanceof SelectDatabaseActivity);
    }

    @Test
    public void aDatabaseWhoseCoverListingsCantBeReadOpensTheDatabaseChoice() throws Exception {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(Sample.install(true).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping imagenes makes the cover listings unreadable when the app starts.
        database.execSQL("DROP TABLE imagenes");
        database.close();

        assertTrue(new Host().launch() instanceof SelectDatabaseActivity);
    }

    @Test
    public void aSavedPathWhoseFileIsGoneOpensTheDatabaseChoice() throws Exception {
        File folder = Sample.install(true).getParentFile();
        // The database file is deleted and then its folder saved as the database path, so the
        // saved path points at nothing.
        new File(folder, "chcenter.db").delete();
        host = new Host();
        host.app.getSharedPreferences("com.ralverel.lachopi.preferences", 0).edit()
                .putString(PreferencesDataStore.KEY_DATABASE, folder.getPath()).commit();

        assertTrue(host.launch() instanceof SelectDatabaseActivity);
        // The launch does not create the missing file again.
        assertFalse(new File(folder, "chcenter.db").exists());
    }
}
