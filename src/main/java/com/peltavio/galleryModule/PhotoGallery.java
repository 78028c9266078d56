package com.peltavio.galleryModule;

import com.peltavio.activities.FacebookAlbums;

/**
 * The drawer's photo gallery module: the school's albums, each opening its photos.
 */
public class PhotoGallery extends FacebookAlbums {
}
