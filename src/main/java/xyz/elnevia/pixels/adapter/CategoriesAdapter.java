/*
 * Base adapter for a category list that inflates rows and writes each Category's name and count
 * text. It stores the Category as the row's tag, so that a row click can hand it to the subclass's
 * onCategoryClick. That click reaches onClickCategory by reflection, through the binding each
 * holder makes.
 */
package xyz.elnevia.pixels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.commons.utils.TextViewUtils;
import xyz.elnevia.pixels.data.Category;
import xyz.elnevia.travel.R;

public abstract class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter$ViewHolder> {

	@Override public int getItemViewType(int position) {
		// Every position returns the same layout id as its view type, so the list has a single row
		// kind.
		return R.layout.item_category;
	}

	public CategoriesAdapter$ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
		View view = inflater.inflate(layoutId, parent, false);
		// Passing this makes the adapter the object whose onClickCategory the row click calls.
		return new CategoriesAdapter$ViewHolder(view, this);
	}

	public void onBindCategory(Context context, Category category, CategoriesAdapter$ViewHolder holder) {
		populateViews(context, category, holder);
	}


	@CalledByReflection
	public void onClickCategory(View v) {
		// Reads the tag that populateViews set, so the row must be bound before it is clicked.
		Category category = (Category)v.getTag();
		onCategoryClick(v, category);
	}


	protected abstract void onCategoryClick(View v, Category category);

	private void populateViews(Context context, Category category, CategoriesAdapter$ViewHolder holder) {
		// set values
		holder.itemView.setTag(category);
		String name = category.getName();
		TextViewUtils.setTextViewText(holder.nameView, name);
		String count = category.getCountText();
		TextViewUtils.setTextViewText(holder.countView, count);
	}
}
