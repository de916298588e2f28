/*
 * A sort button with a left icon, a label, a right arrow and a loading spinner that takes the
 * arrow's place. When a callback is set, each click shows the spinner and passes the current
 * direction to the callback, then swaps the arrow and flips the stored direction. The spinner
 * stays until setLoading(false) is called from outside. setActive switches the background and the
 * left icon between active and inactive variants chosen by type, and setMEnabled greys the whole
 * button out.
 */
package com.ralverel.lachopi.presentation.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ralverel.lachopi.R;

public class FilterButtonView extends LinearLayout {

    public interface FilterButtonCallback{
        void onClick(boolean downPosition);
    }

    /**
     * Values of type, read from the filterType attribute, which defaults to DATE_FILTER.
     */
    public static int PRICE_FILTER = 1;
    public static int DATE_FILTER = 0;

    /**
     * These are static and reloaded by each instance's init, so every instance shows the drawables
     * from the most recent construction.
     */
    public static Drawable UP_ARROW;
    public static Drawable DOWN_ARROW;
    public static Drawable ACTIVE_DATE;
    public static Drawable INACTIVE_DATE;
    public static Drawable ACTIVE_PRICE;
    public static Drawable INACTIVE_PRICE;

    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.iv_left_image)
    ImageView ivLeftIcon;
    @BindView(R.id.iv_right_image)
    ImageView ivRightIcon;

    String text;
    Drawable leftIcon;
    Drawable rightIcon;

    SpinKitView progressBar;

    LinearLayout mainLayout;

    boolean active;

    boolean loading;

    /**
     * The value is passed to the callback as it stands on a click. The code constructor starts it
     * true, and the attribute constructors leave it false.
     */
    boolean downPosition;

    private int type = DATE_FILTER;

    FilterButtonCallback filterButtonCallback;

    public FilterButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FilterButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The fields are set before init so that setupUi, which ends init, shows the given text, icons
     * and loading state. With null attrs they stay in place, because init applies each attribute
     * only when it is present.
     */
    public FilterButtonView(Context context, String text, Drawable leftIcon, Drawable rightIcon, boolean loading) {
        super(context);
        downPosition = true;
        this.text = text;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.loading = loading;
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_filter_button, this);
        ButterKnife.bind(this);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilterButtonView, defStyle, 0);
        // Styleable indices are 0 type, 1 left icon, 2 right icon and 3 text. Text and icons are
        // replaced only when the attribute is present.
        if(a.hasValue(R.styleable.FilterButtonView_text))
            text = a.getString(R.styleable.FilterButtonView_text);
        type = a.getInt(R.styleable.FilterButtonView_filterType,0);
        if(a.hasValue(R.styleable.FilterButtonView_leftIcon))
            leftIcon = a.getDrawable(R.styleable.FilterButtonView_leftIcon);
        if(a.hasValue(R.styleable.FilterButtonView_rightIcon))
            rightIcon = a.getDrawable(R.styleable.FilterButtonView_rightIcon);
        a.recycle();
        //Initialize drawables:
        UP_ARROW = getResources().getDrawable(R.drawable.arriba);
        DOWN_ARROW = getResources().getDrawable(R.drawable.abajo);
        ACTIVE_DATE = getResources().getDrawable(R.drawable.fecha_activo);
        INACTIVE_DATE = getResources().getDrawable(R.drawable.fecha);
        ACTIVE_PRICE = getResources().getDrawable(R.drawable.precio_activo);
        INACTIVE_PRICE = getResources().getDrawable(R.drawable.precio);
        setupUi();
    }

    public boolean isDownPosition() {
        return downPosition;
    }

    /**
     * Sets the direction and shows the matching arrow at once, unlike a click, which reports the
     * old direction before flipping it.
     */
    public void setDownPosition(boolean downPosition) {
        this.downPosition = downPosition;
        if(this.downPosition){
            setRightIcon(DOWN_ARROW);
        }else{
            setRightIcon(UP_ARROW);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainLayout.setEnabled(enabled);
    }

    /**
     * Disabling dims the button to half opacity and sets the neutral background. Enabling restores
     * full opacity and sets the orange background only for an active button, so an inactive one
     * keeps the background it already has.
     */
    public void setMEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainLayout.setEnabled(enabled);
        if(!enabled){
            setAlpha(0.5f);
            setBackgroundResource(R.drawable.filter_button_bg);
        }else{
            if(active){
                setBackgroundResource(R.color.naranja);
            }
            setAlpha(1f);
        }
    }

    private void setupUi(){
        // Repeats the lookups of the fields bound just before, and also fetches the spinner and
        // the main layout, which have no binding.
        tvText = (TextView) findViewById(R.id.tv_text);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_left_image);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_image);
        progressBar = (SpinKitView) findViewById(R.id.progres);
        tvText.setText(text);
        ivLeftIcon.setImageDrawable(leftIcon);
        ivRightIcon.setImageDrawable(rightIcon);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterButtonCallback!=null) {
                    // Starting with downPosition false, as for a button inflated from a layout,
                    // the callback receives false, the arrow becomes UP_ARROW and downPosition
                    // turns true. The next click passes true, shows DOWN_ARROW and turns it back
                    // to false. Without a callback, a click changes nothing.
                    loading = true;
                    setLoading(loading);
                    //Check position for order and call the callback:
                    filterButtonCallback.onClick(downPosition);
                    if(downPosition){
                        setRightIcon(DOWN_ARROW);
                    }else{
                        setRightIcon(UP_ARROW);
                    }
                    //Change position
                    downPosition = !downPosition;
                    active = true;
                }
            }
        });
        setLoading(loading);
    }

    public void setActive(boolean active) {
        this.active = active;
        if(active) {
            setBackgroundResource(R.color.naranja);
            if(type==PRICE_FILTER){
                setLeftIcon(ACTIVE_PRICE);
            }else{
                setLeftIcon(ACTIVE_DATE);
            }
        }else{
            // Only the arrow is reset to down; downPosition keeps its value, so the next click
            // still reports the stored direction.
            setRightIcon(DOWN_ARROW);
            if(type==PRICE_FILTER){
                setLeftIcon(INACTIVE_PRICE);
            }else{
                setLeftIcon(INACTIVE_DATE);
            }
            setBackgroundResource(R.drawable.filter_button_bg);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setRightIcon(Drawable rightIcon) {
        this.ivRightIcon.setImageDrawable(rightIcon);
    }

    public void setLeftIcon(Drawable leftIcon) {
        this.ivLeftIcon.setImageDrawable(leftIcon);
    }

    public int getType() {
        return type;
    }

    public void setFilterButtonCallback(FilterButtonCallback filterButtonCallback) {
        this.filterButtonCallback = filterButtonCallback;
    }

    /**
     * The spinner replaces the right arrow, so arrow changes made while loading stay hidden until
     * loading is turned off.
     */
    public void setLoading(boolean loading) {
        if(loading){
            progressBar.setVisibility(View.VISIBLE);
            ivRightIcon.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.VISIBLE);
        }
    }
}
