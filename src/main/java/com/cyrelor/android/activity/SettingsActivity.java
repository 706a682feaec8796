/*
 * Settings screen with four navigation rows and a logout action. initView labels the rows and
 * starts a background thread that totals four cache directories. That thread stores the formatted
 * size and signals the handler, which writes it to the label on the main thread. Clearing the
 * cache deletes the contents of those directories and counts again. Logout starts the server call
 * without waiting, then clears local user data and caches, posts ToggleHolder(false), logs out of
 * RongIM and finishes.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.CacheUtil;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.DirectoryManager;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;

import java.io.File;

import unnamed.BaseActivity2;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import unnamed.ConfirmListener;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.ToggleHolder;
import unnamed.UserService;
import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity2 {
	private TextView cacheSizeView;
	private long cacheSize;
	/**
	 * The four directory fields are set by the counting thread, so they stay null until it runs.
	 * clearDirectory returns early for null.
	 */
	private File externalCacheDir;
	private File cacheDir;
	private File commonHttpCacheDir;
	private File downloadHttpCacheDir;
	/**
	 * Written by the counting thread and read by the handler after the message is sent.
	 */
	private String cacheSizeText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void initView() {
		setTitle("设置");
		// The rows share one item layout, so each label is set through its me_item_tv child;
		// onClick switches on these same row ids.
		RelativeLayout account = (RelativeLayout) findViewById(R.id.apply_game);
		TextView accountName = (TextView) account
				.findViewById(R.id.me_item_tv);
		accountName.setText("账号与安全");
		account.setOnClickListener(this);

		RelativeLayout clearCache = (RelativeLayout) findViewById(R.id.apply_my_des);
		TextView clearCacheName = (TextView) clearCache
				.findViewById(R.id.me_item_tv);
		clearCacheName.setText("清理缓存");
		cacheSizeView = (TextView) clearCache.findViewById(R.id.tv_cachesize);
		calculateCacheSize();
		clearCache.setOnClickListener(this);

		RelativeLayout wordHelp = (RelativeLayout) findViewById(R.id.apply_name);
		TextView wordHelpName = (TextView) wordHelp
				.findViewById(R.id.me_item_tv);
		wordHelpName.setText("使用帮助");
		wordHelp.setOnClickListener(this);

		RelativeLayout aboutUs = (RelativeLayout) findViewById(R.id.apply_phone);
		TextView aboutName = (TextView) aboutUs.findViewById(R.id.me_item_tv);
		aboutName.setText("关于我们");
		aboutUs.setOnClickListener(this);

		TextView exitLogin = (TextView) findViewById(R.id.settings_exit);
		exitLogin.setOnClickListener(this);
	}

	private void calculateCacheSize() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The path string is built as the app cache dir plus "/cache_jn"; the external one
				// is built the same way.
				cacheDir = new File(getCacheDir() + "/cache_jn");
				externalCacheDir = new File(getExternalCacheDir() + "/cache_jn");
				commonHttpCacheDir = DirectoryManager.getCommonHttpCacheDir();
				downloadHttpCacheDir = DirectoryManager
						.getDownloadHttpCacheDir();
				Long cacheSize1 = 0l;
				Long externalCacheSize = 0l;
				Long commonHttpCacheSize = 0l;
				Long downloadHttpCacheSize = 0l;
				// Each directory is checked first because computeDirSize throws
				// IllegalArgumentException for a missing directory.
				if (cacheDir.exists()) {
					cacheSize1 = computeDirSize(cacheDir);
				}

				if (externalCacheDir.exists()) {
					externalCacheSize = computeDirSize(externalCacheDir);
				}

				if (commonHttpCacheDir.exists()) {
					commonHttpCacheSize = computeDirSize(commonHttpCacheDir);
				}

				if (downloadHttpCacheDir.exists()) {
					downloadHttpCacheSize = computeDirSize(downloadHttpCacheDir);
				}

				// Sums bytes before formatting, e.g. 1,048,576 + 0 + 2,097,152 + 0 = 3,145,728
				// bytes for getFormatSizeToMb.
				cacheSize = cacheSize1 + externalCacheSize
						+ commonHttpCacheSize + downloadHttpCacheSize;

				cacheSizeText = FileUtils.getFormatSizeToMb(cacheSize);
				// The message carries no data; it only wakes the handler, which reads
				// cacheSizeText itself.
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created without a Looper while the activity is built, so handleMessage runs on the main
	 * thread and may touch views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (cacheSizeView != null) {
				cacheSizeView.setText(cacheSizeText);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_game:
			Intent accountSecurity = new Intent(this,
					AccountSecurityActivity.class);
			startActivity(accountSecurity);
			break;
		// This clears Glide's cache and the four counted cache directories, then recounts the
		// size for the label.
		case R.id.apply_my_des:
			// The counted directories are cleared before calculateCacheSize runs again, so the new
			// label reflects the deletion.
			PicassoUtil.clearCache(this);
			clearDirectory(cacheDir);
			clearDirectory(externalCacheDir);
			clearDirectory(commonHttpCacheDir);
			clearDirectory(downloadHttpCacheDir);
			calculateCacheSize();
			break;
		case R.id.apply_name:
			Intent helpIntent = new Intent(this, H5ContainerActivity.class);
			// The help page opens in H5ContainerActivity, passed as the url and title extras.
			helpIntent.putExtra("url", "https://api.app.example/user/help");
			helpIntent.putExtra("title", "使用帮助");
			startActivity(helpIntent);
			break;
		case R.id.apply_phone:
			Intent infor_update = new Intent(SettingsActivity.this,
					AboutUsActivity.class);
			startActivity(infor_update);
			break;
		case R.id.settings_exit:
			// Read before the dialog so the logout request uses them; the local user info is
			// deleted right after the request is started.
			final String uid = UserUtil.getUserUid(this);
			final String token = UserUtil.getUserToken(this);
			DialogUtil.showLoginoffDialog(this, "您确定要退出吗？",
					new ConfirmListener() {
						@Override
						public void onConfirm() {
							TLog.debug("settings_exit" + "---uid=" + uid);
							// The request is subscribed but not awaited, and its success, error
							// and token-error handlers are empty. The local logout below runs
							// whatever the server answers.
							UserService.logout(uid, token)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new ResponseSubscriber(SettingsActivity.this) {

												@Override
												public void onSuccess(Object o) {
													handleResult((String) o);
												}

												public void handleResult(String json) {

												}

												@Override
												public void onError(Throwable e) {

												}

												@Override
												public void onTokenError() {

												}
											});
							UserUtil.deleteUserInfo(SettingsActivity.this);
							CacheUtil.clearCacheData(SettingsActivity.this);
							EventBus.getDefault().post(new ToggleHolder(false));
							RongIM.getInstance().logout();
							finish();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Recursively adds up file lengths below dirFile. It throws for a missing path or a
	 * non-directory, and counts a null listFiles result, such as an I/O error, as 0.
	 */
	public long computeDirSize(File dirFile) {
		if (!dirFile.exists()) {
			throw new IllegalArgumentException(dirFile + " does not exist");
		}
		if (!dirFile.isDirectory()) {
			throw new IllegalArgumentException(dirFile + " is not a directory");
		}
		long dirSize = 0;
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					dirSize += computeDirSize(file);
				} else {
					dirSize += file.length();
				}
			}
		}
		return dirSize;
	}

	/**
	 * All contents are deleted, subdirectories recursively. The directory itself stays. Failed
	 * deletes are ignored.
	 */
	private void clearDirectory(File directory) {
		if (directory == null)
			return;
		if (!(directory.exists() && directory.isDirectory()))
			return;

		File[] files = directory.listFiles();
		if (files == null)
			return;

		for (File file : files) {
			if (file.isDirectory()) {
				// Empties the subdirectory first, so the delete below is not refused because the
				// directory still has contents.
				clearDirectory(file);
			}
			file.delete();
		}
	}
}
