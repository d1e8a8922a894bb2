package xyz.elnevia.pixels.system;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.commons.io.IOUtils;

/**
 * Helper class that uses the library commons-imaging to read the EXIF data
 * of a wallpaper and update it before saving the file in the device.
 *
 */
public final class ExifUtils {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Tag containing the title. */
    public static final TagInfoAscii titleTag    = new TagInfoAscii("Title", 270, TagInfo.LENGTH_UNKNOWN, TiffDirectoryType.TIFF_DIRECTORY_ROOT);

    /** Tag containing the category (tag). */
    public static final TagInfoAscii tagsTag     = new TagInfoAscii("Tags",  34816, TagInfo.LENGTH_UNKNOWN, TiffDirectoryType.TIFF_DIRECTORY_ROOT);

    //////////////////////////////////////////////////////////////////
    // EXIF UTILS
    //////////////////////////////////////////////////////////////////

    /**
     * Read and extract the desired tag from the specified file.
     */
    public static TiffField readTiffField(File file, TagInfo tag) {
        TiffField field = null;
        try {
            JpegImageMetadata jpegMetadata = (JpegImageMetadata)Imaging.getMetadata(file);
            if (jpegMetadata != null) {
                field = jpegMetadata.findEXIFValueWithExactMatch(tag);
            }
        }
        catch (Exception e) {
            // nothing to do
        }
        return field;
    }

    /**
     * Return a directory of the specified type.
     */
    public static TiffOutputDirectory getOrCreateDirectory(TiffOutputSet outputSet,
                                                           TagInfo tagInfo)
            throws ImageWriteException {
        TiffOutputDirectory outputDirectory = null;
        switch (tagInfo.directoryType.directoryType) {
            case TiffDirectoryConstants.DIRECTORY_TYPE_GPS:
                outputDirectory = outputSet.getOrCreateGPSDirectory();
            break;
            case TiffDirectoryConstants.DIRECTORY_TYPE_EXIF:
                outputDirectory = outputSet.getOrCreateExifDirectory();
            break;
            case TiffDirectoryConstants.DIRECTORY_TYPE_ROOT:
                outputDirectory = outputSet.getOrCreateRootDirectory();
            break;
            default:
                throw new ImageWriteException("Unknown type of the directory.");
        }
        return outputDirectory;
    }

    /**
     * Extract the metadata from the specified file and return
     * it in a format friendlier for writing exif data in it.
     */
    public static TiffOutputSet readOutputSet(File file) {
        TiffImageMetadata tiffMetadata;
        try {
            JpegImageMetadata jpegMetadata = (JpegImageMetadata)Imaging.getMetadata(file);
            if (jpegMetadata != null) {
                tiffMetadata = jpegMetadata.getExif();
                if (tiffMetadata != null) {
                    return tiffMetadata.getOutputSet();
                }
            }
        }
        catch (Exception e) {
            // nothing to do
        }
        // create a default output set if there was some error
        return new TiffOutputSet();
    }

    /**
     * Writes the specified metadata in the exif section of the original file.
     */
    public static void writeExif(TiffOutputSet outputSet, File original, File target)
            throws IOException, ImageReadException, ImageWriteException {
        OutputStream os = null;
        try {
            OutputStream fos = new FileOutputStream(target);
            os = new BufferedOutputStream(fos);
            // rewrite exif
            ExifRewriter exifRewriter = new ExifRewriter();
            exifRewriter.updateExifMetadataLossless(original, os, outputSet);
        }
        finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Properly sets the specified tag with one or more values
     * (as long as they are not null).
     */
    public static void setAsciiField(TiffOutputSet outputSet, TagInfoAscii tagInfo,
                                     String... values) {
        if (values != null) {
            try {
                TiffOutputDirectory directory = getOrCreateDirectory(outputSet, tagInfo);
                directory.removeField(tagInfo);
                directory.add(tagInfo, values);
            }
            catch (ImageWriteException e) {
                e.printStackTrace();
            }
        }
    }

}
