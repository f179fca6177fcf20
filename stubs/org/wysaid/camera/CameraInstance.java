// Stand-in for CameraInstance of the GPUImage-plus library (org.wysaid; not served). The stand-in
// camera view opens no device, so there is nothing to stop.
package org.wysaid.camera;

public class CameraInstance {

    private static CameraInstance instance;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    public void stopCamera() {
    }
}
