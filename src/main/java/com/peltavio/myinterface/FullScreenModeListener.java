/*
 * A pair of callbacks that switch a screen into and out of full-screen mode.
 */
package com.peltavio.myinterface;

public interface FullScreenModeListener {
    void acivateFullScreenMode();
    void deacivateFullScreenMode();
}
