/*
 * Empty placeholder type in the student due-fee request package. It holds no fields.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.request;

public class Dummy {
}
