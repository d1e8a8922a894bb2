/*
 * Hosts a four-page ViewPager with a tab strip for the categories, recent, featured and promotion
 * pages, plus a search menu action. TabsAdapter gets each page from getOrCreateFragment(). The
 * first request for a position builds the page through its newInstance() and records its class
 * name and arguments in fragmentInfos. Later requests re-create the page from that record through
 * Fragment.instantiate. The record is saved in onSaveInstanceState() and read back in
 * onViewCreated() before the adapter is set, so rebuilt pages get the first instance's arguments.
 */
package xyz.elnevia.pixels.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.pixels.view.SlidingTabLayout;
import xyz.elnevia.travel.R;

public final class GalleryFragment extends BaseFragment {

    /**
     * Set by ButterKnife.inject in onViewCreated(). It is null before that call and after reset.
     */
    ViewPager viewPager;

    SlidingTabLayout tabs;

    /**
     * Uses the child fragment manager, so the search dialog belongs to this fragment.
     */
    private void showSearchDialog() {
        SearchDialogFragment.show(getChildFragmentManager());
    }

    /**
     * Unlike the page fragments, this is not passed through DataUtils.withNewKey.
     */
    public static Fragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * Holds the class name and arguments needed to rebuild a page. It is Parcelable so the whole
     * SparseArray fits in the saved Bundle.
     */
    @SuppressWarnings("unused")
    private static class FragmentInfo implements Parcelable{

        String className;
        Bundle args;

        public FragmentInfo(Fragment fragment) {
            className = fragment.getClass().getName();
            args = fragment.getArguments();
        }

        /**
         * Reads in the same order as writeToParcel writes: the string, then the bundle. Changing
         * one order without the other breaks restore.
         */
        private FragmentInfo(Parcel source) {
            className = source.readString();
            args = source.readBundle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(className);
            dest.writeBundle(args);
        }

        /**
         * The Parcelable rebuilder that getSparseParcelableArray uses to turn saved entries back
         * into FragmentInfo objects.
         */
        public static final Creator<FragmentInfo> CREATOR = new Creator<FragmentInfo>() {
            @Override
            public FragmentInfo createFromParcel(Parcel source) {
                return new FragmentInfo(source);
            }

            @Override
            public FragmentInfo[] newArray(int size) {
                return new FragmentInfo[size];
            }
        };
    }

    /**
     * Keyed by pager position (0..3). Written in onSaveInstanceState() and read back in onViewCreated() under
     * "KEY_FRAGMENT_INFOS".
     */
    private SparseArray<FragmentInfo> fragmentInfos = new SparseArray<>();

    /**
     * Example: the first getItem(2) creates a FeaturedFragment and records it under key 2. If the
     * pager drops that page and asks for 2 again, restoreFragment builds a new FeaturedFragment
     * with the same arguments.
     */
    Fragment getOrCreateFragment(int position, FragmentCallback creator){
        FragmentInfo info = fragmentInfos.get(position);
        if(info == null) {
            Fragment fragment = creator.createFragment(position);
            fragmentInfos.put(position, new FragmentInfo(fragment));
            return fragment;
        }
        return restoreFragment(info);
    }

    private interface FragmentCallback{
        Fragment createFragment(int position);
    }

    /**
     * Needs getActivity(), so this only works while attached. Fragment.instantiate needs the page
     * class to have a public no-argument constructor.
     */
    private Fragment restoreFragment(FragmentInfo info){
        return Fragment.instantiate(getActivity(), info.className, info.args);
    }

    /**
     * Builds a fresh instance from each recorded page and calls its onTabDeselected(). These are
     * new objects, not the pages the pager currently holds.
     */
    @Override
    public void onTabDeselected() {

        for(int i = 0; i < fragmentInfos.size(); ++i){
            try {
                BaseFragment fragment = (BaseFragment) restoreFragment(fragmentInfos.valueAt(i));
                fragment.onTabDeselected();
            } catch (Exception e) {
                // Fragments that cannot be restored are skipped
                continue;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_gallery, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);

        MainActionBarHelper.getInstance().setToolbarTitle(R.string.top_gallery);
        MainActionBarHelper.getInstance().setShadowVisible(false);

        // Restored before the adapter is created, because getItem() reads fragmentInfos.
        if (savedInstanceState != null) {
            fragmentInfos = savedInstanceState.getSparseParcelableArray("KEY_FRAGMENT_INFOS");
        }

        // Pages are added to the child fragment manager, so they live and are saved with this
        // fragment.
        TabsAdapter adapter = new TabsAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Opens on position 3, the promotion page. An offscreen limit of 1 keeps one page on each
        // side alive, so at position 3 the pager also holds page 2.
        viewPager.setCurrentItem(3);
        viewPager.setOffscreenPageLimit(1);

        tabs.setCustomTabView(R.layout.item_tab, R.id.name);
        // 0x75FFFFFF is white with alpha 0x75, about 46% opaque.
        tabs.setTabTextColors(0x75FFFFFF, Color.WHITE);
        tabs.setViewPager(viewPager);
        // The indicator is white and dividers are transparent for every position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                showSearchDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onViewCreated() reads.
        outState.putSparseParcelableArray("KEY_FRAGMENT_INFOS", fragmentInfos);
    }

    /**
     * FragmentStatePagerAdapter saves and destroys pages that leave the offscreen range and asks
     * getItem() again later. The adapter keeps the gallery for page creation and title strings.
     */
    private static class TabsAdapter extends FragmentStatePagerAdapter {

        final GalleryFragment gallery;

        public TabsAdapter(GalleryFragment gallery, FragmentManager fm) {
            super(fm);
            this.gallery = gallery;
        }

        @Override
        public Fragment getItem(int position) {
            // The callback runs only for positions with no FragmentInfo yet.
            return gallery.getOrCreateFragment(position, new FragmentCallback() {
                @Override
                public Fragment createFragment(int position) {
                    Fragment fragment = null;
                    // Positions outside 0..3 produce a null fragment. Keep these cases in step
                    // with getCount() and the title switch.
                    switch (position) {
                        case 0:
                            fragment = CategoriesFragment.newInstance();
                            break;
                        case 1:
                            fragment = RecentFragment.newInstance();
                            break;
                        case 2:
                            fragment = FeaturedFragment.newInstance();
                            break;
                        case 3:
                            fragment = PromotionFragment.newInstance();
                            break;
                    }
                    return fragment;
                }
            });
        }

        /** The page shown. Rebuilt from its saved state, it gets that state's false hint back. */
        private Fragment primary;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            primary = (Fragment) object;
        }

        /**
         * Runs after each pager update, once setPrimaryItem has recorded the shown page. The hint
         * is set only when it is false, so a page that is already visible is not set again.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (primary != null && !primary.getUserVisibleHint()) {
                primary.setUserVisibleHint(true);
            }
        }

        @Override
        public int getCount() {
            // Page count. It must match the cases handled in getItem(int) and getPageTitle(int).
            return 4;
        }

        /**
         * Returns null for a position outside 0..3.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String result = null;
            switch (position) {
                case 0:
                    result = gallery.getString(R.string.gallery_categories);
                    break;
                case 1:
                    result = gallery.getString(R.string.gallery_recent);
                    break;
                case 2:
                    result = gallery.getString(R.string.gallery_featured);
                    break;
                case 3:
                    result = gallery.getString(R.string.gallery_promotion);
                    break;
            }

            return result;
        }
    }

}
