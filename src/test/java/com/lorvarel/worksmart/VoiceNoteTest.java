/*
 * Takes one voice note through its life: it is recorded, played and paused from
 * Add_Accomplishment, stored with the new accomplishment, then deleted from Edit_Accomplishment.
 * Each Voice_Note screen is opened from the screen whose voice note row was clicked, and back
 * hands its result to that screen. The test writes the recording file itself. It then checks the
 * stored path, the file's length, and that deleting clears both fields and removes the file.
 */
package com.lorvarel.worksmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.data.Accomplishment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

public class VoiceNoteTest extends Screens {

	/**
	 * This returns the view's visibility, unlike Screens.shown, which lists a view's texts.
	 */
	static int shown(Voice_Note screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void recordsPlaysPausesAndDeletesAVoiceNote() throws Exception {
		// the speaker: Robolectric's MediaPlayer plays any file as three seconds of sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		AccomplishmentsView start = startApp();
		click(start, R.id.addAccomplishment);
		Add_Accomplishment add = open(start);
		type(add, R.id.addtitleEditText, "Call");
		click(add, R.id.voicenoteLayout);
		Voice_Note voice = open(add);
		// Before anything is recorded, the play button is hidden.
		assertEquals(View.INVISIBLE, shown(voice, R.id.play_button));

		click(voice, R.id.record_start_button);
		assertEquals(View.VISIBLE, shown(voice, R.id.record_stop_button));
		// Robolectric's MediaRecorder writes nothing: these bytes stand for what the microphone recorded
		try (FileOutputStream microphone = new FileOutputStream(new File(voice.getFilesDir(), "accDefaultrecording.mp4"))) {
			// Three bytes are written so that the stored file's length of 3 later proves these
			// bytes reached it.
			microphone.write(new byte[] {1, 2, 3});
		}
		// a zone half an hour off the hour counts no extra minutes
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			// Two seconds of main looper time let the timer tick under that zone. The finally
			// block restores the default so that later tests keep their zone.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		} finally {
			TimeZone.setDefault(zone);
		}
		// The timer reads two-digit minutes, which must still be 00, and two-digit seconds.
		assertTrue(text(voice, R.id.timetickTextView).matches("00m:\\d\\ds"));
		click(voice, R.id.record_stop_button);
		assertEquals(View.VISIBLE, shown(voice, R.id.play_button));
		click(voice, R.id.play_button);
		assertEquals(View.VISIBLE, shown(voice, R.id.pause_button));
		click(voice, R.id.pause_button);
		assertEquals(View.VISIBLE, shown(voice, R.id.play_button));
		click(voice, R.id.done);
		back(voice);
		// Done on Voice_Note hands the duration back to the add screen's voice note row.
		String duration = text(add, R.id.textRecord);
		assertTrue(duration, duration.matches("00m:\\d\\ds"));
		click(add, R.id.done);
		// Saving finishes the add screen, and its result reaches the accomplishments screen.
		back(add);

		Accomplishment stored = accomplishment("Call");
		assertEquals(duration, stored.getRecordingDuration());
		assertTrue(stored.getRecordingFilePathTitle().endsWith("acc_note.mp4"));
		File recording = new File(stored.getRecordingFilePathTitle());
		assertEquals(3, recording.length());

		// The new accomplishment is the only record, so it is the first row.
		click(rows(start, R.id.recordsMainLayout).get(0));
		Edit_Accomplishment edit = open(start);
		assertEquals(duration, text(edit, R.id.textRecord));
		click(edit, R.id.voicenoteLayout);
		voice = open(edit);
		assertEquals(View.VISIBLE, shown(voice, R.id.delete_button));
		click(voice, R.id.delete_button);
		click(voice, R.id.done);
		back(voice);
		// Deleting stores empty strings for both the path and the duration.
		assertEquals("", accomplishment("Call").getRecordingFilePathTitle());
		assertEquals("", accomplishment("Call").getRecordingDuration());
		assertFalse(recording.exists());
		// The edit screen's duration row is cleared as well.
		assertEquals("", text(edit, R.id.textRecord));
	}
}
