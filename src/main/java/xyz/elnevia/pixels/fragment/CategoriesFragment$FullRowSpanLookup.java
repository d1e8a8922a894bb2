/*
 * Tells the grid how many columns an item takes: static views fill the whole row and each category
 * takes one column. In landscape, with two spans, that gives two categories per row.
 */
package xyz.elnevia.pixels.fragment;

import android.support.v7.widget.GridLayoutManager;

import xyz.elnevia.commons.StaticViewAdapter;

class CategoriesFragment$FullRowSpanLookup extends GridLayoutManager.SpanSizeLookup {

  final CategoriesFragment fragment;

  CategoriesFragment$FullRowSpanLookup(CategoriesFragment fragment) {
    this.fragment = fragment;
  }

  // Static views span the whole row
  @Override
  public int getSpanSize(int position) {
    return StaticViewAdapter.isStaticViewType(fragment.adapter.getItemViewType(position))
        ? fragment.layoutManager.getSpanCount()
        : 1;
  }
}
