/*
 * A single callback, onInteraction, invoked to signal an interaction event.
 */
package com.peltavio.myinterface;

public interface InterceptOfMainActivity {
     public void onInteraction();
}
