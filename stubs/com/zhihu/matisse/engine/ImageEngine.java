// Part of the Matisse replacement (com.zhihu.matisse; not served): the image loader Matisse's own
// screen draws thumbnails with. The system's picker draws its own, so nothing is called on it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
