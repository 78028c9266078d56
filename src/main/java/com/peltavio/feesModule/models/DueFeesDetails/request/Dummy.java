package com.peltavio.feesModule.models.DueFeesDetails.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
