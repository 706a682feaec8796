package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * Stand-in for the JCVideoPlayer library's standard player view (not served under this name);
 * the app's JCVideoPlayer15w extends it. It plays through MediaManager's Android MediaPlayer and
 * renders no picture. Its controls are found by id in the subclass's layout (getLayoutId()).
 * currentState: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 played to the end,
 * 7 error. currentScreen: 0 in the page, 1 full screen, 2 tiny window.
 */
public abstract class BaseVideoPlayer extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int SCREEN_FULLSCREEN = 1;

    /** Set once the user agreed to play over mobile data; holds for the whole app run. */
    public static boolean wifiTipShown;
    /** Drag distance (px) before a touch on the picture counts as a seek or volume drag. */
    private static final int DRAG_THRESHOLD = 80;

    public int currentState = STATE_NORMAL;
    public int currentScreen;
    public String url = "";
    public Object[] objects;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup surfaceContainer;

    protected boolean changingPosition;
    protected boolean changingVolume;
    protected int seekTimePosition;

    private AudioManager audioManager;
    private boolean touchingSeekBar;
    private float downX;
    private float downY;
    private int downPosition;
    private int downVolume;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING) {
                updateProgress();
                handler.postDelayed(this, 300);
            }
        }
    };

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.progress);
        currentTimeText = (TextView) findViewById(R.id.current);
        totalTimeText = (TextView) findViewById(R.id.total);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setOnTouchListener(this);
        surfaceContainer.setOnTouchListener(this);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Shows the player in the normal state, before any video is set up. */
    public void initPlayer() {
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    /** objects are the subclass's (objects[0]: the title). */
    public boolean setUp(String url, int screen, Object... objects) {
        if (VideoPlayerManager.current == this) {
            VideoPlayerManager.releaseAll();
        }
        this.url = url == null ? "" : url;
        this.currentScreen = screen;
        this.objects = objects;
        setUiWitStateAndScreen(STATE_NORMAL);
        return true;
    }

    /** Opens the MediaPlayer on url; the player is preparing until it reports. */
    public void prepareVideo() {
        if (VideoPlayerManager.fullscreen != this) {
            if (VideoPlayerManager.current != this) {
                VideoPlayerManager.releaseAll();
            }
            VideoPlayerManager.current = this;
        }
        setUiWitStateAndScreen(STATE_PREPARING);
        MediaManager.instance().prepare(url, this);
    }

    /**
     * Only the progress bar, the time texts and the progress timer follow the state in this stub;
     * JCVideoPlayerStandard also shows and hides its start button, loading spinner, thumb and
     * control bars for each state.
     */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        handler.removeCallbacks(progressTask);
        switch (state) {
            case STATE_NORMAL:
            case STATE_PREPARING:
                resetProgressAndTime();
                break;
            case STATE_PLAYING:
            case STATE_BUFFERING:
                handler.post(progressTask);
                break;
            case STATE_AUTO_COMPLETE:
                progressBar.setProgress(100);
                currentTimeText.setText(totalTimeText.getText());
                break;
        }
    }

    /** Shows the controls of the current state again. */
    public void refreshUi() {
        setUiWitStateAndScreen(currentState);
    }

    public void showLoadError() {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    /** A user action (the library hands these to a statistics hook; the app sets none). */
    public void onEvent(int type) {
    }

    /** Closes full screen; false when there was none. */
    public static boolean backPress() {
        return VideoPlayerManager.handleBackPress();
    }

    void onMediaPrepared() {
        setUiWitStateAndScreen(STATE_PLAYING);
    }

    void onMediaComplete() {
        setUiWitStateAndScreen(STATE_AUTO_COMPLETE);
    }

    void onMediaError() {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    void onMediaInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == STATE_PLAYING) {
            setUiWitStateAndScreen(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == STATE_BUFFERING) {
            setUiWitStateAndScreen(STATE_PLAYING);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the full-screen button and the thumb are handled here, so a click on the start
        // button does nothing, whereas JCVideoPlayer starts, pauses or resumes playback on it.
        int id = v.getId();
        if (id == R.id.fullscreen) {
            if (currentScreen == SCREEN_FULLSCREEN) {
                backPress();
            } else {
                startFullscreen();
            }
        } else if (id == R.id.thumb && currentState == STATE_NORMAL && !TextUtils.isEmpty(url)) {
            // Over mobile data the subclass asks first, until wifiTipShown is set.
            if (url.startsWith("file") || isWifiConnected() || wifiTipShown) {
                // Over mobile data, with wifiTipShown unset, nothing happens in this stub, while
                // JCVideoPlayerStandard calls showWifiDialog at this point.
                prepareVideo();
            }
        }
    }

    /** A copy of this player (same class) over the whole activity, sharing the MediaPlayer. */
    private void startFullscreen() {
        // Unlike JCVideoPlayer, this leaves the screen orientation and the action bar as they are.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        BaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.setUp(url, SCREEN_FULLSCREEN, objects);
        full.setUiWitStateAndScreen(currentState);
        VideoPlayerManager.fullscreen = full;
        if (MediaManager.instance().listener == this) {
            MediaManager.instance().listener = full;
        }
    }

    /** Drags on the picture: sideways seeks, up and down sets the volume. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.surface_container) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                changingPosition = false;
                changingVolume = false;
                downPosition = getCurrentPosition();
                downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;
                if (!changingPosition && !changingVolume) {
                    if (Math.abs(dx) > DRAG_THRESHOLD && (currentState == STATE_PLAYING
                            || currentState == STATE_BUFFERING || currentState == STATE_PAUSE)) {
                        changingPosition = true;
                    } else if (Math.abs(dy) > DRAG_THRESHOLD) {
                        changingVolume = true;
                    }
                }
                if (changingPosition && getWidth() > 0) {
                    int duration = getDuration();
                    seekTimePosition = Math.max(0, Math.min(duration, downPosition + (int) (dx * duration / getWidth())));
                    showProgressDialog(dx, formatTime(seekTimePosition), seekTimePosition, formatTime(duration), duration);
                }
                if (changingVolume && getHeight() > 0) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, downVolume + (int) (-dy * max * 3 / getHeight())));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-dy, max == 0 ? 0 : volume * 100 / max);
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissProgressDialog();
                dismissVolumeDialog();
                if (changingPosition) {
                    seekTo(seekTimePosition);
                    int duration = getDuration();
                    progressBar.setProgress(duration == 0 ? 0 : seekTimePosition * 100 / duration);
                }
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeText.setText(formatTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingSeekBar = false;
        if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING || currentState == STATE_PAUSE) {
            seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    /** Video length in ms; 0 while none is prepared. */
    public int getDuration() {
        MediaPlayer mp = MediaManager.instance().mediaPlayer;
        if (mp == null || currentState == STATE_NORMAL || currentState == STATE_PREPARING
                || currentState == STATE_ERROR) {
            return 0;
        }
        try {
            return mp.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private int getCurrentPosition() {
        MediaPlayer mp = MediaManager.instance().mediaPlayer;
        if (mp == null || getDuration() == 0) {
            return 0;
        }
        try {
            return mp.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void seekTo(int position) {
        MediaPlayer mp = MediaManager.instance().mediaPlayer;
        if (mp != null && getDuration() > 0) {
            mp.seekTo(position);
        }
    }

    private void updateProgress() {
        if (MediaManager.instance().listener != this || touchingSeekBar) {
            return;
        }
        int position = getCurrentPosition();
        int duration = getDuration();
        int percent = duration <= 0 ? 0 : (int) (position * 100L / duration);
        setProgressAndText(percent, MediaManager.instance().bufferPercent, position, duration);
    }

    public void setProgressAndText(int percent, int secondaryProgress, int currentPositionWhenPlaying, int duration) {
        if (percent != 0) {
            progressBar.setProgress(percent);
        }
        if (secondaryProgress != 0) {
            progressBar.setSecondaryProgress(secondaryProgress);
        }
        currentTimeText.setText(formatTime(currentPositionWhenPlaying));
        totalTimeText.setText(formatTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
    }

    /** The subclass draws the seek dialog. */
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    /** The subclass draws the volume dialog. */
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    /** The subclass asks before playing over mobile data. */
    public void showWifiDialog() {
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 65000 ms gives "01:05", an hour or more "1:00:05". */
    private static String formatTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
