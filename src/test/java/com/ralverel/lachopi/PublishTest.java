/*
 * Exercises the ad publishing form, UploadActivity, which is opened from the main screen's FAB.
 * Before each test, a SiteStandIn built from the sample SQL under target/site-publish is started,
 * its url() goes into the lachopi.site property, the full sample database is installed, and
 * MainActivity is launched; @After stops the site. Tests fill the form with small helpers
 * (openForm, type, choose, fillValidForm), press send, and inspect either the dialog that
 * shownDialog returns or the intent that lastHandedOn reads from host. A valid send hands on a
 * chooser that wraps a plain-text ACTION_SEND mail, and an attached picture travels as its
 * EXTRA_STREAM. Each click is followed by host.run(), whose result is used as the activity now in
 * front.
 */
package com.ralverel.lachopi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.activity.upload.UploadActivity;
import com.ralverel.lachopi.presentation.fragment.product.ProductFragment;
import com.ralverel.lachopi.presentation.model.Province;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import site.SiteStandIn;

import static com.ralverel.lachopi.Dialogs.lastHandedOn;
import static com.ralverel.lachopi.Dialogs.menuTitles;
import static com.ralverel.lachopi.Dialogs.pickMenuItem;
import static com.ralverel.lachopi.Dialogs.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: publishing an ad through UploadActivity, from the FAB of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * These are the subcategories in the order the category spinner shows them after its leading
     * select entry. The FAB of the cover page and the FAB of the Laptops list both give exactly
     * this list.
     */
    static final List<String> SUBCATEGORIES = Arrays.asList("Laptops", "Piezas y accesorios", "Impresoras",
            "Teléfonos celulares", "Accesorios de celulares", "Compra y venta de casas", "Alquiler", "Permuta",
            "Autos", "Motos y bicicletas", "Piezas de autos", "Reparaciones", "Clases y cursos");

    SiteStandIn site;
    Host host;
    MainActivity main;
    UploadActivity form;

    @Before
    public void startAtTheCoverPage() throws Exception {
        // Each test class keeps its site files in its own folder under target.
        site = new SiteStandIn(Sample.SQL, new File("target/site-publish"));
        site.start();
        System.setProperty("lachopi.site", site.url());
        // The database is installed after lachopi.site is set and before launch, so the splash
        // finds it already in place.
        Sample.install(true);
        host = new Host();
        main = (MainActivity) host.launch();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void theFabOfTheCoverPageAndOfAProductListOpensTheFormWithSubcategoriesAndProvinces() {
        openForm();
        List<String> provinces = new ArrayList<>(Arrays.asList(main.getResources().getStringArray(R.array.provinces)));
        // The spinner shows the select text where the provinces array has its first entry, so the
        // expected list replaces that entry.
        provinces.set(0, text(R.string.select));
        assertEquals(provinces, provinceNames());
        assertEquals(withSelect(SUBCATEGORIES), categoryNames());

        // The form must be left, confirming the exit question, before the category drawer of the
        // main screen can be used.
        leave();
        clickCategory("Laptops");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProductFragment);
        openForm();
        assertEquals(withSelect(SUBCATEGORIES), categoryNames());
    }

    @Test
    public void sendHandsAChooserForAMailCarryingTheFieldsInOrder() {
        openForm();
        fillValidForm();
        type(R.id.et_name, "Ana");
        type(R.id.et_email, "ana@correo.cu");
        type(R.id.et_price, "120");

        form.findViewById(R.id.tv_send).performClick();
        host.run();

        // No dialog means validation passed.
        assertNull(shownDialog());
        Intent chooser = lastHandedOn(host);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals(Arrays.asList(text(R.string.api_email)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(text(R.string.publish).toUpperCase(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body opens with |$| and ends every value with it: title, name, phone, e-mail, the
        // category slug, price, description, three fixed values, and the province id.
        assertEquals("|$|Vendo bicicleta|$|Ana|$|55512345|$|ana@correo.cu|$|motos-bicicletas|$|120|$|Casi nueva"
                        + "|$|1.17.5|$|android|$|lachopi|$|737586|$|",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // No picture was attached, so the mail has no stream.
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** UploadActivity.validateFields: every failing rule in one dialog, and what each rule lets through. */
    @Test
    public void validationListsEveryProblemAndAcceptsEitherContact() {
        openForm();
        // On an empty form, five rules fail. An empty e-mail is not among them, and the problems
        // come back in the order of problemsOnSend's id array.
        assertEquals(Arrays.asList(R.string.insert_title, R.string.insert_category, R.string.insert_province,
                R.string.insert_phone, R.string.insert_description), problemsOnSend());

        fillValidForm();
        type(R.id.et_email, "ana@correo");
        type(R.id.et_phone, "5551234");
        // Here a seven-digit phone and an address with nothing after a dot are both flagged, while
        // fillValidForm's eight-digit phone passes.
        assertEquals(Arrays.asList(R.string.incorrect_email, R.string.incorrect_phone), problemsOnSend());

        // Going back to the "select" entries counts as no choice.
        choose(R.id.sp_categories, text(R.string.select));
        choose(R.id.sp_province, text(R.string.select));
        type(R.id.et_email, "ana@correo.cu");
        type(R.id.et_phone, "");
        // Once the e-mail is valid, an empty phone is not reported, so only the two missing
        // choices remain.
        assertEquals(Arrays.asList(R.string.insert_category, R.string.insert_province), problemsOnSend());

        // An e-mail without a phone is enough.
        choose(R.id.sp_categories, "Autos");
        choose(R.id.sp_province, "Granma");
        assertEquals(Arrays.asList(), problemsOnSend());
        Intent mail = lastHandedOn(host).getParcelableExtra(Intent.EXTRA_INTENT);
        // The empty field between two markers is the cleared phone, and autos is the slug sent for
        // Autos.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("|$||$|ana@correo.cu|$|autos|$|"));
        // Choosing Granma changes the final id from La Habana's 737586 to 737683.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("|$|737683|$|"));
    }

    @Test
    public void aCameraOrGalleryPictureShowsItsThumbnailAndSizeAndIsAttached() throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE with Robolectric's package manager, so
        // that a capture intent has something to resolve to.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openForm();

        form.findViewById(R.id.groupAdjuntar).performClick();
        host.run();
        assertEquals(Arrays.asList(text(R.string.camera), text(R.string.library), text(R.string.cancel)), menuTitles());
        pickMenuItem(host, text(R.string.camera));
        Intent capture = lastHandedOn(host);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralverel.lachopi.fileprovider", output.getAuthority());
        // The output Uri comes from the app's file provider, and its first path segment is
        // pictures. The photo is therefore written in the app's Pictures folder under the Uri's
        // last segment.
        assertEquals("pictures", output.getPathSegments().get(0));
        // A cancelled capture leaves the form as it was.
        host.deliverResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.groupAdjuntar).getVisibility());
        // The camera app writes the picture to the file behind the Uri it was given (file_paths.xml).
        File photo = picture(new File(host.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 40_000);
        // The system recreates the form while the camera is in front.
        form.recreate();
        // The old instance is gone, so form must point at the recreated activity before the result
        // is delivered.
        form = (UploadActivity) host.run();
        host.deliverResult(capture, Activity.RESULT_OK, null);
        assertPreview(photo);

        form.findViewById(R.id.btnClose).performClick();
        host.run();
        assertEquals(View.VISIBLE, form.findViewById(R.id.groupAdjuntar).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.groupImagenAdjuntada).getVisibility());
        // A closed picture no longer goes with the mail.
        fillValidForm();
        form.findViewById(R.id.tv_send).performClick();
        host.run();
        // After closing the preview, the mail carries no stream, even though a photo was attached
        // earlier.
        assertNull(((Intent) lastHandedOn(host).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // The camera icon opens the same menu as the attach area; this time the library entry is
        // picked.
        form.findViewById(R.id.iv_camera).performClick();
        host.run();
        pickMenuItem(host, text(R.string.library));
        Intent chooser = lastHandedOn(host);
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        File image = picture(new File(host.app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "bici.jpg"), 90_000);
        // The gallery result is delivered to the chooser that was handed on, with a file Uri as
        // its data.
        host.deliverResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertPreview(image);
        // The thumbnail holds a decoded bitmap, not just an empty view.
        assertNotNull(((BitmapDrawable) ((ImageView) form.findViewById(R.id.imgThumb)).getDrawable()).getBitmap());

        // The last picture chosen goes with the mail.
        fillValidForm();
        form.findViewById(R.id.tv_send).performClick();
        host.run();
        Intent mail = lastHandedOn(host).getParcelableExtra(Intent.EXTRA_INTENT);
        // The gallery image, the last picture chosen, replaces the camera photo in the mail.
        assertEquals(Uri.fromFile(image), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelAndBackAskBeforeLeaving() {
        openForm();
        form.onBackPressed();
        host.run();
        AlertDialog question = (AlertDialog) shownDialog();
        assertTrue(Host.texts(question.getWindow().getDecorView()).contains(text(R.string.do_you_want_exit_from_upload)));
        // Answering no keeps the form in front.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(form, host.run());

        form.findViewById(R.id.tv_cancel).performClick();
        host.run();
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main, host.run());
        // Answering yes to cancel finishes the form and brings back the same MainActivity
        // instance.
        assertTrue(form.isDestroyed());
    }

    void openForm() {
        // The FAB belongs to MainActivity, so this works whichever fragment its container shows.
        main.findViewById(R.id.fab).performClick();
        // run() returns the activity in front, which must now be the form; otherwise the cast
        // fails.
        form = (UploadActivity) host.run();
    }

    void leave() {
        form.findViewById(R.id.tv_cancel).performClick();
        host.run();
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main, host.run());
    }

    void clickCategory(String name) {
        main.findViewById(R.id.btn_menu_left).performClick();
        host.run();
        RecyclerView list = main.findViewById(R.id.left_view);
        // Only rows the RecyclerView has laid out are searched, so the name must be visible
        // without scrolling. The first row whose texts include it is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(name)) {
                row.performClick();
                host.run();
                return;
            }
        }
        throw new AssertionError(name + " is not in the category drawer");
    }

    /**
     * These values pass every rule. The e-mail and price fields are left as they are.
     */
    void fillValidForm() {
        type(R.id.et_title, "Vendo bicicleta");
        type(R.id.et_phone, "55512345");
        type(R.id.et_description, "Casi nueva");
        choose(R.id.sp_categories, "Motos y bicicletas");
        choose(R.id.sp_province, "La Habana");
    }

    void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks the entry shown with that name, as from the spinner's drop-down. */
    void choose(int spinnerId, String name) {
        Spinner spinner = form.findViewById(spinnerId);
        // The position comes from the same names the spinner shows, so index 0 is the select
        // entry, and an unknown name fails with that name as the message.
        List<String> names = spinnerId == R.id.sp_categories ? categoryNames() : provinceNames();
        assertTrue(name, names.contains(name));
        spinner.setSelection(names.indexOf(name));
        host.run();
    }

    List<String> categoryNames() {
        Spinner spinner = form.findViewById(R.id.sp_categories);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) names.add(((CategoryBo) spinner.getItemAtPosition(i)).getName());
        return names;
    }

    List<String> provinceNames() {
        Spinner spinner = form.findViewById(R.id.sp_province);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) names.add(((Province) spinner.getItemAtPosition(i)).getName());
        return names;
    }

    /** Presses send; returns the problems the dialog lists (string ids), dismissing it, or none. */
    List<Integer> problemsOnSend() {
        // Comparing the handedOn count before and after tells whether send handed on a chooser
        // (one more) or stopped at the dialog (unchanged).
        int handed = host.handedOn.size();
        form.findViewById(R.id.tv_send).performClick();
        host.run();
        Dialog dialog = shownDialog();
        List<Integer> problems = new ArrayList<>();
        if (dialog == null) {
            assertEquals(handed + 1, host.handedOn.size());
            return problems;
        }
        assertEquals(handed, host.handedOn.size());
        // The dialog's second text is taken as the message, which lists the problems.
        String message = Host.texts(dialog.getWindow().getDecorView()).get(1);
        for (int id : new int[]{R.string.insert_title, R.string.insert_category, R.string.insert_province,
                R.string.insert_phone, R.string.incorrect_email, R.string.incorrect_phone, R.string.insert_description}) {
            // Problems are collected in this array's order, not in the message's order, so
            // expected lists must follow it.
            if (message.contains(text(id))) problems.add(id);
        }
        dialog.dismiss();
        return problems;
    }

    /** The preview in place of the attach area, with the picture's size in whole KB. */
    void assertPreview(File picture) {
        assertEquals(View.GONE, form.findViewById(R.id.groupAdjuntar).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.groupImagenAdjuntada).getVisibility());
        // The size uses integer division. A 45,000-byte file gives 45000 / 1024 = 43, shown as "43
        // KB".
        assertEquals(picture.length() / 1024 + " KB", ((TextView) form.findViewById(R.id.txtPesoImagen)).getText().toString());
    }

    /** A JPEG picture padded to about the given size. */
    static File picture(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 640 by 480 bitmap is compressed as a JPEG at quality 90, then the given
            // number of zero bytes is appended. The file's length is the JPEG's size plus that
            // number.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(new byte[size]);
        }
        return file;
    }

    String text(int id) {
        return host.app.getString(id);
    }

    List<String> withSelect(List<String> names) {
        List<String> all = new ArrayList<>(names);
        // The select entry goes first, as it does in both spinners.
        all.add(0, text(R.string.select));
        return all;
    }
}
