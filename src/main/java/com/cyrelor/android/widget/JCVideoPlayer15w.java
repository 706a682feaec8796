/*
 * A player view built on BaseVideoPlayer that maps each playback state and screen mode to a set of
 * visible overlay controls, hides them 2.5 seconds after activity, and shows gesture dialogs for
 * seeking and volume. setUiWitStateAndScreen is the hub: once the base call has set currentState,
 * it picks the matching set*Ui method, which passes seven visibilities to setUiVisibility, and it
 * starts or cancels the dismiss timer. Taps on the surface, thumbnail and start button either
 * switch a state between its shown and hidden layouts through toggleControls, or restart the
 * timer. For a url not starting with "file" while isWifiConnected is false, playback waits behind
 * an inline tip until the user confirms.
 */
package com.cyrelor.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.PicassoUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseVideoPlayer;
import unnamed.MediaManager;
import com.cyrelor.android.util.NetworkUtil;

public class JCVideoPlayer15w extends BaseVideoPlayer
{
    /**
     * Static, so one timer is shared by every instance; startDismissTimer on any player cancels
     * whatever timer was pending before.
     */
    protected static Timer dismissTimer;
    /**
     * The pending hide task, kept so cancelDismissTimer can cancel it along with the timer.
     */
    protected HideControlsTask hideTask;
    public ImageView backButton;
    /**
     * Built on the first showProgressDialog call and reused afterwards, so it stays null until a
     * seek gesture happens.
     */
    protected Dialog progressDialog;
    protected ProgressBar durationProgressBar;
    protected TextView currentTimeText;
    protected TextView durationText;
    protected ImageView durationImageTip;
    /**
     * Built on the first showVolumeDialog call and reused, like progressDialog.
     */
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    public TextView titleText;
    public ImageView thumbView;
    public ProgressBar loadingBar;
    public ProgressBar bottomProgressBar;
    public ImageView backTinyButton;
    /**
     * True after state 0; the first setPlayingUi in normal screen reads it, shows the reduced
     * layout and clears it.
     */
    private boolean showControlsOnce = true;
    private String videoUrl;
    private int lastState;
    private String videoTitle = "";
    /**
     * Inline prompt shown by showTipLayout in place of starting playback.
     */
    private View tipLayout;
    private TextView videoTimeText;
    private Context appContext;

    public JCVideoPlayer15w(Context context)
    {
        super(context);
        this.appContext = context;
    }

    public JCVideoPlayer15w(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.appContext = context;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.jc_layout_15w;
    }

    /**
     * 初始化控件并设置点击监听
     *
     * @param context
     */
    @Override
    public void init(Context context)
    {
        // startButton is used below but not assigned in this method, so the base init has to run
        // first.
        super.init(context);
        this.bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        this.titleText = (TextView) findViewById(R.id.title);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.thumbView = (ImageView) findViewById(R.id.thumb);
        this.loadingBar = (ProgressBar) findViewById(R.id.loading);
        this.backTinyButton = (ImageView) findViewById(R.id.back_tiny);
        this.thumbView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.backTinyButton.setOnClickListener(this);
        // The start button gets its own listener instead of this, so its clicks go to
        // PlayClickListener rather than onClick.
        this.startButton.setOnClickListener(new PlayClickListener());
        this.surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        this.surfaceContainer.setOnClickListener(new SurfaceClickListener());
        this.tipLayout = findViewById(R.id.tip_layout);
        this.videoTimeText = (TextView) findViewById(R.id.video_time);
    }

    public void setThumb(String url)
    {
        PicassoUtil.loadImageNoHandle(this.thumbView, url, R.drawable.default_icon, R.drawable.default_icon);
    }

