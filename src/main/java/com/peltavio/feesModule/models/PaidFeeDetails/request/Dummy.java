package com.peltavio.feesModule.models.PaidFeeDetails.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
