/*
 * Receives a DailyRoutine whenever one changes and must be updated.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.DailyRoutine;

public interface OnDailyRoutineChangeListener {
    void update(DailyRoutine dailyRoutine);
}
