/*
 * Binds the search dialog's query field, toolbar and list view from an inflated layout onto the
 * fragment's package-visible fields, and clears them again on reset.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import xyz.elnevia.travel.R;

public class SearchDialogFragment$$ViewInjector<T extends xyz.elnevia.pixels.fragment.SearchDialogFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, so a layout lacking the id fails injection
    // instead of leaving a null field; the quoted text only labels that error.
    view = finder.castView(finder.findRequiredView(source, R.id.query, "field 'm_queryText'"), R.id.query, "field 'm_queryText'");
    target.queryEditText = (android.widget.EditText) view;
    view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'm_toolbar'"), R.id.toolbar, "field 'm_toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.castView(finder.findRequiredView(source, android.R.id.list, "field 'm_listView'"), android.R.id.list, "field 'm_listView'");
    target.listView = (android.widget.ListView) view;
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment stops
   * holding the destroyed views.
   */
  @Override public void reset(T target) {
    target.queryEditText = null;
    target.toolbar = null;
    target.listView = null;
  }
}
