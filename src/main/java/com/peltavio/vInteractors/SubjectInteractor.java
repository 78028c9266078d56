/*
 * Contract to fetch subjects for a class section through a listener.
 */
package com.peltavio.vInteractors;

import com.peltavio.vListener.SubjectsListener;

public interface SubjectInteractor {
     void getSubjects(SubjectsListener subjectsListener, String classSectionId);
}
