/*
 * A button-like compound view with a label, a progress bar and a clickable main layout. The label
 * comes from the text attribute at construction and can be changed later with setText. setLoading
 * shows or removes the progress bar, and clicks on the main layout go to the registered callback
 * with the clicked view.
 */
package com.ralverel.lachopi.presentation.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralverel.lachopi.R;

public class CancelButtonView extends LinearLayout {

    public interface CancelButtonCallback{
        void onClick(View view);
    }

    TextView tvText;
    String text;

    LinearLayout mainLayout;
    ProgressBar progressBar;

    CancelButtonCallback cancelButtonCallback;

    public CancelButtonView(Context context) {
        super(context);
        init(null, 0);
    }

    public CancelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CancelButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.item_cancel_button, this);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CancelButtonView, defStyle, 0);
        // With no attributes, as in the one-argument constructor, the text attribute is absent, so
        // text stays null and the label starts empty.
        text = a.getString(R.styleable.CancelButtonView_text);
        a.recycle();

        setupUi();
    }

    public void setText(String text){
        tvText.setText(text);
    }

    public void setLoading(boolean loading){
        if(loading){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonCallback(CancelButtonCallback cancelButtonCallback) {
        this.cancelButtonCallback = cancelButtonCallback;
    }

    /**
     * Public and repeatable: each call looks the child views up again, installs a new click
     * listener and resets the label to the attribute text, which replaces any value set through
     * setText.
     */
    public void setupUi(){
        tvText  = findViewById(R.id.tv_text);
        progressBar = findViewById(R.id.progres);
        mainLayout =  findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButtonCallback.onClick(v);
            }
        });
        tvText.setText(text);
    }
}
