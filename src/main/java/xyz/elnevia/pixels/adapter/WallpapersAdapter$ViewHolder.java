/*
 * Holds one wallpaper tile's container, image and favorite mark, bound by ButterKnife, and sends a
 * click on the tile to the handler's onClickWallpaper method, looked up by name.
 */
package xyz.elnevia.pixels.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import xyz.elnevia.commons.utils.ListenerUtils;

public class WallpapersAdapter$ViewHolder extends RecyclerView.ViewHolder {
	FrameLayout containerView;
	ImageView imageView;
	ImageView favoriteSignView;
	
	public WallpapersAdapter$ViewHolder(View itemView , Object clickHandlerObject) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		ListenerUtils.bindClickHandler(itemView, clickHandlerObject, "onClickWallpaper");
	}
}
