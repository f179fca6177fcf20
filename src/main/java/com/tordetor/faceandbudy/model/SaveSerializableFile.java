package com.tordetor.faceandbudy.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * Singleton that creates the collage layouts and stickers and keeps them in their own file, the
 * way SaveSerializable keeps the camera's (and through its file methods).
 */
public class SaveSerializableFile {
    private static final String FILE_NAME = "FramesListCollage";

    private static SaveSerializableFile saveSerializableFile;

    private SaveSerializableFile() {
    }

    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null) {
            saveSerializableFile = new SaveSerializableFile();
        }
        return saveSerializableFile;
    }

    // the default layouts, at least one for every picture count from 1 to 6, and one sticker category
    private LayoutDefMain setupFrameList() {
        ArrayList<LayoutDefinition> layouts = new ArrayList<>();
        layouts.add(layout(false, 600, 600, 0, 0, 600, 600));
        layouts.add(layout(true, 600, 600, 75, 75, 450, 450));
        layouts.add(layout(false, 600, 800, 0, 0, 600, 800));
        layouts.add(layout(false, 600, 600, 0, 0, 300, 600, 300, 0, 300, 600));
        layouts.add(layout(false, 600, 600, 0, 0, 600, 300, 0, 300, 600, 300));
        layouts.add(layout(true, 600, 600, 40, 150, 250, 300, 310, 150, 250, 300));
        layouts.add(layout(false, 600, 600, 0, 0, 200, 600, 200, 0, 200, 600, 400, 0, 200, 600));
        layouts.add(layout(false, 600, 600, 0, 0, 300, 600, 300, 0, 300, 300, 300, 300, 300, 300));
        layouts.add(layout(false, 600, 600, 0, 0, 300, 300, 300, 0, 300, 300, 0, 300, 300, 300, 300, 300, 300, 300));
        layouts.add(layout(false, 600, 600, 0, 0, 600, 400, 0, 400, 200, 200, 200, 400, 200, 200, 400, 400, 200, 200));
        layouts.add(layout(false, 600, 600, 0, 0, 300, 300, 300, 0, 300, 300, 0, 300, 200, 300, 200, 300, 200, 300, 400, 300, 200, 300));
        layouts.add(layout(false, 600, 400, 0, 0, 200, 200, 200, 0, 200, 200, 400, 0, 200, 200, 0, 200, 200, 200, 200, 200, 200, 200, 400, 200, 200, 200));
        layouts.add(layout(false, 400, 600, 0, 0, 200, 200, 200, 0, 200, 200, 0, 200, 200, 200, 200, 200, 200, 200, 0, 400, 200, 200, 200, 400, 200, 200));
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();
        categories.add(new LayoutDefinitionCategory("Grid", layouts));
        // The sticker pictures themselves are the asset folders that SelfieCameraApp lists.
        ArrayList<StickerCategory> stickerCategories = new ArrayList<>();
        stickerCategories.add(new StickerCategory(0, "Stickers", new ArrayList<Sticker>()));
        return new LayoutDefMain(categories, stickerCategories);
    }

    /**
     * cells holds x, y, width, height of each picture frame. A blur layout puts a blurred copy of
     * the first picture behind them, as its first frame so it is drawn first.
     */
    private static LayoutDefinition layout(boolean blur, float width, float height, float... cells) {
        ArrayList<Frame> frames = new ArrayList<>();
        if (blur) {
            Frame frame = new Frame(0, 0, width, height, 0);
            frame.isBlur = true;
            frames.add(frame);
        }
        for (int i = 0; i < cells.length; i += 4) {
            frames.add(new Frame(cells[i], cells[i + 1], cells[i + 2], cells[i + 3], 0));
        }
        return new LayoutDefinition(frames, width, height);
    }

    //read the stored list; the defaults are made and stored when there is none
    private synchronized LayoutDefMain getFrameList(Context ctx) {
        LayoutDefMain frameList = (LayoutDefMain) SaveSerializable.readObject(ctx, FILE_NAME);
        if (frameList == null) {
            frameList = setupFrameList();
            SaveSerializable.saveObject(ctx, FILE_NAME, frameList);
        }
        return frameList;
    }

    /**
     * The stored list with each category keeping only the layouts for that many pictures; categories
     * left empty are dropped. The filtering is not saved.
     */
    public LayoutDefMain getFrameList(Context ctx, int photos) {
        LayoutDefMain frameList = getFrameList(ctx);
        ArrayList<LayoutDefinitionCategory> catList = new ArrayList<>();
        for (LayoutDefinitionCategory category : frameList.categories) {
            ArrayList<LayoutDefinition> deffList = new ArrayList<>();
            for (LayoutDefinition layoutDefinition : category.layoutDefinitions) {
                if (layoutDefinition.framesCount == photos) deffList.add(layoutDefinition);
            }
            category.layoutDefinitions = deffList;
            if (deffList.size() > 0) catList.add(category);
        }
        frameList.categories = catList;
        return frameList;
    }
}
