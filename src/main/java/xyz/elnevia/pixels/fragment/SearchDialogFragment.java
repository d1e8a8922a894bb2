/*
 * A dialog for choosing a tag: the typed text filters a saved history and a server list of all
 * tags, and picking one records it in history and asks a host callback to navigate to that tag.
 * onViewCreated injects the views, starts watching the query text and builds a MergeAdapter of an
 * empty row, a progress row, history rows and result rows. It then restores saved lists, or reads
 * history from a file and requests tags from the network. Text changes, the tag response and the
 * IME search action all share query, allTags, historyTags and the two filtered lists. The adapters
 * read the filtered lists live, so each change to those lists is followed by a notify.
 */
package xyz.elnevia.pixels.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xyz.elnevia.commons.Log;
import xyz.elnevia.commons.MergeAdapter;
import xyz.elnevia.commons.utils.CallbackUtils;
import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.commons.utils.JsonUtils;
import xyz.elnevia.pixels.adapter.TagsSearchAdapter;
import xyz.elnevia.pixels.data.Tag;
import xyz.elnevia.pixels.data.Tags;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.request.Requests;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

public class SearchDialogFragment extends DialogFragment {

    /**
     * Bundle keys for the four tag lists written by onSaveInstanceState and read back by
     * restoreState.
     */
    private static final String KEY_TAG_ORG_LIST = "KEY_TAG_ORG_LIST";
    private static final String KEY_TAG_FLT_LIST = "KEY_TAG_FLT_LIST";
    private static final String KEY_HISTORY_ORG_LIST = "KEY_HISTORY_ORG_LIST";
    private static final String KEY_HISTORY_FLT_LIST = "KEY_HISTORY_FLT_LIST";
    EditText queryEditText;
    ListView listView;
    Toolbar toolbar;
    /**
     * Updated on every text change; the adapters, the filter predicate and the editor action all
     * read this field.
     */
    String query = "";
    /**
     * Kept so onDestroyView can stop the text watcher and any pending search.
     */
    private Subscription querySubscription;
    private Subscription searchSubscription;
    /**
     * True while the tag request runs; typing without tags shows the progress row only then.
     */
    private boolean loadingTags;
    /**
     * On the IME search action, an exact name match is chosen from the shown results first, then
     * from the shown history; an empty query or no exact match only fades the toolbar. Returning
     * true consumes every editor action, not only search.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (query.length() == 0) {
                    fadeOutToolbar();
                } else if (selectTagByName(filteredTags, query)) {
                } else if (selectTagByName(filteredHistory, query)) {
                } else {
                    fadeOutToolbar();
                }
            }
            return true;
        }
    };
    /**
     * Result rows backed by filteredTags; getCount and getItem read the field on each call, so
     * runSearch can swap in a new list object and just notify.
     */
    TagsSearchAdapter tagResultsAdapter = new TagsSearchAdapter() {
        @Override
        protected int getIconRes() {
            return R.drawable.ic_search_grey_500_18dp;
        }

        @Override
        protected void onTagClick(View view, Tag tag) {
            selectTag(tag);
        }

        @Override
        protected String getKeyword() {
            return query;
        }

        @Override
        protected boolean onTagLongClick(View view, Tag tag) {
            return false;
        }

        @Override
        public int getCount() {
            return filteredTags.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredTags.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getView(getActivity(), getActivity().getLayoutInflater(),
                    position, convertView, parent);
        }
    };
    /**
     * History rows backed by filteredHistory; unlike result rows, a long click asks to delete the
     * tag from history.
     */
    private TagsSearchAdapter historyAdapter = new TagsSearchAdapter() {
        @Override
        protected int getIconRes() {
            return R.drawable.ic_history_grey_500_18dp;
        }

        @Override
        protected void onTagClick(View view, Tag tag) {
            selectTag(tag);
        }

        @Override
        protected String getKeyword() {
            return query;
        }

        @Override
        protected boolean onTagLongClick(View view, Tag tag) {
            return confirmDelete(tag);
        }

        @Override
        public int getCount() {
            return filteredHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredHistory.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getView(getActivity(), getActivity().getLayoutInflater(),
                    position, convertView, parent);
        }
    };
    /**
     * historyTags is the full history, newest first, and filteredHistory is what the history rows
     * show; allTags is the server list and filteredTags the current search results.
     */
    private ArrayList<Tag> historyTags = new ArrayList<>();
    ArrayList<Tag> filteredHistory = new ArrayList<>();
    ArrayList<Tag> allTags = new ArrayList<>();
    ArrayList<Tag> filteredTags = new ArrayList<>();
    /**
     * setupAdapters fills it in order: empty row, progress row, history rows, then result rows.
     */
    MergeAdapter mergeAdapter = new MergeAdapter();

