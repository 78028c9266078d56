package com.peltavio.adminApproval.FeedApproval.models;

import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;

/**
 * Answer to approving or rejecting a feed; the same isOk and message as DefaultResponse.
 */
public class RetrofitDefaultResponse extends DefaultResponse {
}
