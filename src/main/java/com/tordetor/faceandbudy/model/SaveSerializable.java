/*
 * Builds, stores and reads the list of collage layouts, kept as one serialized LayoutDefMainCamera
 * object in an app-private file. getFrameList is the entry point: it reads the file through
 * readObject and falls back to a freshly built default "Grid" category when nothing can be read.
 * Otherwise it merges the stored non-default layouts into a fresh default list. Either way it
 * writes the result back before returning it. The overload taking a photo count then trims that
 * returned list in memory to the layouts whose frame count matches.
 */
package com.tordetor.faceandbudy.model;

import android.content.Context;

import com.tordetor.faceandbudy.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Singleton class to create & store layouts settings in file system
 */
public class SaveSerializable {
    //file name to store in
    private final String FILE_NAME = "FramesListCamera";

    //restrict to max number of photos
    public static final int maxSelectionPhotos = 9;

    /**
     * Private so that the single shared object can only be obtained through getInstance.
     */
    private SaveSerializable() {

    }

    /**
     * Created lazily by getInstance, which is the only place it is assigned.
     */
    private static SaveSerializable saveSerializable;

    private ArrayList<String> fonts;
    //return same instance always
    public static SaveSerializable getInstance() {
        // The object is created on the first call only; every later caller gets the same object
        // and so shares its lock and file name.
        if (saveSerializable == null) {
            saveSerializable = new SaveSerializable();
        }
        return saveSerializable;
    }

