package com.tordetor.faceandbudy.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All camera layouts, grouped in categories. SaveSerializable stores it whole in one file.
 */
public class LayoutDefMainCamera implements Serializable {
    public ArrayList<LayoutDefinitionCategoryCamera> categories;

    public LayoutDefMainCamera(ArrayList<LayoutDefinitionCategoryCamera> categories) {
        this.categories = categories;
    }
}
