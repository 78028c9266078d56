/*
 * Callback for fetching event options: a message on error, or the whole list response on success.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.EventOption.response.wrapper.EventOptionListResponse;

public interface EventOptionListListener {

    void onEventOptionFetchError(String message);

    void onEventOptionFetchSuccess(EventOptionListResponse response);
}
