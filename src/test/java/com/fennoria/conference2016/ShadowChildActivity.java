package com.fennoria.conference2016;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Lets an activity started by an ActivityGroup see its group through getParent(). */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	@RealObject Activity realActivity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
