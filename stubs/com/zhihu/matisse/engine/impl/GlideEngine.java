// Part of the Matisse replacement (com.zhihu.matisse; not served): the Glide image loader that
// MainActivity hands to the picker. The system's picker loads its own thumbnails.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
