package com.tordetor.faceandbudy.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of camera layouts. SaveSerializable matches stored categories by catName.
 */
public class LayoutDefinitionCategoryCamera implements Serializable {
    public String catName;
    public ArrayList<LayoutDefinitionCamera> layoutDefinitions;

    public LayoutDefinitionCategoryCamera(String catName, ArrayList<LayoutDefinitionCamera> layoutDefinitions) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }
}
