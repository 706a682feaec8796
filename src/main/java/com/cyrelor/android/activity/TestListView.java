/*
 * Shows a list of remote images through a view-holder adapter, together with a wait dialog and a
 * storage-permission request. onCreate fills the adapter from a fixed URL list, shows the dialog
 * and then asks for write access to external storage when the rationale check allows it. The
 * permission library sends each result to the annotated methods by request code. The rationale
 * method asks again after showing a toast.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;
import java.util.List;

public class TestListView extends Activity {

    private ListView listView;
    private ImageListAdapter adapter;

    private List<String> imageUrls;
    private NetDialogUtil netDialogUtil;

    /**
     * Codes 2 and 3 must match those the proxy switches on. Code 2 is also the only code with a
     * rationale.
     */
    private static final int REQUEST_CODE_STORAGE = 2;
    private static final int REQUEST_CODE_PHONE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_listview);
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ImageListAdapter(this);

        // The 17 entries repeat the same five URLs, so one image appears in several rows.
        imageUrls = new ArrayList<>();
        imageUrls.add("http://image.tianjimedia.com/uploadImages/2015/129/56/J63MI042Z4P8.jpg");
        imageUrls.add("http://img3.duitang.com/uploads/item/201605/25/20160525093455_Qa2yR.thumb.700_0.jpeg");
        imageUrls.add("http://img4.mypsd.com.cn/20110711/Mypsd_59719_201107111448020001B.jpg");
        imageUrls.add("http://dl.bizhi.sogou.com/images/2012/03/20/257576.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/zhidao/pic/item/5ab5c9ea15ce36d3f9db9a0a3bf33a87e950b128.jpg");

        imageUrls.add("http://image.tianjimedia.com/uploadImages/2015/129/56/J63MI042Z4P8.jpg");
        imageUrls.add("http://img3.duitang.com/uploads/item/201605/25/20160525093455_Qa2yR.thumb.700_0.jpeg");
        imageUrls.add("http://img4.mypsd.com.cn/20110711/Mypsd_59719_201107111448020001B.jpg");
        imageUrls.add("http://dl.bizhi.sogou.com/images/2012/03/20/257576.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/zhidao/pic/item/5ab5c9ea15ce36d3f9db9a0a3bf33a87e950b128.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/zhidao/pic/item/5ab5c9ea15ce36d3f9db9a0a3bf33a87e950b128.jpg");

        imageUrls.add("http://image.tianjimedia.com/uploadImages/2015/129/56/J63MI042Z4P8.jpg");
        imageUrls.add("http://img3.duitang.com/uploads/item/201605/25/20160525093455_Qa2yR.thumb.700_0.jpeg");
        imageUrls.add("http://img4.mypsd.com.cn/20110711/Mypsd_59719_201107111448020001B.jpg");
        imageUrls.add("http://dl.bizhi.sogou.com/images/2012/03/20/257576.jpg");
        imageUrls.add("http://e.hiphotos.baidu.com/zhidao/pic/item/5ab5c9ea15ce36d3f9db9a0a3bf33a87e950b128.jpg");

        // The adapter copies the list in setUrls, and notifyDataSetChanged makes the already
        // attached ListView redraw with the new rows.
        listView.setAdapter(adapter);
        adapter.setUrls(imageUrls);
        adapter.notifyDataSetChanged();
        netDialogUtil = new NetDialogUtil(this);
        // Shown here and hidden only in onDestroy, so the dialog stays up for the whole life of
        // the screen.
        netDialogUtil.showWaitDialog();
        // Requests directly only when the rationale check returns false. For a true result, the
        // request is left to onShowRationale.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE)) {
            MPermissions.requestPermissions(this, REQUEST_CODE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    protected void onDestroy() {
        // The wait dialog leaves with the screen, so its window does not outlive it.
        netDialogUtil.hideWaitDialog();
        super.onDestroy();
    }

    @ShowRequestPermissionRationale(REQUEST_CODE_STORAGE)
    public void onShowRationale() {
        // Requests again with the same code, so the answer comes back through
        // onRequestPermissionsResult to the code 2 handlers.
        Toast.makeText(this, "I need write news to sdcard!", Toast.LENGTH_SHORT).show();
        MPermissions.requestPermissions(this, REQUEST_CODE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to the permission library first, so the annotated handlers run, and
        // then to the framework.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_STORAGE)
    public void onStorageGranted() {
        Toast.makeText(this, "GRANT ACCESS SDCARD!", Toast.LENGTH_SHORT).show();
    }

    @PermissionDenied(REQUEST_CODE_STORAGE)
    public void onStorageDenied() {
        Toast.makeText(this, "DENY ACCESS SDCARD!", Toast.LENGTH_SHORT).show();

        // Asks again only through onShowRationale. Once the user chooses not to be asked again,
        // no further request is made.
        MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    @PermissionGrant(REQUEST_CODE_PHONE)
    public void onPhoneGranted() {
        Toast.makeText(this, "GRANT ACCESS SDCARD!", Toast.LENGTH_SHORT).show();
    }

    @PermissionDenied(REQUEST_CODE_PHONE)
    public void onPhoneDenied() {
        Toast.makeText(this, "DENY ACCESS SDCARD!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Holds its own copy of the URLs. setUrls does not notify the list, so a caller must call
     * notifyDataSetChanged afterward, as onCreate does.
     */
    public class ImageListAdapter extends BaseAdapter {

        private Context context;
        private List<String> urls;

        public ImageListAdapter(Context context) {
            this.context = context;
            urls = new ArrayList<>();
        }

        public void setUrls(List<String> imageUrls) {
            // Clearing first keeps a second call from appending to the old rows. Later changes to
            // the caller's list do not reach the adapter.
            urls.clear();
            urls.addAll(imageUrls);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id refers to a different URL once the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only with a new row view. Recycled views keep their holder in
            // the tag, so the getTag below finds one for every view built here.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.test_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            }
            // Loads the image on every call, recycled views included, so a reused row always gets
            // the URL for its new position.
            PicassoUtil.loadImageNoHandle(((ViewHolder) convertView.getTag()).imageView, urls.get(position), R.drawable.news_btn_weibo_pre, R.drawable.wechat_fav);
            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;

            /**
             * Although the constructor is private, getView can still call it because both sit
             * inside TestListView.
             */
            private ViewHolder() {
            }
        }
    }
}
