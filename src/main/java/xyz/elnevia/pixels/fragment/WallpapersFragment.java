/*
 * Shows a grid of wallpapers loaded from the URL stored in the fragment arguments. newInstance
 * stores the URL and title, and onCreate restores any cached data. onViewCreated builds a
 * staggered grid with a framing decoration and a merge adapter wrapping wallpapersAdapter, then
 * restores the saved scroll position. loadIfNeeded, called from onResume and setUserVisibleHint,
 * starts a load only once the fragment is visible, has a view and holds no data. The Volley
 * listeners hide the progress wheel, toggle the empty view and end any pull-to-refresh. onPause
 * saves data to the cache, onStop cancels the request, and tab deselection deletes the cache.
 */
package xyz.elnevia.pixels.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.elnevia.commons.MergeRecyclerAdapter;
import xyz.elnevia.commons.StaticViewAdapter;
import xyz.elnevia.commons.utils.DeviceUtils;
import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.pixels.adapter.WallpapersAdapter;
import xyz.elnevia.pixels.adapter.WallpapersAdapter$ViewHolder;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.data.Wallpapers;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.model.WallpapersData;
import xyz.elnevia.pixels.system.G;
import xyz.elnevia.pixels.system.GUtils;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.travel.R;

public class WallpapersFragment extends BaseFragment implements
	SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Both keys are read back later: getDataUrl throws if the URL is empty, and getTitle feeds the
	 * toolbar. The fragment is returned through DataUtils.withNewKey rather than directly.
	 */
	public static Fragment newInstance(String dataUrl, String title) {
		Fragment fragment = new WallpapersFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_DATA_URL", dataUrl);
		bundle.putString("KEY_TITLE", title);
		fragment.setArguments(bundle);
		return DataUtils.withNewKey(fragment);
	}
	
	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout m_swipeRefreshLayout;
	@InjectView(R.id.list)
	RecyclerView m_listView;
	@InjectView(R.id.empty)
	View m_emptyView;
	@InjectView(R.id.progress)
	ProgressWheel m_progressView;
	
	protected StaggeredGridLayoutManager layoutManager;
	protected MergeRecyclerAdapter adapter;
	
	protected WallpapersData data;
	
	/**
	 * Skips all view work when FragmentUtils.isUnavailable reports true, because the response can
	 * arrive after the view is gone. It scrolls to the top only after a pull-to-refresh, so a
	 * first load keeps the restored scroll position.
	 */
	protected Response.Listener<Wallpapers> successListener = new Response.Listener<Wallpapers>() {
		@Override
		public void onResponse(Wallpapers wallpapers) {
			if (!FragmentUtils.isUnavailable(WallpapersFragment.this)) {
				m_progressView.stopSpinning();
				m_progressView.setVisibility(View.GONE);
				onWallpapersLoaded(wallpapers);
				
				if (m_swipeRefreshLayout.isRefreshing()) {
					m_swipeRefreshLayout.setRefreshing(false);
					m_listView.smoothScrollToPosition(0);
				}
			}
		}
	};
	/**
	 * Mirrors successListener, but onError shows the empty view only when no data is held, so a
	 * failed refresh keeps the existing list visible.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			if (!FragmentUtils.isUnavailable(WallpapersFragment.this)) {
				m_progressView.stopSpinning();
				m_progressView.setVisibility(View.GONE);
				onError(volleyError);

				if (m_swipeRefreshLayout.isRefreshing()) {
					m_swipeRefreshLayout.setRefreshing(false);
					m_listView.smoothScrollToPosition(0);
				}
			}
		}
	};
	
	private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			return StaticViewAdapter.isStaticViewType(
				adapter.getItemViewType(position)
			) ? layoutManager.getSpanCount() : 1;
		}
	};
	/**
	 * Frames each child with a stroke centred gap outside its edges, so with a stroke
	 * width of doubleGap the line covers the gap from the view's edge out to doubleGap. For example,
	 * with doubleGap 8 and gap 4 the line sits 4px out and paints from 0 to 8px.
	 */
	private ItemDecoration itemDecoration = new ItemDecoration() {
		// Created lazily on the first draw because the colour needs the parent's resources.
		private Paint paint;
		
		@Override
		public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
			super.onDraw(canvas, parent, state);
			
			// frames every item with the primary colour
			if (paint == null) {
				paint = new Paint();
				paint.setColor(parent.getResources().getColor(R.color.primary));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(G.wallpapers.doubleGap);
			}
			
			final int childCount = parent.getChildCount();
			
			View view;
			for (int i = 0; i < childCount; i ++) {
				view = parent.getChildAt(i);
				canvas.drawRect(
					view.getLeft() - G.wallpapers.gap,
					view.getTop() - G.wallpapers.gap,
					view.getRight() + G.wallpapers.gap,
					view.getBottom() + G.wallpapers.gap,
					paint
				);
			}
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			// The cast holds only while the list uses a StaggeredGridLayoutManager, as set in
			// onViewCreated.
			int column = params.getSpanIndex();
			
			// The first column gets no left inset and the last column no right inset. Inner gaps
			// are gap on each side, so neighbouring columns end up doubleGap apart.
			if (column <= 0) {
				// left = 0
			} else {
				outRect.left = G.wallpapers.gap;
			}
			
			// For example, with 2 columns, column 0 gets left 0 and right gap, while column 1 gets
			// left gap and right 0.
			if (column < G.wallpapers.columns - 1) {
				outRect.right = G.wallpapers.gap;
			} else {
				// right = 0
			}
			
			// The first columns adapter positions form the top row and get no top inset. For
			// example, with 2 columns, position 1 gets 0 and position 2 gets doubleGap.
			final int position = parent.getChildAdapterPosition(view);
			if (position < G.wallpapers.columns) {
				// top = 0
			} else {
				outRect.top = G.wallpapers.doubleGap;
			}
		}
	};
	
	/**
	 * Forwards count, binding and clicks to the fragment's methods, so subclasses can change them
	 * by overriding getItemCount, getWallpaper and onWallpaperClick.
	 */
	private WallpapersAdapter wallpapersAdapter = new WallpapersAdapter() {
		@Override
		public int getItemCount() {
			return WallpapersFragment.this.getItemCount();
		}
		
		@Override
		public WallpapersAdapter$ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			return createHolder(viewGroup, type);
		}

		@Override
		protected void onWallpaperClick(View view, Wallpaper wallpaper) {
			WallpapersFragment.this.onWallpaperClick(view, wallpaper);
		}
		
		@Override
		public void onBindViewHolder(WallpapersAdapter$ViewHolder viewHolder, int position) {
			onBindWallpaper(
				WallpapersFragment.this.getContext(),
				WallpapersFragment.this.getWallpaper(position),
				viewHolder
			);
		}
		
		// Passes the activity's inflater to the base class's inflater-taking onCreateViewHolder
		// overload.
		public WallpapersAdapter$ViewHolder createHolder(ViewGroup viewGroup, int type) {
			return onCreateViewHolder(WallpapersFragment.this.getActivityLayoutInflater(),
				viewGroup, type);
		}
	};
	
	
	public WallpapersFragment() {
		// Created in the constructor so that onCreate can fill it from the cache before any view
		// exists.
		data = new WallpapersData();
	}
	
	/**
	 * The result arrives later through successListener or errorListener.
	 */
	protected void loadWallpapers() {
		if (m_progressView.getVisibility() != View.GONE) {
			m_progressView.setVisibility(View.VISIBLE);
		}
		data.load(
			getDataUrl(),
			successListener,
			errorListener
		);
	}
	
	protected Wallpaper getWallpaper(int position) {
		return data.getWallpaper(position);
	}
	
	/**
	 * Throws IllegalArgumentException when the argument is null or empty.
	 */
	protected String getDataUrl() {
		Bundle args = getArguments();
		String dataUrl = args.
			getString("KEY_DATA_URL");
			
		if (TextUtils.isEmpty(dataUrl))
			throw new IllegalArgumentException(
				"KEY_DATA_URL == null"
			);
			
		return dataUrl;
	}
	
	/**
	 * Returns 2 columns in portrait and 4 in landscape.
	 */
	protected int getSpanCount() {
		if (!DeviceUtils.isLandscape(getContext()))
			return 2;
		else
			return 4;
	}
	
	/**
	 * Both onResume and setUserVisibleHint call this method. The hasData check stops a second load
	 * when data was restored from the cache or is already loaded.
	 */
	protected void loadIfNeeded() {
		if (getUserVisibleHint() && getView()
			!= null && !data.hasData())
		{
			loadWallpapers();
		}
	}
	
	protected String getTitle() {
		return getArguments().getString(
			"KEY_TITLE"
		);
	}
	
	protected int getItemCount() {
		return data.getCount();
	}
	
	/**
	 * An index of -1 means there is no saved position. The scroll is posted so it runs after the
	 * adapter has been attached. The index is reset to -1 so the position is restored only once.
	 * The null check covers the view being released before the runnable runs.
	 */
	protected void restoreScrollPosition() {
		final int index = data.getIndex();
		if (index != -1) {
			m_listView.post(new Runnable() {
				@Override
				public void run() {
					if (m_listView != null)
						m_listView.scrollToPosition(index);
				}
			});
			data.setIndex(-1);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState)
	{
		// The grid is configured from getSpanCount before the layout is inflated.
		GUtils.initFromFragment(this);
		GUtils.setGrid(getSpanCount(), 1F);
		
		// The toolbar title is set only when getParentFragment() returns null.
		if (getParentFragment() == null) {
			MainActionBarHelper
				.getInstance().setToolbarTitle(getTitle());
			MainActionBarHelper
				.getInstance().setContentOverToolbar(false);
		}
		return inflater.inflate(R.layout.
				fragment_wallpapers, container, false);
	}
	
	@Override
	public void onRefresh() {
		// Cancels pending requests before reloading, so two loads do not race. The retry button
		// uses this same path.
		data.cancelAll();
		loadWallpapers();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data.loadFromCache(this);
	}
	
	@OnClick(R.id.retry)
	public void onClickRetry(View view){
		onRefresh();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before any injected field is used below.
		ButterKnife.inject(this, view);

		m_swipeRefreshLayout.setColorSchemeResources(R.color.primary);
		m_swipeRefreshLayout.setOnRefreshListener(this);

		// The column count comes from G.wallpapers.columns, the same value getItemOffsets uses for
		// its first and last column checks.
		layoutManager =
			new StaggeredGridLayoutManager(G.wallpapers.columns, StaggeredGridLayoutManager.VERTICAL);
		
		m_listView.setLayoutManager(layoutManager);
		m_listView.addItemDecoration(itemDecoration);
		
		adapter = new MergeRecyclerAdapter();
		adapter.addAdapter(
			wallpapersAdapter
		);
		
		m_listView.setAdapter(adapter);
		// Called after the adapter is set, so the posted scroll targets a populated list.
		restoreScrollPosition();
	}
	
	protected void onWallpaperClick(View view, Wallpaper wallpaper) {
		// Stores the clicked adapter position and saves it to the cache, so restoreScrollPosition
		// can scroll back to it when the view is rebuilt.
		int index = m_listView.getChildAdapterPosition(view);
		data.setIndex(index);
		data.saveToCache(this);

		addFragment(
			this
		);
	}
	
	protected void onError(VolleyError volleyError) {
		updateEmptyView(!data.hasData());
	}
	
	protected void onWallpapersLoaded(Wallpapers wallpapers) {
		// Shows the empty view when the response has no wallpapers. Only the inner adapter is
		// notified of the change.
		updateEmptyView(wallpapers.getWallpapersList().size() == 0);
		wallpapersAdapter.notifyDataSetChanged();
	}
	
	/**
	 * While the empty view is shown, swipe-to-refresh is disabled, leaving the retry button as the
	 * way to reload.
	 */
	protected void updateEmptyView(boolean visible) {
		if (visible) {
			m_emptyView.setVisibility(View.VISIBLE);
			m_swipeRefreshLayout.setEnabled(false);
		} else {
			m_emptyView.setVisibility(View.GONE);
			m_swipeRefreshLayout.setEnabled(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadIfNeeded();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected views, which is why the posted scroll in restoreScrollPosition
		// checks for null.
		ButterKnife.reset(this);
	}
	
	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// May be called before the view exists; loadIfNeeded checks getView for that case.
		loadIfNeeded();
	}
	
	@Override
	public void onTabDeselected() {
		data.deleteCache(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves on every pause, so a recreated fragment can skip the network in loadIfNeeded.
		data.saveToCache(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// A cancelled load is retried by loadIfNeeded on the next resume if no data was kept.
		data.cancelRequest();
	}
}
