package com.tordetor.faceandbudy.utility;

/**
 * Result callback used by adapters, animations and background tasks.
 */
public interface ICallBack {
    void onComplete(Object object);
}
