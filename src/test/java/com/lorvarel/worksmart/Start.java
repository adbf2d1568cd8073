package com.lorvarel.worksmart;

import org.junit.Test;

/**
 * The app's start here: runs the real Splash under Robolectric and prints what the accomplishments
 * screen that it opens shows. Run by the README's start command; not part of the test run.
 */
public class Start extends Screens {
	@Test
	public void start() {
		AccomplishmentsView screen = startApp();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String line : shown(screen.getWindow().getDecorView())) System.out.println(line);
	}
}
