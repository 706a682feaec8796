/*
 * Plays one on-demand video in a VodVideoView sized to the screen width at 16:9. onCreate builds
 * the view, adds it centered in videoContainer and sets its source. The activity's resume, pause,
 * destroy and configuration callbacks are forwarded to the view. Player state events come back
 * through playerListener, where state 208 triggers the view's onStart.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.cyrelor.android.R;

public class VideoPlayActivity extends Activity {

	private String videoUrl;
	private Bundle extras;
	private boolean started;
	private boolean destroyed;
	private int savedPosition;
	private IPlayer player;

	public static final String EXTRA_DATA = "data";

	private IMediaDataVideoView videoView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window format and the keep-screen-on flag are set before the content view, so the screen
		// stays on while this activity is shown.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		videoUrl="http://cache.utovr.com/201601131107187320.mp4";

		initVideoView();
	}

	private void initVideoView() {
		videoView = new VodVideoView(this);
		videoView.setVideoViewListener(playerListener);
		// Only the width and height of the result are used; its centering rule is replaced by
		// Gravity.CENTER in the FrameLayout params.
		RelativeLayout.LayoutParams rlp = computeLayoutParams(this, 16, 9);
		((FrameLayout) findViewById(R.id.videoContainer)).addView((View) videoView,
				new FrameLayout.LayoutParams(rlp.width, rlp.height, Gravity.CENTER));
		if (!TextUtils.isEmpty(videoUrl)) {
			videoView.setDataSource(videoUrl);
		} else {
			videoView.setDataSource(extras);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// videoView is created in onCreate, so it is non-null here.
		videoView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			videoView.onConfigurationChanged(newConfig);
		}
	}

	private RelativeLayout.LayoutParams computeLayoutParams(Context context,
	                                                        int videoWidth,
	                                                        int videoHeight) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int width = screenWidth;
		// Integer math: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607, dropping the fraction.
		int height = screenWidth * videoHeight / videoWidth;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.width = width;
		lp.height = height;
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		return lp;
	}

	private void handlePlayerState(int state, Bundle bundle) {
		switch (state) {
			// Only state 208 calls the view's onStart; all other states are ignored.
			case 208:
				if (videoView != null) {
					videoView.onStart();
				}
				break;
			default:
				break;
		}
	}

	VideoViewListener playerListener = new VideoViewListener() {
		@Override
		public void onStateResult(int event, Bundle bundle) {
			// Each event passes through the three handlers in this order, and handlePlayerState is
			// the only one with a body.
			VideoPlayActivity.this.onStateChanged(event, bundle);
			VideoPlayActivity.this.handlePlayerState(event, bundle);
			VideoPlayActivity.this.onStateReported(event, bundle);
		}
	};

	private void onStateReported(int state, Bundle bundle) {
	}

	private void onStateChanged(int state, Bundle bundle) {
	}
}
