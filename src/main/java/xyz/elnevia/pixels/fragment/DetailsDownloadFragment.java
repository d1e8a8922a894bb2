/*
 * Shows one downloaded wallpaper as a page of the details pager and offers actions on its local
 * file. onCreate takes the Wallpaper from the arguments, derives file from its image URL and reads
 * its tags; onViewCreated binds views and setupViews starts the Glide preview and fills the text.
 * Once the preview has loaded, onPreviewLoaded creates photoViewAttacher, after which
 * onPreviewClick can enter zoom mode and Back leaves it. The buttons share, set as, favorite,
 * remove or, in the pick mode chosen by onStart, return the file to the calling activity.
 */
package xyz.elnevia.pixels.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.io.FileUtils;

import xyz.elnevia.commons.MediaScanner;
import xyz.elnevia.pixels.analytics.AnalyticsManager;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.system.Clicker;
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.ExifUtils;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.pixels.system.HasDispatchKeyEvent;
import xyz.elnevia.pixels.system.SmoothPhotoViewAttacher;
import xyz.elnevia.pixels.view.LockableViewPager;
import xyz.elnevia.travel.R;

public final class DetailsDownloadFragment extends BaseFragment implements HasDispatchKeyEvent {

    /**
     * Set once in onCreate from the arguments; every action below reads it, so none may run before
     * onCreate.
     */
    private Wallpaper wallpaper;
    /**
     * The path part of the wallpaper's image URL; the actions share, set, delete or return this
     * file.
     */
    private File file;

    ImageView topShadow;

    ViewGroup infoContainer;

    ImageView favoriteButton;

    TextView setAsButton;

    ImageView previewView;

    TextView titleView;

    TextView artistView;

    private void setupViews() {
        // Handed to Glide as the request listener, so it is told when the preview load finishes or
        // fails.
        DetailsDownloadFragment$PreviewLoadListener listener = new DetailsDownloadFragment$PreviewLoadListener(this);

        // Loads from the local file, decodes as ARGB_8888 with 8 bits per channel, center-crops
        // into previewView and fades in with abc_fade_in.
        Glide.with(this)
                .load(file)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .listener(listener)
                .animate(R.anim.abc_fade_in)
                .into(previewView);

        String title = wallpaper.getTitle();
        titleView.setText(title);

        String artist = wallpaper.getArtist();
        artistView.setText(artist);

        new Clicker(previewView).setOnClickListener(new DetailsDownloadFragment$PreviewClickListener(this));

        setAsButton.setText(R.string.action_set_as);

        updateFavoriteIcon();
    }

    final void onPreviewClick() {
        // photoViewAttacher stays null until the preview has loaded, so taps before then do
        // nothing; while already attached, further taps neither attach again nor count another
        // preview.
        if (photoViewAttacher != null && !photoViewAttacher.isAttached()) {
            AnalyticsManager.getInstance().trackPreview(getContext());
            photoViewAttacher.attach();
        }
    }

