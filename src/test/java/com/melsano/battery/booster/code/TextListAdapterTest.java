/*
 * Checks that TextListAdapter shows one string per row and puts a right-hand arrow drawable on
 * rows only when built with flag 1. It also checks that an adapter built empty can be filled later
 * through `add`.
 */
package com.melsano.battery.booster.code;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TextListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsShowTheStringsWithTheArrowOnlyWhenFlagIsOne() {
        FrameLayout parent = new FrameLayout(app);
        TextListAdapter arrows = new TextListAdapter(app, new String[]{"Monday", "Tuesday"}, 1);
        assertEquals(2, arrows.getCount());
        TextView row = (TextView) arrows.getView(1, null, parent);
        assertEquals("Tuesday", row.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the arrow sits.
        assertNotNull(row.getCompoundDrawables()[2]);

        TextListAdapter plain = new TextListAdapter(app);
        assertEquals(0, plain.getCount());
        plain.add(new String[]{"Wednesday"});
        // The arrow row from the first adapter is passed back for recycling. The plain adapter
        // must reuse it and clear the arrow, not just replace the text.
        TextView recycled = (TextView) plain.getView(0, row, parent);
        assertEquals("Wednesday", recycled.getText().toString());
        assertNull(recycled.getCompoundDrawables()[2]);
    }
}
