/*
 * Checks the bottom bar and the About links by building a fresh screen per click, then reading
 * which activity the click started and whether the screen finished itself. tab() drains the
 * intents that setup started, so the only intent it reads is the one from the click. Each test
 * calls launch first so that Splash opens the database the screens read.
 */
package com.lorvarel.worksmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends Screens {

	/** Clicks tab on a fresh screen of type: checks the screen it starts (null: none) and whether it closes. */
	void tab(Class<? extends Activity> type, int tab, Class<? extends Activity> opens, boolean closes) {
		Activity screen = Robolectric.buildActivity(type).setup().get();
		while (shadowOf(screen).getNextStartedActivity() != null) continue;
		click(screen, tab);
		Intent started = shadowOf(screen).getNextStartedActivity();
		// The two sides are compared as class names, or as null when nothing was started. The
		// message names the screen and the tab id, so a failure shows which click was wrong.
		assertEquals(type.getSimpleName() + " tab " + tab, opens == null ? null : opens.getName(),
				started == null ? null : started.getComponent().getClassName());
		// isFinishing tells whether the screen closed itself after the click.
		assertEquals(closes, screen.isFinishing());
	}

	@Test
	public void theBottomBarOpensEachScreen() {
		launch();
		// On the accomplishments screen, every other tab opens its screen and leaves the
		// accomplishments screen open.
		tab(AccomplishmentsView.class, R.id.goalsbottom, GoalsView.class, false);
		tab(AccomplishmentsView.class, R.id.reportsbottom, ReportsView.class, false);
		tab(AccomplishmentsView.class, R.id.searchbottom, SearchView.class, false);
		tab(AccomplishmentsView.class, R.id.aboutbottom, About.class, false);
		Class<?>[] others = {GoalsView.class, ReportsView.class, SearchView.class, About.class};
		for (Class<?> other : others) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) other;
			// On any other screen, the accomplishments tab starts nothing and only finishes the
			// current screen.
			tab(type, R.id.accomplishments, null, true);
			// A screen's own tab is skipped. Every other tab opens its screen and closes the
			// current one.
			if (type != GoalsView.class) tab(type, R.id.goalsbottom, GoalsView.class, true);
			if (type != ReportsView.class) tab(type, R.id.reportsbottom, ReportsView.class, true);
			if (type != SearchView.class) tab(type, R.id.searchbottom, SearchView.class, true);
			if (type != About.class) tab(type, R.id.aboutbottom, About.class, true);
		}
		// About's own tab starts nothing and leaves About open.
		tab(About.class, R.id.aboutbottom, null, false);
	}

	@Test
	public void aboutOpensTheWebSiteTheMarketAndMail() {
		launch();
		About about = Robolectric.buildActivity(About.class).setup().get();
		click(about, R.id.advertismentLayout);
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://www.vendor.example/"), web.getData());
		click(about, R.id.lorvarelLogo);
		// The logo opens the same address as the advertisement row.
		assertEquals(web.getData(), shadowOf(about).getNextStartedActivity().getData());
		click(about, R.id.whiteboardad);
		assertEquals(Uri.parse("market://search?q=com.lorvarel.whiteboard"), shadowOf(about).getNextStartedActivity().getData());
		// with no app for market links the ad does nothing
		shadowOf(about.getApplication()).checkActivities(true);
		click(about, R.id.whiteboardad);
		assertNull(shadowOf(about).getNextStartedActivity());
		// Checking is turned off again so that the mail chooser below is recorded even though no
		// activity resolves it.
		shadowOf(about.getApplication()).checkActivities(false);
		click(about, R.id.textemail);
		// The mail intent is wrapped in a chooser, and chosen unwraps the inner send intent.
		Intent mail = chosen(about);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
