/*
 * Shows one wallpaper's details in a MaterialDialog: its title, its artist, and one clickable chip
 * per tag. show() puts the wallpaper in the arguments and shows the dialog under a fixed tag.
 * onCreateDialog() builds the dialog, then populateViews() fills its custom view from those
 * arguments. Each tag view is bound by method name to onClickTag(), which builds the tag's URL and
 * asks the nearest BaseFragment.Callback to navigate there.
 */
package xyz.elnevia.pixels.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import org.apache.commons.lang3.text.WordUtils;

import xyz.elnevia.commons.annotation.CalledByReflection;
import xyz.elnevia.commons.utils.CallbackUtils;
import xyz.elnevia.commons.utils.ListenerUtils;
import xyz.elnevia.commons.utils.TextViewUtils;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.request.factory.UrlFactory;
import xyz.elnevia.travel.R;

@SuppressWarnings("deprecation")
public final class InfoDialogFragment extends DialogFragment {

    private static final String TAG = "INFO_DIALOG_FRAGMENT";
    private static final String KEY_WALLPAPER = "KEY_WALLPAPER";

    public static DialogFragment show(FragmentManager fragmentManager, Wallpaper wallpaper) {
        // If any fragment is already registered under this tag, no new dialog is shown. The
        // existing fragment is returned, whatever wallpaper was passed.
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new InfoDialogFragment();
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

        bindText(data.getTitle(), view, R.id.title_pane, R.id.title);

        bindText(data.getArtist(), view, R.id.artist_pane, R.id.artist);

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

                // The tag string is stored on the view so onClickTag() can read it back. The
                // handler is found by the name "onClickTag", so renaming that method breaks tag
                // clicks.
                tv.setTag(tag);
                ListenerUtils.bindClickHandler(tv, this, "onClickTag");
            }
        }
    }

    /**
     * Hides the pane when the value is null, empty or only whitespace, such as "  ". Otherwise it
     * sets the text view inside the pane.
     */
    private void bindText(String value, View view, int paneRes, int textRes) {
        if (value == null || value.trim().isEmpty()) {
            view.findViewById(paneRes).setVisibility(View.GONE);
        } else {
            TextViewUtils.setViewTextById(view, textRes, value);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        MaterialDialog.Builder b = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_info, false)
                .positiveText(R.string.ok)
                .backgroundColorRes(R.color.grey_900);

        MaterialDialog d = b.build();

        // Fills the views right after build(). getArguments() holds the wallpaper, either from
        // show() or as restored by the framework.
        populateViews(d.getCustomView());

        return d;
    }

    @CalledByReflection
    @SuppressWarnings("unused")
    public void onClickTag(View v) {
        String tag = (String) v.getTag();
        String url = UrlFactory.tagUrl(tag);
        // If no callback is found, the click does nothing.
        BaseFragment.Callback callback = CallbackUtils.findCallback(this, BaseFragment.Callback.class);
        if (callback != null) {
            // The title is the tag with each word capitalized, so "blue sky" becomes "Blue Sky".
            callback.onNavigate(url, WordUtils.capitalize(tag));
        }
    }

}
