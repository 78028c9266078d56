package com.peltavio.customview;

/**
 * Enum representing the types of the possible directions in which a view
 * can be displayed.
 */
public enum QuickReturnType {

    // Display the view attached to the top of the screen
    HEADER,

    // Display the view attached to the bottom of the screen
    FOOTER,

    // Display the view attached to the top of the screen and the view attached to the bottom of the screen
    BOTH,

    // Amount of scroll for the view is proportional to the scroll of the content based on size
    GOOGLE_PLUS,

    // Display the view as it scrolls
    TWITTER;

}
