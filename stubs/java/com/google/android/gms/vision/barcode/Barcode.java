// Stand-in for Google Play services vision (com.google.android.gms.vision.barcode.Barcode), whose
// detector needs the Google Play services app: a barcode that was read, with the value to show.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String displayValue;
}
