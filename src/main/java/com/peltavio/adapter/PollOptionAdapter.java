/*
 * Declares an empty adapter class with no fields, methods or base type.
 */
package com.peltavio.adapter;

public class PollOptionAdapter {
}
