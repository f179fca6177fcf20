package com.tordetor.faceandbudy.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything the collage screen offers: its layout categories and sticker categories.
 */
public class LayoutDefMain implements Serializable {
    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategory;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategory) {
        this.categories = categories;
        this.stickerCategory = stickerCategory;
    }
}
