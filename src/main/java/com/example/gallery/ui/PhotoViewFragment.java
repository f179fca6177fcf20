/*
 * Shows a list of photos full-screen in a swipeable pager, starting at the index passed in the
 * arguments, and lets the user run a slideshow, view file details, set as, edit, share, delete, or
 * move a photo into or out of a private folder. Arguments are read in onCreate, views are bound in
 * onCreateView, and onViewCreated wires the adapter, the page listener and the page transformer.
 * selectedPhotoPosition is kept current by the page listener and the slideshow runnable, and every
 * button handler uses it to index photos. Delete and privacy moves remove the item from photos,
 * notify the adapter, and pop the fragment once the list is empty.
 */
package com.example.gallery.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gallery.R;
import com.example.gallery.adapter.PhotoViewPagerAdapter;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.PrivateFilesDetails;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.SharedPrefUtils;
import com.example.gallery.utility.Utils;

import java.io.File;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PhotoViewFragment extends Fragment {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbarBottom)
    View toolbarBottom;
    @BindView(R.id.txtPhotoPos)
    TextView txtPhotoPos;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtWidth)
    TextView txtWidth;
    @BindView(R.id.txtHeight)
    TextView txtHeight;
    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.txtPath)
    TextView txtPath;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.contInfo)
    View contInfo;
    @BindView(R.id.btnPrivacy)
    ImageView btnPrivacy;

    private Utils utils;
    private PhotoViewPagerAdapter adapter;
    /**
     * Reused for the "n/total" counter text; setText empties it before each use.
     */
    private StringBuffer buffer;
    /**
     * Start index from the arguments, used only to place the pager and seed selectedPhotoPosition.
     */
    private int pos;
    private ArrayList<FileImage> photos;
    /**
     * Index into photos of the page in view; the button handlers and setDetails read it, so it has
     * to stay within 0 to photos.size() - 1.
     */
    private int selectedPhotoPosition;
    /**
     * Decides whether btnPrivacy starts with the unlock or the lock icon.
     */
    private boolean fromPrivateGallery;

    /**
     * Created in onCreate on the main thread, so the slideshow runnable runs there and may touch
     * the views.
     */
    private Handler handler;
    /**
     * Slideshow interval in milliseconds.
     */
    private final int delay = 2000;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slideshow so it does not keep turning pages while the fragment is paused.
        handler.removeCallbacks(runnable);
    }

    /**
     * One slideshow step. It goes back to 0 from the last page and otherwise moves one page on.
     * It re-posts itself every delay ms until removeCallbacks runs (on pause or on a page tap).
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 5 photos getCount() - 1 is 4, so from index 4 the next step goes
            // to 0.
            if (selectedPhotoPosition >= adapter.getCount() - 1)
                selectedPhotoPosition = 0;
            else
                selectedPhotoPosition++;
            mPager.setCurrentItem(selectedPhotoPosition, true);
            handler.postDelayed(this, delay);
        }
    };
    /**
     * Drawn by utils.randInt(1, 3) each time the view is created; FadePageTransformer only handles
     * 1, 2 and 3, and any other value leaves pages untransformed.
     */
    private int pagerStyle;
    private SaveSerializableFile saveSerializableFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "fromPrivateGallery", "pos" and "list"; Bundle gives false or 0
        // for a missing boolean or int. The photos list is then changed in place by delete and
        // privacy moves.
        fromPrivateGallery = getArguments().getBoolean("fromPrivateGallery");
        pos = getArguments().getInt("pos");
        photos = getArguments().getParcelableArrayList("list");
        utils = Utils.getInstance();
        buffer = new StringBuffer();
        saveSerializableFile = SaveSerializableFile.getInstance();
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        View v = inflater.inflate(R.layout.frag_photo_view, container, false);
        // Fills the @BindView fields and hooks the @OnClick methods through
        // PhotoViewFragment_ViewBinding.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics displayMetrics = utils.getDisplayMetrics(getActivity());
        // The info panel takes half the screen height, e.g. 960 px on a 1920 px screen.
        contInfo.getLayoutParams().height = displayMetrics.heightPixels / 2;

        pagerStyle = utils.randInt(1, 3);
        // The adapter outlives the view, so a recreated view reattaches the same adapter;
        // onDestroyView only detaches it from the pager.
        if (adapter == null)
            adapter = new PhotoViewPagerAdapter(getActivity(), photos, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a page stops the slideshow, closes the info panel if it is open,
                    // and toggles both toolbars between shown (translation 0) and slid off the top
                    // and bottom edges.
                    handler.removeCallbacks(runnable);
                    if (contInfo.getTranslationX() == 0 && contInfo.getVisibility() == View.VISIBLE) {
                        hideDetails();
                    }
                    if (toolbar.getTranslationY() == 0) {
                        toolbar.animate().translationY(-toolbar.getHeight());
                        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
                    } else {
                        toolbar.animate().translationY(0);
                        toolbarBottom.animate().translationY(0);
                    }
                }
            });
        mPager.setAdapter(adapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Also runs while dragging, with position being the page at the left edge, so the
                // counter and details follow the drag.
                selectedPhotoPosition = position;
                setText();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPhotoPosition = position;
                setText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        // Jumps to the start page without animation.
        mPager.setCurrentItem(pos, false);
        mPager.setPageTransformer(false, new FadePageTransformer());
        // Set directly as well, so the handlers have the start index even if no page event fires.
        selectedPhotoPosition = pos;
        // Adds an edge overscroll effect to the pager.
        OverScrollDecoratorHelper.setUpOverScroll(mPager);

        // The icon shows which way the button moves the photo: unlock from the private gallery,
        // lock otherwise.
        if (fromPrivateGallery)
            btnPrivacy.setImageResource(R.mipmap.unlock);
        else
            btnPrivacy.setImageResource(R.mipmap.lock);
    }

    /**
     * Opens the info panel by making it visible and sliding it to translation 0, and hides both
     * toolbars.
     */
    private void showDetails() {
        if (contInfo.getVisibility() != View.VISIBLE)
            contInfo.setVisibility(View.VISIBLE);
        contInfo.animate().translationX(0);
        toolbar.animate().translationY(-toolbar.getHeight());
        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
    }

    private void hideDetails() {
        // The panel stays VISIBLE but is moved right by its own width, which is why the open
        // checks test translationX as well as visibility.
        contInfo.animate().translationX(contInfo.getWidth());
        toolbar.animate().translationY(0);
        toolbarBottom.animate().translationY(0);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter so the pager releases its pages; the adapter field is kept for
        // reuse.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    private void setText() {
        // Rebuilds the counter, e.g. index 2 of 10 photos gives "3/10", then refreshes the details
        // for that index.
        if (buffer.length() > 0)
            buffer.delete(0, buffer.length());
        buffer.append(selectedPhotoPosition + 1);
        buffer.append("/");
        buffer.append(photos.size());
        txtPhotoPos.setText(new String(buffer));
        setDetails();
    }

    @OnClick({R.id.btnBack, R.id.btnInfoClose})
    protected void onClickBtnBack(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btnPlay)
    protected void onClickBtnPlay(View view) {
        // Hides both toolbars before the slideshow starts.
        toolbar.animate().translationY(-toolbar.getHeight());
        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
        // A second tap restarts the one slideshow rather than starting another.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    @OnClick(R.id.btnInfo)
    protected void onClickBtnInfo(View view) {
        showDetails();
    }

    @OnClick(R.id.btnSetAs)
    protected void onClickBtnSetAs(View view) {
        FileImage fileImage = photos.get(selectedPhotoPosition);
        utils.setAs(getActivity(), fileImage.path);
    }

    @OnClick(R.id.btnEdit)
    protected void onClickBtnEdit(View view) {
        FileImage fileImage = photos.get(selectedPhotoPosition);
        utils.editImage(getActivity(), fileImage.path);
    }

    @OnClick(R.id.btnPrivacy)
    protected void onClickBtnPrivacy(View view) {
        FileImage fileImage = photos.get(selectedPhotoPosition);
        // File is public
        if (!fileImage.path.contains(SharedPrefUtils.getInstance().getSaveDirectoryPath(getActivity()))) {
            // Splits at the last separator: "/a/b/c.jpg" gives fromSrc "/a/b/" and fileName
            // "c.jpg"; the target is the save directory plus a separator.
            String fromSrc = fileImage.path.substring(0, fileImage.path.lastIndexOf(File.separator) + 1);
            String fileName = fileImage.path.substring(fileImage.path.lastIndexOf(File.separator) + 1);
            String toSrc = SharedPrefUtils.getInstance().getSaveDirectoryPath(getActivity()) + File.separator;
            if (utils.moveFile(getActivity(), fromSrc, fileName, toSrc)) {
                // Records new path to original folder in the saved map so the file can be moved
                // back later; a new map is made if none was saved yet.
                PrivateFilesDetails privateFilesDetails = saveSerializableFile.getPrivateFilesDetails(getActivity());
                if (privateFilesDetails == null)
                    privateFilesDetails = new PrivateFilesDetails();
                privateFilesDetails.filesMap.put(toSrc + fileName, fromSrc);
                saveSerializableFile.savePrivateFilesDetails(getActivity(), privateFilesDetails);
                // The photo leaves this viewer's list only after the move succeeds, then the pager
                // is refreshed.
                photos.remove(fileImage);
                mPager.getAdapter().notifyDataSetChanged();
                // With no photo left there is nothing to act on, so the viewer closes.
                if (photos.isEmpty())
                    getFragmentManager().popBackStack();
                Toast.makeText(getActivity(), R.string.haveBeedAddedToThePrivatePhotos, Toast.LENGTH_SHORT).show();
            }
        }
        // File is private
        else {
            PrivateFilesDetails privateFilesDetails = saveSerializableFile.getPrivateFilesDetails(getActivity());
            if (privateFilesDetails == null)
                privateFilesDetails = new PrivateFilesDetails();
            // Only files recorded in the map can be made public again; for any other path nothing
            // happens.
            if (privateFilesDetails.filesMap.containsKey(fileImage.path)) {
                String fromSrc = fileImage.path.substring(0, fileImage.path.lastIndexOf(File.separator) + 1);
                String fileName = fileImage.path.substring(fileImage.path.lastIndexOf(File.separator) + 1);
                // The destination is the folder stored when the photo was made private.
                String toSrc = privateFilesDetails.filesMap.get(fileImage.path);
                if (utils.moveFile(getActivity(), fromSrc, fileName, toSrc)) {
                    privateFilesDetails.filesMap.remove(fileImage.path);
                    saveSerializableFile.savePrivateFilesDetails(getActivity(), privateFilesDetails);
                    photos.remove(fileImage);
                    mPager.getAdapter().notifyDataSetChanged();
                    if (photos.isEmpty())
                        getFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), R.string.publicSuccessfull, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.btnShare)
    protected void onClickBtnShare(View view) {
        FileImage fileImage = photos.get(selectedPhotoPosition);
        utils.shareImage(getActivity(), fileImage.path, null);
    }

    @OnClick(R.id.btnDelete)
    protected void onClickBtnDelete(View view) {
        showDialog();
    }

    private void setDetails() {
        FileImage fileImage = photos.get(selectedPhotoPosition);
        // Fills the info panel for the photo at selectedPhotoPosition.
        txtDate.setText(utils.getDateTimeFromMilliSec(fileImage.createdDate));
        txtWidth.setText(String.format(getString(R.string.pixels_count), fileImage.width));
        txtHeight.setText(String.format(getString(R.string.pixels_count), fileImage.height));
        txtSize.setText(utils.getHumanReadableSize(fileImage.size));
        String path = fileImage.path;
        // Keeps the parent folder only: "/a/b/c.jpg" shows as "/a/b".
        path = path.substring(0, path.lastIndexOf("/"));
        txtPath.setText(path);
        txtTitle.setText(fileImage.name);
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        // Cancel only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is read before removal so the media store entry can be deleted
                // afterwards from the same path.
                FileImage fileImage = photos.get(selectedPhotoPosition);
                utils.deleteFile(fileImage.path);
                photos.remove(fileImage);
                mPager.getAdapter().notifyDataSetChanged();
                // With no photo left there is nothing to act on, so the viewer closes.
                if (photos.isEmpty())
                    getFragmentManager().popBackStack();
                utils.deleteFileFromMediaStore(getActivity().getContentResolver(), new File(fileImage.path));
            }
        });
        builder.show();
    }

    /**
     * Called by the host: the first back press closes an open info panel, and otherwise the
     * fragment pops itself.
     */
    public void onBackPressed() {
        if (contInfo.getTranslationX() == 0 && contInfo.getVisibility() == View.VISIBLE)
            hideDetails();
        else
            getFragmentManager().popBackStack();
    }

    /**
     * Applies one of three page animations picked by pagerStyle; position is a page's offset from
     * the centre, -1 one page left, 0 centred, 1 one page right.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            switch (pagerStyle) {
                case 1:
                    // Style 1 fades by distance: positions -0.25 and 0.25 both give alpha 0.75,
                    // and anything past one page is fully transparent.
                    if (position < -1) {
                        view.setAlpha(0);
                    } else if (position <= 0) {
                        view.setAlpha(position + 1);
                    } else if (position <= 1) {
                        view.setAlpha(1 - position);
                    } else if (position > 1) {
                        view.setAlpha(0);
                    } else if (position == 0) {
                        view.setAlpha(1);
                    }
                    break;
                case 2:
                    // Style 2 fades and scrolls the page content along the swipe, e.g. width 1000
                    // at position -0.3 gives alpha 0.7 and scrollX -300, at 0.3 scrollX 300.
                    view.setAlpha(1 - Math.abs(position));
                    if (position < 0) {
                        view.setScrollX((int) (view.getWidth() * -position) * -1);
                    } else if (position > 0) {
                        view.setScrollX((int) (view.getWidth() * position));
                    } else {
                        view.setScrollX(0);
                    }
                    break;
                case 3:
                    // Style 3 offsets a page between -1 and 1 by width times -position, which
                    // cancels the pager's own shift so pages stay in place and crossfade; e.g.
                    // width 1000 at position 0.4 gives translation -400 and alpha 0.6.
                    if (position <= -1) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0);
                    } else if (position >= 1) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0);
                    } else if (position == 0) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(1);
                    } else {
                        view.setTranslationX(view.getWidth() * -position);
                        view.setAlpha(1 - Math.abs(position));
                    }
                    break;
            }
        }
    }
}
