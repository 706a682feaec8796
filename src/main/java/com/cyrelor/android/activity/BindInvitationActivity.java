/*
 * Lets the user bind an invitation code and open a share page. On load it sends the bind request
 * with the fixed string "CHECK". Every response, whether from load or from the bind button, goes
 * through handleResponse. handleResponse locks the form when the response carries a code, sets the
 * notice text from its title, and shows or hides the share button depending on whether it carries
 * a URL. The share button then opens that URL with the user's uid appended.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.BindInvitationBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;

import unnamed.UserApi;
import unnamed.BaseActivity2;
import unnamed.ResponseSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindInvitationActivity extends BaseActivity2 {

    private Button btnBind;
    private EditText etInvitation;
    private TextView tvNotice;
    private Button btnToShare;
    /**
     * Empty until a response supplies a URL, so a share tap before then builds a page address that
     * is only "?uid=" plus the uid.
     */
    private String shareUrl = "";

    /**
     * Shared by every request; it is shown before each call and hidden in both handleResponse and
     * onError, so each outcome closes it.
     */
    private NetDialogUtil netDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_invitation;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("绑定邀请码");
        netDialog = new NetDialogUtil(this);
        etInvitation = (EditText) findViewById(R.id.et_invitation);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        btnToShare = (Button) findViewById(R.id.btn_to_share);
        btnToShare.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Sends the fixed string "CHECK" through the same bind request the button uses, so
        // whatever binding state the response carries is applied to the views before the user
        // types anything.
        bindInvitation("CHECK");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Trimmed so whitespace-only input counts as empty and is rejected with a toast,
                // without sending any request.
                final String invitationCode = etInvitation.getText().toString().trim();
                if (TextUtils.isEmpty(invitationCode)) {
                    Toast.makeText(this, "请输入您的邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindInvitation(invitationCode);
                break;
            case R.id.btn_to_share:
                Intent intent = new Intent(this, H5ContainerActivity.class);
                // The uid is appended as a query starting with "?"; for example, shareUrl "p" and
                // uid 7 give "p?uid=7".
                intent.putExtra("url", shareUrl + "?uid=" + UserUtil.getUserUid(this));
                intent.putExtra("title", "王者推广联盟");
                startActivity(intent);
                break;

        }
    }

    private void bindInvitation(String invitationCode) {
        netDialog.showWaitDialog();
        UserApi.bindInvitation(UserUtil.getUserUid(this), invitationCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BindInvitationBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first; then the dialog is closed and the bind
                        // button is made clickable again so the user can retry.
                        super.onError(e);
                        netDialog.hideWaitDialog();
                        btnBind.setClickable(true);
                    }

                    public void handleResponse(BindInvitationBean bindInvitationBean) {
                        netDialog.hideWaitDialog();
                        // A null response only closes the dialog and leaves every view as it was.
                        if (bindInvitationBean != null) {
                            // A non-empty code is treated as an existing binding. The field shows
                            // that code and becomes unfocusable, and the bind button is greyed,
                            // relabelled and made unclickable, so no further bind can start from
                            // this screen.
                            if (!TextUtils.isEmpty(bindInvitationBean.getCode())) {
                                etInvitation.setText(bindInvitationBean.getCode());
                                etInvitation.setFocusable(false);
                                btnBind.setText("已经绑定");
                                btnBind.setBackgroundColor(getResources().getColor(R.color.gray_a8abbd));
                                btnBind.setClickable(false);
                            }
                            if (!TextUtils.isEmpty(bindInvitationBean.getTitle())) {
                                tvNotice.setText(bindInvitationBean.getTitle().trim());
                            }
                            // Visibility is set on every response. A later response without a URL
                            // hides the share button, while shareUrl keeps its previous value.
                            if (!TextUtils.isEmpty(bindInvitationBean.getUrl())) {
                                shareUrl = bindInvitationBean.getUrl();
                                btnToShare.setVisibility(View.VISIBLE);
                            } else {
                                btnToShare.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
