/*
 * Empty request model; it holds no fields or methods.
 */
package com.peltavio.marks.models.request;

public class MarksRequest {
}
