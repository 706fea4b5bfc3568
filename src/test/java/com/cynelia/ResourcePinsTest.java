/*
 * Each assertion looks up one raw number through the application's Resources and compares its
 * type, entry name, array length or text. A number that no longer resolves makes the lookup throw
 * instead.
 */
package com.cynelia;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the code uses raw reach the app's own resources, as aapt pinned them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void rawNumbersResolveToTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("layout", res.getResourceTypeName(0x7f03013c));
        assertEquals("id", res.getResourceTypeName(0x7f0600cb));
        assertEquals("raw", res.getResourceTypeName(0x7f050000));
        assertEquals("bg_black", res.getResourceEntryName(0x7f08002c));
        // Only the array's length is pinned, so its entries may change freely.
        assertEquals(3, res.getStringArray(0x7f0d0000).length);
        assertEquals("查看宝贝", res.getString(2131165217));
    }
}
