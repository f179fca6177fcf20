package com.tordetor.faceandbudy.gpuImagePlusHelper;

/**
 * A camera filter: its name, its thumbnail, its config in the GPU filter library's config language
 * ("" for no filter) and the intensity chosen for it (0..1).
 */
public class Effect {
    public String name;
    public int preRes;
    public float value = 1f;
    private String config;

    public Effect(String name, int preRes, String config) {
        this.name = name;
        this.preRes = preRes;
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    /**
     * Back to full intensity.
     */
    public void reset() {
        value = 1f;
    }
}
