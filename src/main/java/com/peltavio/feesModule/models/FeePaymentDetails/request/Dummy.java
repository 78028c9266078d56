package com.peltavio.feesModule.models.FeePaymentDetails.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
