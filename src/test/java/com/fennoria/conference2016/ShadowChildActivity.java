package com.fennoria.conference2016;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets an activity started by an ActivityGroup see its group through getParent(), and hands its
 * finish() to that group's finishFromChild, as a device does.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	@RealObject Activity realActivity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		// When the shadow knows no parent, the framework's mParent field is read, which is where a
		// group's child holds it.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		// Outside a group, finish() runs as usual, so isFinishing() still holds.
		Activity group = ReflectionHelpers.getField(realActivity, "mParent");
		if (group != null) {
			group.finishFromChild(realActivity);
		} else {
			super.finish();
		}
	}
}