    private void updateFavoriteIcon() {
        // Filled heart when FavoritesManager lists the wallpaper, outline otherwise; called at
        // setup and after each toggle so the icon follows the stored state.
        if (FavoritesManager.getInstance().isFavorite(wallpaper)) {
            favoriteButton.setImageResource(R.drawable.ic_favorites_white_24dp);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_outline_white_24dp);
        }
    }

    /**
     * Tags come from the file's own TIFF field. A missing field leaves the wallpaper's tags as
     * they were; a single tag reads back as one String.
     */
    private void loadTags() {
        TiffField field = ExifUtils.readTiffField(file, ExifUtils.tagsTag);

        if (field != null) {
            try {
                Object value = field.getValue();
                // A lone String is wrapped into a one-element array; any other value type fails
                // the cast and the empty catch keeps the tags unchanged, as it does if setTagsList
                // throws.
                String[] tags = value instanceof String ? new String[]{(String) value} : (String[]) value;
                wallpaper.setTagsList(Arrays.asList(tags));
            } catch (Exception e) {
            }
        }
    }

    final void deleteWallpaper() {
        // deleteQuietly does not throw, so a file that is already gone still lets the download
        // record be removed next.
        FileUtils.deleteQuietly(file);
        DownloadsManager.getInstance().removeDownload(file);

        // Only a DetailsPagerFragment parent is refreshed; its refresh() drops the pager's current
        // item and rebuilds the pages, or goes back when none remain.
        if (getParentFragment() instanceof DetailsPagerFragment) {
            ((DetailsPagerFragment)getParentFragment()).refresh();
        }
    }

    /**
     * The wallpaper goes into the arguments under "KEY_WALLPAPER", the same key onCreate(Bundle) reads
     * back.
     */
    public static Fragment newInstance(Wallpaper wallpaper) {
        Fragment fragment = new DetailsDownloadFragment();

        Bundle args = new Bundle();
        args.putParcelable("KEY_WALLPAPER", wallpaper);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Null until onPreviewLoaded calls setupPhotoViewAttacher; onPreviewClick and dispatchKeyEvent
     * both check for that.
     */
    private SmoothPhotoViewAttacher photoViewAttacher;

    private void setupPhotoViewAttacher(Point size) {
        // The parent of getView() must be a LockableViewPager, or this cast throws.
        LockableViewPager pager = (LockableViewPager) getView().getParent();

        // size is the Point handed to onPreviewLoaded; its x and y go to the attacher as width and
        // height.
        photoViewAttacher = new SmoothPhotoViewAttacher(this, previewView, size.x, size.y);
        photoViewAttacher.setOnModeChangeListener(new DetailsDownloadFragment$ZoomModeListener(this, pager));
    }

    // Lets the preview's load listener set up the zoom attacher once the bitmap size is known.
    static void onPreviewLoaded(DetailsDownloadFragment fragment, Point size) {
        // fragment_details is shared with DetailsFragment: its wheel spins until the preview shows
        ButterKnife.findById(fragment.getView(), R.id.progress).setVisibility(View.GONE);
        fragment.setupPhotoViewAttacher(size);
    }

    public void shareWallpaper() {
        AnalyticsManager.getInstance().trackShare(getContext());
        Uri uri = MediaScanner.getUri(getContext(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
    }

    public void confirmRemove() {
        // The remove request is counted here, before the dialog, so a cancelled dialog is counted
        // too; the file is deleted only through RemoveConfirmCallback.onPositive.
        AnalyticsManager.getInstance().trackRemoveDownload(getContext());
        DetailsDownloadFragment$RemoveConfirmCallback callback = new DetailsDownloadFragment$RemoveConfirmCallback(this);

        new MaterialDialog.Builder(getContext())
                .title(R.string.action_remove)
                .content(R.string.action_remove_confirm)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(callback)
                .show();
    }

    public void onFavoriteClick() {
        if (FavoritesManager.getInstance().toggleFavorite(wallpaper)) {
            AnalyticsManager.getInstance().trackInsertFavorite(getContext());
        } else {
            AnalyticsManager.getInstance().trackRemoveFavorite(getContext());
        }

        updateFavoriteIcon();
    }

    public void setAsWallpaper() {
        AnalyticsManager.getInstance().trackSetAs(getContext());
        Uri uri = MediaScanner.getUri(getContext(), file);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.action_set_as)), 100);
    }

    public void selectPhoto() {
        AnalyticsManager.getInstance().trackSelectPhoto(getContext());

        // Hands the file's URI back as result data with RESULT_OK, then finishes getActivity().
        Uri uri = MediaScanner.getUri(getContext(), file);
        Intent intent = new Intent().setData(uri);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }


    public void showInfo() {
        InfoDialogFragment.show(getChildFragmentManager(), wallpaper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wallpaper = getArguments().getParcelable("KEY_WALLPAPER");

        Uri uri = Uri.parse(wallpaper.getImageUrl());
        file = new File(uri.getPath());

        loadTags();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding must come before setupViews, which writes to the bound fields.
        ButterKnife.inject(this, v);
        setupViews();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only while zoomed: detaching ends zoom mode and true tells
        // DetailsPagerFragment.dispatchKeyEvent the event was handled; any other key or state
        // returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && photoViewAttacher != null && photoViewAttacher.isAttached()) {
            photoViewAttacher.detach();
            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start: pick and get-content requests swap the set-as button for
        // select_photo, whose click returns the file to the caller.
        String action = getActivity().getIntent().getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            ButterKnife.findById(getView(), R.id.download_and_set_as).setVisibility(View.GONE);
            ButterKnife.findById(getView(), R.id.select_photo).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(getView(), R.id.download_and_set_as).setVisibility(View.VISIBLE);
            ButterKnife.findById(getView(), R.id.select_photo).setVisibility(View.GONE);
        }
    }
}
