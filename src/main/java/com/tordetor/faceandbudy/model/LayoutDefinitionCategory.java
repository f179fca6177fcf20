/*
 * Pairs a category name with its collage layouts.
 */
package com.tordetor.faceandbudy.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of collage layouts.
 */
public class LayoutDefinitionCategory implements Serializable {
    public String catName;
    /**
     * SaveSerializableFile.getFrameList(ctx, photos) replaces this list with one holding only
     * layouts with that picture count.
     */
    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }
}
