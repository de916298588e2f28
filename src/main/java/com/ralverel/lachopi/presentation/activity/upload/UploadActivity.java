/*
 * Lets the user compose a classified listing with title, price, contact details, category,
 * province, description and an optional image, then hands it to an email app as one delimited text
 * body. Images come from a context menu opened on the attach area. The camera path writes into a
 * temporary file exposed through a FileProvider, and the gallery path returns a content URI.
 * onActivityResult then shows a thumbnail and the file size in KB. The URI and photo fields are
 * shared by these steps and survive recreation through the saved state, and validateFields must
 * pass before sendEmail reads the spinner selections.
 */
package com.ralverel.lachopi.presentation.activity.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralverel.lachopi.GlideApp;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.presentation.adapter.CategoriesSpinnerAdapter;
import com.ralverel.lachopi.presentation.adapter.ProvinceSpinnerAdapter;
import com.ralverel.lachopi.presentation.base.BaseActivity;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.utils.ImageFilePath;
import com.ralverel.lachopi.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Id given to the "select" placeholder that both spinners show at position 0; the selection
     * listeners treat that position as no choice, so validation reports the field as missing.
     */
    public static final int SELECT_ID = -2500;

    /**
     * Request codes for the two image sources, also used as the context menu item ids, so
     * onContextItemSelected and onActivityResult switch on the same value.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    /**
     * Prefix for temporary camera files; the default path in onCreate also uses it as a directory
     * name.
     */
    private static final String PHOTO_FILE_NAME = "tempLaChopi";
    private static final String AUTHORITY = "com.ralverel.lachopi.fileprovider";
    /**
     * Exact length a trimmed phone number must have to pass validateFields.
     */
    private static final int PHONE_NUMBER_LEN = 8;
    /**
     * Bundle keys under which onSaveInstanceState stores URI and photo for onCreate to read back.
     */
    private static final String STATE_URI = "com.ralverel.lachopi.uri";
    private static final String STATE_PHOTO = "com.ralverel.lachopi.photo";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.sp_categories)
    Spinner spCategories;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.imgThumb)
    ImageView imgThumb;
    @BindView(R.id.txtPesoImagen)
    TextView tvImageWeigh;
    @BindView(R.id.groupAdjuntar)
    RelativeLayout groupAdjuntar;
    @BindView(R.id.groupImagenAdjuntada)
    RelativeLayout groupImagenAdjuntada;
    @BindView(R.id.sp_province)
    Spinner spProvinces;

    /**
     * Image to attach as EXTRA_STREAM: either the FileProvider URI of a camera capture or the
     * content URI of a gallery pick; null sends the mail without an image.
     */
    private Uri URI;
    /**
     * Absolute path of the file the camera writes to; createImageFile replaces the default set in
     * onCreate, and onActivityResult reads its length for the size label.
     */
    private String photo;
    /**
     * Both stay null while the placeholder is selected; validateFields relies on that, and
     * sendEmail reads them without null checks once validation has passed.
     */
    CategoryBo categorySelected;
    Province provinceSelected;
    List<Province> provinces = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        initButterNife();
        setSupportActionBar(toolbar);

        fillCategorySpinner();

        // Default path, used only until createImageFile runs or a saved path is restored.
        photo = getApplicationContext()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + "/" + PHOTO_FILE_NAME + "/" + "lachopi.jpg";
        // A capture in progress when the system recreated this screen keeps its file.
        if (savedInstanceState != null) {
            URI = savedInstanceState.getParcelable(STATE_URI);
            // getString falls back to the default path when the bundle holds no saved photo.
            photo = savedInstanceState.getString(STATE_PHOTO, photo);
        }

        // Registering the attach area lets onAttachClick open the image-source menu with
        // openContextMenu, not just on a long press.
        registerForContextMenu(groupAdjuntar);
        loadProvinces();
    }

    /**
     * Rebuilds the province list from Utils.fillProvinces and swaps its first entry for a
     * placeholder with SELECT_ID, so the list keeps its size and real provinces start at position
     * 1.
     */
    private void loadProvinces() {
        // Clearing first keeps a repeated call from duplicating entries.
        provinces.clear();
        provinces.addAll(Utils.fillProvinces(this));
        provinces.remove(0);
        provinces.add(0, new Province(0, SELECT_ID, getString(R.string.select)));
        final ProvinceSpinnerAdapter adapter =
            new ProvinceSpinnerAdapter(this, android.R.layout.simple_spinner_item, provinces);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvinces.setAdapter(adapter);
        spProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the placeholder, so it maps to no selection.
                if( position > 0) {
                    provinceSelected = adapter.getItem(position);
                }else{
                    provinceSelected = null;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the category spinner from the static Utils.categories, keeping only entries whose
     * parent is not CategoryBo.PARENT and whose index in the full list is at least 2. For [P0, a,
     * b, P1, c], where P0 and P1 are parents, a is dropped by its index and b and c remain. If the
     * list is null, only the placeholder is shown.
     */
    public void fillCategorySpinner() {
        List<CategoryBo> finalCategories = new ArrayList<>();
        if (Utils.categories != null) {
            int pos = 0;
            for (CategoryBo category : Utils.categories) {
                if (category.getParent() != CategoryBo.PARENT) {
                    if (pos > 1) {
                        finalCategories.add(category);
                    }
                }
                // pos counts every entry, parents included, so the index cut applies to the full
                // list.
                pos++;
            }
        }
        // Inserted after filtering, so the placeholder sits at position 0, which the listener
        // below maps to null.
        finalCategories.add(0, new CategoryBo(SELECT_ID, getString(R.string.select), 0, null, 0));

        final CategoriesSpinnerAdapter adapter =
            new CategoriesSpinnerAdapter(this, android.R.layout.simple_spinner_item, finalCategories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategories.setAdapter(adapter);
        spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the placeholder added above.
                if( position > 0) {
                    categorySelected = adapter.getItem(position);
                }else{
                    categorySelected = null;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Hides the preview and shows the attach area again. URI is cleared, so the mail goes without
     * the image.
     */
    @OnClick(R.id.btnClose) public void onBtnClose() {
        URI = null;
        imgThumb.setImageBitmap(null);
        tvImageWeigh.setText("");
        groupAdjuntar.setVisibility(View.VISIBLE);
        groupImagenAdjuntada.setVisibility(View.GONE);
    }

    /**
     * Saves the pending image URI and camera file path so a recreated activity can finish a
     * capture or keep its attachment.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_URI, URI);
        outState.putString(STATE_PHOTO, photo);
    }

    /**
     * Three views open the same menu; openContextMenu depends on the registration done in
     * onCreate.
     */
    @OnClick({ R.id.groupAdjuntar, R.id.btnReload, R.id.iv_camera }) public void onAttachClick() {
        openContextMenu(groupAdjuntar);
    }

    /**
     * Starts the camera capture; onContextItemSelected calls it directly below API 23.
     */
    @Override protected void doActionAfterChecked() {
        dispatchTakePictureIntent();
    }

    @Override public void initInject() {
        getActivityComponent().inject(this);
    }

    @OnClick(R.id.tv_send) public void onBtnSendClick() {
        sendEmail();
    }

    /**
     * Tapping a label focuses its field and asks for the soft keyboard; the null check covers a
     * missing input service. The four handlers below do the same for their own fields.
     */
    @OnClick(R.id.tv_title) public void onTvTitleClick() {
        etTitle.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etTitle, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.tv_price) public void onTvPriceClick() {
        etPrice.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etPrice, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.tv_name) public void onTvNameClick() {
        etName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.tv_email) public void onTvEmailClick() {
        etEmail.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etEmail, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.tv_phone) public void onTvPhoneClick() {
        etPhone.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etPhone, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * File.createTempFile adds a unique part after the prefix, so each capture gets a new file.
     * photo is updated so onActivityResult measures the file the camera fills. Throws IOException
     * if the file cannot be created.
     */
    private File createImageFile() throws IOException {
        File temp = File.createTempFile(PHOTO_FILE_NAME, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photo = temp.getAbsolutePath();
        return temp;
    }

    /**
     * Asks before leaving; only the positive button finishes the activity, while the negative one
     * just closes the dialog.
     */
    @OnClick(R.id.tv_cancel) public void onTvCancelClick() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.do_you_want_exit_from_upload).setTitle(R.string.information);
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * The first two items use TAKE_PHOTO and SELECT_PICTURE as ids. The cancel item, in its own
     * group with id 3, has no case in onContextItemSelected, so choosing it only closes the menu.
     */
    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.select_image_source));
        menu.add(0, TAKE_PHOTO, 0, getString(R.string.camera));
        menu.add(0, SELECT_PICTURE, 0, getString(R.string.library));
        menu.add(1, 3, 0, getString(R.string.cancel));
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case TAKE_PHOTO:
                // Below API 23 there are no runtime permissions, so the capture starts at once;
                // from 23 on it goes through the camera permission check first.
                int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentApiVersion >= android.os.Build.VERSION_CODES.M) {
                    checkCameraPerissions();
                } else {
                    doActionAfterChecked();
                }
                break;
            case SELECT_PICTURE:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_an_image)),
                    SELECT_PICTURE);
                break;
        }
        return true;
    }

    /**
     * Back goes through the same exit confirmation instead of closing at once.
     */
    @Override public void onBackPressed() {
        onTvCancelClick();
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, nothing happens and no file is created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider content URI lets the camera app write into this app's pictures
                // directory; with EXTRA_OUTPUT the full image goes into that file rather than into
                // the result intent.
                URI = FileProvider.getUriForFile(this, AUTHORITY, photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, URI);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            }
        }
    }

    /**
     * Acts only on RESULT_OK; any other result changes nothing here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The preview group replaces the attach area for any OK result, before the request
            // code is checked.
            groupAdjuntar.setVisibility(View.GONE);
            groupImagenAdjuntada.setVisibility(View.VISIBLE);
            File photoFile = null;
            if (requestCode == TAKE_PHOTO) {
                // The capture is read back from URI and photo as they were set before launch; the
                // returned intent is not used for it.
                GlideApp.with(this).load(URI).override(500, 500).centerInside().into(imgThumb);
                photoFile = new File(this.photo);
            } else if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                // When ImageFilePath resolves no path, photoFile stays null and the label shows 0
                // KB, while the thumbnail and the attachment still use the URI.
                String selectedImagePath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                if (selectedImagePath != null) {
                    photoFile = new File(selectedImagePath);
                }
                GlideApp.with(this).load(selectedImageUri).override(500, 500).centerInside().into(imgThumb);
                this.URI = selectedImageUri;
            }
            int size = 0;
            try {
                if (photoFile != null) {
                    // Integer division truncates to whole KB: a 2047-byte file shows 1 KB, and
                    // anything under 1024 bytes shows 0 KB.
                    size = Integer.parseInt(String.valueOf(photoFile.length() / 1024));
                }
                tvImageWeigh.setText(Math.round(size) + " KB");
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an ACTION_SEND intent addressed to the api_email string with a BCC, attaches URI as
     * the stream and opens a chooser; nothing is sent when validation fails.
     */
    private void sendEmail() {
        if (!validateFields()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] recipients = { getString(R.string.api_email) };
        String[] bcc = { "posts@classifieds.example" };
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_BCC, bcc);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.publish).toUpperCase());
        intent.putExtra(Intent.EXTRA_STREAM, URI);
        // The body joins the values with |$| and also starts and ends with it, in this order:
        // title, name, phone, email, category name_bc, price, description, three fixed tags, then
        // the province id. A value is identified only by its position between the delimiters.
        intent.putExtra(Intent.EXTRA_TEXT,
            ("|$|" + etTitle.getText().toString() + "|$|" + etName.getText().toString() + "|$|"
                + etPhone.getText().toString() + "|$|" + etEmail.getText().toString() + "|$|"
                + categorySelected.name_bc + "|$|" + etPrice.getText().toString() + "|$|"
                + etDescription.getText().toString() + "|$|" + "1.17.5" + "|$|" + "android" + "|$|" + "lachopi" + "|$|"
                + Long.toString(provinceSelected.getId()) + "|$|"));
        // If no app can handle the chooser, ActivityNotFoundException is caught and a toast asks
        // for an email account.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.you_need_configure_email_account, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects every failed rule rather than stopping at the first, shows them all in one dialog
     * separated by blank lines, and returns true only when none failed. Email and phone are each
     * optional, but at least one is required, and a non-empty email must match EMAIL_ADDRESS.
     */
    private boolean validateFields() {

        ArrayList<String> message = new ArrayList<>();
        if (etTitle.getText().toString().trim().isEmpty()) {
            message.add(getString(R.string.insert_title));
        }
        if (categorySelected == null) {
            message.add(getString(R.string.insert_category));
        }
        if (provinceSelected == null) {
            message.add(getString(R.string.insert_province));
        }
        if (etEmail.getText().toString().trim().isEmpty() && etPhone.getText().toString().trim().isEmpty()) {
            message.add(getString(R.string.insert_phone));
        }
        if (!etEmail.getText().toString().trim().isEmpty()
            && !android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            message.add(getString(R.string.incorrect_email));
        }
        // The pattern and the length are checked on the trimmed phone, so " 55512345" passes.
        if (!etPhone.getText().toString().trim().isEmpty() && (!android.util.Patterns.PHONE.matcher(
            etPhone.getText().toString().trim()).matches()
            || etPhone.getText().toString().trim().length() != PHONE_NUMBER_LEN)) {
            // Reached when the phone fails the PHONE pattern or is not exactly PHONE_NUMBER_LEN
            // characters long; "5551234", with 7 digits, fails on length alone.
            message.add(getString(R.string.incorrect_phone));
        }
        if (etDescription.getText().toString().trim().isEmpty()) {
            message.add(getString(R.string.insert_description));
        }
        if (message.size() > 0) {
            String errorMsg = "";
            for (int i = 0; i < message.size(); i++) {
                errorMsg += message.get(i) + "\n\n";
            }
            showErrorDialog(errorMsg);
        }
        return (message.size() == 0);
    }
}
