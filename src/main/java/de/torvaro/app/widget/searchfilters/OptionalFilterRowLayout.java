package de.torvaro.app.widget.searchfilters;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class OptionalFilterRowLayout extends LinearLayout {

    final Context mContext;
    final FilterElement element;

    @Bind(R.id.filter_section_layout)
    LinearLayout layout;

    public OptionalFilterRowLayout(Context context, FilterElement ele) {
        super(context);
        mContext = context;
        element = ele;
        initializeLayout();
    }

    /**
     * initializes all items of the section
     */
    private void initializeLayout() {
        // Uses the optional section layout, which must still contain filter_section_layout for the
        // binding.
        inflate(getContext(), R.layout.filter_section_layout_optional, this);
        ButterKnife.bind(this);

        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        addItemsToSection();
    }

    /**
     * adds the view of the filter element to the section
     */
    private void addItemsToSection() {

        // The element's view must not already have a parent.
        layout.addView(element.getView());
    }
}
