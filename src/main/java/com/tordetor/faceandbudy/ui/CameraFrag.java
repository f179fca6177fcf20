/*
 * Runs a filtered live camera screen that fills a collage layout one photo at a time. The GL
 * camera view previews the beauty prefix plus the selected effect's config. Swipes, the filter
 * strip and the intensity seek bar change the effect, and the frames strip picks a layout
 * definition. Each capture saves the bitmap to a new JPEG and appends its path to imagesList;
 * setCollagePreImage then moves the focus frame and overlay to the next empty slot. Once the list
 * holds framesCount paths, the paths and layout id go to MainActivity. With a timer set, layouts
 * whose id is above 2 chain timed shots after the first one until every slot is filled.
 */
package com.tordetor.faceandbudy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.adapter.FilterAdapter;
import com.tordetor.faceandbudy.adapter.LayoutDefAdapterCamera;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.component.FocusView;
import com.tordetor.faceandbudy.component.OnSwipeTouchListener;
import com.tordetor.faceandbudy.gpuImagePlusHelper.Effect;
import com.tordetor.faceandbudy.gpuImagePlusHelper.EffectsHelper;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.model.SaveSerializable;
import com.tordetor.faceandbudy.utility.AnimUtils;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.tordetor.faceandbudy.utility.ImageUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraGLSurfaceView;

/**
 * The host activity has to be a BaseActivity with a support action bar, and either MainActivity or
 * SubActivity; the gallery button and a finished collage cast it to MainActivity.
 */
public class CameraFrag extends Fragment {

