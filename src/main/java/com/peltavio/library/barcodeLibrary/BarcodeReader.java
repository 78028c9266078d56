/*
 * Wires a camera preview to a barcode detector. onAttach captures the host as listener, and
 * onCreateView builds the surface and the detector and asks for the camera if needed. startCamera
 * is reached from both surfaceCreated and the permission grant, but starts only when both have
 * happened, whichever comes last. The surface going away stops the camera, and onDestroyView
 * releases it with the detector. Detections come in on the detector's thread and are dropped while
 * paused.
 */
package com.peltavio.library.barcodeLibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that reads barcodes and reports them to the host activity, which implements
 * BarcodeReaderListener. It asks for the camera permission itself; while paused, reads are
 * dropped.
 */
public class BarcodeReader extends Fragment implements SurfaceHolder.Callback {

    /**
     * Matched in onRequestPermissionsResult so that other requests' results are ignored.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Stays null when the host does not implement the interface. Every callback checks for this
     * first.
     */
    @Nullable
    private BarcodeReaderListener listener;
    private SurfaceView surfaceView;
    private BarcodeDetector barcodeDetector;
    @Nullable
    private CameraSource cameraSource;
    private ToneGenerator toneGenerator;
    /**
     * Set and cleared by the surface callbacks. startCamera refuses to run while it is false.
     */
    private boolean surfaceReady;
    /**
     * Volatile because the UI thread writes it while the detector thread reads it.
     */
    private volatile boolean isPaused;

    /**
     * What the host hears from the reader. Reads arrive on the detector's thread.
     */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface still gets a preview, but no reads or errors reach it.
        if (context instanceof BarcodeReaderListener)
            listener = (BarcodeReaderListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        surfaceView = new SurfaceView(getActivity());
        // This fragment receives the surface's lifecycle, which drives when the camera starts and
        // stops.
        surfaceView.getHolder().addCallback(this);

        barcodeDetector = new BarcodeDetector.Builder(getActivity()).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // An empty detection, a paused reader or a missing listener ends here without a
                // callback.
                if (isPaused || listener == null || barcodes.size() == 0)
                    return;
                // A single code goes to onScanned. Three codes at once go to onScannedMultiple as
                // a list of three, in the detection array's order.
                if (barcodes.size() == 1) {
                    listener.onScanned(barcodes.valueAt(0));
                } else {
                    List<Barcode> list = new ArrayList<>();
                    for (int i = 0; i < barcodes.size(); i++) {
                        list.add(barcodes.valueAt(i));
                    }
                    listener.onScannedMultiple(list);
                }
            }
        });

        // Asking through the fragment routes the answer to this fragment's
        // onRequestPermissionsResult.
        if (!hasCameraPermission())
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        return surfaceView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION)
            return;
        // An empty result array, as from a cancelled request, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (listener != null) {
            listener.onCameraPermissionDenied();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // If permission is still pending, startCamera returns, and the grant path starts the
        // camera later.
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera is only stopped, so the same source can be started again when a new surface
        // appears.
        if (cameraSource != null)
            cameraSource.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cameraSource != null) {
            cameraSource.release();
            // Cleared so that a later view builds a fresh source on its new detector.
            cameraSource = null;
        }
        barcodeDetector.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null)
            toneGenerator.release();
    }

    /**
     * Starts the preview once the surface exists and the camera may be used.
     */
    private void startCamera() {
        if (!surfaceReady || !hasCameraPermission())
            return;
        // Built once and reused across surface recreations until the view is destroyed.
        if (cameraSource == null)
            cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector).build();
        try {
            cameraSource.start(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
            // A start failure reaches the host as a scan error with the exception's message.
            if (listener != null)
                listener.onScanError(e.getMessage());
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void playBeep() {
        // Created on the first beep and released in onDestroy.
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        // A 150 millisecond beep at full volume on the notification stream.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void pauseScanning() {
        // The camera keeps running; only the detections are discarded.
        isPaused = true;
    }

    public void resumeScanning() {
        isPaused = false;
    }

    /**
     * Switches the torch of the back camera; devices without one report a scan error.
     */
    public void turnFlashOn(boolean on) {
        // Switching the torch without opening the camera needs API 23 or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null)
                listener.onScanError("Flash is not supported on this device");
            return;
        }
        CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // The first back-facing camera with a flash gets the torch, and the loop stops
                // there.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK && Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, on);
                    return;
                }
            }
            // Reached only when no back-facing camera reports a flash.
            if (listener != null)
                listener.onScanError("No flash on this device");
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onScanError(e.getMessage());
        }
    }
}
