/*
 * Mutable holder pairing an image path string with a selection flag that starts false.
 */
package com.peltavio.customgallery;

public class CustomGallery {

    public String sdcardPath;
    public boolean isSeleted = false;
}
