package com.ralverel.lachopi.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.utils.Utils;

/**
 * Dialog of the "more filters" button: only products with image, and a minimum and maximum price.
 * A price of 0 (or an empty field) means no limit. Every way out ends in one callback: ready,
 * error or close.
 */
public class FilterDialog extends DialogFragment {

    public final static String EXTRA_IMAGE = "com.ralverel.lachopi.presentation.dialog.extra_image";
    public final static String EXTRA_MIN = "com.ralverel.lachopi.presentation.dialog.extra_min";
    public final static String EXTRA_MAX = "com.ralverel.lachopi.presentation.dialog.extra_max";

    boolean image;
    int min;
    int max;

    CheckBox cbOnlyImage;
    EditText etMin;
    EditText etMax;

    FilterDialogCallback filterDialogCallback;

    /**
     * The current filter values go into the arguments, so they survive fragment recreation.
     */
    public static FilterDialog newInstance(boolean image, int min, int max) {
        FilterDialog filterDialog = new FilterDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IMAGE, image);
        args.putInt(EXTRA_MIN, min);
        args.putInt(EXTRA_MAX, max);
        filterDialog.setArguments(args);
        return filterDialog;
    }

    public void setFilterDialogCallback(FilterDialogCallback filterDialogCallback) {
        this.filterDialogCallback = filterDialogCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            image = getArguments().getBoolean(EXTRA_IMAGE);
            min = getArguments().getInt(EXTRA_MIN);
            max = getArguments().getInt(EXTRA_MAX);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = Utils.convertDpToPixel(getActivity(), 16);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);

        cbOnlyImage = new CheckBox(getActivity());
        cbOnlyImage.setText(R.string.only_with_image);
        cbOnlyImage.setChecked(image);
        layout.addView(cbOnlyImage);

        etMin = createPriceField(R.string.min_price, min);
        layout.addView(etMin);
        etMax = createPriceField(R.string.max_price, max);
        layout.addView(etMax);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onBtnReadyClick();
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (filterDialogCallback != null) filterDialogCallback.onBtnCloseClick();
            }
        });
        return builder.create();
    }

    /**
     * The back key and a touch outside count as closing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (filterDialogCallback != null) filterDialogCallback.onBtnCloseClick();
    }

    private EditText createPriceField(int hint, int value) {
        EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(hint);
        editText.setSingleLine(true);
        // 0 is no limit, so it is shown as an empty field.
        if (value > 0) editText.setText(Integer.toString(value));
        return editText;
    }

    /**
     * Empty gives 0. Returns -1 when the text is not a whole number that fits an int.
     */
    private int readPrice(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A maximum below the minimum is an error, unless the maximum is 0 (no limit). applyMode
     * tells whether any value differs from the ones the dialog was opened with.
     */
    private void onBtnReadyClick() {
        if (filterDialogCallback == null) return;
        boolean onlyImage = cbOnlyImage.isChecked();
        int newMin = readPrice(etMin);
        int newMax = readPrice(etMax);
        if (newMin < 0 || newMax < 0 || (newMax != 0 && newMax < newMin)) {
            filterDialogCallback.onError(getString(R.string.price_range_error));
            return;
        }
        boolean applyMode = onlyImage != image || newMin != min || newMax != max;
        filterDialogCallback.onBtnReadyClick(onlyImage, newMin, newMax, applyMode);
    }

    public interface FilterDialogCallback {
        void onBtnReadyClick(boolean onlyImage, int min, int max, boolean applyMode);

        void onError(String error);

        void onBtnCloseClick();
    }
}
