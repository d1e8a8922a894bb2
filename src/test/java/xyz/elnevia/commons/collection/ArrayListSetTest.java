/*
 * Checks that ArrayListSet answers contains in step with its list contents after each kind of
 * change: indexed and plain add, set, remove by index and by value, and the bulk add, remove,
 * retain and clear. members probes the letters a to g one by one and joins those reported present,
 * so "cdf" means exactly c, d and f are members.
 */
package xyz.elnevia.commons.collection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArrayListSetTest {

    private static String members(ArrayListSet<String> set) {
        String found = "";
        // Splitting on the empty string yields the seven single letters, so only members among
        // them can be seen.
        for (String s : "abcdefg".split("")) {
            found += set.contains(s) ? s : "";
        }
        return found;
    }

    @Test
    public void membershipFollowsEveryChangeOfTheList() {
        ArrayListSet<String> set = new ArrayListSet<>();
        set.add("b");
        set.add(0, "a");
        set.addAll(Arrays.asList("c", "d"));
        set.addAll(1, Arrays.asList("e"));
        assertEquals(Arrays.asList("a", "e", "b", "c", "d"), set);
        assertEquals("abcde", members(set));
        set.remove(1);
        set.remove("a");
        set.set(0, "f");
        set.set(0, "f");
        assertEquals("cdf", members(set));
        set.removeAll(Arrays.asList("c", "f"));
        set.add("g");
        set.retainAll(Arrays.asList("g"));
        assertEquals("g", members(set));
        set.clear();
        assertEquals("", members(set));
    }

    @Test
    public void aCopyLeftInTheListStaysAMember() {
        ArrayListSet<String> set = new ArrayListSet<>();
        set.addAll(Arrays.asList("a", "a", "b", "b", "c", "c"));
        // Trace: removing "a" drops one copy, leaving a,b,b,c,c; removing index 1 drops one b,
        // giving a,b,c,c; setting index 2 replaces one c, so every letter still has a copy and d
        // joins.
        set.remove("a");
        set.remove(1);
        set.set(2, "d");
        assertEquals(Arrays.asList("a", "b", "d", "c"), set);
        assertEquals("abcd", members(set));
    }
}
