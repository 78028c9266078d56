/*
 * Signals that an adapter's list has become empty.
 */
package com.peltavio.myinterface;

public interface EmptyListAdapterListener {
    void onAdapterEmpty();
}
