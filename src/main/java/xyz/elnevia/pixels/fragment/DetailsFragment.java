/*
 * Shows one wallpaper with its title and artist, and lets the user download it, open a set-as
 * chooser, share it, return it to an app that asked to pick an image, or toggle it as a favourite.
 * onCreate reads the wallpaper from the arguments, onViewCreated binds the views and starts the
 * Glide preview load, and once the bitmap arrives a zoom attacher is built whose attach and detach
 * fade the surrounding chrome and lock or unlock the pager and drawer. Each file action first
 * checks the storage write permission, then goes through downloadImage, which fetches the file,
 * copies it with metadata, records it and reports to a SimpleDownloadListener. A permission
 * granted later replays the action from onRequestPermissionsResult by its request code.
 */
package xyz.elnevia.pixels.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.commons.io.FileUtils;

import xyz.elnevia.commons.MediaScanner;
import xyz.elnevia.commons.utils.FragmentUtils;
import xyz.elnevia.commons.utils.PackageUtils;
import xyz.elnevia.commons.utils.ToastUtils;
import xyz.elnevia.pixels.analytics.AnalyticsManager;
import xyz.elnevia.pixels.data.Wallpaper;
import xyz.elnevia.pixels.fragment.base.BaseFragment;
import xyz.elnevia.pixels.system.DownloadsManager;
import xyz.elnevia.pixels.system.ExifUtils;
import xyz.elnevia.pixels.system.FavoritesManager;
import xyz.elnevia.pixels.system.GUtils;
import xyz.elnevia.pixels.system.HasDispatchKeyEvent;
import xyz.elnevia.pixels.system.MainActionBarHelper;
import xyz.elnevia.pixels.system.RatingDialog;
import xyz.elnevia.pixels.system.SmoothPhotoViewAttacher;
import xyz.elnevia.pixels.system.SmoothPhotoViewAttacher$OnModeChangeListener;
import xyz.elnevia.pixels.view.LockableViewPager;
import xyz.elnevia.travel.R;

public final class DetailsFragment extends BaseFragment implements HasDispatchKeyEvent {

    /**
     * Request codes 101 to 104 tell onRequestPermissionsResult which action to replay once storage
     * permission is granted, so they must stay distinct.
     */
    private static final int REQUEST_PERM_SHARE = 102;

    /**
     * The view fields are package-visible so DetailsFragment$$ViewInjector can assign them in
     * inject and null them in reset.
     */
    ImageView topShadowView;
    ImageView previewView;
    ProgressWheel progressView;
    ViewGroup infoContainer;
    TextView titleView;
    TextView artistView;
    TextView downloadAndSetAsButton;
    ImageView removeButton;
    ImageView favoriteButton;
    private static final int REQUEST_PERM_SELECT = 101;

    /**
     * Set in onCreate from the arguments; every bind, download and favourite call reads it.
     */
    Wallpaper wallpaper;
    private static final int REQUEST_PERM_DOWNLOAD = 103;

    /**
     * Kept so the back key in the progress dialog can stop the pending download with Glide.clear;
     * replaced on each downloadImage call.
     */
    SimpleTarget<File> imageTarget;
    private static final int REQUEST_PERM_DOWNLOAD_AND_SET_AS = 104;

    public DetailsFragment() {
    }

    /**
     * The wallpaper travels as a parcelable argument rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(Wallpaper wallpaper) {
        Fragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate(Bundle).
        args.putParcelable("KEY_WALLPAPER", wallpaper);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until the preview bitmap has loaded, which is why dispatchKeyEvent checks it before
     * detaching.
     */
    private SmoothPhotoViewAttacher photoAttacher;

