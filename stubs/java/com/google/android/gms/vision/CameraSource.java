// Stand-in for Google Play services vision (com.google.android.gms.vision.CameraSource): shows the
// platform camera's preview (android.hardware.Camera, the back camera) on the given surface. The
// stand-in detectors read no frames, so nothing is detected from the preview.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    private Camera camera;

    private CameraSource() {
    }

    /** Throws IOException when the camera cannot be opened or shown. */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Camera not available", e);
            }
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }
}
