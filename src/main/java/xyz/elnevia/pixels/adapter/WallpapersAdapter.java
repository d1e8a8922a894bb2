/*
 * Base adapter for the wallpaper grid. Each tile gets a translucent tint of the wallpaper's color,
 * a height computed from G.wallpapers.itemSize and the image ratio, and a center-cropped thumbnail
 * loaded by Glide. It shows a favorite mark only when FavoritesManager reports the wallpaper as a
 * favorite. The Wallpaper is stored as the tile tag, so onClickWallpaper, called by reflection,
 * can pass it to the subclass.
 */
package xyz.elnevia.pixels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.pixels.system.G;
import xyz.elnevia.travel.R;

/** 
 * 说            明 ：  Wallpapers 列表
 */
public abstract class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter$ViewHolder> {


	@Override public int getItemViewType(int position) {
		return R.layout.item_wallpaper;
	}

	public WallpapersAdapter$ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
		View view = inflater.inflate(layoutId, parent, false);
		return new WallpapersAdapter$ViewHolder(view, this);
	}

	public void onBindWallpaper(Context context, Wallpaper wallpaper, WallpapersAdapter$ViewHolder holder) {
		populateViews(context, wallpaper, holder);
	}



	@CalledByReflection
	public void onClickWallpaper(View v) {
		Wallpaper wallpaper = (Wallpaper)v.getTag();
		onWallpaperClick(v, wallpaper);
	}


	protected abstract void onWallpaperClick(View v, Wallpaper wallpaper);

	private void populateViews(Context context, Wallpaper wallpaper, WallpapersAdapter$ViewHolder holder) {
		// set values
		holder.itemView.setTag(wallpaper);
		// Masking with 0x4DFFFFFF keeps the color's RGB and caps alpha at 0x4D, which is 77 of
		// 255, about 30%: an opaque 0xFF3366CC becomes 0x4D3366CC.
		holder.containerView.setBackgroundColor(wallpaper.getColorInt() & 0x4DFFFFFF);
		float ratio = wallpaper.getImageRatio();
		// A zero ratio would divide by zero below, so it falls back to 1, a square item. Height is
		// itemSize / ratio: 300 / 1.5 gives 200.
		ratio = ratio == 0 ? 1 : ratio;
		
		// view 设置显示
		holder.containerView.getLayoutParams().height = Math.round(G.wallpapers.itemSize / ratio);
		
		String thumbnailUrl = wallpaper.getThumbnailUrl();
		Glide.with(context).load(thumbnailUrl).centerCrop().into(holder.imageView);
		
		boolean favorite = FavoritesManager.getInstance().isFavorite(wallpaper);
		// GONE rather than INVISIBLE, so a tile that is not a favorite lays out as if the mark
		// were absent.
		holder.favoriteSignView.setVisibility(favorite ? View.VISIBLE : View.GONE);
	}


}
