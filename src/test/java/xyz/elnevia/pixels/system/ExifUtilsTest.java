/*
 * Checks that ExifUtils writes a title, an artist and a list of tags into a JPEG's EXIF and reads
 * them back, on a blank file, on a file that already has them and on a file that isn't there. The
 * write helper takes the steps in a fixed order: read the source's output set, set the three
 * fields on it, then write the source's image with that set to a new file.
 */
package xyz.elnevia.pixels.system;

import static org.junit.Assert.*;

import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** EXIF written as DetailsFragment writes it and read back as DetailsDownloadFragment reads it. */
@RunWith(RobolectricTestRunner.class)
public class ExifUtilsTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so file names like
     * plain.jpg never clash between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns dest so a call can be chained into the next write; the tags go in as varargs, which
     * reach setAsciiField as one String[].
     */
    private static File write(File source, File dest, String title, String... tags) throws Exception {
        TiffOutputSet outputSet = ExifUtils.readOutputSet(source);
        ExifUtils.setAsciiField(outputSet, ExifUtils.titleTag, title);
        ExifUtils.setAsciiField(outputSet, TiffTagConstants.TIFF_TAG_ARTIST, "Ana Ruiz");
        ExifUtils.setAsciiField(outputSet, ExifUtils.tagsTag, tags);
        ExifUtils.writeExif(outputSet, source, dest);
        return dest;
    }

    @Test
    public void fieldsWrittenReadBackAndReplaced() throws Exception {
        File plain = folder.newFile("plain.jpg");
        // A 16 x 9 black JPEG from ImageIO carries no EXIF, so the first title read gives null.
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        assertNull(ExifUtils.readTiffField(plain, ExifUtils.titleTag));

        File first = write(plain, folder.newFile("first.jpg"), "Golden Shore", "sunset beach", "sea");
        assertEquals("Golden Shore", ExifUtils.readTiffField(first, ExifUtils.titleTag).getValue());
        assertEquals("Ana Ruiz", ExifUtils.readTiffField(first, TiffTagConstants.TIFF_TAG_ARTIST).getValue());
        // Several ASCII values under one tag come back as a String[] in the order they were
        // written.
        assertArrayEquals(new String[]{"sunset beach", "sea"}, (String[]) ExifUtils.readTiffField(first, ExifUtils.tagsTag).getValue());
        // Checks that the image data still decodes after the fields were added.
        assertNotNull(ImageIO.read(first));

        // rewriting an EXIF file keeps one value per tag: the new one
        File second = write(first, folder.newFile("second.jpg"), "Blue Lagoon", "island", "sea");
        // The output set read from first already holds a title and tags, so this checks that
        // setAsciiField replaces them rather than adding a second entry.
        assertEquals("Blue Lagoon", ExifUtils.readTiffField(second, ExifUtils.titleTag).getValue());
        assertArrayEquals(new String[]{"island", "sea"}, (String[]) ExifUtils.readTiffField(second, ExifUtils.tagsTag).getValue());

        // no file, no field
        assertNull(ExifUtils.readTiffField(new File(folder.getRoot(), "missing.jpg"), ExifUtils.titleTag));
    }
}
