/*
 * Records a short video from the camera while the record button is held, then passes the file path
 * to SendDynamicActivity. Once the SurfaceView exists, the surface callback opens the default back
 * camera and starts the preview. A touch-down creates a temp .mp4 file, builds a MediaRecorder on
 * the open camera and starts the DoubleProgressView. A touch-up or the progress view reaching its
 * maximum stops recording. The steps share camera, recorder, videoFile and videoSize, so
 * openCamera must run before startRecorder to set videoSize, and createOutputFile must run before
 * it to set videoFile.
 */
package com.cyrelor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.util.DeviceUtil;
import com.cyrelor.android.widget.DoubleProgressView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.ActivityRegistry;
import com.cyrelor.android.util.TLog;

/**
 * 录制视频。比例可通过targetWidth与targetHeight控制
 */
public class VideoActivity extends Activity implements MediaRecorder.OnErrorListener, View.OnClickListener {
    /**
     * Set by createOutputFile at each touch-down. It is null before the first recording or when
     * creating the file failed, and onResume deletes the file it points to.
     */
    private File videoFile = null;
    /**
     * Set to 640x480 by initConfig, a 4:3 ratio that chooseSize uses to pick both the preview size
     * and the recording size.
     */
    private int targetWidth, targetHeight;
    /**
     * Becomes the progress view's maximum; a release below 3 of the same units is rejected as too
     * short.
     */
    private int maxDuration;

    private Camera camera;// 相机
    private MediaRecorder recorder;// 录制视频的类
    private SurfaceHolder surfaceHolder;

