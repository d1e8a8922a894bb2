/*
 * Holds the four views of one promotion row, filled by ButterKnife from the row, and forwards a
 * click on the row to the handler's onClickPromotion, named as a string.
 */
package xyz.elnevia.pixels.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import xyz.elnevia.commons.utils.ListenerUtils;

public class PromotionsAdapter$ViewHolder extends RecyclerView.ViewHolder {
	TextView titleView;
	TextView descriptionView;
	ImageView iconView;
	ImageView coverView;


	public PromotionsAdapter$ViewHolder(View itemView, Object clickHandlerObject) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		ListenerUtils.bindClickHandler(itemView, clickHandlerObject, "onClickPromotion");
	}
}
