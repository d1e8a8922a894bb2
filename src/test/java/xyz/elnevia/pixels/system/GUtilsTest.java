package xyz.elnevia.pixels.system;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import xyz.elnevia.pixels.data.Wallpaper;

/** Download file names: GUtils.toFile and back through wallpaperFromFile. */
@RunWith(RobolectricTestRunner.class)
public class GUtilsTest {

    private static Wallpaper wallpaper(String title, String artist, String id) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setTitle(title);
        wallpaper.setArtist(artist);
        wallpaper.setId(id);
        return wallpaper;
    }

    private static Wallpaper roundTrip(Wallpaper wallpaper, String name) {
        File file = GUtils.toFile(wallpaper);
        assertEquals(new File(Directory.getDirectory(), name), file);
        Wallpaper back = GUtils.wallpaperFromFile(file);
        assertEquals(wallpaper, back);
        assertTrue(back.isLocalFile());
        assertEquals("file://" + file.getAbsolutePath(), back.getImageUrl());
        return back;
    }

    @Test
    public void fileNameHoldsTitleArtistAndIdAndReadsBack() {
        Wallpaper back = roundTrip(wallpaper("Golden Shore", "Ana Ruiz", "w1"), "Golden_Shore__Ana_Ruiz__w1.jpg");
        assertEquals("Golden Shore", back.getTitle());
        assertEquals("Ana Ruiz", back.getArtist());
        // separators and runs of spaces become one underscore
        back = roundTrip(wallpaper("Sea  /View", "A\\B", "7"), "Sea_View__A_B__7.jpg");
        assertEquals("Sea View", back.getTitle());
        assertEquals("A B", back.getArtist());
        // An empty artist leaves the two double-underscore separators side by side: Lone_Tree,
        // then four underscores, then x1.
        back = roundTrip(wallpaper("Lone Tree", "", "x1"), "Lone_Tree____x1.jpg");
        assertEquals("Lone Tree", back.getTitle());
        assertEquals("", back.getArtist());
        // a file of another shape gives no metadata
        back = GUtils.wallpaperFromFile(new File(Directory.getDirectory(), "holiday.jpg"));
        assertNull(back.getId());
        assertNull(back.getTitle());
    }
}
