/*
 * Holds one category row's name and count views, bound by ButterKnife, and routes a click on the
 * whole row to the handler object's onClickCategory method, named as a string.
 */
package xyz.elnevia.pixels.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import xyz.elnevia.commons.utils.ListenerUtils;

public class CategoriesAdapter$ViewHolder extends RecyclerView.ViewHolder {
	TextView nameView;
	TextView countView;


	public CategoriesAdapter$ViewHolder(View itemView, Object clickHandlerObject) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		ListenerUtils.bindClickHandler(itemView, clickHandlerObject, "onClickCategory");
	}
}
