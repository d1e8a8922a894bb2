/*
 * Shows categories in a grid with pull-to-refresh, a spinner, an empty view and a retry button.
 * categoriesData is restored from cache in onCreate, saved on pause and deleted when the tab is
 * deselected. It is fetched only while the fragment is visible, has a view and holds no data.
 * Results come back through the two listeners, and the adapter and span lookup read counts and
 * items from this fragment. The view fields are set only between onViewCreated and onDestroyView.
 */
package xyz.elnevia.pixels.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;

import xyz.elnevia.commons.MergeRecyclerAdapter;
import xyz.elnevia.commons.utils.DeviceUtils;
import xyz.elnevia.pixels.adapter.CategoriesAdapter;
import xyz.elnevia.pixels.analytics.AnalyticsManager;
import xyz.elnevia.pixels.data.Categories;
import xyz.elnevia.pixels.data.Category;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.model.CategoriesData;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

public final class CategoriesFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener {

  protected MergeRecyclerAdapter adapter;
  protected GridLayoutManager layoutManager;
  protected CategoriesData categoriesData = new CategoriesData();

  protected Response.Listener<Categories> successListener = new CategoriesFragment$LoadSuccessListener(this);

  protected Response.ErrorListener errorListener = new CategoriesFragment$LoadErrorListener(this);

  // Bound by CategoriesFragment$$ViewInjector
  SwipeRefreshLayout swipeRefreshLayout;
  RecyclerView recyclerView;
  View emptyView;
  ProgressWheel progressWheel;

  private GridLayoutManager.SpanSizeLookup spanSizeLookup = new CategoriesFragment$FullRowSpanLookup(this);

  private CategoriesAdapter categoriesAdapter = new CategoriesFragment$DataAdapter(this);

  @Deprecated
  public CategoriesFragment() {
  }

  public static Fragment newInstance() {
    return DataUtils.withNewKey(new CategoriesFragment());
  }

  protected int getSpanCount() {
    // Two columns in landscape and one otherwise; this is read once, when onViewCreated builds the
    // layout manager.
    return DeviceUtils.isLandscape(getContext()) ? 2 : 1;
  }

  /**
   * Called from both onResume() and setUserVisibleHint(boolean). The hasData check stops a second fetch once categories
   * are held.
   */
  protected void loadIfNeeded() {
    if (getUserVisibleHint() && getView() != null && !categoriesData.hasData()) {
      loadCategories();
    }
  }

  protected void loadCategories() {
    // The spinner is made visible only when it is not GONE. Once a finished load has hidden it,
    // later refresh or retry loads leave it hidden.
    if (progressWheel.getVisibility() != View.GONE) {
      progressWheel.setVisibility(View.VISIBLE);
    }
    categoriesData.load(getCategoriesUrl(), successListener, errorListener);
  }

  protected String getCategoriesUrl() {
    return UrlFactory.categoriesUrl();
  }

  protected int getItemCount() {
    return categoriesData.getCount();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_categories, container, false);
  }

  @Override
  public void onRefresh() {
    // Cancels pending requests and then always reloads, even when data is held, unlike
    // loadIfNeeded.
    categoriesData.cancelAll();
    loadCategories();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the cache restores data here, hasData lets loadIfNeeded skip the fetch.
    categoriesData.loadFromCache(this);
  }

  public void onClickRetry(View v) {
    onRefresh();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.inject(this, view);
    swipeRefreshLayout.setColorSchemeResources(R.color.primary);
    swipeRefreshLayout.setOnRefreshListener(this);
    layoutManager = new GridLayoutManager(getContext(), getSpanCount());
    // The lookup reads adapter, which is assigned below; it is only asked for span sizes once
    // items are laid out.
    layoutManager.setSpanSizeLookup(spanSizeLookup);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MergeRecyclerAdapter();
    adapter.addAdapter(categoriesAdapter);
    recyclerView.setAdapter(adapter);
  }

  protected void onCategoryClick(View v, Category category) {
    String url = UrlFactory.categoryUrl(category);
    String title = category.getName();
    openCategory(url, title);
    AnalyticsManager.getInstance().trackCategory(getContext(), title);
  }

  protected void onError(VolleyError error) {
    // A failed load shows the empty view only when no data is held, so a failed refresh keeps the
    // current list.
    setEmptyState(!categoriesData.hasData());
  }

  protected void onCategoriesLoaded(Categories categories) {
    setEmptyState(false);
    categoriesAdapter.notifyDataSetChanged();
  }

  protected void setEmptyState(boolean empty) {
    if (empty) {
      emptyView.setVisibility(View.VISIBLE);
      // While the empty view is shown, pull-to-refresh is turned off.
      swipeRefreshLayout.setEnabled(false);
    } else {
      emptyView.setVisibility(View.GONE);
      swipeRefreshLayout.setEnabled(true);
    }
  }

  protected Category getCategory(int position) {
    return categoriesData.getCategory(position);
  }

  @Override
  public void onResume() {
    super.onResume();
    loadIfNeeded();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.reset(this);
  }

  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    // This can run before the view exists; getView then stops the fetch, and onResume tries again.
    loadIfNeeded();
  }

  @Override
  public void onTabDeselected() {
    categoriesData.deleteCache(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    categoriesData.saveToCache(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels the request in flight; onResume later refetches only if no data is held.
    categoriesData.cancelRequest();
  }
}