    //method to return the default layout list items
    private LayoutDefMainCamera setupFrameList(Context ctx) {
        // Filled by gridAndFreeCollageSimpleFrame, so the returned main list holds exactly one
        // category, "Grid", built anew on each call.
        ArrayList<LayoutDefinitionCategoryCamera> categories = new ArrayList<>();
        ArrayList<LayoutDefinitionCamera> layoutDefinitions = new ArrayList<>();
        gridAndFreeCollageSimpleFrame(layoutDefinitions, categories);
        return new LayoutDefMainCamera(categories);

    }
    //method to fill the "Grid" category with the default layouts
    private void gridAndFreeCollageSimpleFrame(
            ArrayList<LayoutDefinitionCamera> layoutDefinitions,
            ArrayList<LayoutDefinitionCategoryCamera> categories) {

        // Each block builds one layout: a list of frames, then a LayoutDefinitionCamera with a
        // running id from 0 to 11, a preview drawable id turned into a string, two size values and
        // a count. In every block that count equals the number of frames added, for example 9 for
        // the nine-frame block below. filterWithImageCount selects layouts by framesCount, so keep
        // the count and the frames in step when adding a layout.
        ArrayList<Frame> frames = new ArrayList<>();
        // The first three layouts hold a single frame each and pass 0 where the later frames pass
        // a drawable resource.
        frames.add(new Frame(0f, 0f, 0f, 0f, 0));
        layoutDefinitions.add(new LayoutDefinitionCamera(0, frames, null, String.valueOf(R.drawable.preview_layout0), 0f, 0f, 1));

        ArrayList<Frame> frames2 = new ArrayList<>();
        frames2.add(new Frame(0f, 0f, 450f, 600f, 0));
        layoutDefinitions.add(new LayoutDefinitionCamera(1, frames2, null, String.valueOf(R.drawable.preview_layout1), 450f, 600f, 1));

        ArrayList<Frame> frames3 = new ArrayList<>();
        frames3.add(new Frame(0f, 0f, 450f, 450f, 0));
        layoutDefinitions.add(new LayoutDefinitionCamera(2, frames3, null, String.valueOf(R.drawable.preview_layout2), 450f, 450f, 1));

        ArrayList<Frame> frames4 = new ArrayList<>();
        frames4.add(new Frame(0f, 0f, 225f, 225f, R.drawable.pre_layout4_1));
        frames4.add(new Frame(225f, 0f, 225f, 225f, R.drawable.pre_layout4_2));
        frames4.add(new Frame(0f, 225f, 225f, 225f, R.drawable.pre_layout4_3));
        frames4.add(new Frame(225f, 225f, 225f, 225f, R.drawable.pre_layout4_4));
        layoutDefinitions.add(new LayoutDefinitionCamera(3, frames4, null, String.valueOf(R.drawable.preview_layout3), 450f, 450f, 4));

        ArrayList<Frame> frames5 = new ArrayList<>();
        frames5.add(new Frame(0f, 0f, 450f, 300f, R.drawable.pre_layout5_1));
        frames5.add(new Frame(0f, 300f, 450f, 300f, R.drawable.pre_layout5_2));
        layoutDefinitions.add(new LayoutDefinitionCamera(4, frames5, null, String.valueOf(R.drawable.preview_layout4), 450f, 600f, 2));

        ArrayList<Frame> frames6 = new ArrayList<>();
        frames6.add(new Frame(0f, 0f, 300f, 450f, R.drawable.pre_layout6_1));
        frames6.add(new Frame(300f, 0f, 300f, 450f, R.drawable.pre_layout6_2));
        layoutDefinitions.add(new LayoutDefinitionCamera(5, frames6, null, String.valueOf(R.drawable.preview_layout5), 600f, 450f, 2));

        ArrayList<Frame> frames7 = new ArrayList<>();
        frames7.add(new Frame(0f, 0f, 150f, 150f, R.drawable.pre_layout7_1));
        frames7.add(new Frame(150f, 0f, 150f, 150f, R.drawable.pre_layout7_2));
        frames7.add(new Frame(300f, 0f, 150f, 150f, R.drawable.pre_layout7_3));
        frames7.add(new Frame(0f, 150f, 150f, 150f, R.drawable.pre_layout7_4));
        frames7.add(new Frame(150f, 150f, 150f, 150f, R.drawable.pre_layout7_5));
        frames7.add(new Frame(300f, 150f, 150f, 150f, R.drawable.pre_layout7_6));
        frames7.add(new Frame(0f, 300f, 150f, 150f, R.drawable.pre_layout7_7));
        frames7.add(new Frame(150f, 300f, 150f, 150f, R.drawable.pre_layout7_8));
        frames7.add(new Frame(300f, 300f, 150f, 150f, R.drawable.pre_layout7_9));
        layoutDefinitions.add(new LayoutDefinitionCamera(6, frames7, null, String.valueOf(R.drawable.preview_layout6), 450f, 450f, 9));

        ArrayList<Frame> frames8 = new ArrayList<>();
        frames8.add(new Frame(0f, 0f, 150f, 450f, R.drawable.pre_layout8_1));
        frames8.add(new Frame(150f, 0f, 150f, 450f, R.drawable.pre_layout8_2));
        frames8.add(new Frame(300f, 0f, 150f, 450f, R.drawable.pre_layout8_3));
        layoutDefinitions.add(new LayoutDefinitionCamera(7, frames8, null, String.valueOf(R.drawable.preview_layout7), 450f, 450f, 3));

        ArrayList<Frame> frames9 = new ArrayList<>();
        frames9.add(new Frame(0f, 0f, 300f, 300f, R.drawable.pre_layout9_1));
        frames9.add(new Frame(300f, 0f, 150f, 150f, R.drawable.pre_layout9_2));
        frames9.add(new Frame(300f, 150f, 150f, 150f, R.drawable.pre_layout9_3));
        frames9.add(new Frame(300f, 300f, 150f, 150f, R.drawable.pre_layout9_4));
        frames9.add(new Frame(150f, 300f, 150f, 150f, R.drawable.pre_layout9_5));
        frames9.add(new Frame(0f, 300f, 150f, 150f, R.drawable.pre_layout9_6));
        layoutDefinitions.add(new LayoutDefinitionCamera(8, frames9, null, String.valueOf(R.drawable.preview_layout8), 450f, 450f, 6));

        ArrayList<Frame> frames10 = new ArrayList<>();
        frames10.add(new Frame(0f, 0f, 225f, 150f, R.drawable.pre_layout10_1));
        frames10.add(new Frame(0f, 150f, 225f, 150f, R.drawable.pre_layout10_2));
        frames10.add(new Frame(0f, 300f, 225f, 150f, R.drawable.pre_layout10_3));
        frames10.add(new Frame(0f, 450f, 225f, 150f, R.drawable.pre_layout10_4));
        frames10.add(new Frame(225f, 0f, 225f, 300f, R.drawable.pre_layout10_5));
        frames10.add(new Frame(225f, 300f, 225f, 300f, R.drawable.pre_layout10_6));
        layoutDefinitions.add(new LayoutDefinitionCamera(9, frames10, null, String.valueOf(R.drawable.preview_layout9), 450f, 600f, 6));

        ArrayList<Frame> frames11 = new ArrayList<>();
        frames11.add(new Frame(0f, 0f, 300f, 150f, R.drawable.pre_layout11_1));
        frames11.add(new Frame(300f, 0f, 150f, 300f, R.drawable.pre_layout11_2));
        frames11.add(new Frame(150f, 300f, 300f, 150f, R.drawable.pre_layout11_3));
        frames11.add(new Frame(0f, 150f, 150f, 300f, R.drawable.pre_layout11_4));
        frames11.add(new Frame(150f, 150f, 150f, 150f, R.drawable.pre_layout11_5));
        layoutDefinitions.add(new LayoutDefinitionCamera(10, frames11, null, String.valueOf(R.drawable.preview_layout10), 450f, 450f, 5));

        ArrayList<Frame> frames12 = new ArrayList<>();
        frames12.add(new Frame(0f, 0f, 150f, 150f, R.drawable.pre_layout12_1));
        frames12.add(new Frame(150f, 0f, 150f, 150f, R.drawable.pre_layout12_2));
        frames12.add(new Frame(300f, 0f, 150f, 450f, R.drawable.pre_layout12_3));
        frames12.add(new Frame(0f, 150f, 300f, 300f, R.drawable.pre_layout12_4));
        layoutDefinitions.add(new LayoutDefinitionCamera(11, frames12, null, String.valueOf(R.drawable.preview_layout11), 450f, 450f, 4));

        // updateFrame matches stored categories to these defaults by catName, so a stored "Grid"
        // category only keeps its custom layouts while this name stays the same.
        categories.add(new LayoutDefinitionCategoryCamera("Grid", layoutDefinitions));
    }

