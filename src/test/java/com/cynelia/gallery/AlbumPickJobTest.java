/*
 * Exercises picking one album photo for TakeMultiPictureActivity, using Robolectric's native
 * graphics so bitmaps really encode and decode. setUp starts the BackendServer, turns on the
 * camera feature and writes an 800x600 blue JPEG to the cache. It also registers
 * MediaStoreProvider under the "media" authority to list that file, and makes the content resolver
 * open the photo's URI as the file. The test taps the first empty slot, builds AlbumListActivity
 * from the started intent, picks the photo and confirms. It then hands the album's result back to
 * the camera screen and checks the bytes the screen keeps.
 */
package com.cynelia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.FileOutputStream;
import java.util.List;

/** On the camera screen an empty slot opens the album, and the picked photo fills the slot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickJobTest {

    /** The device's media store: one picture file the test made (id 7, in the "Camera" bucket); its bytes are registered below. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by setUp before any query; query reads it only when the _data column is asked for.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it has no state of its own to
            // prepare.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only paths under the images table get a row; any other path under the authority,
            // thumbnails among them, gets an empty cursor with the requested columns.
            if (!uri.getPath().startsWith("/external/images/media")) {
                return cursor; // no thumbnails
            }
            // The single row follows the projection's order: _id is 7, bucket_display_name is
            // Camera, _data is the file's path, and any other column is null. For the projection
            // {_data, _id} the row is {path, 7}.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = "_id".equals(column) ? (Object) 7 : "bucket_display_name".equals(column) ? "Camera"
                        : "_data".equals(column) ? picture.getAbsolutePath() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Declares that the device has a camera, so any check for the feature sees one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // A solid 800x600 picture is large enough that the pick must scale it down, and its single
        // colour lets any pixel be checked.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        MediaStoreProvider.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0007.jpg");
        FileOutputStream out = new FileOutputStream(MediaStoreProvider.picture);
        // JPEG at quality 90 is lossy, which is why the colour check at the end uses thresholds,
        // not exact values.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A query gives only a path; this supplier makes openInputStream on the content URI for id
        // 7 return the file itself, with a new stream opened on each call.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/7"), () -> {
                    try {
                        return new FileInputStream(MediaStoreProvider.picture);
                    } catch (IOException e) {
                        // The supplier cannot throw checked exceptions, so a missing file surfaces
                        // as an unchecked one.
                        throw new UncheckedIOException(e);
                    }
                });
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * Runs on a fixed 360x640dp xhdpi screen, so the slots and the album list lay out at a known
     * size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPhotoPickedFromTheAlbumFillsTheFirstSlot() {
        StandIn.signUp(server, "13800000101");
        TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        // Each of slots 3 to 6 must show a placeholder drawable while it is still empty.
        for (int slot : new int[] {R.id.id_take_multi_picture_3, R.id.id_take_multi_picture_4,
                R.id.id_take_multi_picture_5, R.id.id_take_multi_picture_6}) {
            assertNotNull("empty slot shows no placeholder", ((ImageView) camera.findViewById(slot)).getDrawable());
        }
        // The first empty slot is touched; the pick intent asks for 4 photos, matching the four
        // empty slots checked above.
        StandIn.touch(camera.findViewById(R.id.id_take_multi_picture_3));
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("max_count", 0));

        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, pick).setup().get();
        final ListView list = (ListView) album.findViewById(R.id.photo_thumb_list);
        // The list may fill only after setup returns, so the count is polled rather than read
        // once.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 3); // header, the "Camera" album, footer
        // Row 1 is clicked to open the album, then fetched again with getView, and the first image
        // of that fresh row is the one tapped.
        list.getAdapter().getView(1, null, list).performClick();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.gallery_image_1).performClick();
        album.findViewById(R.id.container_btn_confirm).performClick();
        // Confirm ends the album screen; its result is read only once it is finishing.
        StandIn.idleUntil(() -> album.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Robolectric does not route results between activities, so the album's result intent is
        // handed to the camera screen by hand, matched to the original pick intent.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // The camera screen keeps picked photos in static lists, so they are read from the class,
        // not the instance.
        List photos = TakeMultiPictureActivity.byteDataList;
        assertEquals(1, photos.size());
        assertEquals(1, TakeMultiPictureActivity.bitmapList.size());
        byte[] jpeg = (byte[]) photos.get(0);
        Bitmap picked = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Scaling 800x600 to a width of 640 keeps the 4:3 ratio: 600 × 640 / 800 = 480.
        assertEquals("640x480", picked.getWidth() + "x" + picked.getHeight()); // the 800x600 picture, brought to 640
        int pixel = picked.getPixel(10, 10);
        // The decoded bytes must still be the blue picture, with blue above 200 and red below 50
        // at pixel (10, 10); the pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }
}
