package com.peltavio.feesModule.models.FeeReminder.request;

/**
 * Dummy POJO Class
 */

public class Dummy {
}
