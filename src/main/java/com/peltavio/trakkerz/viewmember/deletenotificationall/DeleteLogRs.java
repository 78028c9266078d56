package com.peltavio.trakkerz.viewmember.deletenotificationall;

import com.peltavio.trakkerz.viewmember.deletenotification.DeleteNotificationRs;

/**
 * Envelope of deleting all logs of a group; the same IsOk and Message as a single deletion.
 */
public class DeleteLogRs extends DeleteNotificationRs {
}
