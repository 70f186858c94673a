/*
 * Wraps one FilterElement's view in a vertical, full-width section. Each constructor stores the
 * element and then runs initializeLayout. That method inflates filter_section_layout into this
 * view, binds the layout field through ButterKnife and adds element.getView() to that inner
 * layout. The element must be assigned before initializeLayout runs, because addItemsToSection
 * reads it.
 */
package de.torvaro.app.widget.searchfilters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.filter.FilterElement;

/**
 * UI element to create visual elements for a filter
 * <br>
 * <br>
 * @see de.torvaro.app.widget.filter.FilterElement
 *
 */
@SuppressLint("ViewConstructor")
public class FilterRowLayout extends LinearLayout {

    final Context mContext;
    final FilterElement element;

    /**
     * Set by ButterKnife.bind from the inflated section; null until initializeLayout has bound it.
     */
    @Bind(R.id.filter_section_layout)
    LinearLayout layout;

    public FilterRowLayout(Context context, FilterElement ele) {
        super(context);
        mContext = context;
        element = ele;
        initializeLayout();
    }

    /**
     * mContext comes from the separate last argument, while the superclass receives context, so
     * the two may differ.
     */
    public FilterRowLayout(Context context, AttributeSet attrs, FilterElement element, Context mContext) {
        super(context, attrs);
        this.element = element;
        this.mContext = mContext;
        initializeLayout();
    }

    public FilterRowLayout(Context context, AttributeSet attrs, int defStyleAttr, FilterElement element, Context mContext) {
        super(context, attrs, defStyleAttr);
        this.element = element;
        this.mContext = mContext;
        initializeLayout();
    }

    /**
     * initializes all items of the section
     */
    private void initializeLayout() {
        // Inflating with this as root attaches the section's children to this view, and that has
        // to happen before binding so the id can be found.
        inflate(getContext(), R.layout.filter_section_layout, this);
        ButterKnife.bind(this);

        // The section fills the parent's width and wraps its height around the element's view.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        addItemsToSection();
    }

    /**
     * adds the view of the filter element to the section
     */
    private void addItemsToSection() {

        // The element's view must not already have a parent, or addView throws.
        layout.addView(element.getView());
    }
}
