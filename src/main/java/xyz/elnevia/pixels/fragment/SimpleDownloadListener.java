/*
 * Reports downloadImage's saved file and Uri, or its failure.
 */
package xyz.elnevia.pixels.fragment;

import android.net.Uri;

import java.io.File;

interface SimpleDownloadListener {

    void onDownloaded(File destinationFile, Uri downloadUri);

    void onDownloadFailed(Exception e);

}
