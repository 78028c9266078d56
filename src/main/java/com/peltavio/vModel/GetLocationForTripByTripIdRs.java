package com.peltavio.vModel;

/**
 * Reply to a location lookup by trip id. It has the shape of the lookup by group id (IsOk, Message
 * and the trip in "ResponseObject"); IsTripStarted is not sent here and reads false.
 */
public class GetLocationForTripByTripIdRs extends GetLocationForTripByGroupIdRs {
}
