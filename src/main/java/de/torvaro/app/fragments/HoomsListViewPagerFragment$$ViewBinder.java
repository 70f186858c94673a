/*
 * Binds and releases the view fields of HoomsListViewPagerFragment. bind lets the superclass bind
 * its own fields first, then looks up six views by id in the source through the Finder and assigns
 * them to the target. unbind clears the same six fields after the superclass has unbound.
 */
package de.torvaro.app.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSeekBar;

public class HoomsListViewPagerFragment$$ViewBinder<T extends HoomsListViewPagerFragment> extends AbstractBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView resolves the id against the source; the quoted text names the field in the
    // Finder's error when no view has that id.
    view = finder.findRequiredView(source, R.id.sliding_tabs_main, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs_main, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbarlayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton'");
    target.floatingActionButton = finder.castView(view, R.id.fab, "field 'floatingActionButton'");
    view = finder.findRequiredView(source, R.id.radius_seekbar, "field 'radius_seekbar'");
    target.radius_seekbar = finder.castView(view, R.id.radius_seekbar, "field 'radius_seekbar'");
    view = finder.findRequiredView(source, R.id.fragment_dropDownAnchor, "field 'fragment_dropDownAnchor'");
    // The anchor field is typed as a plain View, so it is assigned without a castView call.
    target.fragment_dropDownAnchor = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null drops the fragment's references to the old view hierarchy.
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.appBarLayout = null;
    target.floatingActionButton = null;
    target.radius_seekbar = null;
    target.fragment_dropDownAnchor = null;
  }
}