    private void showTipLayout()
    {
        // The play button's listener is set again on every call; the new listener replaces the
        // previous one.
        tipLayout.setVisibility(View.VISIBLE);
        TextView videoPlayButton = (TextView) findViewById(R.id.video_play);
        videoPlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirming hides the tip, shows the loading bar and starts playback. Setting
                // wifiTipShown makes the checks in onClick and PlayClickListener skip the tip from
                // then on.
                loadingBar.setVisibility(VISIBLE);
                tipLayout.setVisibility(View.GONE);
                startVideo();
                wifiTipShown = true;
            }
        });
    }

    @Override
    public void refreshUi()
    {
        Log.i("JieCaoVideoPlayer", "AAAAAAAAAAAAAAAAAAA");
        super.refreshUi();
    }

    /*
     * 播放控制相关
     */
    public void pauseVideo()
    {
        // Acts only in state 2 with a media player present. It reports event 3, pauses, then moves
        // the UI to state 5, the same steps the start button takes.
        if (this.currentState == 2 && MediaManager.instance().mediaPlayer != null)
        {
            onEvent(3);
            Log.d("JieCaoVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
            MediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(5);
        }
    }

    public void resumeVideo()
    {
        // The reverse of pauseVideo: from state 5 it reports event 4, restarts the player and
        // moves the UI back to state 2.
        if (this.currentState == 5 && MediaManager.instance().mediaPlayer != null)
        {
            onEvent(4);
            MediaManager.instance().mediaPlayer.start();
            setUiWitStateAndScreen(2);
        }
    }

    public void setLoadingUi()
    {
        // Arguments follow setUiVisibility's order: top, bottom, start, loading, thumb, extra,
        // bottom progress.
        setUiVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    /*
     * 界面显示相关
     */
    public void setStartUi()
    {
        setUiVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    /**
     * @param url
     * @param objects [objects[0]:标题]
     * @return
     */
    @Override
    public boolean setUp(String url, int screen, Object... objects)
    {
        boolean result = false;
        // With no objects the base setUp is never called and false is returned, because objects[0]
        // is needed for the title.
        if (objects.length != 0 && super.setUp(url, screen, objects))
        {
            titleText.setText(objects[0].toString());
            if (objects.length >= 2)
            {
            }

            // Screen 1 shows the shrink icon and the back button. Screen 0 shows the enlarge icon
            // with no back button. Screen 2 shows only the tiny back button and hides every
            // overlay control.
            if (this.currentScreen == 1)
            {
                fullscreenButton.setImageResource(R.drawable.jc_shrink);
                backButton.setVisibility(VISIBLE);
                backTinyButton.setVisibility(INVISIBLE);
            }
            else if (this.currentScreen == 0)
            {
                fullscreenButton.setImageResource(R.drawable.jc_enlarge);
                backButton.setVisibility(GONE);
                backTinyButton.setVisibility(INVISIBLE);
            }
            else if (this.currentScreen == 2)
            {
                backTinyButton.setVisibility(VISIBLE);
                setUiVisibility(INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE);
            }
            result = true;
        }

        return result;
    }

    @Override
    public void setUiWitStateAndScreen(int state)
    {
        super.setUiWitStateAndScreen(state);
        // The switch reads currentState rather than state, so it follows the value the base call
        // left. State 4 has no case and leaves the UI as it is.
        switch (this.currentState)
        {
            case 0:
                showControlsOnce = true;
                setNormalUi();
                break;
            case 1:
                setPreparingUi();
                // Preparing and playing start the auto-hide. Paused and auto-complete cancel it,
                // so their controls stay on screen.
                startDismissTimer();
                break;
            case 2:
                setPlayingUi();
                startDismissTimer();
                break;
            case 3:
                setCompleteUi();
                break;
            case 5:
                setPausedUi();
                cancelDismissTimer();
                break;
            case 6:
                setAutoCompleteUi();
                cancelDismissTimer();
                // On auto-complete the bottom bar is forced to 100 even if the last progress
                // update was lower.
                bottomProgressBar.setProgress(100);
                break;
            case 7:
                setErrorUi();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int id = v.getId();
        if (id == R.id.surface_container)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    startDismissTimer();
                    if (changingPosition)
                    {
                        int duration = this.getDuration();
                        // The seek target as a percentage, with a zero duration treated as 1 to
                        // avoid division by zero. Example: seekTimePosition 30000 of duration
                        // 120000 gives 30000*100/120000 = 25.
                        int progress = this.seekTimePosition * 100 / (duration == 0 ? 1 : duration);
                        this.bottomProgressBar.setProgress(progress);
                    }

                    // Only a plain tap toggles the controls; lifting a finger after a seek or
                    // volume drag does not.
                    if (!changingPosition && !changingVolume)
                    {
                        onEvent(102);
                        this.toggleControls();
                    }
                    break;
            }
        }
        else if (id == R.id.progress)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Holding the progress bar cancels the auto-hide, and releasing it starts the
                    // timer again.
                    cancelDismissTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissTimer();
                    break;
            }
        }
        // The base handler always receives the event too, whatever was done above.
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.thumb)
        {
            if (currentState == 0)
            {
                // Local files skip the network check. Otherwise, without Wi-Fi and before the tip
                // has been confirmed, tapping the thumbnail shows the tip instead of playing.
                if (!url.startsWith("file") && !NetworkUtil.isWifiConnected(getContext()) && !wifiTipShown)
                {
                    showTipLayout();
                }
            }
            else if (currentState == 6)
            {
                // In state 6 a thumbnail tap switches the completed layout between shown and
                // hidden.
                toggleControls();
            }
        }
        else if (id == R.id.surface_container)
        {
            startDismissTimer();
        }
        else if (id == R.id.back)
        {
            backPress();
        }
        else if (id == R.id.back_tiny)
        {
            backPress();
        }
    }

    @Override
    public void showWifiDialog()
    {
        super.showWifiDialog();
        // Confirming dismisses the dialog, starts the video and sets wifiTipShown so the prompt is
        // not repeated. Cancelling only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                JCVideoPlayer15w.this.startVideo();
                wifiTipShown = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        super.onStartTrackingTouch(seekBar);
        // Dragging the seek bar keeps the controls up; onStopTrackingTouch restarts the hide
        // timer.
        cancelDismissTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        super.onStopTrackingTouch(seekBar);
        startDismissTimer();
    }

    public void startVideo()
    {
        // Prepares playback, schedules the auto-hide and reports event 101.
        prepareVideo();
        startDismissTimer();
        onEvent(101);
    }

    public void toggleControls()
    {
        // bottomContainer's visibility serves as the shown/hidden flag. Each state swaps to its
        // hidden layout when the bar is showing and back to its full layout otherwise. States 0
        // and 7 are left unchanged.
        if (currentState == 1)
        {
            if (bottomContainer.getVisibility() == View.VISIBLE)
            {
                setPreparingStartUi();
            }
            else
            {
                setPreparingUi();
            }
        }
        else if (currentState == 2)
        {
            if (bottomContainer.getVisibility() == View.VISIBLE)
            {
                setPlayingHiddenUi();
            }
            else
            {
                setPlayingUi();
            }
        }
        else if (currentState == 5)
        {
            if (bottomContainer.getVisibility() == View.VISIBLE)
            {
                setPausedHiddenUi();
            }
            else
            {
                setPausedUi();
            }
        }
        else if (currentState == 6)
        {
            if (bottomContainer.getVisibility() == View.VISIBLE)
            {
                setAutoCompleteHiddenUi();
            }
            else
            {
                setAutoCompleteUi();
            }
        }
        else if (currentState == 3)
        {
            if (bottomContainer.getVisibility() == View.VISIBLE)
            {
                setCompleteHiddenUi();
            }
            else
            {
                setCompleteUi();
            }
        }
    }

    @Override
    public void setProgressAndText(int percent, int secondaryProgress, int currentPositionWhenPlaying, int duration)
    {
        super.setProgressAndText(percent, secondaryProgress, currentPositionWhenPlaying, duration);
        // Zero values are ignored, so a zero update never clears the bottom bar;
        // resetProgressAndTime is what sets it back to 0.
        if (percent != 0)
            bottomProgressBar.setProgress(percent);
        if (secondaryProgress != 0)
            bottomProgressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void resetProgressAndTime()
    {
        // Clears both the played and buffered parts of the bottom bar in addition to the base
        // reset.
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    public void setNormalUi()
    {
        // Like every set*Ui method, only screens 0 and 1 have a case, so in screen 2 this leaves
        // all visibilities unchanged.
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.VISIBLE, View.INVISIBLE);

                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    public void setPreparingUi()
    {
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    public void setPreparingStartUi()
    {
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    public void setPlayingUi()
    {
        switch (currentScreen)
        {
            case 0:
                // On the first call after state 0, only the top argument is VISIBLE, and
                // setUiVisibility hides the top bar in screen 0. Nothing shows, not even the
                // bottom progress bar. Later calls show the bottom bar and start button.
                if (showControlsOnce)
                {
                    setUiVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                            View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                    showControlsOnce = false;
                }
                else
                {
                    setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                            View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                }
                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    public void setPlayingHiddenUi()
    {
        switch (currentScreen)
        {
            case 0:
                // Hidden playback leaves only the thin bottom progress bar on screen.
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
        }
    }

    public void setPausedUi()
    {
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);

                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    public void setPausedHiddenUi()
    {
        switch (currentScreen)
        {
            case 0:
                // Every control is hidden, including the bottom progress bar.
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
        }
    }

    public void setCompleteUi()
    {
        switch (currentScreen)
        {
            case 0:
                // Completion keeps the loading bar visible together with the top and bottom bars.
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
        }
    }

    public void setCompleteHiddenUi()
    {
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    public void setAutoCompleteUi()
    {
        switch (currentScreen)
        {
            case 0:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    public void setAutoCompleteHiddenUi()
    {
        switch (currentScreen)
        {
            case 0:
                // Unlike the other hidden layouts, the start button and thumbnail stay visible
                // here, so replay can still be reached.
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.VISIBLE);

                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.VISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }


    public void setErrorUi()
    {
        switch (currentScreen)
        {
            case 0:
                // The error layout shows the start button, with updatePlayPauseIcon giving it the
                // error image.
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE);

                updatePlayPauseIcon();
                break;
            case 1:
                setUiVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                updatePlayPauseIcon();
                break;
        }
    }

    /**
     * Parameters are top, bottom, start, loading, thumb, extra and bottom progress. topVisibility
     * is replaced just below by the screen check, so the top bar depends only on currentScreen.
     */
    public void setUiVisibility(int topVisibility, int bottomVisibility, int startVisibility, int loadingVisibility,
                                int thumbVisibility, int extraVisibility, int bottomProgressVisibility)
    {
        topContainer.setVisibility(topVisibility);
        bottomContainer.setVisibility(bottomVisibility);
        startButton.setVisibility(startVisibility);
        this.loadingBar.setVisibility(loadingVisibility);
        this.thumbView.setVisibility(thumbVisibility);
        bottomProgressBar.setVisibility(bottomProgressVisibility);
        // 顶部栏只在全屏时显示
        if (currentScreen == 1)
        {
            topContainer.setVisibility(VISIBLE);
        }
        else
        {
            topContainer.setVisibility(GONE);
        }
    }

    public void updatePlayPauseIcon()
    {
        // Pause image while playing (state 2), error image in state 7, and play image for every
        // other state.
        if (currentState == 2)
        {
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
        }
        else if (currentState == 7)
        {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
        }
        else
        {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    @Override
    public void showProgressDialog(float scrollPercent, String currentTime, int seekTime, String totalTime, int totalTimeDuration)
    {
        // The first call builds the dialog; later calls reuse it and only update the text and
        // progress.
        super.showProgressDialog(scrollPercent, currentTime, seekTime, totalTime, totalTimeDuration);
        if (this.progressDialog == null)
        {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_progress_dialog, null);
            // The content is rotated 90 degrees inside the dialog window.
            localView.findViewById(R.id.content).setRotation(90);
            this.durationProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            this.currentTimeText = ((TextView) localView.findViewById(R.id.tv_current));
            this.durationText = ((TextView) localView.findViewById(R.id.tv_duration));
            this.durationImageTip = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            this.progressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            this.progressDialog.setContentView(localView);
            // Touches pass through to the player underneath, so the drag gesture keeps working
            // while the dialog shows.
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Wrap-content sizing keeps the window at the size of the rotated content.
            this.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.progressDialog.getWindow().getAttributes();
            // x below is an inset from the right edge equal to half of the margin dimension.
            localLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            localLayoutParams.x = (getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top) / 2);
            this.progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        // Checked so repeated move events during one drag do not call show again.
        if (!this.progressDialog.isShowing())
        {
            this.progressDialog.show();
        }
        this.currentTimeText.setText(currentTime);
        this.durationText.setText(" / " + totalTime);
        // Seek position as a percentage, 0 when the total is unknown. Example: seekTime 45000 of
        // totalTimeDuration 90000 gives 50.
        this.durationProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : seekTime * 100 / totalTimeDuration);
        // A positive scrollPercent shows the forward icon; zero or negative shows the backward
        // icon.
        if (scrollPercent > 0.0F)
        {
            this.durationImageTip.setBackgroundResource(R.drawable.jc_forward_icon);
        }
        else
        {
            this.durationImageTip.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

    @Override
    public void dismissProgressDialog()
    {
        super.dismissProgressDialog();
        // The null check covers a dismiss that comes before any seek gesture, when the dialog has
        // not been built yet.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent)
    {
        super.showVolumeDialog(deltaY, volumePercent);
        // Same lazy, pass-through dialog as the progress dialog.
        if (this.volumeDialog == null)
        {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_volume_dialog, null);
            localView.findViewById(R.id.content).setRotation(90);
            this.volumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            this.volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            this.volumeDialog.setContentView(localView);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.volumeDialog.getWindow().getAttributes();
            // Placed at the top centre, unlike the progress dialog, which sits at the right edge.
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!this.volumeDialog.isShowing())
        {
            this.volumeDialog.show();
        }
        // volumePercent goes straight to the bar with no scaling here.
        this.volumeProgressBar.setProgress(volumePercent);
    }

    @Override
    public void dismissVolumeDialog()
    {
        super.dismissVolumeDialog();
        if (this.volumeDialog != null)
        {
            this.volumeDialog.dismiss();
        }
    }

    public void startDismissTimer()
    {
        // Cancelling first leaves at most one pending hide. A cancelled java.util.Timer cannot
        // schedule again, so a new Timer and task are created each time.
        cancelDismissTimer();
        dismissTimer = new Timer();
        hideTask = new HideControlsTask();
        // The controls hide 2500 ms after the last activity that restarted the timer.
        dismissTimer.schedule(hideTask, 2500);
    }

    public void cancelDismissTimer()
    {
        // Both null checks are needed for the first call, when nothing has been scheduled yet.
        if (dismissTimer != null)
        {
            dismissTimer.cancel();
        }
        if (hideTask != null)
        {
            hideTask.cancel();
        }
    }

    public class HideControlsTask extends TimerTask
    {

        @Override
        public void run()
        {
            // This runs on the timer's background thread. It does nothing in states 0, 7 and 6,
            // and view changes are posted to the UI thread.
            if (currentState != 0 && currentState != 7 && currentState != 6)
            {
                // If the context is not an Activity there is no runOnUiThread to post to, so the
                // controls stay visible.
                if (getContext() != null && getContext() instanceof Activity)
                {
                    ((Activity) getContext()).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            bottomContainer.setVisibility(INVISIBLE);
                            topContainer.setVisibility(INVISIBLE);
                            startButton.setVisibility(INVISIBLE);
                            // In screen 2 the thin bottom bar stays hidden, matching the tiny
                            // layout set by setUp.
                            if (currentScreen != 2)
                            {
                                bottomProgressBar.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }

        }
    }


    private void recordVideoPlay()
    {
        getVideoPlayCount();
    }

    private void getVideoPlayCount()
    {
    }

    class PlayClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Log.i("JieCaoVideoPlayer", "onClick start [" + hashCode() + "] ");
            // In state 0 or 7 a tap starts playback. In the other states it pauses from 2, resumes
            // from 5, and in state 6 only logs.
            if (currentState != 0 && currentState != 7)
            {
                if (currentState == 2)
                {
                    onEvent(3);
                    Log.d("JieCaoVideoPlayer", "pauseVideo [" + hashCode() + "] ");
                    MediaManager.instance().mediaPlayer.pause();
                    setUiWitStateAndScreen(5);
                }
                else if (currentState == 5)
                {
                    onEvent(4);
                    MediaManager.instance().mediaPlayer.start();
                    setUiWitStateAndScreen(2);
                }
                else if (currentState == 6)
                {
                    Log.e("wl", "播放结束1");
                }
            }
            else
            {
                // Same network gate as the thumbnail tap: remote urls without Wi-Fi show the tip
                // until it has been confirmed once.
                if (!url.startsWith("file") && !NetworkUtil.isWifiConnected(getContext()) && !wifiTipShown)
                {
                    showTipLayout();
                }
                else
                {
                    prepareVideo();
                    // currentState is read after prepareVideo has run: event 1 is reported if it
                    // is still 7, otherwise 0.
                    onEvent(JCVideoPlayer15w.this.currentState != 7 ? 0 : 1);
                }
            }
        }
    }

    class SurfaceClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (currentState == 7)
            {
            }
        }
    }
}
