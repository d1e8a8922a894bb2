package xyz.elnevia.pixels.system;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import xyz.elnevia.pixels.data.Wallpaper;

/** Favorites toggle, newest first, and come back in that order from the store. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    private static Wallpaper wallpaper(String id) throws InterruptedException {
        Thread.sleep(5); // favorites are stamped with the time in milliseconds
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        wallpaper.setTitle("T" + id);
        wallpaper.setTagsList(Arrays.asList("sea", id));
        return wallpaper;
    }

    private static String ids(FavoritesManager favorites) {
        StringBuilder ids = new StringBuilder();
        for (Wallpaper wallpaper : favorites.getFavorites()) {
            ids.append(wallpaper.getId());
        }
        return ids.toString();
    }

    @Test
    public void toggleKeepsNewestFirstAcrossReload() throws Exception {
        FavoritesManager favorites = FavoritesManager.getInstance();
        Wallpaper a = wallpaper("a");
        assertTrue(favorites.toggleFavorite(a));
        assertTrue(favorites.toggleFavorite(wallpaper("b")));
        assertTrue(favorites.isFavorite(wallpaper("b")));
        assertFalse(favorites.toggleFavorite(a));
        assertFalse(favorites.isFavorite(a));
        assertEquals("b", ids(favorites));
        assertTrue(favorites.toggleFavorite(wallpaper("a")));
        assertEquals("ab", ids(favorites));

        favorites.init(RuntimeEnvironment.getApplication());
        assertEquals("ab", ids(favorites));
        assertEquals("Ta", favorites.getFavorites().get(0).getTitle());
        assertEquals(Arrays.asList("sea", "a"), favorites.getFavorites().get(0).getTagsList());
    }
}
