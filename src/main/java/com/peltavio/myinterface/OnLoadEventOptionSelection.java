/*
 * Receives the FeedEvent options loaded for an event selection.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.FeedEvent;

import java.util.List;

public interface OnLoadEventOptionSelection {
    void onEventOptionLoad(List<FeedEvent> option);
}
