/*
 * Checks the app's request layer against the test server using the bundled wallpapers.json
 * resource. Each category and tag path, plus recent, featured and promotions, must return what
 * that file implies, and the first recent item must keep the file's fields. A second test
 * downloads an image with progress and checks that a non-JSON body gives a parse error. load sends
 * a request through Requests.createRequest and idles until its success or error slot fills.
 * expected filters the file's wallpapers and orders their ids by date.
 */
package xyz.elnevia.pixels.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import xyz.elnevia.commons.request.volley.DownloadRequest;
import xyz.elnevia.commons.request.volley.RequestManager;
import xyz.elnevia.pixels.TestSupport;
import xyz.elnevia.pixels.data.Categories;
import xyz.elnevia.pixels.data.Category;
import xyz.elnevia.pixels.data.Promotions;
import xyz.elnevia.pixels.data.Tag;
import xyz.elnevia.pixels.data.Tags;
import xyz.elnevia.pixels.data.Wallpapers;
import xyz.elnevia.pixels.request.factory.UrlFactory;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private final JsonNode data;

    public RequestsTest() throws Exception {
        // The resource is read again for each test instance, since the constructor runs per test.
        data = new ObjectMapper().readTree(getClass().getResourceAsStream("/wallpapers.json"));
    }

    @Test
    public void eachPathReturnsWhatTheDataFileImplies() throws Exception {
        TestSupport.server();
        Categories categories = load(UrlFactory.categoriesUrl(), Categories.class);
        assertEquals(data.get("categories").size(), categories.getCategoriesList().size());
        for (final Category category : categories.getCategoriesList()) {
            // A wallpaper belongs to a category when its "category" text equals the category id;
            // the category's count must equal that number.
            List<String> expected = expected(w -> w.get("category").asText().equals(category.getId()));
            assertEquals(expected, ids(load(UrlFactory.categoryUrl(category), Wallpapers.class)));
            assertEquals(expected.size(), category.getCount());
        }
        List<Tag> tags = load(UrlFactory.tagsUrl(), Tags.class).getTagsList();
        // At least one tag name has a space, so tagUrl is exercised with such a name.
        assertTrue(tags.stream().anyMatch(t -> t.getName().contains(" ")));
        for (final Tag tag : tags) {
            // Matches the quoted name inside the JSON text of tagsList, so "sea" matches the
            // element "sea" but not "sea view".
            List<String> expected = expected(w -> w.get("tagsList").toString().contains('"' + tag.getName() + '"'));
            assertEquals(expected, ids(load(UrlFactory.tagUrl(tag.getName()), Wallpapers.class)));
            assertEquals(expected.size(), tag.getCount());
        }
        Wallpapers recent = load(UrlFactory.recentUrl(), Wallpapers.class);
        // Recent holds every wallpaper in the file, newest first.
        assertEquals(expected(w -> true), ids(recent));
        // Featured holds those whose "featured" flag is true.
        assertEquals(expected(w -> w.get("featured").asBoolean()), ids(load(UrlFactory.featuredUrl(), Wallpapers.class)));
        assertEquals(data.get("promotions").size(), load(UrlFactory.promotionsUrl(), Promotions.class).getPromotionsList().size());

        // The first recent item is turned back into a JSON tree, and for the file entry with the
        // same id, each listed field must have the same JSON text; entries with other ids pass
        // trivially.
        JsonNode first = new ObjectMapper().valueToTree(recent.getWallpapersList().get(0));
        for (JsonNode w : data.get("wallpapers")) {
            for (String f : new String[]{"title", "artist", "link", "color", "tagsList", "imageRatio", "downloadsCount"}) {
                assertTrue(f, !w.get("id").equals(first.get("id")) || w.get(f).toString().equals(first.get(f).toString()));
            }
        }
    }

    @Test
    public void imageDownloadsAsServedJpegAndNonJsonBodyIsAnError() throws Exception {
        TestSupport.server();
        String imageUrl = load(UrlFactory.recentUrl(), Wallpapers.class).getWallpapersList().get(0).getImageUrl();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.jpg");
        final Object[] result = new Object[1];
        final List<long[]> progress = new ArrayList<>();
        // Success stores the written path, and failure stores the error in the same slot, so the
        // wait below ends either way.
        DownloadRequest request = new DownloadRequest(imageUrl, file, path -> result[0] = path, error -> result[0] = error);
        request.setProgressListener((done, total) -> progress.add(new long[]{done, total}));
        RequestManager.getInstance().addToQueue(request);
        assertTrue(TestSupport.idleUntil(() -> result[0] != null, 10000));

        // Fetches the same URL again to compare the saved file byte for byte.
        byte[] served = IOUtils.toByteArray(new URL(imageUrl));
        assertEquals(file.getPath(), result[0]);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);
        assertEquals(720, ImageIO.read(file).getWidth());
        // Progress was reported more than once, and the last report has done and total both equal
        // to the body length.
        assertTrue(progress.size() > 1);
        assertArrayEquals(new long[]{served.length, served.length}, progress.get(progress.size() - 1));

        // Requesting the image bytes as Wallpapers must fail to parse and fill the error slot.
        Object error = load(imageUrl, Wallpapers.class, true);
        assertTrue(String.valueOf(error), error instanceof ParseError);
    }

    private static <T> T load(String url, Class<T> type) throws Exception {
        return type.cast(load(url, type, false));
    }

    private static Object load(String url, Class<?> type, boolean error) throws Exception {
        // Slot 0 holds the response and slot 1 the error.
        final Object[] result = new Object[2];
        Requests.createRequest(url, type, r -> result[0] = r, e -> result[1] = e);
        assertTrue(url, TestSupport.idleUntil(() -> result[0] != null || result[1] != null, 10000));
        // Fails with the URL and any error in the message when the wanted slot is empty.
        assertTrue(url + " " + result[1], result[error ? 1 : 0] != null);
        return result[error ? 1 : 0];
    }

    /** Ids of the data file's wallpapers that match, newest first. */
    private List<String> expected(Predicate<JsonNode> matches) {
        List<JsonNode> found = new ArrayList<>();
        data.get("wallpapers").forEach(w -> { if (matches.test(w)) found.add(w); });
        // Sorts by the date text in descending string order, so the greatest date string comes
        // first.
        found.sort((a, b) -> b.get("date").asText().compareTo(a.get("date").asText()));
        List<String> ids = new ArrayList<>();
        found.forEach(w -> ids.add(w.get("id").asText()));
        return ids;
    }

    private static List<String> ids(Wallpapers wallpapers) {
        List<String> ids = new ArrayList<>();
        wallpapers.getWallpapersList().forEach(w -> ids.add(w.getId()));
        return ids;
    }
}
