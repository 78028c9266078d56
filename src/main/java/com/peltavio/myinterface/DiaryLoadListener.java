/*
 * Delivers loaded diary Group entries as an ArrayList, or an error string.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.Group;

import java.util.ArrayList;

public interface  DiaryLoadListener {
    void onSuccess(ArrayList<Group> response);
    void onFailure(String error);
}
