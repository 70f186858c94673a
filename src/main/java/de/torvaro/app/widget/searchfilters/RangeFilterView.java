/*
 * Compound filter row with a title, two labelled number fields for a lower and an upper bound, and
 * a currency symbol that can sit on either side of the fields. Every constructor inflates the
 * layout into the view, binds the fields and attaches text watchers. After that, each edit to
 * either field parses both fields and reports the pair to rangeFilterViewInterface. setValues
 * fills the row from code with reporting switched off, so only user edits reach the callback.
 */
package de.torvaro.app.widget.searchfilters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroConverter;

public class RangeFilterView extends LinearLayout {
    @Bind(R.id.price_input_title)TextView title;
    @Bind(R.id.from_label_text) TextView fromLabel;
    @Bind(R.id.to_label_text) TextView toLabel;

    @Bind(R.id.price_input_from) EditText priceFrom;
    @Bind(R.id.price_input_to) EditText priceTo;

    @Bind(R.id.filter_price_input_from_currency_left)LinearLayout currencyLayoutFromLeft;
    @Bind(R.id.filter_price_input_from_currency_right)LinearLayout currencyLayoutFromRight;
    @Bind(R.id.filter_price_input_to_currency_left)LinearLayout currencyLayoutToLeft;
    @Bind(R.id.filter_price_input_to_currency_right)LinearLayout currencyLayoutToRight;

    @Bind(R.id.currency_txt)TextView currencyText;

    /**
     * Cleared only while setValues writes text, because setText fires the watchers just as typing
     * does.
     */
    private boolean listenForChanges = true;
    final Context mContext;

    public RangeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initializeLayout();
    }

    public RangeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeLayout();
    }

    public RangeFilterView(Context context) {
        super(context);
        mContext = context;
        initializeLayout();
    }

    /**
     * Binding must come before addEventListeners, because the watchers are attached to priceFrom
     * and priceTo, which are null until ButterKnife.bind assigns them.
     */
    private void initializeLayout(){
        inflate(getContext(), R.layout.widget_filter_price_input, this);
        ButterKnife.bind(this);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        addEventListeners();
    }

    /**
     * A null price is written as empty text, which getFromValue and getToValue read back as null,
     * so a missing bound survives the round trip.
     */
    public void setValues(String title, @Nullable Float priceFrom, String labelFrom, @Nullable Float priceTo, String labelTo) {
        listenForChanges = false;
        this.title.setText(title);
        this.fromLabel.setText(labelFrom);
        this.toLabel.setText(labelTo);

        if(priceFrom != null) this.priceFrom.setText(TorvaroConverter.fixForZeroAfterDecimal(priceFrom));
        else this.priceFrom.setText("");

        if(priceTo != null) this.priceTo.setText(TorvaroConverter.fixForZeroAfterDecimal(priceTo));
        else this.priceTo.setText("");

        listenForChanges = true;
    }

    /**
     * Returns null for empty text or a lone decimal point, which is the state of the field when
     * only the separator has been typed. Otherwise the text is parsed, so "12.5" gives 12.5f.
     */
    @Nullable
    public Float getToValue() {
        return priceTo.getText().toString().equals("") || priceTo.getText().toString().equals(".") ? null : Float.valueOf(priceTo.getText().toString());
    }

    @Nullable
    public Float getFromValue() {
        return priceFrom.getText().toString().equals("") || priceFrom.getText().toString().equals(".") ? null : Float.valueOf(priceFrom.getText().toString());
    }

    private void addEventListeners(){
        priceFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextValueChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        priceTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextValueChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both bounds are read on every change, so the callback gets the current pair. For example,
     * typing 10 in the lower field while the upper one is empty reports (10.0, null).
     */
    private void onTextValueChanged() {
        if(listenForChanges) {
            Float priceFrom = getFromValue();
            Float priceTo = getToValue();
            rangeFilterViewInterface.onTextValueChanged(priceFrom, priceTo);
        }
    }

    /**
     * With left true the left containers stay and the right ones are hidden; false does the
     * reverse. Both fields share the one currency text.
     */
    public void setCurrency(boolean left, String currency) {
        if(left) {
            currencyLayoutFromRight.setVisibility(GONE);
            currencyLayoutToRight.setVisibility(GONE);
        } else {
            currencyLayoutFromLeft.setVisibility(GONE);
            currencyLayoutToLeft.setVisibility(GONE);
        }

        currencyText.setText(currency);
    }

    /**
     * Read on each reported change rather than at construction, so it can be assigned after the
     * view is built.
     */
    public RangeFilterViewInterface rangeFilterViewInterface;

    public interface RangeFilterViewInterface {
        void onTextValueChanged(@Nullable Float from, @Nullable Float to);
    }
}
