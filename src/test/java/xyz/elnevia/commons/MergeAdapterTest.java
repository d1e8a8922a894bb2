package xyz.elnevia.commons;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MergeAdapterTest {

    @Test
    public void mergesAdaptersInOrder() {
        MergeAdapter merge = new MergeAdapter();
        merge.addAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0, new String[]{"a", "b"}));
        merge.addAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0, new String[]{"c"}));
        assertEquals(3, merge.getCount());
        assertEquals("c", merge.getItem(2));
    }
}
