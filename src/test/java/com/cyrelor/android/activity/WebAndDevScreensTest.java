/*
 * Drives the app's web container, publish chooser, list screens and developer screens under
 * Robolectric, and checks what each one shows or starts. Each test builds its activity through an
 * ActivityController and acts on views or menu items. It then reads the results from the shadows:
 * the last URL the WebView loaded, the next started Intent, and the latest toast or dialog. The
 * JUnit rule gives each test a fresh app session, and startBackend resets the shared backend, so
 * releases or handlers one test sets never reach the next. The two static helpers drain the main
 * looper and read the target class of the next started Intent.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.Screen;
import com.cyrelor.android.photo.ChoosePictureActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import unnamed.DialogFragmentWrapper;
import unnamed.HdImageFragment;
import unnamed.TestFragment;

/** The web container, the publish chooser and the developer screens. */
@RunWith(RobolectricTestRunner.class)
public class WebAndDevScreensTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Before
    public void startBackend() {
        // Backend.get() returns one shared instance, so it is reset before every test to drop
        // anything an earlier test put on it, such as a published release.
        Backend.get().reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, so callbacks posted back to the UI
        // thread take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity from) {
        // The shadow keeps a queue of started Intents and each call removes one, so two calls in a
        // row read two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the activity started nothing since the last read.
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void webPageLoadsWithItsTitleAndTheBridgeOpensTheShareCards() throws Exception {
        // as the settings screen opens its help page
        Intent intent = new Intent().putExtra("url", System.getProperty("api.base.url") + "/user/help")
                .putExtra("title", "使用帮助");
        // The url extra comes from the api.base.url system property, and the next checks expect it
        // to equal Backend.get().url(), so that property must point at the test backend.
        H5ContainerActivity page = Robolectric.buildActivity(H5ContainerActivity.class, intent).setup().get();
        // The title extra is expected to show unchanged in the action bar.
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(Backend.get().url() + "/user/help", shadowOf(web).getLastLoadedUrl());
        // JavaScript must be on, or the page's script could not reach the bridge used below.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // the page's share button calls Jnapp.js_bridge()
        Object bridge = shadowOf(web).getJavascriptInterface("Jnapp");
        // The interface is looked up by the name it was registered under and its no-argument
        // method is called reflectively, just as the page's script would call it.
        bridge.getClass().getMethod("js_bridge").invoke(bridge);
        // The bridge call is expected to start the share screen from the container page.
        assertEquals(KingUnionShareActivity.class.getName(), next(page));
    }

    @Test
    public void publishChooserOpensTheBattleFormAndThePhotoPicker() {
        // A fresh chooser is used for each path because the first one is left finishing.
        SendSelectActivity chooser = Robolectric.buildActivity(SendSelectActivity.class).setup().get();
        chooser.findViewById(R.id.send_yuezhan_tv).performClick();
        assertEquals(SendYueZhanActivity.class.getName(), next(chooser));
        // Choosing the battle form also finishes the chooser.
        assertTrue(chooser.isFinishing());

        // Both permissions are granted before the second chooser is built, so the photo option
        // goes straight to the picker instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        chooser = Robolectric.buildActivity(SendSelectActivity.class).setup().get();
        chooser.findViewById(R.id.send_photo_tv).performClick();
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ChoosePictureActivity.class.getName(), picker.getComponent().getClassName());
        // The default of false makes the check fail when the isFrom extra is missing.
        assertTrue(picker.getBooleanExtra("isFrom", false));
    }

    @Test
    public void webActivityShowsItsPageUnderAProgressBar() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The layout is read by position: the first child of the content frame, then its second
        // child, which holds the WebView at index 0 and the ProgressBar at index 1; reordering the
        // layout breaks these casts.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup page = (ViewGroup) content.getChildAt(1);
        WebView web = (WebView) page.getChildAt(0);
        // the shadow WebView records the address and fetches nothing
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        // The bar is expected to be visible right after setup.
        assertEquals(android.view.View.VISIBLE, ((ProgressBar) page.getChildAt(1)).getVisibility());
    }

    @Test
    public void testActivityOpensItsMenuAndCloses() {
        // The controller is kept so the remaining lifecycle steps can be driven after the menu
        // check.
        org.robolectric.android.controller.ActivityController<TestActivity> controller =
                Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        // clickMenuItem returns true only when the item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_finish));
        // The finish item is handled, yet the activity is not expected to be finishing afterwards.
        assertFalse(activity.isFinishing());
        // Runs the rest of the lifecycle to check that the screen tears down without throwing.
        controller.pause().stop().destroy();
    }

    @Test
    public void imageListAsksForStorageAndListsItsImages() {
        // created only: the rows, which load internet images, are never laid out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only create() runs, so the screen never resumes; granting the permission beforehand lets
        // its storage check show the toast during creation.
        ActivityController<TestListView> controller = Robolectric.buildActivity(TestListView.class).create();
        assertEquals("GRANT ACCESS SDCARD!", ShadowToast.getTextOfLatestToast());
        // The adapter is expected to hold 17 entries even though no row is bound.
        assertEquals(17, ((ListView) controller.get().findViewById(R.id.lv)).getAdapter().getCount());
        // the wait dialog goes with the screen
        controller.destroy();
        // The latest dialog is the one the screen opened while creating.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushListOpensEmpty() {
        TestPushActivity activity = Robolectric.buildActivity(TestPushActivity.class).setup().get();
        // The push list has nothing in it when the screen opens.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void buttonDownloadsTheReleaseFromThisMachine() throws Exception {
        // Only the length and the bytes of this payload matter: the loop treats the download as
        // done when the file reaches this length.
        byte[] release = "PK-release-2.5.2".getBytes(StandardCharsets.UTF_8);
        // Publishing the release first makes the backend serve it when the button asks for it.
        Backend.get().certifications().publishRelease(release);
        OkhttpActivity activity = Robolectric.buildActivity(OkhttpActivity.class).setup().get();
        activity.findViewById(R.id.bt_request).performClick();
        // The file is expected under the app's external Downloads directory, with this name.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-release.apk");
        // PATIENCE is added to System.currentTimeMillis, so it is counted in milliseconds.
        long deadline = System.currentTimeMillis() + Screen.PATIENCE;
        // The file can exist before it is fully written, so the loop waits for both the file and
        // the full length.
        while (!(apk.exists() && apk.length() == release.length)) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Each pass drains the main looper so callbacks that the download posts back can run.
            idle();
        }
        // Compares every byte, not just the size.
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void fragmentsShowTheirViewsAndTheWrapperABottomSheet() {
        // The related-users screen only serves as a FragmentActivity host for the fragments.
        FragmentActivity host = Robolectric.buildActivity(RelativeUserActivity.class).setup().get();
        TestFragment test = new TestFragment();
        HdImageFragment image = new HdImageFragment();
        // commitNow runs the transaction synchronously, so both views exist and are attached when
        // the checks run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, test)
                .add(android.R.id.content, image).commitNow();
        assertTrue(test.getView().isShown());
        assertTrue(image.getView().isShown());

        DialogFragmentWrapper wrapper = new DialogFragmentWrapper();
        wrapper.show(host.getSupportFragmentManager(), "sheet");
        // show() commits through the looper, so it is drained before the dialog is read.
        idle();
        // The wrapper is expected to build a bottom sheet dialog.
        assertTrue(wrapper.getDialog() instanceof android.support.design.widget.BottomSheetDialog);
        assertTrue(wrapper.getDialog().isShowing());
    }

    @Test
    public void relatedUsersPageShowsItsTitleAndGoesBack() {
        RelativeUserActivity activity = Robolectric.buildActivity(RelativeUserActivity.class).setup().get();
        assertEquals("相关用户", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // android.R.id.home is the action bar's up button, and choosing it is expected to finish
        // the page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publishChooserReportsARefusedPermission() {
        SendSelectActivity chooser = Robolectric.buildActivity(SendSelectActivity.class).setup().get();
        // Tapping the video option makes the chooser ask for permissions.
        chooser.findViewById(R.id.send_video_tv).performClick();
        // The test answers the request itself, with request code 1 and a denial of the camera.
        chooser.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A refusal shows the no_permission string as a toast and leaves the chooser open.
        assertEquals(chooser.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }
}
