/*
 * Declares an empty class with no fields or methods.
 */
package com.peltavio.bean;

public class Schools {
}
