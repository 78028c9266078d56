package com.peltavio.feesModule.models.UploadTemplatePayments.request;

/**
 * Dummy POJO class
 */

public class Dummy {
}
