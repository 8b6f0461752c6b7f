package com.fennoria.conference2016;

import android.os.Bundle;

/**
 * A speaker's name and about text, or a company's name and description: the user whose id is the
 * "pageID" string extra, in the role of the "parentID" string extra (4, 5 or 6).
 */
public class pageLayoutSpeaker extends pageLayout {

	@Override
	protected String[] getPage(DataBaseHelperNEW db, Bundle extras) {
		String[][] user = db.getUserInfo(Integer.valueOf(extras.getString("pageID")));
		if (user == null)
			return new String[2];

		// one row per role of the user: take the row of the list's role
		String[] row = user[0];
		// The last row whose role matches wins. With no match, or no "parentID", the first row
		// stays.
		for (int r = 0; r < user.length; r++) {
			if (user[r][13].equals(extras.getString("parentID")))
				row = user[r];
		}
		return new String[] { row[3], row[0] };
	}
}
