package com.peltavio.vInteractors;

import com.peltavio.vListener.PeriodListener;

/**
 * Loads periods for a union and organization; results reach the listener.
 */
public interface PeriodInteractor {
    void getPeriods(PeriodListener periodListener, String unionId, String organizationId);
}