    /**
     * Needs the injected listView; setEmptyVisible and setProgressVisible later look up views
     * inside the two layouts added here through mergeAdapter.
     */
    private void setupAdapters() {
        // Runs before restoreState in onViewCreated, so only the list built at construction is
        // cleared; restored results are assigned afterwards.
        filteredTags.clear();

        mergeAdapter.addViewFromLayout(LayoutInflater.from(getContext()),
                R.layout.item_search_empty);

        mergeAdapter.addViewFromLayout(LayoutInflater.from(getContext()),
                R.layout.item_search_progress);

        mergeAdapter.addAdapter(historyAdapter);
        mergeAdapter.addAdapter(tagResultsAdapter);

        this.listView.setAdapter(mergeAdapter);
        mergeAdapter.notifyDataSetChanged();
    }

    /**
     * An empty allTags is treated as not loaded yet, and typing then only shows the progress row
     * while tags load.
     */
    final boolean hasTags() {
        return allTags.size() != 0;
    }

    final void resetHistoryFilter() {
        filteredHistory.clear();
        filteredHistory.addAll(historyTags);
    }

    private void loadTags() {
        // Set before the request so the text watcher keeps the progress row shown while no tags
        // exist; both listeners clear it.
        loadingTags = true;
        setProgressVisible(true);
        Requests.createRequest(UrlFactory.tagsUrl(), Tags.class,
                new Response.Listener<Tags>() {
                    @Override
                    public void onResponse(Tags response) {
                        loadingTags = false;
                        // loadingTags is cleared first either way; UI updates are skipped once the
                        // fragment is gone.
                        if (!FragmentUtils.isUnavailable(SearchDialogFragment.this)) {
                            allTags = response.getTagsList();
                            // History counts are refreshed from the server copies before the
                            // history filter is reset, so history rows show current counts.
                            updateTagCounts();
                            resetHistoryFilter();

                            mergeAdapter.notifyDataSetChanged();
                            // Text typed while tags were loading was only recorded, so filtering
                            // and search are replayed here.
                            if (queryEditText.getText().length() > 0) {
                                filterHistory();
                                runSearch(queryEditText.getText().toString());
                            }

                            setProgressVisible(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingTags = false;
                        // Dropped like the response once the fragment is unavailable.
                        if (!FragmentUtils.isUnavailable(SearchDialogFragment.this)) {
                            setProgressVisible(false);
                            Toast.makeText(getActivity(), "Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Copies the server count onto each history tag equal to a server tag; the nested scan does
     * allTags × history equals checks, e.g. 2,000 tags against 10 history entries is 20,000
     * checks.
     */
    final void updateTagCounts() {
        for (int i = 0; i < allTags.size(); i++) {
            for (int j = 0; j < historyTags.size(); j++) {
                Tag serverTag = allTags.get(i);
                Tag historyTag = historyTags.get(j);
                if (serverTag.equals(historyTag)) {
                    historyTag.setCount(serverTag.getCount());
                }
            }
        }
    }

    private void observeQueryText() {
        querySubscription = RxTextView.textChanges(queryEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Stored before anything else because the predicate, the adapters and the
                        // search read the field.
                        query = charSequence.toString();
                        if (!hasTags()) {
                            // With no tags nothing can be filtered; the progress row follows
                            // loadingTags, so after a failed load typing shows neither results nor
                            // progress.
                            setProgressVisible(loadingTags);

                            if (charSequence.length() > 0) {
                                setClearVisible(true);
                            }

                        } else {
                            if (charSequence.length() > 0) {
                                setClearVisible(true);
                                filterHistory();
                                runSearch(charSequence.toString());
                            } else {
                                // An empty query shows the whole history and no results.
                                setEmptyVisible(false);
                                setClearVisible(false);
                                resetHistoryFilter();
                                filteredTags.clear();
                                mergeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Case-sensitive substring match against the query field as it is when called, e.g. query
     * "sun" matches "sunset" and "sun" but not "Sun".
     */
    private Func1<Tag, Boolean> createFilterPredicate() {
        return new Func1<Tag, Boolean>() {
            @Override
            public Boolean call(Tag tag) {
                if (tag.getName().length() >= query.length() &&
                        tag.getName().contains(query)) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Rebuilds filteredHistory synchronously: Observable.from emits on the calling thread and
     * Schedulers.immediate keeps delivery there, so the list is complete when this returns.
     */
    final void filterHistory() {
        filteredHistory.clear();
        Observable.from(historyTags)
                .filter(createFilterPredicate())
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Tag>() {
                    @Override
                    public void call(Tag tag) {
                        filteredHistory.add(tag);
                    }
                });
    }

    /**
     * Animates the toolbar background alpha from 255 to 0 over 500 ms with a decelerating curve,
     * keeping RGB at 51, 51, 51; it is what a search action that selects nothing does.
     */
    final void fadeOutToolbar() {
        ValueAnimator colorAnimation = ValueAnimator.ofInt(0xFF, 0x00);
        colorAnimation.setDuration(500);
        colorAnimation.setInterpolator(new DecelerateInterpolator());

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                toolbar.setBackgroundColor(Color.argb(value,
                        51, 51, 51));
            }
        });
        colorAnimation.start();
    }

    /**
     * Reads history as a JSON list from a file named tags in the app's files dir; any failure,
     * including a missing file, leaves historyTags as it was.
     */
    private synchronized void loadHistory() {
        File file = new File(getActivity().getFilesDir(), "/tags");
        try {
            historyTags = JsonUtils.objectMapper.readValue(file,
                    new TypeReference<ArrayList<Tag>>() {});
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Writes the whole history list as JSON to the same file; failures are logged, not thrown.
     */
    private synchronized void saveHistory() {
        File file = new File(getActivity().getFilesDir(), "/tags");
        try {
            JsonUtils.objectMapper.writeValue(file, historyTags);
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    /**
     * Creates the dialog, shows it under a fixed fragment tag and returns it.
     */
    public static SearchDialogFragment show(FragmentManager fm) {
        SearchDialogFragment dialog = new SearchDialogFragment();
        dialog.show(fm, "SEARCH_DIALOG_FRAGMENT");
        return dialog;
    }

    private void sortByCount(List<Tag> list) {
        Collections.sort(list, new Comparator<Tag>() {
            public int compare(Tag tag1, Tag tag2) {
                // Sorts by count, highest first; e.g. tag1 count 5 and tag2 count 12 return 12 - 5
                // = 7, so the tag with 12 comes first.
                return tag2.getCount() - tag1.getCount();
            }
        });
    }

    /**
     * History is updated and saved before the dialog closes; the tag URL and a capitalized title
     * reach the host only if a navigation callback is found.
     */
    private void selectTag(Tag tag) {
        String name = tag.getName();
        String searchUrl = UrlFactory.tagUrl(name);
        addToHistory(tag);
        saveHistory();
        dismiss();
        BaseFragment.Callback callback = CallbackUtils.findCallback(SearchDialogFragment.this,
                BaseFragment.Callback.class);
        if (callback != null) {
            callback.onNavigate(searchUrl, WordUtils.capitalize(name));
        }
    }

    /**
     * Exact, case-sensitive name match; selects the first hit and reports whether one was found.
     */
    private boolean selectTagByName(List<Tag> list, String name) {
        for (Tag tag : list) {
            if (tag.getName().equals(name)) {
                selectTag(tag);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans an array copy of allTags and keeps the first 30 matches in list order; the previous
     * search is unsubscribed so its completion cannot overwrite newer results.
     */
    private void runSearch(final String query) {
        final ArrayList<Tag> list = new ArrayList<>();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = Observable.from(allTags.toArray(new Tag[0]))
                .filter(createFilterPredicate())
                .take(30)
                .subscribeOn(Schedulers.immediate())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        sortByCount(list);
                        moveToFront(list, query);
                        filteredTags.clear();
                        filteredTags = list;
                        tagResultsAdapter.notifyDataSetChanged();

                        // The empty row appears only when the finished search found nothing.
                        if (filteredTags.size() == 0) {
                            setEmptyVisible(true);
                        } else {
                            setEmptyVisible(false);
                        }
                    }
                })
                .doOnNext(new Action1<Tag>() {
                    @Override
                    public void call(Tag tag) {
                        list.add(tag);
                    }
                })
                .subscribe();

    }

    /**
     * Moves the first tag named exactly name to index 0; break ends the loop right after the list
     * is modified.
     */
    private void moveToFront(List<Tag> list, String name) {
        for (Tag tag : list) {
            if (tag.getName().equals(name)) {
                list.remove(tag);
                list.add(0, tag);
                break;
            }
        }
    }

    /**
     * Returns true at once to consume the long click; the tag is removed only if the user
     * confirms.
     */
    private boolean confirmDelete(final Tag tag) {
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                removeFromHistory(tag);
            }
        };
        new MaterialDialog.Builder(getActivity())
                .title(R.string.search_delete_query_title)
                .content(R.string.search_delete_query_content, tag.getName())
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .callback(callback)
                .show();
        return true;
    }

    /**
     * An equal tag already present is moved to the front instead of duplicated, then the list is
     * trimmed to ten; e.g. adding a new tag to 10 entries gives 11 and drops the oldest at the
     * end.
     */
    private void addToHistory(Tag tag) {
        historyTags.remove(tag);
        historyTags.add(0, tag);
        if (historyTags.size() > 10) {
            historyTags.remove(historyTags.size() - 1);
        }
    }

    /**
     * Saves, then removes the row from the shown history directly, so no refiltering is needed.
     */
    private void removeFromHistory(Tag tag) {
        historyTags.remove(tag);
        saveHistory();
        filteredHistory.remove(tag);
        mergeAdapter.notifyDataSetChanged();
    }

    private void setClearVisible(boolean visible) {
        toolbar.getMenu().findItem(R.id.action_clear).setVisible(visible);
    }

    private void setProgressVisible(boolean visible) {
        mergeAdapter.findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setEmptyVisible(boolean visible) {
        mergeAdapter.findViewById(R.id.empty).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces all four lists with the saved ones; a non-empty allTags then makes onViewCreated
     * skip loading history and tags.
     */
    private void restoreState(Bundle savedInstanceState) {
        allTags = savedInstanceState.getParcelableArrayList(KEY_TAG_ORG_LIST);
        filteredTags = savedInstanceState.getParcelableArrayList(KEY_TAG_FLT_LIST);
        historyTags = savedInstanceState.getParcelableArrayList(KEY_HISTORY_ORG_LIST);
        filteredHistory = savedInstanceState.getParcelableArrayList(KEY_HISTORY_FLT_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Keeps the keyboard hidden and stops the window resizing for it; the flags apply to
            // the host activity's window.
            getActivity().getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager
                    .LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills queryEditText, toolbar and listView; every step below needs them.
        ButterKnife.inject(this, view);

        toolbar.inflateMenu(R.menu.fragment_search);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey_500_18dp);
        // Any menu item click clears the query, which through the text watcher also resets history
        // and results once tags exist.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                queryEditText.setText("");
                setEmptyVisible(false);
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        queryEditText.setOnEditorActionListener(editorActionListener);
        queryEditText.requestFocus();
        observeQueryText();
        setupAdapters();
        setEmptyVisible(false);
        setProgressVisible(false);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Without restored tags, history is read from file and the server list requested; a
        // restored state skips both.
        if (!hasTags()) {
            loadHistory();
            loadTags();
        }
    }

    @Override
    public int getTheme() {
        return R.style.PX_Theme_Dialog_Transparent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All four lists are saved so a recreated dialog can skip reloading.
        outState.putParcelableArrayList(KEY_TAG_ORG_LIST, allTags);
        outState.putParcelableArrayList(KEY_TAG_FLT_LIST, filteredTags);
        outState.putParcelableArrayList(KEY_HISTORY_ORG_LIST, historyTags);
        outState.putParcelableArrayList(KEY_HISTORY_FLT_LIST, filteredHistory);
    }

    @Override
    public void onDestroyView() {
        // Views are reset first, then the text watcher and any search in flight are stopped so
        // their callbacks no longer run.
        ButterKnife.reset(this);
        if (querySubscription != null) {
            querySubscription.unsubscribe();
        }
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
