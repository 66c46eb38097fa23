/*
 * Tests MainActivity's file upload path. onShowFileChooser shows a two-item dialog: item 0 opens
 * an ACTION_PICK album and item 1 the camera with an EXTRA_OUTPUT URI. The activity result or
 * permission answer then reaches the page's callback. Each upload is answered once, with content
 * URIs on success and null on cancel or denial. A later location-permission denial must leave that
 * answer untouched.
 */
package com.dalsator.reborn.wxb;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalsator.reborn.wxb.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * JUnit makes a new instance for each test, so this is the current test's Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestPage.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Plays the page's file input; got[0] gets what its callback receives. */
    static Uri[][] choose(MainActivity main) {
        // Starts as an empty array rather than null, so a null afterwards proves the callback ran
        // with null. The file chooser params are passed as null.
        Uri[][] got = {{}};
        shadowOf(main.webView).getWebChromeClient().onShowFileChooser(main.webView, v -> got[0] = v, null);
        return got;
    }

    private static void pick(int item) {
        // Index 0 is the album and index 1 the camera, as the started intents in the tests show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** A later denial, of the location: it must not answer an upload already answered. */
    private void denyLocation() throws Exception {
        // Answers both requested permissions as denied. The denial goes through the same
        // onRequestPermissionsResult that the camera request uses.
        TestPage.send(main, "requestLocation", null, "c1");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
    }

    @Test
    public void aFileInputShowsTheAlbumOrCameraDialog() {
        choose(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请选择操作", shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new CharSequence[]{"相册", "拍照"}, shadowOf(dialog).getItems());
    }

    @Test
    public void anAlbumPictureReachesThePageAsAContentUri() throws Exception {
        // With storage granted, no permission prompt comes between the pick and the album Intent.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Uri[][] got = choose(main);
        pick(0);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File image = new File(Environment.getExternalStorageDirectory(), "a.png");
        Files.write(image.toPath(), new byte[]{1, 2});
        shadowOf(main).receiveResult(album, RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        denyLocation();
        // The file URI comes back through the FileProvider, with the external storage root under
        // the external segment.
        assertArrayEquals(new Uri[]{Uri.parse("content://com.dalsator.reborn.wxb.fileprovider/external/a.png")}, got[0]);
    }

    @Test
    public void aCameraPictureReachesThePageAsTheOutputUri() {
        shadowOf(app).grantPermissions(CAMERA);
        Uri[][] got = choose(main);
        pick(1);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.dalsator.reborn.wxb.fileprovider/"));
        // The result carries no Intent, so the page can only get the URI the app passed as
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera, RESULT_OK, null); // the camera returns no data
        assertArrayEquals(new Uri[]{output}, got[0]);
    }

    @Test
    public void aCancelledDialogOrADeniedPermissionHandsThePageNull() throws Exception {
        Uri[][] got = choose(main);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Dialog.cancel delivers its cancel listener through a Handler message, so the looper must
        // run before the callback fires.
        TestPage.idle();
        assertNull(got[0]);

        got = choose(main);
        pick(1);
        // CAMERA is not granted, so the app asks for exactly that permission and waits for the
        // answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertNull(got[0]);

        shadowOf(app).grantPermissions(CAMERA);
        got = choose(main);
        pick(1);
        shadowOf(main).receiveResult(shadowOf(app).getNextStartedActivity(), RESULT_CANCELED, null);
        assertNull(got[0]);
        // A marker value: if the location denial reached the upload callback, it would overwrite
        // this array.
        got[0] = new Uri[0];
        denyLocation();
        assertEquals(0, got[0].length);
    }
}
