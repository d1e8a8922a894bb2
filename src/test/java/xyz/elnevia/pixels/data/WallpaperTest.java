/*
 * Tests the data classes. Wallpaper and Tag objects read by Jackson must give the same JSON after
 * a write to and read from a Parcel. A server-built wallpaper must equal a file-built one with the
 * same id, including lookup in an ArrayListSet. The colour, domain and local-file accessors are
 * checked, and Category count text must be digit-grouped. Comparing JSON strings checks every
 * serialized field without relying on equals, which treats wallpapers with different fields but
 * one id as equal.
 */
package xyz.elnevia.pixels.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import xyz.elnevia.commons.collection.ArrayListSet;
import xyz.elnevia.commons.utils.JsonUtils;
import xyz.elnevia.pixels.system.GUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void wallpaperAndTagSurviveAParcel() throws Exception {
        Wallpaper wallpaper = JsonUtils.objectMapper.readValue("{\"id\":\"w1\",\"title\":\"T\",\"artist\":\"A\",\"downloadsCount\":12,"
                + "\"imageUrl\":\"http://h/i\",\"thumbnailUrl\":\"http://h/t\",\"imageRatio\":0.5,\"tagsList\":[\"x y\",\"z\"],"
                + "\"color\":\"#E0A040\",\"link\":\"https://x.example/a\"}",
                Wallpaper.class);
        Tag tag = JsonUtils.objectMapper.readValue("{\"name\":\"sunset beach\",\"count\":2}", Tag.class);
        // A field dropped or misordered in writeToParcel or the CREATOR shows up as a JSON
        // difference here.
        assertEquals(json(wallpaper), json(roundTrip(wallpaper, Wallpaper.CREATOR)));
        assertEquals(json(tag), json(roundTrip(tag, Tag.CREATOR)));
    }

    @Test
    public void wallpapersMatchByIdAndAnswerTheirCallers() {
        Wallpaper server = new Wallpaper();
        server.setId("w1");
        server.setImageUrl("http://h/i.jpg");
        server.setColor("#E0A040");
        server.setLink("https://photos.example/a/b");
        // The file names differ only in their last part: w1 makes this wallpaper equal to the
        // server one with id w1, and w2 makes the next one unequal.
        Wallpaper file = GUtils.wallpaperFromFile(new File("/d/T__A__w1.jpg"));
        Wallpaper other = GUtils.wallpaperFromFile(new File("/d/T__A__w2.jpg"));

        assertEquals(server, file);
        assertFalse(server.equals(other));
        ArrayListSet<Wallpaper> downloads = new ArrayListSet<>();
        downloads.add(file);
        // contains finds the server object through the equal file-built one, so set lookup follows
        // the same equality.
        assertTrue(downloads.contains(server));
        assertFalse(downloads.contains(other));

        assertTrue(file.isLocalFile());
        assertFalse(server.isLocalFile());
        // The file-built wallpaper has no colour and reads as transparent. The server's "#E0A040"
        // becomes the opaque ARGB value 0xFFE0A040, with full alpha added.
        assertEquals(Color.TRANSPARENT, file.getColorInt());
        assertEquals(0xFFE0A040, server.getColorInt());
        // The domain is the host of the link, and null for the file-built wallpaper.
        assertEquals("photos.example", server.getDomain());
        assertNull(file.getDomain());
    }

    @Test
    public void categoryCountTextIsGrouped() {
        Category category = new Category();
        category.setCount(7);
        assertEquals("7", category.getCountText());
        category.setCount(1234567);
        // 1234567 gets a comma every three digits, while 7 stays as it is.
        assertEquals("1,234,567", category.getCountText());
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The read must start from position 0; after writing, the position sits at the end of the
        // data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The copy is already built, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    private static String json(Object value) throws Exception {
        return JsonUtils.objectMapper.writeValueAsString(value);
    }
}