    /**
     * Called from the preview load's ready callback with the size of the bitmap Glide delivered,
     * so the attacher knows the image dimensions alongside previewView.
     */
    private void setupPhotoAttacher(int imageWidth, int imageHeight) {
        photoAttacher = new SmoothPhotoViewAttacher(this, previewView, imageWidth, imageHeight);
        photoAttacher.setOnModeChangeListener(new SmoothPhotoViewAttacher$OnModeChangeListener() {

            @Override
            public void onAttached() {
                setChromeHidden(true);
            }

            @Override
            public void onDetached() {
                setChromeHidden(false);
            }

            // True fades everything to alpha 0. The view work is skipped when the fragment is
            // unavailable, since the callback can come late.
            private void setChromeHidden(final boolean hidden) {
                if (!FragmentUtils.isUnavailable(DetailsFragment.this)) {
                    // Made visible before fading so a fade back in can be seen after an earlier
                    // fade out left the panel INVISIBLE.
                    infoContainer.setVisibility(View.VISIBLE);
                    topShadowView.animate()
                            .alpha(hidden ? 0 : 1)
                            .setDuration(300)
                            .start();
                    infoContainer.animate()
                            .alpha(hidden ? 0 : 1)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The panel becomes INVISIBLE only at the end of a hide, so
                                    // its buttons stop taking touches; on show it stays VISIBLE.
                                    if (hidden) {
                                        infoContainer.setVisibility(View.INVISIBLE);
                                    }
                                }
                            })
                            .start();
                    MainActionBarHelper.getInstance().animateToolbarAlpha(hidden ? 0 : 1, 300);
                    MainActionBarHelper.getInstance().setDrawerLocked(hidden);
                    // The parent's view pager is locked as well, so paging is off while zoom mode
                    // is attached.
                    DetailsFragment.this.setPagerLocked(hidden);
                }
            }

        });
    }

    private void bindWallpaperViews(View view) {
        // Keeps the colour's RGB and ANDs its alpha with 0x4D, e.g. 0xFF336699 becomes 0x4D336699,
        // giving a faint tint behind the photo.
        view.setBackgroundColor(wallpaper.getColorInt() & 0x4DFFFFFF);
        // Loads as a bitmap, caching both the source and the transformed result on disk; the
        // spinner is stopped only in onResourceReady.
        Glide.with(this)
                .load(wallpaper.getImageUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .animate(R.anim.abc_fade_in)
                .listener(new RequestListener<Object, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, Object model, Target<Bitmap> target,
                                     boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                     Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The load can finish after the fragment is gone, so the views are touched
                        // only while it is available.
                        if (!FragmentUtils.isUnavailable(DetailsFragment.this)) {
                            progressView.stopSpinning();
                            progressView.setVisibility(View.GONE);
                            // The attacher is built only now, once the bitmap and its real size
                            // exist.
                            setupPhotoAttacher(resource.getWidth(), resource.getHeight());
                        }
                        return false;
                    }

                })
                .into(previewView);
        final String title = wallpaper.getTitle();
        titleView.setText(title);
        // An empty or null title hides the line instead of leaving a blank gap; the artist below
        // works the same way.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        final String artist = wallpaper.getArtist();
        artistView.setText(artist);
        artistView.setVisibility(TextUtils.isEmpty(artist) ? View.GONE : View.VISIBLE);
        updateDownloadButton();
        updateFavoriteButton();

        // Hide the remove button
        removeButton.setVisibility(View.GONE);
    }

    /**
     * The label follows whether DownloadsManager already holds this wallpaper;
     * onClickDownloadAndSetAs makes the same check to pick its action, so label and action agree.
     */
    final void updateDownloadButton() {
        if (!DownloadsManager.getInstance().contains(wallpaper)) {
            downloadAndSetAsButton.setText(R.string.action_download);
        } else {
            downloadAndSetAsButton.setText(R.string.action_set_as);
        }
    }

    /**
     * Shows one icon when the wallpaper is not a favourite and another when it is; onClickFavorite
     * calls this again after each toggle.
     */
    private void updateFavoriteButton() {
        if (!FavoritesManager.getInstance().isFavorite(wallpaper)) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_outline_white_24dp);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorites_white_24dp);
        }
    }

    /**
     * Copies source to dest with title, artist, tags and an app name and version label written
     * into the metadata. Any failure on that path falls back to a plain copy, so only that
     * fallback copy can throw IOException.
     */
    private void writeExifAndCopy(File source, File dest) throws IOException {
        TiffOutputSet outputSet;
        try {
            outputSet = ExifUtils.readOutputSet(source);
            final String title = wallpaper.getTitle();
            ExifUtils.setAsciiField(outputSet, ExifUtils.titleTag, title);
            final String artist = wallpaper.getArtist();
            ExifUtils.setAsciiField(outputSet, TiffTagConstants.TIFF_TAG_ARTIST, artist);
            final String[] tagsArray = getTagsArray();
            ExifUtils.setAsciiField(outputSet, ExifUtils.tagsTag, tagsArray);
            final String appLabel = getAppLabel();
            ExifUtils.setAsciiField(outputSet, TiffTagConstants.TIFF_TAG_SOFTWARE, appLabel);
            // Parent directories are created before writing, since dest may sit in a folder that
            // does not exist yet.
            dest.getParentFile().mkdirs();
            ExifUtils.writeExif(outputSet, source, dest);
        } catch (Exception ignored) {
            // Writing the metadata failed, copy the file unchanged
            FileUtils.copyFile(source, dest);
        }
    }

    /**
     * Shows the blocking progress dialog, has Glide fetch the original file, then copies it with
     * metadata to the wallpaper's destination file, records it, scans it with MediaScanner to get
     * its Uri and reports to listener, which may be null.
     */
    private void downloadImage(final SimpleDownloadListener listener) {
        showProgressDialog();
        imageTarget = new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                // When the fragment is unavailable this whole block is skipped: no copy is made,
                // the listener is not called and the dialog is not dismissed here.
                if (!FragmentUtils.isUnavailable(DetailsFragment.this)) {
                    try {
                        final File destinationFile = GUtils.toFile(wallpaper);
                        writeExifAndCopy(file, destinationFile);
                        DownloadsManager.getInstance().addDownload(destinationFile);
                        // The Uri from the scan, not the file path, is what the select, share and
                        // set-as handlers pass to other apps.
                        Uri downloadUri = MediaScanner.scanFile(DetailsFragment.this.getContext(), destinationFile);
                        if (listener != null) {
                            listener.onDownloaded(destinationFile, downloadUri);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onDownloadFailed(e);
                        }
                    }
                    // Runs after either outcome; after a successful download the button is
                    // relabelled so it offers set-as next time.
                    dismissProgressDialog();
                    updateDownloadButton();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (!FragmentUtils.isUnavailable(DetailsFragment.this)) {
                    if (listener != null) {
                        listener.onDownloadFailed(e);
                    }
                    dismissProgressDialog();
                }
            }
        };
        // downloadOnly fetches the original bytes into a cached file without decoding them; the
        // result arrives in imageTarget.
        Glide.with(this)
                .load(wallpaper.getImageUrl())
                .downloadOnly(imageTarget);
    }

    /**
     * The pager is found by id in the parent fragment's view; with no parent, no parent view or no
     * such view, nothing happens.
     */
    private void setPagerLocked(boolean locked) {
        Fragment parent = getParentFragment();
        if (parent != null && parent.getView() != null) {
            LockableViewPager viewPager = ButterKnife.findById(parent.getView(), R.id.view_pager);
            if (viewPager != null) {
                viewPager.setLocked(locked);
            }
        }
    }

    /**
     * Returns true when the permission is missing and a request, or a rationale dialog leading to
     * one, has been started, so callers go ahead only on false. The request goes through the
     * parent fragment with the given code.
     */
    private boolean ensurePermission(String permission, int requestCode) {
        boolean requesting = false;
        if (ContextCompat.checkSelfPermission(getContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                showPermissionRationale(permission, requestCode);
            } else {
                getParentFragment().requestPermissions(
                        new String[]{permission}, requestCode);
            }
            requesting = true;
        }
        return requesting;
    }

    /**
     * A null tag list becomes an empty array so setAsciiField is never handed null.
     */
    private String[] getTagsArray() {
        List<String> tagsList = wallpaper.getTagsList();
        return tagsList == null
                ? new String[] {}
                : tagsList.toArray(new String[tagsList.size()]);
    }

    /**
     * Written as the software metadata tag: the app name, a space, then the version name.
     */
    private String getAppLabel() {
        return getString(R.string.app_name) + " " + PackageUtils.getVersionName(getContext());
    }

    /**
     * Holds the one progress dialog on screen, or null when none is showing.
     */
    private MaterialDialog progressDialog;

    private void showProgressDialog() {
        // Any earlier dialog is dismissed first so it is not left on screen without a reference.
        dismissProgressDialog();
        progressDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_progress, false)
                .backgroundColorRes(R.color.grey_900)
                .cancelable(false)
                .keyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean result = false;
                        // The dialog is not cancelable, so back is handled here: it stops the
                        // pending download for imageTarget and closes the dialog, and other keys
                        // pass through.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Cancel loading operation
                            Glide.clear(imageTarget);
                            dismissProgressDialog();
                            result = true;
                        }
                        return result;
                    }

                })
                .show();
    }

    /**
     * Does nothing when no dialog is showing; clearing the field lets the next show tell that none
     * is open.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showPermissionRationale(final String permission, final int requestCode) {
        // The content format string receives the app name for both of its arguments.
        String content = String.format(
                getString(R.string.perm_request_content),
                getString(R.string.app_name),
                getString(R.string.app_name));
        new MaterialDialog.Builder(getContext())
                .title(R.string.perm_request_title)
                .content(content)
                .backgroundColorRes(R.color.grey_900)
                .negativeText(R.string.perm_request_not_now)
                .positiveText(R.string.perm_request_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Accepting asks again through the parent fragment with the same request
                        // code, so a grant still replays the original action.
                        DetailsFragment.this.getParentFragment().requestPermissions(
                                new String[]{permission}, requestCode);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Declining only shows a toast; the action is dropped.
                        ToastUtils.makeInfoToast(DetailsFragment.this.getActivity(), Toast.LENGTH_LONG, R.string.perm_rejected,
                                DetailsFragment.this.getString(R.string.app_name)).show();
                    }

                })
                .cancelable(false)
                .show();
    }

    /**
     * Used when another app asked to pick an image: after the download, the media Uri is returned
     * as the activity result and the activity closes.
     */
    public void onClickSelectPhoto() {
        if (!ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERM_SELECT)) {
            AnalyticsManager.getInstance().trackSelectPhoto(getContext());
            downloadImage(new SimpleDownloadListener() {

                @Override
                public void onDownloaded(File destinationFile, Uri downloadUri) {
                    final Intent result = new Intent().setData(downloadUri);
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Toast.makeText(getContext(), R.string.action_download_failure, Toast.LENGTH_SHORT)
                            .show();
                }

            });
        }
    }

    /**
     * Needs no permission; it only shows the info dialog in the child fragment manager.
     */
    public void onClickInfo() {
        InfoDialogFragment2.show(getChildFragmentManager(), wallpaper);
    }

    public void onClickShare() {
        if (!ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERM_SHARE)) {
            AnalyticsManager.getInstance().trackShare(getContext());
            downloadImage(new SimpleDownloadListener() {

                @Override
                public void onDownloaded(File destinationFile, Uri downloadUri) {
                    // Show chooser
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, downloadUri);
                    final Intent chooserIntent = Intent.createChooser(shareIntent,
                            getString(R.string.action_share));
                    startActivity(chooserIntent);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Toast.makeText(getContext(), R.string.action_download_failure, Toast.LENGTH_SHORT)
                            .show();
                }

            });
        }
    }

    /**
     * True from toggleFavorite leads to tracking an insert and false to tracking a removal; the
     * icon is refreshed either way.
     */
    public void onClickFavorite() {
        if (FavoritesManager.getInstance().toggleFavorite(wallpaper)) {
            AnalyticsManager.getInstance().trackInsertFavorite(getContext());
        } else {
            AnalyticsManager.getInstance().trackRemoveFavorite(getContext());
        }
        updateFavoriteButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    /**
     * Without a recorded download this downloads; with one it downloads again and then opens a
     * set-as chooser.
     */
    public void onClickDownloadAndSetAs() {
        if (!DownloadsManager.getInstance().contains(wallpaper)) {
            requestDownload();
        } else {
            requestDownloadAndSetAs();
        }
    }

    /**
     * Plain download: success shows a toast and may prompt for a rating.
     */
    final void requestDownload() {
        if (!ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_PERM_DOWNLOAD)) {
            AnalyticsManager.getInstance().trackDetailsDownload(getContext());
            downloadImage(new SimpleDownloadListener() {

                @Override
                public void onDownloaded(File destinationFile, Uri downloadUri) {
                    AnalyticsManager.getInstance().trackDownload(getContext(), wallpaper);
                    Toast.makeText(getContext(), R.string.action_download_success,
                            Toast.LENGTH_SHORT).show();
                    RatingDialog.rateIfNeeded(getContext());
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Toast.makeText(getContext(), R.string.action_download_failure,
                            Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    final void requestDownloadAndSetAs() {
        if (!ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_PERM_DOWNLOAD_AND_SET_AS)) {
            AnalyticsManager.getInstance().trackSetAs(getContext());
            downloadImage(new SimpleDownloadListener() {

                @Override
                public void onDownloaded(File destinationFile, Uri downloadUri) {
                    AnalyticsManager.getInstance().trackDownload(getContext(), wallpaper);
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The read grant lets the app chosen in the chooser open the content Uri.
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setAs.setDataAndType(downloadUri, "image/*");
                    setAs.putExtra(Intent.EXTRA_STREAM, downloadUri);
                    final Intent chooserIntent = Intent.createChooser(setAs,
                            getString(R.string.action_set_as));
                    startActivityForResult(chooserIntent, 100);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Toast.makeText(getContext(), R.string.action_download_failure,
                            Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the only required permission has been granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted.
            // Execute the request on the next handler loop iteration
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // Runs on a later pass of the handler loop; the replayed method calls
                    // ensurePermission again, now granted, and so starts its download. Only the
                    // first grant result is checked, since each request asks for a single
                    // permission, and unknown codes do nothing.
                    switch (requestCode) {
                        case REQUEST_PERM_SELECT:
                            onClickSelectPhoto();
                            break;
                        case REQUEST_PERM_SHARE:
                            onClickShare();
                            break;
                        case REQUEST_PERM_DOWNLOAD:
                            requestDownload();
                            break;
                        case REQUEST_PERM_DOWNLOAD_AND_SET_AS:
                            requestDownloadAndSetAs();
                            break;
                    }
                }

            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment is expected to come from
        // newInstance.
        wallpaper = args.getParcelable("KEY_WALLPAPER");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before bindWallpaperViews, which uses the fields straight away.
        ButterKnife.inject(this, view);
        bindWallpaperViews(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean eventHandled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while zoom mode is attached, where it detaches; otherwise
            // false lets back go on as normal.
            if (photoAttacher != null && photoAttacher.isAttached()) {
                photoAttacher.detach();
                eventHandled = true;
            }
        }
        return eventHandled;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // Counts a details open each time the fragment is shown as the visible page, not when
            // it is created.
            AnalyticsManager.getInstance().trackDetailsOpen(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Offer selecting the photo instead of downloading it when opened to pick an image
        String action = getActivity().getIntent().getAction();
        // Pick and get-content intents swap the download button for the select button; any other
        // action, including none, shows the download button.
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            ButterKnife.findById(getView(), R.id.download_and_set_as).setVisibility(View.GONE);
            ButterKnife.findById(getView(), R.id.select_photo).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(getView(), R.id.download_and_set_as).setVisibility(View.VISIBLE);
            ButterKnife.findById(getView(), R.id.select_photo).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores a fully visible toolbar and an unlocked drawer, so leaving while zoomed does
        // not keep the chrome hidden.
        MainActionBarHelper.getInstance().setToolbarAlpha(1);
        MainActionBarHelper.getInstance().setDrawerLocked(false);
    }

}
