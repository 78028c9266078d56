/*
 * Receives the three outcomes of a file fetch: resolved URL with file name, a reply that was not
 * ok, or a request error.
 */
package com.peltavio.customview.ResponseFile.listener;

import java.net.URL;

public interface ResponseFileListener {
    void onFetchFileSucces(URL responseFile,String filename);
    void onFetchFileFailure(String message);
    void onFetchFileError(String message);
}