    private Camera.Parameters cameraParameters;
    private ImageView ledView;
    private ImageView okView;
    DoubleProgressView progressView;
    /**
     * False at start and flipped by switchCamera. It selects the recorder's orientation hint and
     * blocks flash toggling in onClick.
     */
    private boolean isFrontCamera;
    /**
     * Only ever holds the Camera.Parameters constants, so the identity comparisons in onClick and
     * toggleFlash match them.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Chosen in configureCameraParameters and read by startRecorder for setVideoSize, so a camera
     * must have been configured before recording.
     */
    Camera.Size videoSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system stream muted just below stays muted until onDestroy unmutes it.
        setContentView(R.layout.activity_video);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);

        // initConfig must come first because initViews passes maxDuration to the progress view.
        initConfig();
        initViews();

        // Registered here and removed again in onDestroy through finishActivity.
        ActivityRegistry.getInstance().push(this);
    }

    private void initConfig() {
        targetWidth = 640;
        targetHeight = 480;
        maxDuration = 10;
    }

    private void initViews() {
        ImageView closeView = (ImageView)findViewById(R.id.ib_close);
        closeView.setOnClickListener(this);
        ledView = (ImageView) findViewById(R.id.ib_delete);
        ledView.setOnClickListener(this);
        final TextView recordButton = (TextView) findViewById(R.id.ib_record);
        okView = (ImageView)findViewById(R.id.ib_ok);
        okView.setOnClickListener(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        progressView = (DoubleProgressView)findViewById(R.id.pb_progress);
        progressView.setMax(maxDuration);
        // Reaching the maximum ends the recording the same way a long enough release does: camera
        // stopped, file sent, activity finished.
        progressView.setOnFinishListener(new DoubleProgressView.OnFinishListener() {
            @Override
            public void onFinish() {
                stopAndReleaseCamera();
                sendVideoAndFinish();
            }
        });

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // The preview height is 5/4 of the screen width, e.g. 1080 wide gives 1350 tall, whatever
        // preview size the camera uses.
        int height = width * 5 / 4;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        surfaceView.setLayoutParams(lp);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true below consumes the whole gesture, so this listener also receives
                // the ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordButton.setBackgroundResource(R.drawable.shape_record_gray);
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordButton.setBackgroundResource(R.drawable.shape_record_white);
                    // A press shorter than 3 only stops the recorder. The camera and preview stay
                    // open, and the recorder is released when startRecorder runs again.
                    if (progressView.getCurrentTime() >= 3) {
                        stopAndReleaseCamera();
                        sendVideoAndFinish();
                    } else {
                        Toast.makeText(VideoActivity.this, "视频太短", Toast.LENGTH_LONG).show();
                        stopRecorder();
                    }
                }
                return true;
            }
        });
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The flash button is hidden on devices without a camera LED, and the switch button is
        // hidden when there are fewer than two cameras.
        if (DeviceUtil.isSupportCameraLed(getPackageManager())) {
            ledView.setOnClickListener(this);
        } else {
            ledView.setVisibility(View.GONE);
        }
        if (getCameraCount() < 2) {
            okView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from surfaceCreated. Any open camera is released first. If Camera.open throws, camera
     * stays null and no preview starts.
     */
    private void openCamera() throws IOException {
        if (camera != null)
            releaseCamera();

        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }

        if (camera != null) {
            configureCameraParameters();
            // For this model 360-90 evaluates to 270; every other model gets 90.
            if (Build.MODEL.equals("Nexus 5X")) {
                camera.setDisplayOrientation(360-90);
            } else {
                camera.setDisplayOrientation(90);
            }
            // setPreviewDisplay can throw IOException, which propagates to surfaceCreated and is
            // logged there.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
    }

    private void configureCameraParameters() {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
            List<Camera.Size> videoSizes = cameraParameters.getSupportedVideoSizes();

            Camera.Size previewSize = chooseSize(previewSizes, targetWidth, targetHeight);
            // Without separate video sizes the preview sizes apply to recording as well
            videoSize = chooseSize(videoSizes != null ? videoSizes : previewSizes, targetWidth, targetHeight);
            // Only the preview size is applied to the camera; videoSize is kept for the
            // MediaRecorder.
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(cameraParameters);
        }
    }

    /**
     * Sets camera to null so the null checks elsewhere skip it, and a second call does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void createOutputFile() {
        // createTempFile adds a unique part to the name, e.g. recording123.mp4. If it throws,
        // videoFile is set to null.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "sample/video/");
        if (!dir.exists())
            dir.mkdirs();
        try {
            // 用系统自带的提供的类来创建临时文件
            videoFile = File.createTempFile("recording", ".mp4", dir);
        } catch (IOException e) {
            e.printStackTrace();
            videoFile = null;
        }
    }

    @SuppressLint("NewApi")
    private void startRecorder() throws IOException {
           // Frees any recorder left behind by a too-short press before creating a new one.
           releaseRecorder();
           recorder = new MediaRecorder();
           recorder.reset();// 重置
        if (camera != null) {
            recorder.setCamera(camera);// 指定相机
            camera.lock();
            camera.unlock();
        }

        // MediaRecorder requires this order: sources, then output format, then encoders, size and
        // rate, then prepare before start. Failures release the recorder, so startRecording does
        // not start the progress view.
        try {
            recorder.setOnErrorListener(this);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频的来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频的来源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 设置输出的封装格式
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);// 设置视频的编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频的编码格式
            // Uses the size picked by configureCameraParameters from the supported video sizes, or
            // from the preview sizes when there are none.
            recorder.setVideoSize(videoSize.width, videoSize.height);// 指定视频的宽高
            recorder.setVideoFrameRate(30);// 设置帧频
            // Matches the 90 degree display orientation; the mirrored front camera needs 270.
            recorder.setOrientationHint(isFrontCamera ? 270 : 90);// 视频方向
            // videoFile is non-null here because startRecording returns early when
            // createOutputFile failed.
            recorder.setOutputFile(videoFile.getAbsolutePath());// 设置保存文件路径
            recorder.prepare();// 准备录制
            recorder.start(); // 开始录制
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseRecorder();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * Runs on touch-down. It starts the progress view only when both the output file and the
     * recorder were created, and it uses a null recorder to detect that startRecorder failed.
     */
    public void startRecording() {
        createOutputFile();
        if (videoFile == null) {
            return;
        }
        try {
            startRecorder();
            if (recorder == null) {
                return;
            }
            TLog.debug("start");
            progressView.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendVideoAndFinish() {
        // Runs after recording has stopped, so the logged length is the finished file size.
        TLog.debug("file:" + videoFile.length() + ",path:" + videoFile.getAbsolutePath());

        Intent intent = new Intent(this, SendDynamicActivity.class);
        // The receiving activity reads the state value 2 and the path under these extra names.
        intent.putExtra("state", 2);
        intent.putExtra("videoPath", videoFile.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    /**
     * The recorder is stopped and released before the camera it records from is released.
     */
    public void stopAndReleaseCamera() {
        stopRecorder();
        releaseRecorder();
        releaseCamera();
    }

    /**
     * The progress view is stopped first so it cannot reach its maximum and fire onFinish during
     * teardown. The error listener and preview surface are detached before stop. The recorder is
     * not released here.
     */
    public void stopRecorder() {
        progressView.stop();
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example right after start; it is logged and the method returns normally.
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * recorder is set to null even when release throws, which startRecording relies on to detect a
     * failed start.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            try {
                recorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = null;
    }

    public File getVideoFile() {
        return videoFile;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ties the camera to the lifetime of the preview surface: opened when the surface is created
     * and released when it is destroyed.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {

        private SurfaceCallback() {}

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
          releaseCamera();
        }
    }

    /**
     * Picks the size whose height is closest to the target among sizes within 0.2 of the target
     * ratio. Example with a 640x480 target (ratio 1.333): 1280x720 (1.778, off by 0.444) is
     * skipped, 800x600 (height off by 120) is kept, then 640x480 (off by 0) replaces it. A strict
     * less-than keeps the first of two equally close sizes.
     */
    private Camera.Size chooseSize(List<Camera.Size> choices, int width, int height) {
        Camera.Size bigEnoughSize = null;
        double aspectTolerance = 0.2;
        double aspectRatio = (double) width / height;

        if (choices != null) {
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size option : choices) {
                Log.d("Camera", "Checking size " + option.width + "w " + option.height + "h");
                if (Math.abs((double) option.width / option.height - aspectRatio) > aspectTolerance)
                    continue;
                if (Math.abs(option.height - height) < minHeightDiff) {
                    bigEnoughSize = option;
                    minHeightDiff = Math.abs(option.height - height);
                }
            }

            // No size with a matching aspect ratio: take the closest height
            if (bigEnoughSize == null) {
                minHeightDiff = Double.MAX_VALUE;
                for (Camera.Size option : choices) {
                    if (Math.abs(option.height - height) < minHeightDiff) {
                        bigEnoughSize = option;
                        minHeightDiff = Math.abs(option.height - height);
                    }
                }
            }
        }

        // Null only when choices is null or empty, because the fallback loop accepts any size.
        return bigEnoughSize;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume videoFile is still null. On later resumes the earlier recording's
        // file is deleted, so each return starts without a saved clip.
        if (getVideoFile() != null) {
            getVideoFile().delete();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stops any recording and frees the recorder and camera whenever state is saved, for
        // example when the activity goes to the background.
        stopAndReleaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the recorder is released here; the camera is released by surfaceDestroyed.
        releaseRecorder();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
        ActivityRegistry.getInstance().finishActivity(this);
    }

    /**
     * Returns a frame chosen by MediaMetadataRetriever.getFrameAtTime from the given file, or null
     * when the source cannot be read.
     */
    public Bitmap extractFrame(String videoPath) {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            b = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is released even when setDataSource throws.
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.ib_delete:
                 // ib_delete is the flash button, and flash toggling is only allowed on the back
                 // camera.
                 if (!isFrontCamera){
                     toggleFlash();
                 }
                break;
            case R.id.ib_ok:
                // Turns the torch off before switching so flashMode and the LED icon are back to
                // off for the new camera.
                if (flashMode != Camera.Parameters.FLASH_MODE_OFF){
                    toggleFlash();
                }
                switchCamera();
                break;
        }
    }

    /**
     * Needs an open camera. It reads the camera's current parameters and picks torch mode over
     * flash-on when both are supported, then writes only the flash mode back.
     */
    public void toggleFlash() {
        final Camera.Parameters params = camera.getParameters();
        if (flashMode == Camera.Parameters.FLASH_MODE_OFF) {
            ledView.setImageResource(R.drawable.camera_led_on);
            final List<String> supportedFlashModes = params.getSupportedFlashModes();
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                flashMode = Camera.Parameters.FLASH_MODE_ON;
            }
        } else {
            ledView.setImageResource(R.drawable.camera_led_off);
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
        }
        params.setFlashMode(flashMode);
        camera.setParameters(params);
    }

    private int getCameraCount() {
        return  Camera.getNumberOfCameras();
    }

    /**
     * Flips isFrontCamera before reopening, so reopenCamera opens the camera facing the new side.
     * The preview is then set up again with the fixed 90 degree orientation. Returns the new side
     * whatever reopenCamera reports.
     */
    public boolean switchCamera() {
        isFrontCamera = !isFrontCamera;
        reopenCamera();

        if (camera != null) {
            configureCameraParameters();
            try {
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(">>>>>", "相机转换失败!" + e.getMessage());
            }
        }

        return isFrontCamera;
    }

    /**
     * Acts only when a camera is open. It releases that camera, then opens a front-facing camera
     * found by scanning the camera ids, or the default camera. Returns false when nothing was open
     * or when opening threw, leaving camera null.
     */
    private boolean reopenCamera() {
        boolean isSwitchSuccess = false;

        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;

            if (isFrontCamera) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            this.camera = Camera.open(cameraId);
                        } catch (Exception e) {
                            this.camera = null;
                            return isSwitchSuccess;
                        }
                    }
                }
            } else {
                try {
                    this.camera = Camera.open();
                } catch (Exception e) {
                    this.camera = null;
                    return isSwitchSuccess;
                }
            }

            isSwitchSuccess = true;
        }

        return isSwitchSuccess;
    }
}
