package com.peltavio.vModel.InternalVideo;

/**
 * The "FeedCheck" part of FeedData. No caller reads or fills its fields.
 */
public class FeedCheck {
}
