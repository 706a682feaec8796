/*
 * Multi-step application wizard hosted in one container. currentStep -1 is type selection, 0 is
 * the individual ("大神") or organisation form, 1 is the review page and 2 is the success view. Each
 * click on the commit button validates the current fragment, adds the next one onto the back stack
 * and advances the step, while onBackPressed pops a fragment and steps back. The fragments share
 * one ApplyBean through getApplyBean. At step 1 the images are cut on ImageCropThread and handed
 * back to the main thread through handler, and submitImages then sends everything to
 * CertificationService; on success the result view is shown.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.bean.CertificationBean;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.UserUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyRenzhengFragment;
import unnamed.ApplyTypeFragment;
import unnamed.BaseActivity2;
import unnamed.CertificationService;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.RenzhengCommitFragment;
import unnamed.ResponseSubscriber;
import unnamed.TeamCommitFragment;
import unnamed.TeamWriteFragment;

public class ApplyRenzhengActivity extends BaseActivity2 {

    private FragmentManager fragmentManager;

    private FrameLayout contentLayout;

    private RelativeLayout successLayout;

    private TextView commitButton;

    private ApplyTypeFragment typeFragment;

    private TeamWriteFragment teamFragment;

    private ApplyRenzhengFragment writeFragment;

    /**
     * A single bean filled in by all fragments. Its type string decides between the individual and
     * organisation branches.
     */
    private ApplyBean applyBean = new ApplyBean();

    /**
     * -1 is type choice, 0 the form, 1 the review and 2 done. onClick and onBackPressed must keep
     * this value in step with the back stack.
     */
    private int currentStep = -1;

    private static final int PERMISSION_REQUEST_CODE = 22;

    /**
     * Created with the activity on the main thread, so runnables posted from ImageCropThread run
     * there.
     */
    private Handler handler = new Handler(){};



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        // A type page restored with the activity is taken back, so none is added twice.
        typeFragment = (ApplyTypeFragment) fragmentManager.findFragmentByTag("type_fra");
        // Only a fresh start adds the type page. It is not put on the back stack, so back never
        // pops it.
        if (typeFragment == null) {
            typeFragment = new ApplyTypeFragment();
            FragmentTransaction transactionCompat = fragmentManager.beginTransaction();
            transactionCompat.add(R.id.apply_content, typeFragment, "type_fra");
            transactionCompat.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_renzheng;
    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("申请认证");
        contentLayout = (FrameLayout) findViewById(R.id.apply_content);
        successLayout = (RelativeLayout) findViewById(R.id.apply_success_rl);
        commitButton = (TextView) findViewById(R.id.apply_commit);
        commitButton.setOnClickListener(this);
    }

    public ApplyBean getApplyBean() {
        return applyBean;
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_commit:
                if (currentStep == -1) {
                    if (typeFragment.validate()) {
                        // Only the exact type "大神" takes the individual branch; any other type is
                        // handled as an organisation.
                        if (applyBean.getType().equals("大神")) {
                            // Reuses a fragment already held by the manager under its tag, or
                            // makes a new one. It is added to the back stack so that onBackPressed
                            // can pop it.
                            writeFragment = (ApplyRenzhengFragment) fragmentManager.findFragmentByTag("write_fra");
                            if (writeFragment == null) {
                                writeFragment = new ApplyRenzhengFragment();
                            }
                            FragmentTransaction transactionCompat = fragmentManager.beginTransaction();
                            transactionCompat.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                            transactionCompat.add(R.id.apply_content, writeFragment, "write_fra");
                            transactionCompat.addToBackStack(null);
                            transactionCompat.commit();
                            setTitle("申请认证-大神");
                        } else {
                            teamFragment = (TeamWriteFragment) fragmentManager.findFragmentByTag("team_fra");
                            if (teamFragment == null) {
                                teamFragment = new TeamWriteFragment();
                            }
                            FragmentTransaction transactionCompat = fragmentManager.beginTransaction();
                            transactionCompat.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                            transactionCompat.add(R.id.apply_content, teamFragment, "team_fra");
                            transactionCompat.addToBackStack(null);
                            transactionCompat.commit();
                            setTitle("申请认证-机构");
                        }
                        commitButton.setText("提交申请");
                        // Reached only when the type page validates; a failed check keeps the step
                        // at -1.
                        currentStep = 0;
                    }
                } else if (currentStep == 0) {
                    if (applyBean.getType().equals("大神")) {
                        if (writeFragment.validateForm()) {
                            RenzhengCommitFragment commitFragment = (RenzhengCommitFragment) fragmentManager.findFragmentByTag("commit");
                            if (commitFragment == null) {
                                commitFragment = new RenzhengCommitFragment();
                            }
                            FragmentTransaction transactionCompat = fragmentManager.beginTransaction();
                            transactionCompat.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                            transactionCompat.add(R.id.apply_content, commitFragment, "commit");
                            transactionCompat.addToBackStack(null);
                            transactionCompat.commit();
                        } else {
                            // Returning here skips the button and step update below, so an invalid
                            // form stays at step 0.
                            return;
                        }
                    } else {
                        if (teamFragment.validate()) {
                            TeamCommitFragment commitFragment = (TeamCommitFragment) fragmentManager.findFragmentByTag("team_commit");
                            if (commitFragment == null) {
                                commitFragment = new TeamCommitFragment();
                            }
                            FragmentTransaction transactionCompat = fragmentManager.beginTransaction();
                            transactionCompat.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                            transactionCompat.add(R.id.apply_content, commitFragment, "team_commit");
                            transactionCompat.addToBackStack(null);
                            transactionCompat.commit();
                        } else {
                            return;
                        }
                    }
                    // Reached only after a review page was added in either branch.
                    commitButton.setText("确认并提交");
                    currentStep = 1;
                } else if (currentStep == 1) {
                    // The individual form always holds proof images; an organisation sends none.
                    if (applyBean.getImgPaths() != null && applyBean.getImgPaths().size() > 0) {
                        // Cutting runs off the main thread, and submission happens later when the
                        // thread posts back. An individual application with no images matches
                        // neither branch, so nothing is sent.
                        new ImageCropThread(applyBean.getImgPaths()).start();
                    } else if (!applyBean.getType().equals("大神")) {
                        submitImages(new ArrayList<String>());
                    }
                } else if (currentStep == 2) {
                    finish();
                }
                break;
        }
    }

    private void submitImages(List<String> compressedImagePaths) {
        // Server type code: 1 for "大神" and 2 for any other type.
        Integer type = 2;
        if (applyBean.getType().equals("大神")) {
            type = 1;
        }
        List<File> files = new ArrayList<>();
        for (String path : compressedImagePaths) {
            files.add(new File(path));
        }
        // Uid and token are read from UserUtil at send time. The files are the cut copies, or an
        // empty list for an organisation without images.
        CertificationService.submitCertification(
                UserUtil.getUserUid(this),
                UserUtil.getUserToken(this),
                applyBean.getGame(),
                type,
                applyBean.getRank(),
                applyBean.getDes(),
                applyBean.getName(),
                applyBean.getPhone(),
                files,
                applyBean.getPid(),
                applyBean.getAddress(),
                applyBean.getCity_id(),
                applyBean.getSex()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<CertificationBean>(this, true, UserUtil.getUserUid(this)) {
            @Override
            public void onSuccess(CertificationBean result) {
                onCertificationResult(result);
            }

            public void onCertificationResult(CertificationBean bean) {
                // The response body is not used; any success leads to the success view.
                showSuccessState();
            }

            // Only the base handling runs. The step stays at 1, so the next click sends again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void showSuccessState() {
        // Hides the fragment container and clears the back stack, so back afterwards falls to the
        // default handling. Step 2 makes the next click finish.
        contentLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        // 1: pop inclusive
        fragmentManager.popBackStack(null, 1);
        commitButton.setText("好的");
        currentStep = 2;
    }

    @Override
    public void onBackPressed() {
        // Steps back only while a fragment is on the stack. At step -1, at step 2, or with an
        // empty stack, the default back runs.
        int count = fragmentManager.getBackStackEntryCount();
        if (currentStep == 0 && count > 0) {
            fragmentManager.popBackStack();
            // Popping the form returns to type selection, so the title and button text are reset
            // as well.
            currentStep = -1;
            setTitle("申请认证");
            commitButton.setText("下一步");
        } else if (currentStep == 1 && count > 0) {
            fragmentManager.popBackStack();
            currentStep = 0;
            commitButton.setText("提交申请");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cuts each picked image on a worker thread, then posts the list of cut paths to the main
     * thread for submitImages.
     */
    class ImageCropThread extends Thread {

        private List<String> imagePaths;

        public ImageCropThread(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public void run() {
            super.run();
            // Works on a copy, so removing the "add" entry leaves the bean's list untouched; only
            // the first "add" is removed. For example, ["a.jpg","add"] becomes ["a.jpg"], which
            // gives one cut path.
            List<String> sourceImages = new ArrayList<>();
            sourceImages.addAll(imagePaths);
            if (sourceImages.contains("add"))
                sourceImages.remove("add");
            final List<String> compressedImages = new ArrayList<>();
            for (String path : sourceImages) {
                compressedImages.add(BitmapUtil.getCutImgPath(path));
            }

            // Posts back through handler so that submitImages and its subscription start on the
            // main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    submitImages(compressedImages);
                }
            });

        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions passes the results for code 22 through the generated proxy to the two
        // annotated methods below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //权限授予后调用
    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void onPermissionGranted() {
        // Only the individual form can open the photo picker. Before that form exists, a grant
        // does nothing.
        if (writeFragment != null) {
            writeFragment.openPhotoPicker();
        }
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onPermissionDenied() {
        Toast.makeText(this, "拒绝此权限，将无法使用部分功能", Toast.LENGTH_SHORT).show();
    }
}
