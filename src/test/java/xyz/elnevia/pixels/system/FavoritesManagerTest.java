/*
 * Checks the FavoritesManager singleton: favourites come back newest first, survive a fresh init,
 * flip with toggleFavorite and move to the front when added again, and an empty tag list stays
 * empty after storage. Both tests share the one instance and call init(context) first; each init
 * reloads what was stored. The first assertion expects init to start from an empty store.
 */
package xyz.elnevia.pixels.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.elnevia.pixels.data.Wallpaper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FavoritesManager manager = FavoritesManager.getInstance();

    @Test
    public void favoritesAreStoredNewestFirst() throws Exception {
        manager.init(context);
        assertTrue(manager.getFavorites().isEmpty());
        manager.addFavorite(wallpaper("a"));
        // The 5 ms pauses put each addition on a later clock tick, so the newest-first order the
        // test expects can't come down to a tie.
        Thread.sleep(5);
        manager.addFavorite(wallpaper("b"));
        Thread.sleep(5);
        // Toggling a wallpaper that isn't a favourite adds it and returns true, so c ends up
        // first.
        assertTrue(manager.toggleFavorite(wallpaper("c")));
        assertEquals(Arrays.asList("c", "b", "a"), ids());

        // init again reloads from storage, so the order and the fields below must have been
        // persisted, not just held in memory.
        manager.init(context);
        assertEquals(Arrays.asList("c", "b", "a"), ids());
        Wallpaper stored = manager.getFavorites().get(1);
        assertEquals("title b", stored.getTitle());
        // The tag containing a space comes back as one entry, not split in two.
        assertEquals(Arrays.asList("sunset beach", "sea"), stored.getTagsList());
        // A newly built Wallpaper with id b is found, so the match does not depend on the object
        // stored.
        assertTrue(manager.isFavorite(wallpaper("b")));

        // Toggling an existing favourite removes it and returns false; after removing c and adding
        // b then a, the order is a, b.
        assertFalse(manager.toggleFavorite(wallpaper("b")));
        manager.removeFavorite(wallpaper("c"));
        Thread.sleep(5);
        manager.addFavorite(wallpaper("b"));
        Thread.sleep(5);
        manager.addFavorite(wallpaper("a"));
        assertEquals(Arrays.asList("a", "b"), ids());
        manager.init(context);
        assertEquals(Arrays.asList("a", "b"), ids());
        assertFalse(manager.isFavorite(wallpaper("c")));
    }

    @Test
    public void aFavoriteWithoutTagsComesBackWithoutTags() {
        manager.init(context);
        Wallpaper untagged = wallpaper("d");
        // Replaces the two default tags from the helper with an empty list.
        untagged.setTagsList(new ArrayList<String>());
        manager.addFavorite(untagged);
        manager.init(context);
        // d is the newest, so it is at index 0; its tags must come back as an empty list, not
        // null.
        assertEquals(new ArrayList<String>(), manager.getFavorites().get(0).getTagsList());
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : manager.getFavorites()) {
            ids.add(wallpaper.getId());
        }
        return ids;
    }

    /**
     * Every test wallpaper gets the title "title " plus its id and the same two tags.
     */
    private static Wallpaper wallpaper(String id) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        wallpaper.setTitle("title " + id);
        wallpaper.setTagsList(Arrays.asList("sunset beach", "sea"));
        return wallpaper;
    }
}
