/*
 * Base adapter for promotion rows that shows each Promotion's title and description and loads its
 * thumbnail and cover with Glide, center-cropped and faded in. The Promotion is kept as the row
 * tag. onClickPromotion, invoked by reflection from the holder's click binding, reads that tag
 * back and passes it to the subclass's onPromotionClick.
 */
package xyz.elnevia.pixels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.pixels.data.Promotion;
import xyz.elnevia.travel.R;

public abstract class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter$ViewHolder> {

	@Override public int getItemViewType(int position) {
		return R.layout.item_promotion;
	}

	public PromotionsAdapter$ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
		View view = inflater.inflate(layoutId, parent, false);
		// Passing this makes the adapter the target of the holder's click binding.
		return new PromotionsAdapter$ViewHolder(view, this);
	}

	public void onBindPromotion(Context context, Promotion promotion, PromotionsAdapter$ViewHolder holder) {
		populateViews(context, promotion, holder);
	}


	@CalledByReflection
	public void onClickPromotion(View v) {
		// The cast relies on populateViews having set the tag before the row can be clicked.
		Promotion promotion = (Promotion)v.getTag();
		onPromotionClick(v, promotion);
	}


	protected abstract void onPromotionClick(View v, Promotion promotion);

	private void populateViews(Context context, Promotion promotion, PromotionsAdapter$ViewHolder holder) {
		// set values
		holder.itemView.setTag(promotion);
		holder.titleView.setText(promotion.getTitle());
		holder.descriptionView.setText(promotion.getDescription());
		Glide.with(context).load(promotion.getThumbnail()).centerCrop().animate(R.anim.short_fade_in).into(holder.iconView);
		Glide.with(context).load(promotion.getCover()).centerCrop().animate(R.anim.short_fade_in).into(holder.coverView);
	}
}
