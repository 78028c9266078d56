// Stand-in for Google Play services vision (com.google.android.gms.vision.barcode.BarcodeDetector),
// which needs the Google Play services app. The stand-in has no barcode decoder: it finds nothing,
// so barcodes are typed in by hand.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {
    private BarcodeDetector() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
