/*
 * Defines two action name strings, one for a single pick and one for a multiple pick.
 */
package com.peltavio.customgallery;

public class Action {
    public static final String ACTION_MULTIPLE_PICK = "peltavio.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK = "peltavio.ACTION_PICK";
}
