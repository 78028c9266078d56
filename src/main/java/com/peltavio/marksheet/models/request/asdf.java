/*
 * Declares asdf, an empty public class with no fields or methods.
 */
package com.peltavio.marksheet.models.request;

public class asdf {
}
