/*
 * Robolectric tests that drive the certification screens as a user would. They cover the
 * individual and organisation certification form, its agreement page, the two-step rank
 * certification, and the two-step application with its fee and WeChat payment, and they check that
 * each screen refuses incomplete input. In setUp each test logs in, writes one small PNG into the
 * app's files directory and serves its path through the Images provider, so every photo picker
 * lists that one picture. Every activity is opened through start, which records its controller so
 * that closeAll can tear it down. next takes the intent a screen just started and opens that
 * screen. Backend answers come from other threads, so the tests poll with waitFor instead of only
 * idling the main looper.
 */
package com.cyrelor.android.activity;

import static com.cyrelor.android.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPaySwitch;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.After;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Certifications;

/** Certification, the introduction, rank certification and becoming a 大神. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * Holds every controller built by start, in order, so that closeAll can take each screen
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The PNG written in setUp; its file name shot.png is what the assertions on stored images
     * look for.
     */
    private File image;
    /**
     * Comes from the login in setUp; it is compared with the uid carried to step two and used to
     * look up the stored rank application.
     */
    private String uid;

    /** The device's images as MediaStore lists them: one photo taken by the test. */
    public static class Images extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider instance itself. setUp
         * overwrites it before each test, and query reads it at call time.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever the caller projected. addRow is given one value,
            // and MatrixCursor throws IllegalArgumentException unless the row length matches the
            // column count, so a query must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG, whatever it names.
            return "image/png";
        }

        /**
         * The provider only answers queries: nothing is inserted, deleted or updated, and no
         * counts or URIs are returned.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    @Before
    public void setUp() throws Exception {
        // Clears the backend's stored submissions, so that index 0 in the submission assertions is
        // the one this test sent.
        Backend.get().reset();
        uid = AppSession.login("13800000022", "secret22").getUser().getUid();
        // Granted up front, so that the picker and the camera screens can open without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/shot.png");
        // The DCIM folder does not exist in a fresh files directory. Without mkdirs, the
        // FileOutputStream constructor would throw FileNotFoundException.
        image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(image);
        // An 8×8 bitmap compressed as PNG gives a real image the picker and the uploads can
        // decode. PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Images.path = image.getAbsolutePath();
        // "media" is the MediaStore authority, so the app's image queries against MediaStore URIs
        // are answered by Images.
        Robolectric.setupContentProvider(Images.class, "media");
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : started) {
            try {
                // closeAll also runs in the middle of a test before a saved application is
                // reopened. A screen that already finished may throw here, and the catch lets the
                // rest be torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished with its flow
            }
        }
        // Cleared so that the @After call after a mid-test closeAll does not destroy the same
        // controllers twice.
        started.clear();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the window visible, as a real
        // launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs the work that onCreate posted to the main looper before the test reads the screen.
        idle();
        return controller.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity,
        // so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen gets the started intent with its extras, as the system would pass them.
        return start(type, intent);
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper. Replies from background threads can
        // land later, which is why the tests poll with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getTextOfLatestToast gives null until a toast is shown; calling equals on the
                // expected text keeps the check from failing on that null.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lays a view tree out at a phone's size, as the screen would. */
    private static void layout(View root) {
        // Width exactly 1080 and height at most 1920. Until a list is measured and laid out it has
        // no child rows, and getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Clicks the view showing this text inside root. */
    private static void click(View root, String text) {
        // Searches the tree depth first and returns the first view whose text matches exactly.
        View view = find(root, text);
        assertNotNull("no " + text, view);
        view.performClick();
        idle();
    }

    private static View find(View root, String text) {
        // Buttons and CheckBoxes extend TextView, so their labels match too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void choose(String item) {
        // Selection menus appear as popup windows, so the row is found by its label in the most
        // recent popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Laid out so that lists inside the dialog create their rows before a test reaches into
        // them.
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    private static TextView row(View form, int id) {
        // Each form row holds an item_tv child that shows the value chosen for it.
        return (TextView) form.findViewById(id).findViewById(R.id.item_tv);
    }

    /** In the picker the screen opened, ticks the device's photo and confirms. */
    private void pickImage(Activity from) {
        ChoosePictureActivity picker = next(from, ChoosePictureActivity.class);
        // Laid out first, because without a layout pass the grid has no child views.
        AbsListView grid = (AbsListView) picker.findViewById(R.id.id_gridView);
        layout(grid);
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        picker.findViewById(R.id.id_next).performClick();
        idle();
        // The picker finishes only when the confirm button accepts the ticked photo, so this fails
        // if the pick was refused.
        assertTrue(picker.isFinishing());
    }

    /** Types into the name or phone dialog of a certification form. */
    private static void enter(View form, int rowId, String text) {
        // The row opens an input dialog, and the idle lets it show before dialog() fetches it.
        form.findViewById(rowId).performClick();
        idle();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_mark)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    private ApplyRenzhengActivity certificationOfType(String type) {
        ApplyRenzhengActivity activity = start(ApplyRenzhengActivity.class, new Intent());
        View form = activity.findViewById(R.id.apply_content);
        form.findViewById(R.id.apply_type).performClick();
        idle();
        choose(type);
        // The commit button moves through stages: it is pressed here right after the type is
        // chosen, and the tests then fill in the fields for that type.
        activity.findViewById(R.id.apply_commit).performClick();
        idle();
        return activity;
    }

    private void writeIntroduction(ApplyRenzhengActivity form, int rowId, String text) {
        form.findViewById(rowId).performClick();
        idle();
        // The row starts the introduction editor, which must be the next started screen.
        MyIntroductionActivity intro = next(form, MyIntroductionActivity.class);
        ((EditText) intro.findViewById(R.id.intro_et)).setText(text);
        shadowOf(intro).clickMenuItem(R.id.action_finish);
        idle();
        // The editor closes only when the text was accepted; another test shows that empty text
        // keeps it open.
        assertTrue(intro.isFinishing());
    }

    /** Fills the individual form up to its photos. */
    private ApplyRenzhengActivity individualFormWithoutPhotos() throws Exception {
        final ApplyRenzhengActivity activity = certificationOfType("大神");
        final View form = activity.findViewById(R.id.apply_content);
        // the modes come from the grading games
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tapping on every poll opens the dialog again once the modes have arrived,
                // because the first taps may only bring up the loading dialog.
                form.findViewById(R.id.apply_game).performClick();
                idle();
                // the mode dialog, not the wait dialog shown while the modes load
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing() && latest.findViewById(R.id.lv_game) != null;
            }
        });
        Dialog modes = dialog();
        AbsListView list = (AbsListView) modes.findViewById(R.id.lv_game);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        modes.findViewById(R.id.txt_sure).performClick();
        idle();
        assertEquals("线上陪玩", row(form, R.id.apply_game).getText().toString());
        form.findViewById(R.id.apply_rank).performClick();
        idle();
        // The rank picker is confirmed without turning it, so its default, 黄金, becomes the chosen
        // rank.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("黄金", row(form, R.id.apply_rank).getText().toString());
        writeIntroduction(activity, R.id.apply_my_des, "五年老玩家，擅长打野");
        assertEquals("五年老玩家，擅长打野", row(form, R.id.apply_my_des).getText().toString());
        enter(form, R.id.apply_name, "张三");
        enter(form, R.id.apply_phone, "13800000022");
        // The form is complete except for photos, so the missing-fields test can reach the photo
        // check.
        return activity;
    }

    @Test
    public void individualCertificationIsSubmittedWithItsProof() throws Exception {
        ApplyRenzhengActivity activity = individualFormWithoutPhotos();
        View form = activity.findViewById(R.id.apply_content);
        AbsListView photos = (AbsListView) form.findViewById(R.id.gridView);
        layout(photos);
        // The first cell of the proof grid is the add tile, which starts the photo picker.
        photos.getChildAt(0).findViewById(R.id.send_add_img).performClick();
        idle();
        pickImage(activity);
        TextView commit = (TextView) activity.findViewById(R.id.apply_commit);
        commit.performClick();
        idle();
        // The first press fills a summary for the user to confirm and relabels the button; nothing
        // is sent yet.
        assertEquals("确认并提交", commit.getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.renzheng_commit_name)).getText().toString());
        // The second press sends the form from another thread, so the test waits until the button
        // reads 好的.
        commit.performClick();
        waitForText(commit, "好的");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.apply_success_rl).getVisibility());

        Certifications.Submission sent = Backend.get().certifications().submissions().get(0);
        // The type 大神 is sent as ctype "1"; the organisation test below sends "2".
        assertEquals("1", sent.fields.get("ctype"));
        assertEquals("黄金", sent.fields.get("grading"));
        assertEquals("1", sent.fields.get("pattern"));
        assertEquals("1", sent.fields.get("sex"));
        // Only file names are compared, so the stored path prefix does not matter.
        assertEquals("[shot.png]", sent.images.toString());
        // The third press, on 好的, closes the form.
        commit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void organisationIntroductionIsWrittenAndTheOrganisationApplies() throws Exception {
        ApplyRenzhengActivity activity = certificationOfType("机构");
        View form = activity.findViewById(R.id.apply_content);
        form.findViewById(R.id.apply_my_des).performClick();
        idle();
        // peek leaves the intent queued, so next can still open the editor after its extra is
        // checked.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("team", intent.getStringExtra("type"));
        MyIntroductionActivity intro = next(activity, MyIntroductionActivity.class);
        assertEquals("机构简介", ((TextView) intro.findViewById(R.id.tv_actionbar_title)).getText().toString());
        ((EditText) intro.findViewById(R.id.intro_et)).setText("专业电竞俱乐部");
        shadowOf(intro).clickMenuItem(R.id.action_finish);
        idle();
        assertEquals("专业电竞俱乐部", row(form, R.id.apply_my_des).getText().toString());
        enter(form, R.id.apply_name, "李四");
        enter(form, R.id.apply_phone, "13900000000");
        TextView commit = (TextView) activity.findViewById(R.id.apply_commit);
        commit.performClick();
        idle();
        // An organisation needs no proof photos, so the second press submits right away.
        commit.performClick();
        waitForText(commit, "好的");
        Certifications.Submission sent = Backend.get().certifications().submissions().get(0);
        assertEquals("2", sent.fields.get("ctype"));
        assertEquals("专业电竞俱乐部", sent.fields.get("info"));
        assertTrue(sent.images.isEmpty());
    }

    @Test
    public void agreementPageLoadsFromTheBackendAndItsAnswerTicksTheForm() throws Exception {
        ApplyRenzhengActivity activity = certificationOfType("大神");
        View form = activity.findViewById(R.id.apply_content);
        CheckBox agree = (CheckBox) form.findViewById(R.id.apply_check);
        form.findViewById(R.id.apply_niujiao_deal).performClick();
        idle();
        NiujiaoDealActivity deal = next(activity, NiujiaoDealActivity.class);
        WebView web = (WebView) deal.findViewById(R.id.deal_web);
        // The agreement is loaded from the backend's /agreement/certification path, not from a
        // bundled page.
        assertEquals(Backend.get().url() + "/agreement/certification", shadowOf(web).getLastLoadedUrl());
        deal.findViewById(R.id.deal_not_agree).performClick();
        assertTrue(deal.isFinishing());
        // Declining closes the page and leaves the form's box unticked.
        assertFalse(agree.isChecked());

        form.findViewById(R.id.apply_niujiao_deal).performClick();
        deal = next(activity, NiujiaoDealActivity.class);
        deal.findViewById(R.id.deal_agree).performClick();
        // Agreeing ticks the form's box as soon as the button is clicked, with no idle in between.
        assertTrue(agree.isChecked());
    }

    @Test
    public void rankCertificationTakesTwoStepsAndStoresTheScreenshots() throws Exception {
        final ApplyAuthOneActivity one = start(ApplyAuthOneActivity.class, new Intent());
        final AbsListView prices = (AbsListView) one.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The price list is filled from the backend; three rows show it has loaded.
                return prices.getAdapter().getCount() == 3;
            }
        });
        one.findViewById(R.id.layout_level).performClick();
        idle();
        // The level dialog is confirmed at its default, which the next step receives as grade
        // "g1".
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        one.findViewById(R.id.layout_server).performClick();
        idle();
        // The zone 微信区 is not chosen here; 区 reaches step two as server "s2".
        choose("QQ区");
        layout(prices);
        prices.getChildAt(0).findViewById(R.id.layout_item_price).performClick();
        one.findViewById(R.id.tv_next_step).performClick();
        // Peeked, not taken, so that next can still open step two with this same intent.
        Intent intent = shadowOf(one).peekNextStartedActivity();
        assertEquals("g1", intent.getStringExtra("grade"));
        assertEquals("s2", intent.getStringExtra("server"));
        assertEquals("p1", intent.getStringExtra("grade_price"));

        ApplyAuthTwoActivity two = next(one, ApplyAuthTwoActivity.class);
        int[][] fields = {{R.id.et_record, 0}, {R.id.et_hero, 0}, {R.id.et_top, 0}, {R.id.et_name, 0},
                {R.id.et_connect, 0}, {R.id.et_qq, 0}, {R.id.et_identity, 0}};
        String[] values = {"胜率65%", "亚索", "国服前十", "王五", "13700000000", "qq12345", "11010519491231002X"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) two.findViewById(fields[i][0])).setText(values[i]);
        }
        // Each pair is a screenshot row and its loading label; the label is hidden once that
        // upload has finished.
        int[][] slots = {{R.id.layout_record, R.id.tv_loading_record}, {R.id.layout_hero, R.id.tv_loading_hero},
                {R.id.layout_top, R.id.tv_loading_top}};
        for (final int[] slot : slots) {
            two.findViewById(slot[0]).performClick();
            idle();
            // The upload icon in the row's dialog starts the photo picker.
            dialog().findViewById(R.id.iv_upload).performClick();
            idle();
            pickImage(two);
            final View loading = two.findViewById(slot[1]);
            // Each upload must finish before the next row is opened.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return loading.getVisibility() == View.GONE;
                }
            });
        }
        two.findViewById(R.id.layout_sex).performClick();
        idle();
        // 女 is stored as sex "2".
        choose("女");
        TextView commit = (TextView) two.findViewById(R.id.tv_apply_commit);
        commit.performClick();
        waitForText(commit, "好的");
        assertEquals(View.VISIBLE, two.findViewById(R.id.apply_success_rl).getVisibility());
        // The backend stores the rank application under the user's uid.
        Map<String, String> stored = Backend.get().certifications().rankApplication(uid);
        assertEquals("2", stored.get("sex"));
        assertEquals("p1", stored.get("gpid"));
        // The third screenshot is stored under a path that ends in /3/shot.png, numbered by its
        // slot.
        assertTrue(stored.get("img3").endsWith("/3/shot.png"));
        commit.performClick();
        assertTrue(two.isFinishing());
        // The last press on step two also closes step one.
        assertTrue(one.isFinishing());
    }

    @Test
    public void termsPageLoadsFromTheBackendAndAgreeingOpensTheForm() {
        // as the me tab's 成为大神 row opens it
        H5ApplyKingActivity terms = start(H5ApplyKingActivity.class,
                new Intent().putExtra("url", System.getProperty("api.base.url") + "/level/approve"));
        WebView web = (WebView) terms.findViewById(R.id.webview);
        assertEquals(Backend.get().url() + "/level/approve", shadowOf(web).getLastLoadedUrl());
        // The page gets a JavaScript bridge named Jnapp.
        assertNotNull(shadowOf(web).getJavascriptInterface("Jnapp"));
        terms.findViewById(R.id.tv_agree).performClick();
        // Agreeing opens step one of the application.
        assertEquals(ApplyForKingActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    /** Step 1 filled as a new applicant; returns the screen after 下一步. */
    private ApplyForKingActivity kingStepOne() throws Exception {
        final ApplyForKingActivity one = start(ApplyForKingActivity.class, new Intent());
        // The zone list loads from the backend, so the zone row is tapped on each poll until its
        // popup appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                one.findViewById(R.id.layout_server).performClick();
                idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        choose("微信区");
        one.findViewById(R.id.layout_level).performClick();
        idle();
        // The level dialog is confirmed at its default value.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        one.findViewById(R.id.layout_system).performClick();
        idle();
        choose("苹果");
        ((EditText) one.findViewById(R.id.et_hero)).setText("貂蝉");
        ((EditText) one.findViewById(R.id.et_honors)).setText("国服貂蝉");
        one.findViewById(R.id.layout_sex).performClick();
        idle();
        choose("男");
        one.findViewById(R.id.layout_image_record).performClick();
        idle();
        pickImage(one);
        // The upload label is hidden once the record screenshot has been uploaded.
        final View upload = one.findViewById(R.id.tv_upload);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.getVisibility() == View.GONE;
            }
        });
        one.findViewById(R.id.iv_order_round).performClick();
        // Both order kinds are ticked, which the bean carries as type "1,2".
        one.findViewById(R.id.iv_order_hour).performClick();
        // The started intent is left queued for the caller to peek at or open.
        one.findViewById(R.id.tv_next_step).performClick();
        return one;
    }

    /** Step 2 with the ID card picked and the contacts typed. */
    private ApplyForKingNextActivity kingStepTwo(ApplyForKingActivity one) throws Exception {
        final ApplyForKingNextActivity two = next(one, ApplyForKingNextActivity.class);
        two.findViewById(R.id.layout_identity).performClick();
        idle();
        pickImage(two);
        // The identity hint is hidden once the ID card photo has been uploaded.
        final View hint = two.findViewById(R.id.tv_identity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getVisibility() == View.GONE;
            }
        });
        ((EditText) two.findViewById(R.id.et_qq)).setText("wx_diaochan");
        ((EditText) two.findViewById(R.id.et_phone)).setText("13800000022");
        return two;
    }

    @Test
    public void stepOneHandsTheFormToStepTwo() throws Exception {
        ApplyForKingActivity one = kingStepOne();
        Intent intent = shadowOf(one).peekNextStartedActivity();
        com.cyrelor.android.bean.ApplyForKingBean bean =
                (com.cyrelor.android.bean.ApplyForKingBean) intent.getSerializableExtra("forkingbean");
        assertEquals("s1", bean.getSid());
        assertEquals("y2", bean.getSyid());
        assertEquals("1,2", bean.getType());
        assertEquals(uid, bean.getUid());
        // The record screenshot is stored under a path that ends in /1/shot.png.
        assertTrue(bean.getImg1().endsWith("/1/shot.png"));
        assertEquals(Certifications.FEE, intent.getStringExtra("price"));
    }

    @Test
    public void stepTwoAsksForTheFeeUntilItIsPaidAndLaterOnlyUpdates() throws Exception {
        // A new application that has not been paid opens the pay screen, carrying the fee as its
        // price.
        Intent pay = feeAsked(kingStepTwo(kingStepOne()));
        assertEquals(Certifications.FEE, pay.getStringExtra("price"));

        // later the saved application fills step 1 again: unpaid, the fee is still due
        closeAll();
        // Step one reopened from the saved application still leads to the pay screen, because the
        // fee is still unpaid.
        ApplyForKingPayActivity paying = start(ApplyForKingPayActivity.class, feeAsked(savedStepTwo()));
        WXPaySwitch.paid(true);
        paying.findViewById(R.id.tv_pay_submit).performClick();
        // Records the payment for this user in the backend, so later submissions find the fee
        // paid.
        Backend.get().wallet().wechatPaid(uid);
        // Paying starts WeChat's answer screen; next checks that it was started and opens it.
        next(paying, WXPayEntryActivity.class);
        waitForText((TextView) paying.findViewById(R.id.tv_pay_submit), "好的");

        // paid, a change costs nothing
        closeAll();
        ApplyForKingNextActivity update = savedStepTwo();
        // The saved application also fills step two, here with the contact typed earlier.
        assertEquals("wx_diaochan", ((EditText) update.findViewById(R.id.et_qq)).getText().toString());
        update.findViewById(R.id.tv_next_step).performClick();
        // Once paid, submitting step two shows this toast and closes the screen instead of opening
        // the pay screen.
        waitForToast("您已成功提交修改，请等候审核");
        assertTrue(update.isFinishing());
    }

    /** Submits step 2 and returns the pay screen that it opens. */
    private Intent feeAsked(final ApplyForKingNextActivity two) throws Exception {
        two.findViewById(R.id.tv_next_step).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls with peek so that the intent stays queued for getNextStartedActivity
                // below.
                return shadowOf(two).peekNextStartedActivity() != null;
            }
        });
        Intent pay = shadowOf(two).getNextStartedActivity();
        assertEquals(ApplyForKingPayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** Step 1 filled again from the saved application, then step 2. */
    private ApplyForKingNextActivity savedStepTwo() throws Exception {
        ApplyForKingActivity again = start(ApplyForKingActivity.class, new Intent());
        // Waiting for the saved zone makes sure the saved application has loaded before 下一步 is
        // pressed.
        waitForText((TextView) again.findViewById(R.id.tv_server), "微信区");
        again.findViewById(R.id.tv_next_step).performClick();
        return next(again, ApplyForKingNextActivity.class);
    }

    @Test
    public void payingTheFeeGoesToWeChatWhichAnswersUnpaid() throws Exception {
        final ApplyForKingNextActivity two = kingStepTwo(kingStepOne());
        two.findViewById(R.id.tv_next_step).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(two).peekNextStartedActivity() != null;
            }
        });
        ApplyForKingPayActivity pay = next(two, ApplyForKingPayActivity.class);
        assertEquals(Certifications.FEE, ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.tv_pay_submit).performClick();
        next(pay, WXPayEntryActivity.class);
        assertEquals(View.GONE, pay.findViewById(R.id.apply_success_rl).getVisibility());
        // Without the payment recorded, WeChat's answer counts as unpaid: the pay layout stays
        // shown and the screen stays open.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_pay).getVisibility());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void certificationFormsRejectMissingFields() throws Exception {
        ApplyRenzhengActivity activity = start(ApplyRenzhengActivity.class, new Intent());
        activity.findViewById(R.id.apply_commit).performClick();
        // With no type chosen, pressing commit only shows this toast.
        assertEquals("请选择认证类型", ShadowToast.getTextOfLatestToast());

        activity = individualFormWithoutPhotos();
        activity.findViewById(R.id.apply_commit).performClick();
        // A complete form without photos is refused at the proof check.
        assertEquals("请上传凭证，最多三张", ShadowToast.getTextOfLatestToast());
        enter(activity.findViewById(R.id.apply_content), R.id.apply_name, "张");
        activity.findViewById(R.id.apply_commit).performClick();
        // With a one-character name the name error is shown even though photos are still missing,
        // so names are checked before photos.
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());

        activity = certificationOfType("机构");
        activity.findViewById(R.id.apply_commit).performClick();
        // An organisation must have an introduction before it can commit.
        assertEquals("请填写机构简介", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introductionLimitsItsLengthByTypeAndIgnoresEmptyText() {
        MyIntroductionActivity edit = start(MyIntroductionActivity.class, new Intent().putExtra("type", "edit"));
        EditText text = (EditText) edit.findViewById(R.id.intro_et);
        // The "edit" type caps the text at 50 characters, so 60 typed characters are cut to 50.
        text.setText(new String(new char[60]).replace('\0', '字'));
        assertEquals(50, text.getText().length());
        text.setText("");
        shadowOf(edit).clickMenuItem(R.id.action_finish);
        // Empty text is ignored, and the editor stays open.
        assertFalse(edit.isFinishing());

        // Without a type, the des extra fills the editor in advance, and the cap is 140
        // characters, so 200 typed characters are cut to 140.
        MyIntroductionActivity plain = start(MyIntroductionActivity.class, new Intent().putExtra("des", "旧签名"));
        text = (EditText) plain.findViewById(R.id.intro_et);
        assertEquals("旧签名", text.getText().toString());
        text.setText(new String(new char[200]).replace('\0', '字'));
        assertEquals(140, text.getText().length());
    }

    @Test
    public void rankCertificationChecksEachStepInOrder() throws Exception {
        ApplyAuthOneActivity one = start(ApplyAuthOneActivity.class, new Intent());
        one.findViewById(R.id.tv_next_step).performClick();
        // Step one refuses to go on before a rank is chosen.
        assertEquals("请选择您的当前段位", ShadowToast.getTextOfLatestToast());

        ApplyAuthTwoActivity two = start(ApplyAuthTwoActivity.class, new Intent());
        two.findViewById(R.id.tv_apply_commit).performClick();
        assertEquals("请输入您的历史战绩！", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.et_record)).setText("胜率65%");
        ((EditText) two.findViewById(R.id.et_hero)).setText("亚索");
        ((EditText) two.findViewById(R.id.et_top)).setText("国服前十");
        two.findViewById(R.id.tv_apply_commit).performClick();
        // Filled texts are not enough: the record screenshot is checked next.
        assertEquals("请重新上传历史战绩截图！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kingApplicationChecksItsFieldsAndTheBackendRefusesAnIncompleteOne() throws Exception {
        ApplyForKingActivity one = start(ApplyForKingActivity.class, new Intent());
        one.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请选择您的最高段位", ShadowToast.getTextOfLatestToast());

        final ApplyForKingNextActivity two = start(ApplyForKingNextActivity.class, new Intent());
        two.findViewById(R.id.tv_next_step).performClick();
        // Step two checks the ID photo first and the contact next.
        assertEquals("请上传您的身份证正面截图", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.layout_identity).performClick();
        idle();
        pickImage(two);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return two.findViewById(R.id.tv_identity).getVisibility() == View.GONE;
            }
        });
        two.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请输入您的QQ/微信号", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.et_qq)).setText("qq1");
        ((EditText) two.findViewById(R.id.et_phone)).setText("13800000022");
        // nothing from step 1: the backend refuses and the screen stays
        two.findViewById(R.id.tv_next_step).performClick();
        // The screen's own checks pass, but the backend refuses because nothing from step one was
        // sent, and the screen stays open.
        waitForToast("申请信息不完整");
        assertFalse(two.isFinishing());
    }
}