    public synchronized void saveFrameList(Context ctx, LayoutDefMainCamera frameList) {
        // Always writes to the one shared file, replacing whatever list was stored there before.
        saveObject(ctx, FILE_NAME, frameList);
    }

    // writes the list to the named private file (SaveSerializableFile keeps the collage's with it)
    static synchronized void saveObject(Context ctx, String fileName, Object frameList) {
        // MODE_PRIVATE overwrites an existing file of that name, so each save writes the whole
        // object. Try-with-resources closes both streams even when writing throws. A write failure
        // is only printed, and the caller is not told.
        try (FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(frameList);
        } catch (IOException io) {
            io.printStackTrace();

        }
    }


    //method will read the file and return the List
    public synchronized LayoutDefMainCamera getFrameList(Context ctx) {
        // Null when the file is missing or cannot be read or deserialized.
        LayoutDefMainCamera frameList = (LayoutDefMainCamera) readObject(ctx, FILE_NAME);

        if (frameList == null) {
            frameList = setupFrameList(ctx);
        } else { //merge the stored items into a fresh default list
            frameList = updateFrame(ctx, frameList);
        }

        //save the list again to keep it up to date
        saveFrameList(ctx, frameList);
        // The object returned is the same one just saved, so the photo-count overload filters only
        // this in-memory copy and never the stored file.
        return frameList;
    }

