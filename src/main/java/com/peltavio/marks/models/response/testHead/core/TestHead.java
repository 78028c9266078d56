package com.peltavio.marks.models.response.testHead.core;

/**
 * A test head of the school. No caller reads its fields.
 */
public class TestHead {
}
