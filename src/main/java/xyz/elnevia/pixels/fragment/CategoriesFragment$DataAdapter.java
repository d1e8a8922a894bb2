/*
 * Feeds the fragment's categories to a RecyclerView. The count, each item and each click are read
 * from or sent back to the owning fragment. The adapter keeps no list of its own and shows
 * whatever categoriesData holds at bind time.
 */
package xyz.elnevia.pixels.fragment;

import android.view.View;
import android.view.ViewGroup;

import xyz.elnevia.pixels.adapter.CategoriesAdapter;
import xyz.elnevia.pixels.adapter.CategoriesAdapter$ViewHolder;
import xyz.elnevia.pixels.data.Category;

class CategoriesFragment$DataAdapter extends CategoriesAdapter {

  final CategoriesFragment fragment;

  CategoriesFragment$DataAdapter(CategoriesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onCategoryClick(View item, Category category) {
    fragment.onCategoryClick(item, category);
  }

  @Override
  public int getItemCount() {
    return fragment.getItemCount();
  }

  @Override
  public CategoriesAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates with the fragment's activity inflater, using the base class's three-argument
    // overload.
    return this.onCreateViewHolder(fragment.getActivityLayoutInflater(), parent, viewType);
  }

  @Override
  public void onBindViewHolder(CategoriesAdapter$ViewHolder holder, int position) {
    onBindCategory(fragment.getContext(), fragment.getCategory(position), holder);
  }
}