    // reads the object stored in the named private file, or null
    static synchronized Object readObject(Context ctx, String fileName) {
        Object frameList = null;
        // On first run the file is missing, which throws FileNotFoundException, an IOException.
        // Execution then falls through to the defaults, as it does for an unreadable file.
        try {
            FileInputStream fin = ctx.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fin);
            // Reads the single top-level object the file holds; callers cast it to the type they
            // expect.
            frameList = ois.readObject();
            ois.close();
            fin.close();
        } catch (IOException | ClassNotFoundException io) {
            io.printStackTrace();
        }
        return frameList;
    }

    /**
     * Starts from a fresh default list and inserts the stored layouts that are not defaults (their
     * preview is none of the defaults') into the default category that has the same name. Stored
     * categories whose name matches no default category are dropped.
     */
    private LayoutDefMainCamera updateFrame(Context ctx, LayoutDefMainCamera frameList) {
        // The result is always this freshly built default list, so default layouts come from code
        // and any stored copies of them are discarded.
        LayoutDefMainCamera defaultFrameList = setupFrameList(ctx);
        ArrayList<LayoutDefinitionCamera> customLayouts = new ArrayList<>();
        // The previewPath of each default layout is the key that tells default layouts apart from
        // user-added ones.
        ArrayList<String> defaultPreviews = new ArrayList<>();
        for (LayoutDefinitionCategoryCamera category : defaultFrameList.categories)
            for (LayoutDefinitionCamera layout : category.layoutDefinitions) defaultPreviews.add(layout.previewPath);

        // Example: the stored "Grid" holds the 12 defaults plus one user layout C. customLayouts
        // first gets all 13 entries, then loses the 12 whose preview is a default. The default
        // "Grid" ends with 13 layouts, with C first.
        for (int index = 0; index < frameList.categories.size(); index++) {
            ArrayList<LayoutDefinitionCamera> layouts = frameList.categories.get(index).layoutDefinitions;
            customLayouts.addAll(layouts);
            for (int idx = 0; idx < layouts.size(); idx++) {
                LayoutDefinitionCamera layoutDefinition = layouts.get(idx);
                if (defaultPreviews.contains(layoutDefinition.previewPath))
                    customLayouts.remove(layoutDefinition);
            }
            for (int x = 0; x < defaultFrameList.categories.size(); x++) {
                if (defaultFrameList.categories.get(x).catName.equals(frameList.categories.get(index).catName)) {
                    // Inserting at index 0 puts the custom layouts ahead of the defaults while
                    // keeping their stored order.
                    defaultFrameList.categories.get(x).layoutDefinitions.addAll(0, customLayouts);
                    // Only the first default category with a matching name receives the layouts.
                    break;
                }
            }
        }

        return defaultFrameList;

    }

    //method will read the file and return the List with user photos count
    public LayoutDefMainCamera getFrameList(Context ctx, int requiredPhotos) {
        LayoutDefMainCamera orgList = getFrameList(ctx);
        // Only counts from 1 to 9 filter, the same range as maxSelectionPhotos. Zero, negative or
        // larger counts return the full merged list unchanged.
        if (requiredPhotos > 0 && requiredPhotos < 10) {
            filterWithImageCount(orgList, requiredPhotos);
        }
        return orgList;
    }

    /**
     * Filters the given list in place: it keeps only layouts whose framesCount equals photos and
     * drops the categories that end up empty.
     */
    private void filterWithImageCount(LayoutDefMainCamera frameList, int photos) {
        ArrayList<LayoutDefinitionCategoryCamera> catList = new ArrayList<>();
        for (int index = 0; index < frameList.categories.size(); index++) {
            LayoutDefinitionCategoryCamera category = frameList.categories.get(index);
            ArrayList<LayoutDefinitionCamera> layoutDefinitions = category.layoutDefinitions;
            ArrayList<LayoutDefinitionCamera> deffList = new ArrayList<>();
            for (int s = 0; s < layoutDefinitions.size(); s++) {
                LayoutDefinitionCamera layoutDefinition = layoutDefinitions.get(s);
                if (layoutDefinition.framesCount == photos) {
                    deffList.add(layoutDefinition);
                }
            }
            // Assigns a new list to the category, so the list read from the file or built by
            // default is not edited while it is being iterated.
            category.layoutDefinitions = deffList;
            // Example: with photos set to 4, "Grid" keeps its layouts with a framesCount of 4. A
            // category with no such layout is left out of catList.
            if (deffList.size() > 0) {
                catList.add(category);
            }
        }
        // If no category has a matching layout, categories becomes an empty list rather than null.
        frameList.categories = catList;

    }
}
