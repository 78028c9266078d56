/*
 * Callback that receives the subjects as an ArrayList, or an error signal without detail.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.Subjects;

import java.util.ArrayList;

public interface SubjectsListener {
    void getSubjectsSuccess(ArrayList<Subjects> subjects);

    void getSubjectsError();
}
