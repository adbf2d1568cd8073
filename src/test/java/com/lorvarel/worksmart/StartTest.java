/*
 * Checks the first run: Splash copies the bundled database file into app storage, then finishes
 * and opens an accomplishments screen headed with today's date and showing no records.
 */
package com.lorvarel.worksmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartTest extends Screens {
	@Test
	public void splashCopiesTheDatabaseAndOpensTodaysAccomplishments() {
		launch();
		assertTrue(new File(splash.getFilesDir(), "iachieve.sqlite").exists());
		// The copied database starts with no accomplishments.
		assertEquals(0, accomplishments().size());
		AccomplishmentsView screen = startApp();
		assertTrue(splash.isFinishing());
		assertEquals(new SimpleDateFormat("EEEE, MMM dd yyyy").format(Calendar.getInstance().getTime()), text(screen, R.id.dateTextview));
		assertEquals(0, rows(screen, R.id.recordsMainLayout).size());
		// With no records, the row under the date heading is hidden as well.
		assertEquals(View.GONE, screen.findViewById(R.id.recordsDateLayout).getVisibility());
	}
}
