package com.fennoria.conference2016;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Keeps ActivityGroup on the same getParent() as ShadowChildActivity. */
@Implements(ActivityGroup.class)
public class ShadowChildActivityGroup extends ShadowChildActivity {
}
