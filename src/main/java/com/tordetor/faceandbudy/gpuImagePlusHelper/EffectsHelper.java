/*
 * Holds the camera's filters as one shared static array, in the order they are shown; index 0,
 * with an empty config, means no filter.
 */
package com.tordetor.faceandbudy.gpuImagePlusHelper;

import com.tordetor.faceandbudy.R;

/**
 * The camera's filters, in the order of the filter list. The first one is no filter.
 */
public class EffectsHelper {

    /**
     * Every caller reads these same Effect objects, so a value changed through one reader is seen
     * by all until Effect.reset sets it back to 1.
     */
    public static Effect[] effects = {
            new Effect("No Effect", R.drawable.effect_none, ""),
            new Effect("Mono", R.drawable.effect_mono, "@adjust saturation 0"),
            new Effect("Warm", R.drawable.effect_warm, "@curve R(0, 0)(128, 150)(255, 255)B(0, 0)(128, 108)(255, 235)"),
            new Effect("Cool", R.drawable.effect_cool, "@curve R(0, 0)(128, 110)(255, 235)B(0, 20)(128, 150)(255, 255)"),
            new Effect("Vivid", R.drawable.effect_vivid, "@adjust saturation 1.5 @adjust contrast 1.2"),
            new Effect("Bright", R.drawable.effect_bright, "@adjust brightness 0.25"),
            new Effect("Fade", R.drawable.effect_fade, "@curve RGB(0, 40)(255, 215) @adjust saturation 0.7"),
            new Effect("Vignette", R.drawable.effect_vignette, "@vignette 0.2 0.85"),
    };
}
