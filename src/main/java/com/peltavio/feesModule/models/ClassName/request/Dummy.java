package com.peltavio.feesModule.models.ClassName.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
