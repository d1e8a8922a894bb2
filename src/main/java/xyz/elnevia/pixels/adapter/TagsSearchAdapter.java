/*
 * Base list adapter for tag search results. It reuses row views through a holder kept as the
 * view's plain tag, and stores each Tag under the item_search_tag key so both fit on the same
 * view. Each row shows the Tag's name with the subclass's keyword colored red, the subclass's icon
 * and the tag count. Clicks and long clicks reach the subclass through handlers found by name.
 */
package xyz.elnevia.pixels.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import xyz.elnevia.commons.Log;
import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.commons.utils.ListenerUtils;
import xyz.elnevia.pixels.data.Tag;
import xyz.elnevia.travel.R;

public abstract class TagsSearchAdapter extends BaseAdapter {

	@Override public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the data changes.
		return position;
	}

	public View getView(Context context, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TagsSearchAdapter$ViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.item_search_tag, parent, false);
			holder = new TagsSearchAdapter$ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (TagsSearchAdapter$ViewHolder)view.getTag();
		}

		Tag tag = (Tag)getItem(position);
		try {
			bindTag(context, holder, tag);
		} catch (Exception e) {
			// A failing bind is only logged; the row is still returned, showing its previous
			// contents.
			Log.logException(e);
		}

		return view;
	}

	private void bindTag(Context context, TagsSearchAdapter$ViewHolder holder, Tag tag) {
		holder.rootView.setTag(R.layout.item_search_tag, tag);
		ListenerUtils.bindClickHandler(holder.rootView, this, "onClickTag");
		ListenerUtils.bindLongClickHandler(holder.rootView, this, "onLongClickTag");

		highlightText(holder.titleView, tag.getName(), getKeyword(), Color.RED);
		holder.icon.setImageResource(getIconRes());
		// Appending an empty string turns the count into text; an int passed to setText would be
		// read as a resource id.
		holder.countView.setText(tag.getCount() + "");
	}

	private void highlightText(TextView view, String text, String kw, int color) {
		try {
			int start = text.indexOf(kw), end = start + kw.length();
			// An empty keyword matches at index 0, so it is checked to skip a zero-length span.
			// Only the first match is colored: for the name "beach sunset" and keyword "sun", the
			// span covers 6 to 9.
			if (start == -1 || TextUtils.isEmpty(kw)) {
				view.setText(text);
			} else {
				SpannableStringBuilder sb = new SpannableStringBuilder(text);
				sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.setText(sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected abstract int getIconRes();

	protected abstract String getKeyword();


	@CalledByReflection
	public void onClickTag(View v) {
		// The keyed tag comes from bindTag, which runs before the click handler is set.
		Tag tag = (Tag)v.getTag(R.layout.item_search_tag);
		onTagClick(v, tag);
	}

	@CalledByReflection
	public boolean onLongClickTag(View v) {
		Tag tag = (Tag)v.getTag(R.layout.item_search_tag);
		return onTagLongClick(v, tag);
	}


	protected abstract void onTagClick(View v, Tag tag);

	protected abstract boolean onTagLongClick(View v, Tag tag);
}
