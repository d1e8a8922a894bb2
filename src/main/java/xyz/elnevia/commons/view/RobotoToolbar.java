/*
 * A Toolbar that applies Roboto typefaces to its title (medium) and subtitle (regular) each time
 * they are set. The text views are private fields of the support Toolbar, read by reflection; if
 * that read fails, the typeface step is skipped and the text still shows.
 */
package xyz.elnevia.commons.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.devspark.robototextview.util.RobotoTypefaceUtils;

import java.lang.reflect.Field;

public final class RobotoToolbar extends Toolbar {
	
	public RobotoToolbar(Context context) {
		super(context);
	}
	
	public RobotoToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RobotoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private TextView getSubtitleTextView() {
		TextView textView = null;
		try {
			// Any reflection failure, such as a renamed or missing field, makes this return null.
			Field field = Toolbar.class.getDeclaredField("mSubtitleTextView");
			field.setAccessible(true);
			textView = (TextView) field.get(this);
		} catch (Exception ignored) {
		}
		return textView;
	}
	
	private TextView getTitleTextView() {
		TextView textView = null;
		try {
			Field field = Toolbar.class.getDeclaredField("mTitleTextView");
			field.setAccessible(true);
			textView = (TextView) field.get(this);
		} catch (Exception ignored) {
		}
		return textView;
	}
	
	@Override
	public void setSubtitle(CharSequence subtitle) {
		// Reading the field after super means the view that just received the text gets styled; a
		// null field is skipped, and setTitle follows the same order.
		super.setSubtitle(subtitle);
		
		TextView textView = getSubtitleTextView();
		if (textView != null) {
			RobotoTypefaceUtils.setUp(textView, RobotoTypefaceManager.obtainTypeface(getContext(), RobotoTypefaceManager.Typeface.ROBOTO_REGULAR));
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		
		TextView textView = getTitleTextView();
		if (textView != null) {
			RobotoTypefaceUtils.setUp(textView, RobotoTypefaceManager.obtainTypeface(getContext(), RobotoTypefaceManager.Typeface.ROBOTO_MEDIUM));
		}
	}
	
}
