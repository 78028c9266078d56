package com.peltavio.teachingassistant.models.response.wrapper;

import com.peltavio.teachingassistant.models.response.core.BoardSelectionData;

import java.util.List;

/**
 * Answer with every board and what lies under it.
 */
public class SelectionScreenResponse {
    private boolean isOk;
    private List<BoardSelectionData> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public List<BoardSelectionData> getResponseObject() {
        return responseObject;
    }
}
