package com.peltavio.vInteractors;

import com.peltavio.vListener.PeriodListener;

/**
 * Loads periods for a school and academic year; results reach the listener.
 */
public interface PeriodInteractor {
    void getPeriods(PeriodListener periodListener, String schoolId, String currentAcademicYearId);
}
