package com.peltavio;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's default shadows of both keep tabs
 * in a list of their own and look the TabWidget up in the activity, which a FragmentTabHost that
 * its fragment builds before attaching (the attendance section) cannot use. Every test has it, so
 * that all share one sandbox.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
