/*
 * Builds one details page per wallpaper in the owning fragment's WallpapersData, choosing
 * DetailsDownloadFragment for local files and DetailsFragment otherwise. Being a
 * FragmentStatePagerAdapter, it can destroy pages that leave the offscreen range and keep only
 * their saved state.
 */
package xyz.elnevia.pixels.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import xyz.elnevia.pixels.data.Wallpaper;

class DetailsPagerFragment$PageAdapter extends FragmentStatePagerAdapter {
  final DetailsPagerFragment pagerFragment;
 
  public DetailsPagerFragment$PageAdapter(DetailsPagerFragment pagerFragment, FragmentManager fm)
  {
    super(fm);
    this.pagerFragment = pagerFragment;
  }
  
  @Override
  public Fragment getItem(int position)
  {
    Wallpaper wallpaper = pagerFragment.wallpapers.getWallpaper(position);
    return wallpaper.isLocalFile() ? DetailsDownloadFragment.newInstance(wallpaper) : DetailsFragment.newInstance(wallpaper);
  }
  
  @Override
  public int getCount()
  {
    return pagerFragment.wallpapers.getCount();
  }
  
  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    super.setPrimaryItem(container, position, object);
    // Records the shown page so saveToCache in onPause keeps it and onViewCreated returns to it.
    pagerFragment.wallpapers.setIndex(position);
  }
}
