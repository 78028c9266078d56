package com.peltavio.feesModule.models.FeeCreateUpload.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
