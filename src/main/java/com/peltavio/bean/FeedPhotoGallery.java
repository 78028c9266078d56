/*
 * Carries one photo's URL, album id, name and status with three pairs of dimensions: the original
 * size and a scaled size as doubles, and a device size as ints. Nothing here derives one pair from
 * another, and every dimension is 0 until its setter runs.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * One photo of a feed with its original, scaled and device sizes in pixels.
 */
public class FeedPhotoGallery implements Serializable {
    private String photoURL;
    private String photoAlbumID;
    private String photoName;
    private String photoStatus;
    /**
     * Original and scaled sizes are doubles so a scaled value such as 540.0 by 303.75 keeps its
     * fraction.
     */
    private double originalHeight;
    private double originalWidth;
    private double scaledHeight;
    private double scaledWidth;
    /**
     * Device sizes are whole ints, so storing a scaled double here needs an explicit cast, which
     * drops the fraction: 303.75 becomes 303.
     */
    private int deviceHeight;
    private int deviceWidth;

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public void setPhotoAlbumID(String photoAlbumID) {
        this.photoAlbumID = photoAlbumID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    public double getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(double originalHeight) {
        this.originalHeight = originalHeight;
    }

    public double getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(double originalWidth) {
        this.originalWidth = originalWidth;
    }

    public double getScaledHeight() {
        return scaledHeight;
    }

    public void setScaledHeight(double scaledHeight) {
        this.scaledHeight = scaledHeight;
    }

    public double getScaledWidth() {
        return scaledWidth;
    }

    public void setScaledWidth(double scaledWidth) {
        this.scaledWidth = scaledWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }
}
