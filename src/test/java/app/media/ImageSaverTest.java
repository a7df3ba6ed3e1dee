/*
 * Robolectric tests of the image-saving path that JniService.CollectImage starts. Each test
 * launches the app's activity, writes a small PNG into the app's files folder and collects it
 * under a callback id. It then checks the PlatformMgr.CollectImageCallBack lines that scripts
 * returns. A saved file must now hold a JPEG of the same 7 by 5 pixels, and the media-store insert
 * is checked for its URI and display name. Other cases cover a key-prefixed XOR-encoded file, a
 * missing file or folder, a name without extension, and the storage permission asked at API 30.
 */
package app.media;

import static com.welrivo.puzzle.game.onet.AppLauncher.launch;
import static com.welrivo.puzzle.game.onet.AppLauncher.run;
import static com.welrivo.puzzle.game.onet.AppLauncher.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;

import com.welrivo.puzzle.game.onet.AppActivity;

import org.cocos2dx.javascript.service.JniService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    /**
     * Key for anEncodedFileIsDecodedFirst. Its 16 UTF-8 bytes lead the encoded file and are cycled
     * over the PNG's bytes.
     */
    private static final String KEY = "6b6d559e-0088-43";
    /**
     * The real SDK level, captured when each test instance is made, before any test changes it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    /**
     * Puts SDK_INT back after each test. belowApi33ThePermissionIsAskedFirst sets this static
     * field to 30, and without the reset that value would carry into later tests.
     */
    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Builds the test image: a 7 by 5 bitmap filled with red and compressed to PNG bytes, so a
     * saved copy can be recognized by its size.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the bytes to name inside the activity's files folder and returns that file, whose
     * path the tests hand to CollectImage.
     */
    private static File write(AppActivity activity, String name, byte[] bytes) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Checks that the file at the original path now holds JPEG data. It must start with the JPEG
     * start-of-image bytes 0xFF 0xD8 and decode to the same 7 by 5 size, which shows the PNG was
     * rewritten in place.
     */
    private static void assertSavedAsJpeg(File file) throws IOException {
        byte[] saved = Files.readAllBytes(file.toPath());
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }

    @Test
    public void aPngIsSavedToTheGalleryAsJpeg() throws IOException {
        AppActivity activity = launch(null);
        File file = write(activity, "level_1.png", png());

        JniService.CollectImage(file.getPath(), "cb");
        run(10);
        // Exactly one callback line is expected, with the id cb and the values 1 and 1 that every
        // successful case expects.
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`cb##1##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
        assertSavedAsJpeg(file);
        // One insert into the external images table, with the file name minus .png as its display
        // name.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("level_1", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void anEncodedFileIsDecodedFirst() throws IOException {
        AppActivity activity = launch(null);
        // Builds the encoded file: the key bytes first, then each PNG byte XORed with key[i % 16].
        // For example, PNG byte 17 is XORed with key[1].
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        byte[] plain = png();
        byte[] encoded = new byte[key.length + plain.length];
        System.arraycopy(key, 0, encoded, 0, key.length);
        for (int i = 0; i < plain.length; i++) {
            encoded[key.length + i] = (byte) (plain[i] ^ key[i % key.length]);
        }
        File file = write(activity, "secret.png", encoded);

        JniService.CollectImage(file.getPath(), "cb");
        run(10);
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`cb##1##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
        // The decoded PNG, not the encoded bytes, ends up saved as a 7 by 5 JPEG.
        assertSavedAsJpeg(file);
    }

    @Test
    public void aMissingFileIsNotSavedAndNotCreated() {
        AppActivity activity = launch(null);
        // Nothing is written here, so the path names a file that does not exist.
        File file = new File(activity.getFilesDir(), "gone.png");

        JniService.CollectImage(file.getPath(), "cb");
        run(10);
        // A missing file reports 0 then 1. The check below makes sure collecting it did not create
        // a file at that path.
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`cb##0##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
        assertFalse(file.exists());
    }

    @Test
    public void aNameWithoutExtensionIsSavedUnderItsWholeName() throws IOException {
        AppActivity activity = launch(null);
        // A name without a dot. Its display name must be the whole name, level_3.
        File file = write(activity, "level_3", png());

        JniService.CollectImage(file.getPath(), "cb");
        run(10);
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`cb##1##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals("level_3", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void aFolderThatDoesNotExistIsNotSaved() {
        AppActivity activity = launch(null);

        // The parent folder missing does not exist, and the callback reports 0 then 1, as for a
        // missing file.
        JniService.CollectImage(new File(activity.getFilesDir(), "missing/level.png").getPath(), "cb");
        run(10);
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`cb##0##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
    }

    @Test
    public void belowApi33ThePermissionIsAskedFirst() throws IOException {
        AppActivity activity = launch(null);
        File file = write(activity, "level_2.png", png());
        // Set after launch, so the activity starts at the real level while CollectImage sees API
        // 30 and asks for READ_EXTERNAL_STORAGE first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);

        JniService.CollectImage(file.getPath(), "granted");
        // Robolectric records the request instead of showing it. The test expects request code
        // 99008 and then answers the request itself through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(99008, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(99008, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the image is saved and the callback reports 1 and 1.
        run(10);
        assertEquals(List.of("PlatformMgr.CollectImageCallBack(`granted##1##1`);"), scripts("PlatformMgr.CollectImageCallBack"));
        assertSavedAsJpeg(file);

        // A second collect is answered with a denial under the same code and permissions, and the
        // callback reports 0 and 0. The check uses contains rather than equality, so the earlier
        // granted line may stay in the list.
        JniService.CollectImage(file.getPath(), "denied");
        activity.onRequestPermissionsResult(99008, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        run(10);
        assertTrue(scripts("PlatformMgr.CollectImageCallBack").contains("PlatformMgr.CollectImageCallBack(`denied##0##0`);"));
    }
}
