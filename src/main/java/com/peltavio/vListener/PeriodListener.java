/*
 * Callback that receives the loaded list of periods, or an error signal without detail.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.Period;

import java.util.List;

public interface PeriodListener {
    void getPeriodSuccess(List<Period> periods);
    void getPeriodError();
}
