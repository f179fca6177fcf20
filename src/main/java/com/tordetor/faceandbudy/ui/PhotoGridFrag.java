/*
 * Builds and edits a photo collage: a layout definition's frames are scaled to the container, each
 * gets a picture inside a clip view, and tool panels change layout, spacing, corner radius,
 * background and stickers. onCreate loads the layout and sticker lists for the number of chosen
 * pictures, and onViewCreated then applies the first layout, or the last one when the view is
 * rebuilt. setLayoutDef rebuilds every frame through addImageView, which either makes a blurred
 * static image or a touch image loaded by setImageParams. Frame taps drive a small state machine
 * over selectedFrame and swap: select, deselect, open the edit bar, or exchange pictures with the
 * selection. oldSelectedLayoutDefinition, imagesPaths, bgRes, padding and radius are shared by all
 * these paths and must be set before the margin, radius and background handlers run.
 */
package com.tordetor.faceandbudy.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.gallery.ui.GalleryActivity;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.SelfieCameraApp;
import com.tordetor.faceandbudy.adapter.BackgroundAdapter;
import com.tordetor.faceandbudy.adapter.CategoryAdapter;
import com.tordetor.faceandbudy.adapter.CategoryListAdapter1;
import com.tordetor.faceandbudy.baseclass.BaseActivity;
import com.tordetor.faceandbudy.component.BlurBuilder;
import com.tordetor.faceandbudy.component.CustomClipView;
import com.tordetor.faceandbudy.component.StickerView1;
import com.tordetor.faceandbudy.component.TouchImageView;
import com.tordetor.faceandbudy.model.Frame;
import com.tordetor.faceandbudy.model.LayoutDefMain;
import com.tordetor.faceandbudy.model.LayoutDefinition;
import com.tordetor.faceandbudy.model.SaveSerializableFile;
import com.tordetor.faceandbudy.model.Sticker;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoGridFrag extends BaseCollageFragment {

    /**
     * Oversampling factor for setImageParams: pictures are requested at three times their
     * on-screen size, so a frame 100 units wide at scale 2.5 asks for 750 pixels.
     */
    private final float extraScale = 3;
    @BindView(R.id.sbBgColor)
    ColorSeekBar sbBgColor;
    @BindView(R.id.txtSwapDialog)
    TextView txtSwapDialog;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.styles)
    TextView txtStyles;
    @BindView(R.id.effects)
    TextView txtEffects;
    @BindView(R.id.bSticker)
    TextView bSticker;
    @BindView(R.id.background)
    TextView txtBackground;
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @BindView(R.id.sbCont)
    View sbCont;
    @BindView(R.id.rvBgs)
    RecyclerView rvBgs;
    @BindView(R.id.bSwap)
    TextView bSwap;
    @BindView(R.id.contBottomBar)
    View contBottomBar;
    @BindView(R.id.contBg)
    View contBg;
    @BindView(R.id.contBgColor)
    View contBgColor;
    @BindView(R.id.liststicker)
    RelativeLayout liststicker;
    @BindView(R.id.bottomBarEditImage)
    View bottomBarEditImage;
    /**
     * Ratio of the placed layout width to the definition's design width; setLayoutDef sets it
     * before adding any frame, and setImageParams reads it for request sizes.
     */
    private float scale = 1;
    private ArrayList<LayoutDefinition> layoutDefinitions;
    private ArrayList<Sticker> stickers;
    /**
     * Background state: 0 is the white default with blur frames shown; a resource id from the
     * adapter, or -1 from the colour bar, hides blur frames, and addImageView checks it whenever a
     * layout is rebuilt.
     */
    private int bgRes;
    /**
     * Action recorded by goToEdit; changeImage(Bitmap) consumes it once and marks the frame edited
     * only for an edit.
     */
    private String action;
    /**
     * Frame spacing and corner radius in pixels, kept here so each rebuilt layout gets the same
     * values through setMargin and setRadius.
     */
    private int padding = 3, radius = 0;
    private BackgroundAdapter bgAdapter;
    /**
     * Makes the colour bar's first callback after view creation do nothing, so only later colour
     * changes replace the background.
     */
    private boolean isFirstTimeColorViewShown;
    /**
     * Highlighted frame, or null when none; edit, swap and changeImage all act on it.
     */
    private Frame selectedFrame;
    /**
     * Sticker currently in edit mode; setCurrentEdit and onEdit keep handles on one sticker at a
     * time.
     */
    private StickerView1 mCurrentView1;

    /**
     * Indices of the last tapped sticker category and entry, combined into the asset path of a new
     * sticker.
     */
    int positioncategory = 0, positionlist = 0;

    protected RecyclerView rvFramesCategory;

    protected RecyclerView rvFrames1;
    protected RelativeLayout rvFramesCont;


    private ImageView btnServerFrames;


    public PhotoGridFrag() {
        // Required empty public constructor
    }


    private PopupWindow popupMessage;


    @Override
    public void onDestroyView() {
        hidePopup();
        super.onDestroyView();
    }


    private void setRecyclerView() {
        // Rebuilt on every onResume from the application's arrays; tapping a category opens the
        // sticker panel and fills the three-column grid with that category's entries.
        CategoryAdapter mAdapter1 = new CategoryAdapter(getActivity(), ((SelfieCameraApp) getActivity().getApplication()).drawablearray);
        mAdapter1.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryAdapter.ItemHolder item, int position) {
                positioncategory = position;
                // A panel that is already showing is left as is; otherwise it slides in through
                // showFilters.
                if (liststicker.getVisibility() == View.VISIBLE)
                    liststicker.setVisibility(View.VISIBLE);
                else
                    showFilters(liststicker);
                rvFrames1.setVisibility(View.VISIBLE);
                CategoryListAdapter1 mAdapter2 = new CategoryListAdapter1(getActivity(), ((SelfieCameraApp) getActivity().getApplication()).listarray.get(positioncategory), "" + positioncategory);
                mAdapter2.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {
                    @Override
                    public void onItemClick(CategoryListAdapter1.ItemHolder item, int position) {
                        positionlist = position;

                        // Asset path is "category index/entry name", so category 2 with entry
                        // "a.png" gives "2/a.png", which addStickerView opens.
                        String drawable = positioncategory + "/" + ((SelfieCameraApp) getActivity().getApplication()).listarray.get(positioncategory).get(positionlist);
                        addSticker(drawable);
                        hideFilters(liststicker);
                        rvFramesCategory.setVisibility(View.VISIBLE);
                    }

                });
                rvFrames1.setAdapter(mAdapter2);
            }
        });

        rvFramesCategory.setVisibility(View.VISIBLE);
        rvFramesCategory.setAdapter(mAdapter1);
        // The sticker list starts hidden and appears only once a category is picked.
        liststicker.setVisibility(View.GONE);

    }

    private void addSticker(String drawable) {
        addStickerView(drawable);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts are fetched for the number of chosen pictures; only the first layout category
        // and the first sticker category are used. This must run before onViewCreated, which reads
        // layoutDefinitions.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), imagesPaths.size());
        layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;

        stickers = layoutDefMain.stickerCategory.get(0).stickers;
        bgRes = 0;

        // Created before onViewCreated calls setLayoutDef, because frame click listeners test its
        // size.
        mStickerViews = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuDone(true);
        // The ad banner is shown through whichever of the two host activities holds the fragment;
        // any other host would fail the cast.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showAdView(true);
        else
            ((SubActivity) getActivity()).showAdView(true);

        View view = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, view);
        rvFramesCont = view.findViewById(R.id.rvFramesCont);
        btnServerFrames = view.findViewById(R.id.btnServerFrames);
        rvFrames1 = view.findViewById(R.id.rvFrames1);
        rvFramesCategory = view.findViewById(R.id.rvFramesCategory);
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Sticker entries are shown three per row.
        rvFrames1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A swap needs two pictures, so the button is hidden when there is only one.
        if (imagesPaths.size() == 1)
            bSwap.setVisibility(View.GONE);
        isFirstTimeColorViewShown = true;
        initPopup();
        rvBgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sbBorderMargin.setProgress(padding);
        sbBorderRadius.setProgress(radius);
        sbBorderMargin.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarChangeListener);
        // When the view is recreated, the previous layout is rebuilt with force, since
        // setLayoutDef otherwise returns early for an unchanged definition.
        if (oldSelectedLayoutDefinition == null)
            setLayoutDef(layoutDefinitions.get(0), false);
        else
            setLayoutDef(oldSelectedLayoutDefinition, true);
        // Opens on the layout panel with its tab highlighted, which also fills the layout list.
        onClick(txtStyles);
        setBgList();

        sbBgColor.setMaxPosition(100);
        sbBgColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Later colours set bgRes to -1, paint the container and hide blur frames; this
                // handler never shows them again, only choosing background 0 in setBgCallback
                // does.
                if (!isFirstTimeColorViewShown) {
                    bgRes = -1;
                    frameLayout.setBackgroundColor(color);
                    for (int j = 0; j < oldSelectedLayoutDefinition.frames.size(); j++) {
                        Frame f = oldSelectedLayoutDefinition.frames.get(j);
                        if (f.isBlur) {
                            f.imageView.setVisibility(View.GONE);
                        }
                    }
                }
                isFirstTimeColorViewShown = false;
            }
        });
        // The white default matches bgRes 0 set in onCreate.
        frameLayout.setBackgroundResource(R.color.white);
    }


    /**
     * Sticker views in the order they were added; onTop moves one to the end of this list.
     */
    private ArrayList<View> mStickerViews;

    @Override
    protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean isForce) {
        // The same definition without force is a no-op, so tapping the current layout again keeps
        // its pictures and edits.
        if (layoutDefinition == oldSelectedLayoutDefinition && !isForce) return;
        // Old frame bitmaps are released before the rebuild; removeAllViews also drops any sticker
        // views that addStickerView put into frameLayout.
        destroyBitmaps();
        hidePopup();
        oldSelectedLayoutDefinition = layoutDefinition;
        frameLayout.removeAllViews();
        RelativeLayout.LayoutParams params = setLayoutParams(layoutDefinition);
        {
            // Frames go into one full-size child container so the definition's foreground overlay,
            // when it has one, is drawn over all of them.
            frameLayoutChild = new FrameLayout(getActivity());
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            frameLayoutChild.setLayoutParams(params1);
            Drawable drawable = layoutDefinition.getForegroundDrawable(getResources());
            if (drawable != null)
                frameLayoutChild.setForeground(drawable);
            frameLayout.addView(frameLayoutChild);
        }
        // Definition sizes are in design units: a 600-unit wide definition placed at 1200 px gives
        // scaleX 2, so a frame at x 150 lands at 300 px. scale keeps only the horizontal ratio.
        float scaleX = (float) params.width / (float) layoutDefinition.width;
        float scaleY = (float) params.height / (float) layoutDefinition.height;
        scale = scaleX;
        boolean isRadiusDisabled = true;
        for (int i = 0; i < layoutDefinition.frames.size(); i++) {
            Frame f = layoutDefinition.frames.get(i);
            // Frames beyond the number of pictures reuse the first one: with 2 pictures and 4
            // frames, frames 2 and 3 show picture 0.
            addImageView(f, scaleX, scaleY, imagesPaths.size() - 1 < i ? imagesPaths.get(0) : imagesPaths.get(i), frameLayoutChild);
            // The radius bar stays enabled only if at least one frame has no path and is not a
            // blur frame; layouts made only of shaped or blur frames disable it.
            if (f.path == null && !f.isBlur)
                isRadiusDisabled = false;
        }


        // Tapping empty container space ends sticker editing and frame selection and returns to
        // the main bar.
        frameLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCurrentView1 != null && mStickerViews.size() > 0) {
                    mCurrentView1.setInEdit(false);
                }
                hidePopup();
                closeEditViewAndDeselectSelectedImage();
            }
        });


        // Reapplies the stored spacing and radius to the freshly built clip views.
        setMargin(padding);
        setRadius(radius);
        if (isRadiusDisabled)
            sbBorderRadius.setEnabled(false);
        else
            sbBorderRadius.setEnabled(true);
    }

    /**
     * Builds a drawable from the frame outline, scaling the path into the frame's width and
     * height, with every drawn pixel tinted red through SRC_IN.
     */
    private Drawable createShapeDrawable(Frame frame, Path path) {
        PathShape pathShape = new PathShape(path, frame.width, frame.height);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(pathShape);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    private void addImageView(final Frame frame, float scaleX, float scaleY, String imagePath, FrameLayout frameLayout) {
        // Width and position are scaled per axis; the child is placed with setX and setY, not with
        // margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (frame.width * scaleX), (int) (frame.height * scaleY));
        FrameLayout frameLayoutChild = new FrameLayout(getActivity());
        frameLayoutChild.setX(frame.x * scaleX);
        frameLayoutChild.setY(frame.y * scaleY);
        frameLayoutChild.setLayoutParams(params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Each picture sits inside a CustomClipView; setMargin, setRadius, deselectFrame and the
        // swap code reach it through imageView.getParent(), so this nesting must be kept.
        CustomClipView customClipView = new CustomClipView(frame, getActivity());
        customClipView.setLayoutParams(params1);
        ImageView imageView;
        if (frame.isBlur) {
            imageView = new ImageView(getActivity());
            // Blur frames get the rotated, decoded picture blurred once and shown as a fixed image
            // with no touch handling.
            Bitmap bitmap = imageUtility.checkExifAndManageRotation(imagePath, params.width, params.height);
            Bitmap blurBitmap = BlurBuilder.blur(getActivity(), bitmap);
            float r = (float) blurBitmap.getWidth() / blurBitmap.getHeight();

            float w, h;
            // Cover fit: the blur is scaled so both sides reach the frame. For a 300x200 frame and
            // a 600x400 blur (r 1.5) the wide branch sets h 200 and w 300, which is already wide
            // enough.
            if (blurBitmap.getWidth() > blurBitmap.getHeight()) {
                h = params.height;
                w = h * r;
                if (w < params.width) {
                    w = params.width;
                    h = w / r;
                }
            } else {
                w = params.width;
                h = w / r;
                if (h < params.height) {
                    h = params.height;
                    w = h * r;
                }
            }
            //enlarge for blur box
            w = w * 1.2f;
            h = h * 1.2f;
            // With the 20% enlargement the example grows to 360x240, and offsets of -30 and -20
            // centre it so the blur's soft edges fall outside the frame.
            float x = (params.width - w) / 2;
            float y = (params.height - h) / 2;
            Bitmap finalbmp = Bitmap.createScaledBitmap(blurBitmap, (int) w, (int) h, true);
            // A white bitmap of the enlarged size is scaled to the frame size, and copy with true
            // yields a mutable bitmap that a Canvas can draw into.
            Bitmap resultBmp = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
            resultBmp.eraseColor(Color.WHITE);
            Bitmap finalResultBmp = Bitmap.createScaledBitmap(resultBmp, params.width, params.height, true);
            resultBmp = finalResultBmp.copy(finalResultBmp.getConfig(), true);
            Canvas canvas = new Canvas(resultBmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the blurred pixels wherever the opaque white destination is, so the
            // frame-sized result holds the centred blur.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(finalbmp, x, y, paint);
            // The scaled blur is no longer needed once drawn; resultBmp becomes the frame's
            // bitmap.
            finalbmp.recycle();
            imageView.setImageBitmap(resultBmp);
            frame.setDetails(imagePath, imageView);
            frame.bitmap = resultBmp;
            // Any non-zero background hides blur frames as soon as they are built.
            if (this.bgRes != 0 )
                imageView.setVisibility(View.GONE);
        } else {
            // Normal frames use a touch image view whose picture setImageParams loads.
            imageView = new TouchImageView(getActivity());
            frame.setDetails(imagePath, imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setImageParams(frame);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In swap mode a tap on another frame exchanges pictures with the selected
                    // one; a tap on the selected frame ends swap and selection.
                    if (swap) {
                        if (frame != selectedFrame) {

                            // The paths go with the pictures, so a picture still loading and a
                            // rebuilt layout keep the swap.
                            Bitmap temp = selectedFrame.bitmap;
                            String tempPath = selectedFrame.imagePath;
                            // A frame past the picture count shows the first picture, as in
                            // setLayoutDef.
                            int from = oldSelectedLayoutDefinition.frames.indexOf(selectedFrame);
                            int to = oldSelectedLayoutDefinition.frames.indexOf(frame);
                            // With 2 pictures and 4 frames, swapping frame 3 with frame 1 maps
                            // index 3 to 0 and swaps pictures 0 and 1.
                            Collections.swap(imagesPaths, from < imagesPaths.size() ? from : 0, to < imagesPaths.size() ? to : 0);
                            selectedFrame.imagePath = frame.imagePath;
                            // changeImage acts on selectedFrame, so the old selection takes the
                            // tapped frame's bitmap first; after the reassignment the tapped frame
                            // takes the saved one. A null bitmap makes setImageParams load from
                            // the already swapped path.
                            changeImage(frame.bitmap);
                            deselectFrame();
                            selectedFrame = frame;
                            frame.imagePath = tempPath;
                            changeImage(temp);
                            ((CustomClipView) selectedFrame.imageView.getParent()).isSelected(true);
                            // The tapped frame stays selected after the exchange and swap mode
                            // ends.
                            swap = false;
                            txtSwapDialog.setVisibility(View.GONE);
                        } else
                            closeEditViewAndDeselectSelectedImage();

                    } else {
                        // Selecting a frame ends sticker editing so only one item is active.
                        if (mStickerViews.size() > 0 && mCurrentView1 != null) {
                            mCurrentView1.setInEdit(false);
                        }
                        if (frame == selectedFrame) {
                            closeEditViewAndDeselectSelectedImage();
                        } else {

                            // Choosing another frame replaces the main bar with the edit bar and
                            // moves the highlight.
                            showView(bottomBarEditImage);
                            deselectFrame();
                            selectedFrame = frame;
                            ((CustomClipView) selectedFrame.imageView.getParent()).isSelected(true);
                        }
                    }
                }
            });
        }
        customClipView.addView(imageView);


        frameLayoutChild.addView(customClipView);
        frameLayout.addView(frameLayoutChild);
    }

    // background image list
    public void setBgList() {
        // The adapter is created once and attached again only when the list holds a different one.
        if (bgAdapter == null) bgAdapter = new BackgroundAdapter(getActivity(), setBgCallback);
        if (rvBgs.getAdapter() != bgAdapter)
            rvBgs.setAdapter(bgAdapter);

    }

    private ICallBack setBgCallback = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            // The callback carries an Integer drawable id: 0 restores white and shows blur frames,
            // any other id hides them. It reads oldSelectedLayoutDefinition, so a layout must
            // already be set.
            bgRes = (Integer) object;
            if (bgRes == 0)
                frameLayout.setBackgroundResource(R.color.white);
            else
                frameLayout.setBackgroundResource(bgRes);
            for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
                Frame f = oldSelectedLayoutDefinition.frames.get(i);
                if (f.isBlur) {
                    if (bgRes == 0) {
                        f.imageView.setVisibility(View.VISIBLE);
                    } else
                        f.imageView.setVisibility(View.GONE);
                }
            }
        }
    };

    private void setImageParams(final Frame frame) {
        // A frame that still holds a live bitmap, after a swap or an edit, shows it directly with
        // no new load.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
            return;
        }
        frame.reqWidth = (int) (frame.width * scale * extraScale);
        frame.reqHeight = (int) (frame.height * scale * extraScale);
        // Glide draws the picture for display over a black placeholder, while a separate
        // background fetch of the same size fills frame.bitmap for later swaps and edits. The
        // callback keeps a result only if it is non-null and the fragment is still attached.
        Glide.with(getActivity()).load(frame.imagePath).apply(new RequestOptions().placeholder(R.color.black).override(frame.reqWidth, frame.reqHeight)).into(frame.imageView);
        frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
            @Override
            public void onComplete(Object object) {
                if (object != null && getActivity() != null) {
                    frame.bitmap = (Bitmap) object;
                }
            }
        }, frame.imagePath, frame.reqWidth, frame.reqHeight);
    }

    public void changeImage(ArrayList<String> imagePaths) {
        // With no selected frame the new picture is ignored.
        if (selectedFrame == null) return;
        // The old bitmap is released and the edited flag cleared, since the frame now shows a
        // different picture.
        if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
            selectedFrame.bitmap.recycle();
            selectedFrame.bitmap = null;
            selectedFrame.isEdited = false;
        }
        // The first path equal to the frame's old path is replaced in place, keeping picture
        // order; only the first new path is used, so the list must hold at least one.
        for (int i = 0; i < imagesPaths.size(); i++) {
            if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                imagesPaths.remove(i);
                imagesPaths.add(i, imagePaths.get(0));
                break;
            }
        }
        selectedFrame.imagePath = imagePaths.get(0);
        setImageParams(selectedFrame);
    }

    public void changeImage(Bitmap bitmap) {
        // A fetch still running for the old picture must not overwrite the new one.
        if (selectedFrame.asyncTask != null) selectedFrame.asyncTask.cancel(false);
        selectedFrame.bitmap = bitmap;
        // Only an edit marks the frame as edited; the action is cleared so a later change does not
        // inherit it.
        if (action != null && action.equals(ACTION_EDIT)) {
            selectedFrame.isEdited = true;
            action = null;
        }
        // The new bitmap is shown directly if non-null; a null bitmap loads the picture from the
        // frame's path.
        setImageParams(selectedFrame);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the edit screen clears the guard, and the sticker categories are
        // rebuilt.
        editClicked = false;
        setRecyclerView();


    }

    private boolean editClicked;

    public void goToEdit(String action) {
        // Further taps are ignored while an edit screen is pending.
        if (editClicked) return;
        // Only an edit launches a screen, and only its return (onResume) clears the flag.
        editClicked = action.equals(ACTION_EDIT);
        this.action = action;
        // The selected frame goes to the edit screen through a static field; a filter action is
        // only recorded and launches nothing in this method.
        BaseActivity.selectedFrame = selectedFrame;
        if (action.equals(ACTION_EDIT))
            ((BaseActivity) getActivity()).launchSubActivityForResult(EditFrag.class.getName(), null, MainActivity.PHOTO_EDIT);
    }

    public void setLayoutDefList() {
        setLayoutDefList(layoutDefinitions);
    }

    /**
     * Both bars share one listener, and each change is applied live while dragging.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBorderMargin)
                setMargin(progress);
            else if (seekBar == sbBorderRadius)
                setRadius(progress);


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    // apply the margin to every non-blur frame
    public void setMargin(int progress) {
        // With progress 10 each clip view gets 10 px on every side, so two adjacent frames end up
        // 20 px apart; blur frames keep their full size. A layout must already be set.
        this.padding = progress;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            if (frame.isBlur) continue;
            CustomClipView customClipView = (CustomClipView) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customClipView.getLayoutParams();
            params.setMargins(padding, padding, padding, padding);
            customClipView.setLayoutParams(params);
        }
    }

    // apply the corner radius to every non-blur frame
    public void setRadius(int radius) {
        this.radius = radius;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            if (!frame.isBlur) {

                CustomClipView customClipView = (CustomClipView) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
                // The radius is stored on the clip view, and invalidate redraws it with the new
                // corners.
                customClipView.setClipChildren(true);
                customClipView.RADIUS_IN_PIXELS = radius;
                customClipView.invalidate();
            }

        }
    }

    public void deselectFrame() {
        if (selectedFrame != null) {
            // The highlight lives on the clip view parent; selectedFrame ends null even when
            // nothing was selected.
            CustomClipView customClipView = (CustomClipView) selectedFrame.imageView.getParent();
            customClipView.isSelected(false);
        }
        selectedFrame = null;
    }

    /**
     * Returns to the main bar and leaves swap mode, so a later frame tap selects rather than
     * swaps.
     */
    private void closeEditViewAndDeselectSelectedImage() {
        deselectFrame();
        showView(contBottomBar);
        swap = false;
        txtSwapDialog.setVisibility(View.GONE);
    }

    /**
     * The edit bar and the main bar replace each other. Any of
     * the panels hides all panels first, so only one panel is open at a time. The requested view
     * is always shown last.
     */
    public void showView(View view) {
        if (view == bottomBarEditImage) {
            contBottomBar.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else if (view == contBottomBar) {
            bottomBarEditImage.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);

        } else if (view == rvFrames || view == sbCont || view == contBg || view == contBgColor || view == rvFramesCont) {
            contBg.setVisibility(View.GONE);
            contBgColor.setVisibility(View.GONE);
            rvFrames.setVisibility(View.GONE);
            sbCont.setVisibility(View.GONE);
            rvFramesCont.setVisibility(View.GONE);

        }

        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * True from a tap on the swap button until the next frame tap, which the frame click listener
     * in addImageView reads.
     */
    private boolean swap;

    @OnClick({R.id.effects, R.id.styles, R.id.bGallery, R.id.bEdit, R.id.bFilter, R.id.bSwap, R.id.bClose, R.id.bColorSbOpen, R.id.bCloseColorSB, R.id.background, R.id.bSticker})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.effects:
                showView(sbCont);
                setStyleBarSelector(txtEffects);
                break;
            case R.id.styles:
                showView(rvFrames);
                setStyleBarSelector(txtStyles);
                setLayoutDefList();

                break;
            case R.id.bGallery:
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                // The gallery is asked for exactly one picture in multi-select mode; its result
                // goes to the activity under request code 501.
                intent.putExtra("is_multi_select", true);
                intent.putExtra("exact_select_images", 1);
                intent.putExtra("max_select_images", 1);
                getActivity().startActivityForResult(intent, 501);
                break;
            case R.id.bEdit:
                goToEdit(ACTION_EDIT);
                break;
            case R.id.bFilter:
                goToEdit(ACTION_FILTER);
                break;
            case R.id.bClose:
                closeEditViewAndDeselectSelectedImage();
                break;
            case R.id.bCloseColorSB:
                showView(contBg);
                break;
            case R.id.bColorSbOpen:
                showView(contBgColor);
                break;
            case R.id.bSwap:
                // Starts swap mode and shows the hint; the next frame tap performs the exchange.
                swap = true;
                txtSwapDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.bSticker:

                setStyleBarSelector(bSticker);
                showView(rvFramesCont);
                break;
            case R.id.background:
                showView(contBg);
                setStyleBarSelector(txtBackground);
                break;
        }
    }

    public void addStickerView(String drawable) {
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        InputStream stream = null;
        try {
            // The sticker image is read from the app assets at the category/entry path, and the
            // stream is closed after decoding.
            stream = getActivity().getAssets().open(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView1.setImageDrawable(Drawable.createFromStream(stream, null));
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting ends edit mode and starts a grow animation, but the view is removed
                // from the container and the list at once.
                if (mStickerViews.size() > 0) {
                    stickerView1.setInEdit(false);
                }
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(500);
                stickerView1.startAnimation(scaleAnimation);
                mStickerViews.remove(stickerView1);
                frameLayout.removeView(stickerView1);
            }

            @Override
            public void onEdit(final StickerView1 stickerView1) {
                // Moves edit handles from the current sticker to the tapped one.
                mCurrentView1.setInEdit(false);
                mCurrentView1 = stickerView1;
                mCurrentView1.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moves the sticker to the end of mStickerViews, or returns if it is already last;
                // only the list order changes here.
                int position = mStickerViews.indexOf(stickerView1);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Stickers cover the whole container and are added to frameLayout above the frame
        // container.
        frameLayout.addView(stickerView1, params);

        mStickerViews.add(stickerView1);

        // Entrance animation shrinks the sticker from 1.8 times to normal size over 500 ms around
        // its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 1, 1.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        stickerView1.startAnimation(scaleAnimation);

        setCurrentEdit(stickerView1);
    }

    private void setCurrentEdit(StickerView1 stickerView) {
        // The previous sticker loses its handles before the new one gains them.
        if (mCurrentView1 != null)
            mCurrentView1.setInEdit(false);
        mCurrentView1 = stickerView;
        mCurrentView1.setInEdit(true);
    }

    /**
     * The chosen tab gets the highlight colour and its alternate icon, and the others get the
     * normal ones; any other view changes nothing.
     */
    private void setStyleBarSelector(TextView txt) {
        int unselected = ContextCompat.getColor(getActivity(), R.color.black);
        int selected = ContextCompat.getColor(getActivity(), R.color.selectcolor);

        if (txt == txtStyles) {

            txtStyles.setTextColor(selected);
            txtEffects.setTextColor(unselected);
            txtBackground.setTextColor(unselected);
            bSticker.setTextColor(unselected);
            txtStyles.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.clayout1, 0, 0);
            txtEffects.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cspace, 0, 0);
            txtBackground.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cbg, 0, 0);
            bSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.csticker, 0, 0);
        } else if (txt == txtEffects) {

            txtStyles.setTextColor(unselected);
            txtEffects.setTextColor(selected);
            txtBackground.setTextColor(unselected);
            bSticker.setTextColor(unselected);
            txtStyles.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.clayout, 0, 0);
            txtEffects.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cspace1, 0, 0);
            txtBackground.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cbg, 0, 0);
            bSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.csticker, 0, 0);
        } else if (txt == txtBackground) {

            txtStyles.setTextColor(unselected);
            txtEffects.setTextColor(unselected);
            txtBackground.setTextColor(selected);
            bSticker.setTextColor(unselected);
            txtStyles.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.clayout, 0, 0);
            txtEffects.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cspace, 0, 0);
            txtBackground.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cbg1, 0, 0);
            bSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.csticker, 0, 0);
        } else if (txt == bSticker) {

            txtStyles.setTextColor(unselected);
            txtEffects.setTextColor(unselected);
            txtBackground.setTextColor(unselected);
            bSticker.setTextColor(selected);
            txtStyles.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.clayout, 0, 0);
            txtEffects.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cspace, 0, 0);
            txtBackground.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.cbg, 0, 0);
            bSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.csticker1, 0, 0);
        }
    }

    public void closeOpenView() {
        // Back order: close the edit bar first, then return from the colour panel to the
        // background panel, and only then pop the fragment.
        if (bottomBarEditImage.getVisibility() != View.GONE) {
            closeEditViewAndDeselectSelectedImage();
            return;
        } else if (contBgColor.getVisibility() != View.GONE) {
            showView(contBg);
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();

    }

    @Override
    public void onDoneClick() {
        // Sticker handles and the frame highlight are cleared before the base class handles done.
        if (mStickerViews.size() > 0 && mCurrentView1 != null) {
            mCurrentView1.setInEdit(false);
        }
        closeEditViewAndDeselectSelectedImage();
        super.onDoneClick();
    }

    private void initPopup() {
    }

    protected void hidePopup() {
    }

    private void showFilters(View mFilterLayout) {
        // Slides the panel up from its own height to 0 in 200 ms, making it visible when the
        // animation starts; a panel not yet laid out has height 0 and does not move.
        ObjectAnimator mAnimationHolder = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0);
        mAnimationHolder.setDuration(200);
        mAnimationHolder.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimationHolder.start();
    }

    private void hideFilters(final View mFilterLayout) {
        // Slides the panel down by its height; it is hidden on end and on cancel, so a cancelled
        // hide does not leave it partly shown.
        ObjectAnimator mAnimationHolder = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                0, mFilterLayout.getHeight());
        mAnimationHolder.setDuration(200);
        mAnimationHolder.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimationHolder.start();
    }
}
