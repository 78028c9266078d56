package com.peltavio.feesModule.models.PaidFeeDetails.response.core;

import com.peltavio.feesModule.models.DueFeesDetails.response.core.AdminDueListResponseDetails;

/**
 * One template of the paid list; it has the same keys as a due list template.
 */
public class PaidFeeListResponse extends AdminDueListResponseDetails {
}
