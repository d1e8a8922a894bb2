/*
 * Shows promotions in a RecyclerView grid that can be pulled to refresh, with a spinner on first
 * load and an empty view with a retry button. PromotionsData holds the list: it is read from the
 * cache in onCreate, saved in onPause and deleted when the tab is deselected, and its request is
 * cancelled in onStop. A load starts from onResume or setUserVisibleHint, and only when the
 * fragment is visible, its view exists and no data is held yet. Both Volley listeners hide the
 * spinner, update the views and end a pull-to-refresh. The inner adapter reads items straight from
 * data and sits inside a MergeRecyclerAdapter.
 */
package xyz.elnevia.pixels.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import xyz.elnevia.pixels.adapter.PromotionsAdapter;
import xyz.elnevia.pixels.adapter.PromotionsAdapter$ViewHolder;
import xyz.elnevia.pixels.analytics.AnalyticsManager;
import xyz.elnevia.pixels.data.Promotion;
import xyz.elnevia.pixels.data.Promotions;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.model.DataUtils;
import xyz.elnevia.pixels.model.PromotionsData;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

public final class PromotionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.list) RecyclerView recyclerView;
	@InjectView(R.id.empty) View emptyView;
	@InjectView(R.id.progress) ProgressWheel progressView;

	protected MergeRecyclerAdapter adapter;
	protected GridLayoutManager layoutManager;
	protected Response.Listener<Promotions> successListener = new Response.Listener<Promotions>() {
		@Override
		public void onResponse(Promotions promotions) {
			// Responses can arrive after the view is gone, so all view work is skipped when the
			// helper reports the fragment unavailable.
			if (!FragmentUtils.isUnavailable(PromotionFragment.this)) {
				progressView.stopSpinning();
				progressView.setVisibility(View.GONE);
				onPromotionsLoaded(promotions);
				// This branch runs only after a pull-to-refresh: it stops the indicator and
				// returns the list to the top.
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
					recyclerView.smoothScrollToPosition(0);
				}
			}
		}
	};
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (!FragmentUtils.isUnavailable(PromotionFragment.this)) {
				progressView.stopSpinning();
				progressView.setVisibility(View.GONE);
				onError(error);
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
					recyclerView.smoothScrollToPosition(0);
				}
			}
		}
	};
	private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			// Static views from the merged adapter fill a whole row; in landscape (span count 2) a
			// header takes 2 columns while each promotion takes 1.
			return StaticViewAdapter.isStaticViewType(adapter.getItemViewType(position)) ? layoutManager.getSpanCount() : 1;
		}
	};
	private PromotionsAdapter promotionsAdapter = new PromotionsAdapter() {
		@Override public int getItemCount() {
			// The count comes from data, not from a list in the adapter, so a notifyDataSetChanged
			// call is enough to show new results.
			return getPromotionCount();
		}

		@Override protected void onPromotionClick(View v, Promotion promotion) {
			PromotionFragment.this.onPromotionClick(v, promotion);
		}

		@Override public void onBindViewHolder(PromotionsAdapter$ViewHolder holder, int position) {
			onBindPromotion(PromotionFragment.this.getContext(), getPromotion(position), holder);
		}

		@Override
		public PromotionsAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return onCreateViewHolder(PromotionFragment.this.getActivityLayoutInflater(), parent, viewType);
		}
	};
	protected PromotionsData data = new PromotionsData();

	/**
	 * Android needs a public no-argument constructor to recreate the fragment; code should create
	 * instances through newInstance.
	 */
	@Deprecated
	public PromotionFragment() {
	}

	public static Fragment newInstance() {
		return DataUtils.withNewKey(new PromotionFragment());
	}

	protected int getSpanCount() {
		// Two columns in landscape, one in portrait; the value is read once, when the layout
		// manager is built in onViewCreated.
		return DeviceUtils.isLandscape(getContext()) ? 2 : 1;
	}

	protected void requestPromotionsIfNeeded() {
		// Both onResume and the visibility hint call this, so whichever comes last starts the
		// load; the hint can arrive before the view exists, which the getView check covers.
		if (getUserVisibleHint() && getView() != null && !data.hasData()) {
			requestPromotions();
		}
	}

	protected void requestPromotions() {
		if (progressView.getVisibility() != View.GONE) {
			progressView.setVisibility(View.VISIBLE);
		}
		data.load(getUrl(), successListener, errorListener);
	}

	protected String getUrl() {
		return UrlFactory.promotionsUrl();
	}

	protected int getPromotionCount() {
		return data.getCount();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_promotion, container, false);
	}

	@Override public void onRefresh() {
		// Pending requests are cancelled before the reload, so an older response can't land after
		// the new one.
		data.cancelAll();
		requestPromotions();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data.loadFromCache(this);
	}

	@OnClick(R.id.retry)
	public void onClickRetry(View view) {
		onRefresh();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are injected here, so progressView, recyclerView and the others are null before
		// this call and after onDestroyView resets them.
		ButterKnife.inject(this, view);
		swipeRefreshLayout.setColorSchemeResources(R.color.primary);
		swipeRefreshLayout.setOnRefreshListener(this);
		layoutManager = new GridLayoutManager(getContext(), getSpanCount());
		layoutManager.setSpanSizeLookup(spanSizeLookup);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MergeRecyclerAdapter();
		adapter.addAdapter(promotionsAdapter);
		recyclerView.setAdapter(adapter);
	}

	protected void onPromotionClick(View view, Promotion promotion) {
		AnalyticsManager.getInstance().trackPromotion(getActivity(), promotion);
		// The promotion's action string is opened as a URI with ACTION_VIEW, after the click has
		// been sent to analytics.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.getAction())));
	}

	protected void onError(VolleyError error) {
		// On failure, any promotions already loaded, for example from the cache, stay on screen;
		// the empty view appears only when nothing is held.
		setEmptyViewShown(!data.hasData());
	}

	protected void onPromotionsLoaded(Promotions promotions) {
		setEmptyViewShown(false);
		promotionsAdapter.notifyDataSetChanged();
	}

	protected void setEmptyViewShown(boolean shown) {
		if (shown) {
			emptyView.setVisibility(View.VISIBLE);
			// Pull-to-refresh is disabled while the empty view shows, so the retry button is then
			// the only way to reload.
			swipeRefreshLayout.setEnabled(false);
		} else {
			emptyView.setVisibility(View.GONE);
			swipeRefreshLayout.setEnabled(true);
		}
	}

	protected Promotion getPromotion(int position) {
		return data.getPromotion(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		requestPromotionsIfNeeded();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		requestPromotionsIfNeeded();
	}

	@Override public void onTabDeselected() {
		data.deleteCache(this);
	}

	@Override public void onPause() {
		super.onPause();
		data.saveToCache(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		data.cancelRequest();
	}
}
