/*
 * A serializable group of stickers with an id and a name. The constructor keeps the given list
 * reference, so later changes to that list appear in the category.
 */
package com.tordetor.faceandbudy.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * sticker category holding its stickers
 */
public class StickerCategory implements Serializable {
    public Integer catId;
    public String catName;
    public ArrayList<Sticker> stickers;

    public StickerCategory(Integer catId, String catName, ArrayList<Sticker> stickers) {
        this.catId = catId;
        this.catName = catName;
        this.stickers = stickers;
    }
}
