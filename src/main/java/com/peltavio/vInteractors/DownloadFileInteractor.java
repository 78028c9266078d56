/*
 * Contract for downloading a file from a URL, given an Android Context.
 */
package com.peltavio.vInteractors;

import android.content.Context;

public interface DownloadFileInteractor {
    void download(String fileUrl, Context mContext);
}
