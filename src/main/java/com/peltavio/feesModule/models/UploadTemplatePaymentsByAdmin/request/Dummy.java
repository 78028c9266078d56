/*
 * Empty placeholder type in the admin template-payment request package. It holds no fields.
 */
package com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.request;

public class Dummy {
}
