/*
 * Empty placeholder type in the section-name request package. It holds no fields.
 */
package com.peltavio.feesModule.models.SectionName.request;

public class Dummy {
}
