/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltavio.vModel.EventOption.request;

public class Dummy {
}
