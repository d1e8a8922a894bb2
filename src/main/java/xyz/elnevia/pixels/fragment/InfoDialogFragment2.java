/*
 * Shows a wallpaper's source domain as a tappable link, plus clickable tag chips, in a
 * MaterialDialog. show() stores the wallpaper in the arguments and shows the dialog once under a
 * fixed tag. onCreateDialog() builds the dialog and calls populateViews(), which reads the
 * wallpaper back from the arguments. Each tag view is bound by method name to onClickTag(), which
 * turns the tag into a URL and passes it, with a capitalized title, to the nearest
 * BaseFragment.Callback.
 */
package xyz.elnevia.pixels.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.commons.utils.CallbackUtils;
import xyz.elnevia.commons.utils.ListenerUtils;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

@SuppressWarnings("deprecation")
public final class InfoDialogFragment2 extends DialogFragment {

    /**
     * This is the same tag string that InfoDialogFragment uses, so the lookup in show() matches an
     * open dialog of either class.
     */
    private static final String TAG = "INFO_DIALOG_FRAGMENT";
    private static final String KEY_WALLPAPER = "KEY_WALLPAPER";

    public static DialogFragment show(FragmentManager fragmentManager, Wallpaper wallpaper) {
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new InfoDialogFragment2();
            Bundle args = new Bundle();
            args.putParcelable(KEY_WALLPAPER, wallpaper);
            fragment.setArguments(args);

            fragment.show(fragmentManager, TAG);
        }

        return fragment;
    }

    private void populateViews(View view) {
        Wallpaper data = getArguments().getParcelable(KEY_WALLPAPER);
        assert data != null;

        // The anchor's href is the wallpaper's link and its visible text is its domain.
        // Html.fromHtml turns the markup into styled text.
        TextView domain = (TextView) view.findViewById(R.id.domain);
        // Link and domain are HTML-escaped before parsing, e.g. "a&b" becomes "a&amp;b". A null
        // value is formatted as the text "null".
        domain.setText(Html.fromHtml(String.format(Locale.US, "<html><a href='%s'>%s</a></html>",
                escapeHtml(data.getLink()), escapeHtml(data.getDomain()))));
        // Without LinkMovementMethod the anchor would show but would not respond to taps.
        domain.setMovementMethod(LinkMovementMethod.getInstance());

        // A null or empty tag list hides the whole tags pane.
        if (data.getTagsList() == null || data.getTagsList().size() == 0) {
            view.findViewById(R.id.tags_pane).setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            ViewGroup tagsPane = ButterKnife.findById(view, R.id.tags);
            for (String tag : data.getTagsList()) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_tag, tagsPane, false);
                tv.setText(tag);
                tagsPane.addView(tv);

                // The tag is kept on the view for onClickTag(). The handler is bound by the string
                // "onClickTag", so it must keep that name.
                tv.setTag(tag);
                ListenerUtils.bindClickHandler(tv, this, "onClickTag");
            }
        }
    }

    // Escapes markup so link values cannot inject HTML into the text
    private static String escapeHtml(String value) {
        // htmlEncode also encodes quotes, so a value cannot close the single-quoted href. A null
        // value stays null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        MaterialDialog.Builder b = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_info2, false)
                .positiveText(R.string.ok)
                .backgroundColorRes(R.color.grey_900);

        MaterialDialog d = b.build();

        // Fills the custom view as soon as the dialog is built, using the wallpaper stored in the
        // arguments.
        populateViews(d.getCustomView());

        return d;
    }

    @CalledByReflection
    @SuppressWarnings("unused")
    public void onClickTag(View v) {
        String tag = (String) v.getTag();
        String url = UrlFactory.tagUrl(tag);
        // When no callback is found, the click has no effect.
        BaseFragment.Callback callback = CallbackUtils.findCallback(this, BaseFragment.Callback.class);
        if (callback != null) {
            // WordUtils.capitalize makes the title, so "blue sky" becomes "Blue Sky".
            callback.onNavigate(url, WordUtils.capitalize(tag));
        }
    }

}
