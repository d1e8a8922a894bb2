/*
 * Caches a tag row's root, icon, title and count views so that a recycled row needs no new
 * lookups.
 */
package xyz.elnevia.pixels.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class TagsSearchAdapter$ViewHolder {
	ImageView icon;
	TextView titleView;
	TextView countView;
	View rootView;

	public TagsSearchAdapter$ViewHolder(View root) {
		rootView = root;
		ButterKnife.inject(this, root);
	}
}
