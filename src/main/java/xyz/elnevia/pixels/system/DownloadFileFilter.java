package xyz.elnevia.pixels.system;

import java.io.File;

import org.apache.commons.io.filefilter.AbstractFileFilter;

/**
 * Custom file filter used to find only downloaded wallpapers.
 *
 */
class DownloadFileFilter extends AbstractFileFilter {

    final DownloadsManager manager;

    DownloadFileFilter(DownloadsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String name) {
        // must match the case "title__artist__id.jpg"
        return name.matches(".+__.+__.+\\.jpg");
    }
}