    public final static String PROVIDE_RESULT = "PROVIDE_RESULT";
    public static final String LOG_TAG = "libCGE_java";
    @BindView(R.id.recordProgress)
    DonutProgress recordProgress;
    @BindView(R.id.sbValue)
    SeekBar sbValue;
    @BindView(R.id.cameraGLSurfaceView)
    CameraGLSurfaceView mCameraView;
    @BindView(R.id.ivFrameNumber)
    ImageView ivFrameNumber;
    @BindView(R.id.focusViewFrame)
    FocusView focusViewFrame;
    @BindView(R.id.beauty)
    ImageView beauty;
    @BindView(R.id.contCapture)
    View contCapture;
    @BindView(R.id.contFilter)
    View contFilter;
    @BindView(R.id.contFrames)
    View contFrames;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.progressBarForTimer)
    ProgressBar progressBarForTimer;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.ivClickAnimation)
    ImageView ivClickAnimation;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    @BindView(R.id.ivFrames)
    ImageView ivFrames;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    @BindView(R.id.ivFilter)
    View ivFilter;
    @BindView(R.id.ivCapture)
    View ivCapture;
    @BindView(R.id.filtername)
    TextView filtername;
    /**
     * Index into flashModes of the next mode setFlash offers. It advances after every attempt,
     * accepted or not, and wraps to 0 after the last mode.
     */
    int flashIndex = 0;
    /**
     * Successive flash taps walk through the modes in this order.
     */
    String[] flashModes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_RED_EYE};
    /**
     * Beauty config that is prepended to every effect config. The trailing space separates it from
     * the effect config that follows. The beauty toggle must restore exactly this text.
     */
    String beautyvalue = "@beautify face 1.5 480 640 ";
    private ShowPictureTakenRunnable showPictureTakenRunnable;
    private Effect[] effects;
    private Effect selectedEffect;
    private FilterAdapter filterAdapter;
    private ImageUtility imageUtility;
    /**
     * Countdown in ms between timed shots. The timer button cycles it 0, 1000, 3000, then back to
     * 0, and 0 means no countdown.
     */
    private int timeInterval;
    /**
     * Rebuilt on each timer tap and null before the first one; capture only starts it when
     * timeInterval is non-zero, which takes a tap first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Paths of the photos taken for the current layout, in capture order. Its size is the index of
     * the frame slot to fill next.
     */
    private ArrayList<String> imagesList;
    public LayoutDefinitionCamera selectedLayoutDef;
    private AnimUtils animUtils;
    private LayoutDefAdapterCamera defAdapter;
    private Handler mHandler;
    /**
     * Bottom panel last passed to showView; null until the first call.
     */
    private View visibleView;
    private ArrayList<LayoutDefinitionCamera> layoutDefinitions;
    /**
     * Set on ACTION_DOWN of the capture button; ACTION_UP only captures while it is set.
     */
    private boolean isImage;
    Handler handler;
    /**
     * True while beautyvalue holds the beauty prefix; the beauty button flips it together with
     * beautyvalue and the icon.
     */
    boolean beautycheck = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        animUtils = AnimUtils.getInstance();
        effects = EffectsHelper.effects;
        // The first effect starts selected, and setFilterConfig and manageSeekBar read
        // selectedEffect without a null check.
        selectedEffect = effects[0];
        mHandler = new Handler();
        // Only the first category's layouts are offered, with the first one preselected. The frame
        // list therefore needs at least one category holding at least one layout, or get(0)
        // throws.
        layoutDefinitions = SaveSerializable.getInstance().getFrameList(getActivity()).categories.get(0).layoutDefinitions;
        selectedLayoutDef = layoutDefinitions.get(0);
        imagesList = new ArrayList<>();
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any host that is not MainActivity is cast to SubActivity, so another host class throws
        // ClassCastException.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView(false);
        } else {
            ((SubActivity) getActivity()).showAdView(false);
        }

        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        View view = inflater.inflate(R.layout.frag_camera, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the text, then hides the label 300 ms later through handler.
     */
    private void setFiltername(String text) {
        filtername.setText(text);
        filtername.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                filtername.setVisibility(View.GONE);
            }
        }, 300);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment object can outlive its view, so this runs again when the view is rebuilt,
        // and each collage starts from the first slot.
        imagesList.clear();

        visibleView = null;
        ivTimer.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        mCameraView.presetCameraForward(false);
        manageSeekBar();
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapters are fields that survive a view rebuild, so each is created once and only
        // reattached to the new RecyclerView.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, effects, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    Effect effect = (Effect) object;
                    // The old effect is reset before the switch, then the new config is applied
                    // through setFilterConfig.
                    selectedEffect.reset();
                    selectedEffect = effect;
                    setFilterConfig();
                    // setProgress(100) only reaches seekBarChangeListener when the bar was
                    // elsewhere. Setting value to 1.0f directly keeps the new effect at full
                    // strength either way.
                    sbValue.setProgress(100);
                    selectedEffect.value = 1.0f;
                    manageSeekBar();
                }
            });
        }
        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (defAdapter == null) {
            defAdapter = new LayoutDefAdapterCamera(getActivity(), layoutDefinitions, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // Picking a layout discards the photos already taken for the old one and
                    // restarts at its first slot.
                    imagesList.clear();
                    selectedLayoutDef = (LayoutDefinitionCamera) object;
                    setIvFrames();
                    setCollagePreImage();
                }
            });
        }
        rvFrames.setAdapter(defAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFrames, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        setIVTimer();
        setIvFrames();
        setCollagePreImage();
        sbValue.setOnSeekBarChangeListener(seekBarChangeListener);
        beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (beautycheck) {
                    beautycheck = false;
                    beauty.setImageResource(R.mipmap.beautyoff);
                    // With an empty prefix, only the effect config is passed to the view, and the
                    // whole filter string is reapplied.
                    beautyvalue = "";
                    mCameraView.setFilterWithConfig(beautyvalue + selectedEffect.getConfig());
                    setFiltername("Auto Beauty Off");
                } else {
                    beautycheck = true;
                    beautyvalue = "@beautify face 1.5 480 640 ";
                    beauty.setImageResource(R.mipmap.beautyon);
                    mCameraView.setFilterWithConfig(beautyvalue + selectedEffect.getConfig());
                    setFiltername("Auto Beauty On");
                }
            }
        });

        // Returning true consumes the whole gesture, so this button captures on ACTION_UP rather
        // than through a click listener.
        ivCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isImage = true;
                        mHandler = new Handler();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isImage) {
                            capture();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Recording preset and picture size are both 720 by 1280.
        mCameraView.presetRecordingSize(720, 1280);
        mCameraView.setPictureSize(720, 1280, true);
        // The GL surface is placed above other surfaces in the window but still behind the window
        // itself. This keeps the overlay views laid out over the preview visible.
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        manageFlashButton();
        setShouldFit(true);
        // The filter is applied only after the GL view reports that it was created; a failure is
        // only logged.
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean success) {
                if (success) {
                    Log.i(LOG_TAG, "view create OK");
                    setFilterConfig();
                } else {
                    Log.e(LOG_TAG, "view create failed!");
                }
            }

        });

        // Posted so it runs after layout. With visibleView still null, showView slides both other
        // panels out and the capture panel in.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                showView(contCapture);
            }
        });

        mCameraView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                // Picks the effect after the current one and wraps from the last to index 0. An
                // effect not found in the array also gives 0. Example with 8 effects: index 3
                // gives 4, and index 7 gives 0. The change goes through
                // filterAdapter.setSelectedPos, and the strip scrolls to it.
                if (selectedEffect == null) {
                    selectedEffect = effects[0];
                }
                int index = 0;
                for (int i = 0; i < effects.length; i++) {
                    if (selectedEffect == effects[i]) {
                        index = 0;
                        if (i < effects.length - 1) {
                            index = i + 1;
                        }
                        break;
                    }
                }
                filterAdapter.setSelectedPos(index);
                rvFilters.scrollToPosition(index);
            }

            @Override
            public void onSwipeRight() {
                // Picks the previous effect. Index 0 wraps to the last, and an effect not found
                // also gives the last. Example with 8 effects: index 3 gives 2, and index 0 gives
                // 7.
                int index = effects.length - 1;
                if (selectedEffect == null) {
                    selectedEffect = effects[0];
                }
                for (int i = 0; i < effects.length; i++) {
                    if (selectedEffect == effects[i]) {
                        index = effects.length - 1;
                        if (i != 0) {
                            index = i - 1;
                        }
                        break;
                    }
                }
                filterAdapter.setSelectedPos(index);
                rvFilters.scrollToPosition(index);
            }

            @Override
            public void onSwipeTop() {
                // Any panel other than capture returns to capture. When capture is showing, the
                // inner check always holds, so the filter panel opens.
                if (visibleView != contCapture) {
                    showView(contCapture);
                } else {
                    if (visibleView != contFilter) {
                        showView(contFilter);
                    }
                }
            }

            @Override
            public void onSwipeBottom() {
                switchCamera();
            }

            @Override
            public void onClick() {
                capture();
            }

        });
    }

    /**
     * With n photos taken and m frames, slot n is next. For n < m, the focus frame and overlay
     * show frame n. Once n reaches m, the overlay is cleared with resource 0 and the focus frame
     * keeps its last frame. Example: a 3-frame layout after one shot shows frame 1.
     */
    private void setCollagePreImage() {
        if (imagesList.size() < selectedLayoutDef.frames.size()) {
            focusViewFrame.setFrame(selectedLayoutDef.frames.get(imagesList.size()));
        }
        ivFrameNumber.setVisibility(View.VISIBLE);
        if (selectedLayoutDef.frames.size() > imagesList.size()) {
            ivFrameNumber.setImageResource(selectedLayoutDef.frames.get(imagesList.size()).preImageForCapture);
        } else {
            ivFrameNumber.setImageResource(0);
        }
    }

    /**
     * previewPath holds a drawable id as decimal text and is parsed here; non-numeric text throws
     * NumberFormatException. The null check covers calls made before the views are bound.
     */
    public void setIvFrames() {
        if (ivFrames != null)
            ivFrames.setImageResource(Integer.parseInt(selectedLayoutDef.previewPath));
    }

    private void setIVTimer() {
        // Any other interval leaves the icon as it is; onClick only produces 0, 1000 and 3000.
        if (timeInterval == 0) {
            ivTimer.setImageResource(R.mipmap.timer_none);
        } else if (timeInterval == 1000) {
            ivTimer.setImageResource(R.mipmap.timer_1);
        } else if (timeInterval == 3000) {
            ivTimer.setImageResource(R.mipmap.timer_3);
        }
    }

    // Applies the beauty prefix plus the selected effect to the preview and shows the effect name
    private void setFilterConfig() {
        // runOnUiThread runs at once on the main thread and posts from any other thread, so the
        // view-creation callback and UI handlers can both call this. getActivity must still be
        // attached when it is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.setFilterWithConfig(beautyvalue + selectedEffect.getConfig());
                setFiltername(selectedEffect.name);
            }
        });
    }

    @Override
    public void onPause() {
        if (mCameraView != null) {
            // A running countdown (its bar is shown) stops with the camera; onResume starts it
            // again.
            if (countDownTimer != null) countDownTimer.cancel();
            CameraInstance.getInstance().stopCamera();
            Log.i(LOG_TAG, "activity onPause...");
            mCameraView.release(null);
            mCameraView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
        // The bar is only visible while a countdown was pending, so countDownTimer is non-null
        // here. start() runs the full interval again, not the time that was left.
        if (progressBarForTimer.getVisibility() == View.VISIBLE) countDownTimer.start();
    }

    /**
     * The back button and the close buttons of both strips all go through onBackPressed.
     */
    @OnClick({R.id.ivBack, R.id.ivTimer, R.id.ivFrames, R.id.ivFlash, R.id.ivFilter, R.id.ivCloseFrames, R.id.ivCloseFilter, R.id.ivSwitchCamera, R.id.ivGallery})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTimer:
                // Cycles 0 -> 1000 -> 3000 -> 0 ms.
                if (timeInterval == 0) {
                    timeInterval = 1000;
                } else if (timeInterval == 1000) {
                    timeInterval = 3000;
                } else if (timeInterval == 3000) {
                    timeInterval = 0;
                }
                setIVTimer();
                // A countdown still running for the old interval stops here.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    progressBarForTimer.setVisibility(View.INVISIBLE);
                }
                // Built here but not started; capture starts it after a shot. Ticks are requested
                // every 1 ms, and each tick sets the bar to the elapsed ms. Example: interval 3000
                // with 1200 left shows 1800 of max 3000.
                countDownTimer = new CountDownTimer(timeInterval, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        progressBarForTimer.setProgress((int) (timeInterval - millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // getActivity is null once the fragment is detached, and then no capture
                        // runs.
                        if (getActivity() != null) {
                            capture();
                            progressBarForTimer.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                break;
            case R.id.ivSwitchCamera:
                switchCamera();
                break;
            case R.id.ivCloseFrames:
            case R.id.ivCloseFilter:
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCapture:
                capture();
                break;
            case R.id.ivFilter:
                showView(contFilter);
                break;
            case R.id.ivFrames:
                showView(contFrames);
                break;
            case R.id.ivFlash:
                // Each tap starts a new round of tries at 1.
                setFlash(1);
                break;
            // The gallery goes through MainActivity's permission check with the edit action, so
            // the host must be MainActivity.
            case R.id.ivGallery:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_EDIT);
                break;
        }
    }

    public void setShouldFit(boolean isFit) {
        mCameraView.setFitFullView(isFit);
    }

    /**
     * Flash exists only for the back camera, so the button's visibility is rechecked after every
     * switch.
     */
    private void switchCamera() {
        mCameraView.switchCamera();
        manageFlashButton();
    }

    /**
     * While visibleView is null, the requested panel is not animated: filter and frames slide out,
     * capture slides in, and view is still recorded. After that, the current panel slides out and
     * the requested one slides in. A view that is none of the three panels is recorded without any
     * animation.
     */
    private void showView(View view) {
        if (visibleView == null) {
            animUtils.slideOutDownAnimation(contFilter, null);
            animUtils.slideOutDownAnimation(contFrames, null);
            animUtils.slideInUpAnimation(contCapture, null);
        } else {
            if (view == contCapture) {
                animUtils.slideOutDownAnimation(visibleView, null);
                animUtils.slideInUpAnimation(contCapture, null);
            } else if (view == contFilter) {
                animUtils.slideOutDownAnimation(visibleView, null);
                animUtils.slideInUpAnimation(contFilter, null);
            } else if (view == contFrames) {
                animUtils.slideOutDownAnimation(visibleView, null);
                animUtils.slideInUpAnimation(contFrames, null);
            }
        }
        visibleView = view;
    }

    private void manageFlashButton() {
        if (mCameraView.isCameraBackForward()) {
            ivFlash.setVisibility(View.VISIBLE);
        } else {
            ivFlash.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the bar's space in the layout; the bar is hidden for an effect
     * whose config is empty.
     */
    private void manageSeekBar() {
        if (selectedEffect.getConfig().equals("")) {
            sbValue.setVisibility(View.INVISIBLE);
        } else {
            sbValue.setVisibility(View.VISIBLE);
        }
    }

    // tries counts the modes tried on this tap; a camera that takes none stops after all of them
    private void setFlash(int tries) {
        // Back camera only. Each call tries flashModes[flashIndex], then advances flashIndex
        // modulo 5. A rejected mode retries with the next one; for example, flashIndex 2 with
        // TORCH rejected moves on to OFF with tries 2. An accepted mode sets its icon and toasts
        // the mode string.
        if (mCameraView.isCameraBackForward()) {
            String value = flashModes[flashIndex];
            boolean modeSet = mCameraView.setFlashLightMode(value);
            flashIndex += 1;
            flashIndex = flashIndex % flashModes.length;
            if (!modeSet) {
                if (tries < flashModes.length) setFlash(tries + 1);
            } else {
                switch (value) {
                    case Camera.Parameters.FLASH_MODE_AUTO:
                        ivFlash.setImageResource(R.mipmap.camera_flash_auto);
                        break;
                    case Camera.Parameters.FLASH_MODE_ON:
                        ivFlash.setImageResource(R.mipmap.camera_flash_on);
                        break;
                    case Camera.Parameters.FLASH_MODE_TORCH:
                        ivFlash.setImageResource(R.mipmap.camera_flash_torch);
                        break;
                    case Camera.Parameters.FLASH_MODE_OFF:
                        ivFlash.setImageResource(R.mipmap.camera_flash_off);
                        break;
                    case Camera.Parameters.FLASH_MODE_RED_EYE:
                        ivFlash.setImageResource(R.mipmap.camera_flash_red_eye);
                        break;
                }
                Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void capture() {
        animUtils.pulseAnimation(ivCapture, null);
        // The selected effect's config and its current intensity are passed with the shutter
        // callback, so the picture is taken with that effect at that strength.
        mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                                    @Override
                                    public void takePictureOK(Bitmap bmp) {
                                        // A null bitmap adds no path, but the timer and overlay
                                        // steps below still run.
                                        if (bmp != null) {
                                            showPictureTakenAnimation(bmp);
                                            // Each shot gets its own new .jpg file from
                                            // imageUtility, and its path is appended to
                                            // imagesList.
                                            String path = imageUtility.saveBitmapToPath(bmp, imageUtility.getOutputMediaFile(null, ".Temp", ".jpg").getPath());
                                            imagesList.add(path);
                                            // Reaching framesCount ends the collage: the paths and
                                            // layout id go to MainActivity, so the host must be
                                            // MainActivity.
                                            if (imagesList.size() == selectedLayoutDef.framesCount) {
                                                ((MainActivity) getActivity()).goToMainFrag(imagesList, selectedLayoutDef.layoutID);
                                            }
                                        }

                                        // Timed chaining needs a non-zero interval and a layout id
                                        // above 2. The bar resets each shot, and the countdown
                                        // starts only while slots remain. Its onFinish calls
                                        // capture again, so a 4-frame layout with a 3000 ms timer
                                        // takes shots 2 to 4 about 3 s apart after a manual first
                                        // shot.
                                        if (timeInterval != 0 && selectedLayoutDef != null && selectedLayoutDef.layoutID > 2) {
                                            progressBarForTimer.setMax(timeInterval);
                                            progressBarForTimer.setProgress(0);
                                            if (imagesList.size() < selectedLayoutDef.framesCount) {
                                                progressBarForTimer.setVisibility(View.VISIBLE);
                                                countDownTimer.start();
                                            }
                                        }
                                        // Runs last, so the overlay counts the path just added.
                                        setCollagePreImage();
                                    }
                                }

                , shutterCallback, selectedEffect.getConfig(), selectedEffect.value, true);
    }

    private void shoot() {
        mCameraView.takeShot(new CameraGLSurfaceView.TakePictureCallback() {
            @Override
            public void takePictureOK(Bitmap bmp) {
                if (bmp != null) {
                    if (showPictureTakenRunnable == null) {
                        showPictureTakenRunnable = new ShowPictureTakenRunnable();
                    }
                    showPictureTakenRunnable.bitmap = bmp;
                    getActivity().runOnUiThread(showPictureTakenRunnable);
                }
            }
        });
    }

    /**
     * On completion the image is cleared from the view before the bitmap is recycled, so the view
     * never draws a recycled bitmap.
     */
    private void showPictureTakenAnimation(final Bitmap bmp) {
        ivClickAnimation.setImageBitmap(bmp);
        animUtils.rotateOutUpLeftAnimation(ivClickAnimation, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                ivClickAnimation.setImageBitmap(null);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        });
    }

    /**
     * From the filter or frames panel, or before any panel was shown, back returns to the capture
     * panel; only from capture does it pop the fragment.
     */
    public void onBackPressed() {
        if (visibleView != contCapture) {
            showView(contCapture);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Plays a sound through AudioManager when the camera fires the shutter; the fragment must
     * still be attached at that moment.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
        }
    };

    private class ShowPictureTakenRunnable implements Runnable {
        Bitmap bitmap;

        @Override
        public void run() {
            showPictureTakenAnimation(bitmap);
        }
    }

    /**
     * Maps progress 0-100 to an intensity of 0.0-1.0; for example, 75 gives 0.75. The view is only
     * updated when the value actually changes.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbValue) {
                float value = seekBar.getProgress() / 100.0f;
                if (selectedEffect.value != value) {
                    selectedEffect.value = value;
                    mCameraView.setFilterIntensity(selectedEffect.value);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
