package com.tordetor.faceandbudy.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The font asset paths the text tools offer.
 */
public class FontsHelper {

    public static ArrayList<String> fonts = new ArrayList<>(Arrays.asList("fonts/HelveticaNeueLTStd-Lt.otf"));
}
