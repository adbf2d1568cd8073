/*
 * Records, plays back and saves one voice note attached to a Data object passed in through the
 * intent. All work happens on a scratch file, recordingDefaultPath, which the recorder, the player
 * and the delete button share. On entry an existing note is copied into that scratch file, and
 * only Done copies the scratch back to the permanent recordingPath and stores the path and
 * duration on Data. Two CountDownTimers act as one-second tickers that show elapsed time measured
 * from recordingStartTime. Button visibility together with the isPlaying, haveRecordedFile and
 * recordingMode flags sets which actions are offered.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Voice_Note extends Activity {
	ImageView startRecordButton, stopRecordButton, playButton, deleteButton,
			pauseButton;
	RelativeLayout done, cancel;
	long minutes, seconds;
	TextView recordingtime;
	/**
	 * 100 * 60 * 1000 = 6,000,000 ms, which is 100 minutes. The timers are used only for their
	 * ticks, and the shown time comes from the wall clock.
	 */
	private int recordingTimerLength = 100 * 60 * 1000;
	private int recordingTimerInterval = 1000;
	private Dialog dialog = null;
	private MyRecordingCount recordingTimer = null;
	private MyplayingCount playingTimer = null;
	/**
	 * Both tickers share this field. Starting a recording or playback resets it, so each display
	 * counts from zero.
	 */
	long recordingStartTime = 0;
	/**
	 * recordingDefaultPath is the scratch file used during editing. recordingPath is where the
	 * saved note lives and what Data points to.
	 */
	private String recordingDefaultPath = "", recordingPath = "";
	private MediaRecorder recorder = null;
	private MediaPlayer mediaPlayer = null;
	Calendar myCalendar = null;
	SimpleDateFormat mySimpleDateFormat = null;
	/**
	 * isPlaying blocks starting a recording during playback. haveRecordedFile decides whether Done
	 * saves the note or clears it. recordingMode is true from start to stop of a recording.
	 */
	boolean isPlaying = false, haveRecordedFile = false, recordingMode = false;
	Data data = null;
	String date;
	String fileTitle = "";
	static public String databaseFilePath;

	String recordingDuration;

	/**
	 * Playback ran to the end, so the ticker stops and the controls return to the stopped state.
	 */
	private MediaPlayer.OnCompletionListener myMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			playingTimer.cancel();
			pauseButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			isPlaying = false;

		}
	};

	private OnClickListener viewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Recording can only start while nothing is playing. The delete button ends up hidden
			// because the later visibility call wins.
			if (v.getId() == R.id.record_start_button) {
				if (!isPlaying) {
					recordingtime.setVisibility(View.VISIBLE);
					stopRecordButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					startRecordButton.setVisibility(View.INVISIBLE);
					playButton.setVisibility(View.INVISIBLE);
					deleteButton.setVisibility(View.INVISIBLE);
					startRecording();
				}
			}
			if (v.getId() == R.id.record_stop_button) {

				stopRecordButton.setVisibility(View.INVISIBLE);
				startRecordButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				// The recorder is released before the scratch file is opened for playback.
				stopRecording();
				// A new player replaces the old one on the freshly recorded scratch file. If
				// preparing it fails, the error is silently ignored.
				mediaPlayer.release();
				mediaPlayer = new MediaPlayer();

				File f = new File(recordingDefaultPath);
				if (f.exists())

				{
					try (FileInputStream input = new FileInputStream(f)) {
						// prepare runs inside the try block, while the input stream that owns the
						// descriptor is still open.
						mediaPlayer.setDataSource(input.getFD());
						mediaPlayer
								.setOnCompletionListener(myMediaPlayerCompletionListener);
						mediaPlayer.prepare();

					} catch (Exception exc) {

					}
				}
			}
			// recordingStartTime is reset here so the playing ticker counts from zero.
			if (v.getId() == R.id.play_button) {
				isPlaying = true;
				recordingtime.setVisibility(View.VISIBLE);
				stopRecordButton.setVisibility(View.INVISIBLE);
				startRecordButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				pauseButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
				mediaPlayer.start();
				playingTimer = new MyplayingCount(recordingTimerLength,
						recordingTimerInterval);
				recordingStartTime = System.currentTimeMillis();
				playingTimer.start();

			}
			if (v.getId() == R.id.pause_button) {
				recordingtime.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				isPlaying = false;
				// A stopped MediaPlayer has to be prepared again before start can be called. The
				// next Play therefore begins from the start of the note.
				mediaPlayer.stop();
				try{
					mediaPlayer.prepare();
				}
				catch (Exception exc) 
				{
				
				}
				playingTimer.cancel();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);

			}
			// Only the scratch file is removed. The saved note at recordingPath is removed later,
			// on Done, because haveRecordedFile is now false.
			if (v.getId() == R.id.delete_button) {
				File f = new File(recordingDefaultPath);
				if (f.exists()) {
					haveRecordedFile = false;
					f.delete();
					deleteButton.setVisibility(View.INVISIBLE);
					recordingtime.setVisibility(View.INVISIBLE);
					playButton.setVisibility(View.INVISIBLE);
					stopRecordButton.setVisibility(View.INVISIBLE);
				}
			}
			if (v.getId() == R.id.done) {
				// If Done is tapped while still recording, no file work happens and data goes back
				// unchanged.
				if (!recordingMode) {
					if (haveRecordedFile) {
						// Copy errors are swallowed, and data then goes back unchanged.
						try (FileInputStream finput = new FileInputStream(
									recordingDefaultPath);
							OutputStream myOutput = new FileOutputStream(
									recordingPath)) {
							byte[] buffer = new byte[2048];
							int length;
							while ((length = finput.read(buffer)) > 0) {
								myOutput.write(buffer, 0, length);
							}
							data.setRecordingFilePathTitle(recordingPath);
							data.setRecordingDuration(recordingDuration);
						} catch (FileNotFoundException e) {

						} catch (IOException e) {

						}
					} else {
						// With no note kept, the path and duration are cleared and the saved file
						// is deleted, so nothing stays on disk.
						data.setRecordingFilePathTitle("");
						data.setRecordingDuration("");
						File f = new File(recordingPath);
						if (f.exists())
							f.delete();

					}
				}

				// The result goes back under the bundle key "bundl" with RESULT_OK.
				Intent i = getIntent();
				Bundle b = new Bundle();
				b.putSerializable("Object", data);
				i.putExtra("bundl", b);
				setResult(RESULT_OK, getIntent());
				finish();
			}
			if (v.getId() == R.id.cancel) {
				// Cancel leaves the saved note and data as they were; any changes in the scratch
				// file are dropped.
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}

		}
	};
	String activityName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_voice_note);
		// The launcher must pass activityName. The fileTitle values are acc, goal or subgoal,
		// matched ignoring case, and any other name leaves the title empty.
		String activityName = getIntent().getStringExtra("activityName");
		// The pattern gives day of year, year, 12-hour hour and minute. For example, day 34 at
		// 2:05 pm gives "34-", then the year, then "-2-5".
		mySimpleDateFormat = new SimpleDateFormat("D-yyyy-h-m");
		if (activityName.equalsIgnoreCase("ACCOMPLISHMENT"))
			fileTitle = "acc";
		if (activityName.equalsIgnoreCase("GOAL"))
			fileTitle = "goal";
		if (activityName.equalsIgnoreCase("ADDSUBGOAL")) {
			fileTitle = "subgoal";
			// Subgoal names add seconds, so two subgoal notes made in the same minute get
			// different file names.
			mySimpleDateFormat = new SimpleDateFormat("D-yyyy-h-m-s");

		}
		// For GOAL this gives <filesDir>/goalDefaultrecording.mp4, a separate scratch file for
		// each fileTitle.
		recordingDefaultPath = this.getFilesDir().getAbsolutePath() + "/"
				+ fileTitle + "Defaultrecording.mp4";
		// received from activity
		data = (Data) getIntent().getBundleExtra("bundle").getSerializable(
				"Object");
		Initialization();

	}

	/**
	 * Releases the timers, recorder and player. Any exception is swallowed so the teardown always
	 * finishes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			
			if (recordingTimer != null)
				recordingTimer.cancel();
			if (playingTimer != null)
				playingTimer.cancel();
			if (recorder != null)
				recorder.release();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			
		} catch (Exception exc) {
		}

	}

	/**
	 * The old scratch file is deleted first. Audio is recorded from the mic as AMR_NB in an MPEG-4
	 * container. prepare must come before start, and the start time is taken right after recording
	 * begins. If any step throws, the error is only logged and recordingMode stays true.
	 */
	private void startRecording() {
		recordingMode = true;
		try {
			File f = new File(recordingDefaultPath);
			if (f.exists())
				f.delete();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordingDefaultPath);
			recorder.prepare();
			recorder.start();

			recordingTimer = new MyRecordingCount(recordingTimerLength,
					recordingTimerInterval);
			recordingStartTime = System.currentTimeMillis();
			recordingTimer.start();
		} catch (Exception exc) {
			Log.e("error", "" + exc);
		}

	}

	private void stopRecording() {
		recordingMode = false;
		// Set on every stop, so Done will then try to copy the scratch file.
		haveRecordedFile = true;

		if (recordingTimer != null)
			recordingTimer.cancel();

		try {
			if (recorder != null)
				recorder.release();
		} catch (Exception exc) {

		}
	}

	/**
	 * Ticks every second. onFinish is empty, so after 100 minutes the display stops updating.
	 */
	private class MyRecordingCount extends CountDownTimer {

		public MyRecordingCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The elapsed milliseconds are split into minutes and seconds, and minutes wrap at
			// 60. For example, 125,000 ms shows 02m:05s.
			long elapsed = System.currentTimeMillis() - recordingStartTime;
			int secs = (int) (elapsed / 1000 % 60);
			int mins = (int) (elapsed / 60000 % 60);
			recordingtime.setTextSize(14);
			recordingtime.setText(String.format("%02dm:%02ds", mins, secs));
			// The saved duration adds one second: 02m:05s shown is stored as 02m:06s, and
			// 00m:59s as 01m:00s.
			recordingDuration = String.format("%02dm:%02ds", (elapsed + 1000) / 60000 % 60, (elapsed + 1000) / 1000 % 60);
		}
	}

	/**
	 * Shows the playback time over the saved length, for example "00m:03s/02m:06s".
	 */
	private class MyplayingCount extends CountDownTimer {

		public MyplayingCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			long elapsed = System.currentTimeMillis() - recordingStartTime;
			int secs = (int) (elapsed / 1000 % 60);
			int mins = (int) (elapsed / 60000 % 60);
			// Uses text size 10, against 14 while recording, so the longer "elapsed/duration" text
			// fits.
			recordingtime.setTextSize(10);
			recordingtime.setText(String.format("%02dm:%02ds", mins, secs)
					+ "/" + recordingDuration);
		}
	}

	public void Initialization() {
		startRecordButton = (ImageView) findViewById(R.id.record_start_button);
		stopRecordButton = (ImageView) findViewById(R.id.record_stop_button);
		playButton = (ImageView) findViewById(R.id.play_button);
		deleteButton = (ImageView) findViewById(R.id.delete_button);
		pauseButton = (ImageView) findViewById(R.id.pause_button);
		recordingtime = (TextView) findViewById(R.id.timetickTextView);
		done = (RelativeLayout) findViewById(R.id.done);
		cancel = (RelativeLayout) findViewById(R.id.cancel);

		startRecordButton.setOnClickListener(viewClickListener);
		stopRecordButton.setOnClickListener(viewClickListener);
		playButton.setOnClickListener(viewClickListener);
		deleteButton.setOnClickListener(viewClickListener);
		pauseButton.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);

		// Any scratch file left from an earlier session is removed before the new state is set up.
		File f1 = new File(recordingDefaultPath);
		if (f1.exists())
			f1.delete();

		recordingtime = (TextView) findViewById(R.id.timetickTextView);

		// An empty path means there is no note yet. The value must not be null, since equals is
		// called on it.
		if (data.getRecordingFilePathTitle().equals("")) {
			stopRecordButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			// The file name uses GMT time, so it does not depend on the device's time zone.
			myCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			date = mySimpleDateFormat.format(myCalendar.getTime());
			// Nothing separates the minute and the title, for example "34-" + year +
			// "-2-5goal_note.mp4".
			date += fileTitle + "_note.mp4";
			recordingPath = this.getFilesDir().getAbsolutePath() + "/" + date;
		} else {
			haveRecordedFile = true;
			startRecordButton.setVisibility(View.VISIBLE);
			stopRecordButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			recordingPath = data.getRecordingFilePathTitle();
			recordingDuration = data.getRecordingDuration();
			
			// The saved note is copied into the scratch file, so edits never touch the saved copy
			// until Done. If the copy fails, the scratch file may be missing and the player below
			// is left unprepared.
			try (FileInputStream finput = new FileInputStream(recordingPath);
					OutputStream myOutput = new FileOutputStream(recordingDefaultPath)) {
				byte[] buffer = new byte[2048];
				int length;
				while ((length = finput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
			} catch (FileNotFoundException e) {
				
			} catch (IOException e) {
			
			}
		}

		// The player is prepared only when a scratch file exists. Otherwise it stays idle until a
		// recording is stopped.
		mediaPlayer = new MediaPlayer();
		File f = new File(recordingDefaultPath);
		if (f.exists())

		{
			try (FileInputStream input = new FileInputStream(f)) {
				mediaPlayer.setDataSource(input.getFD());
				mediaPlayer
						.setOnCompletionListener(myMediaPlayerCompletionListener);
				mediaPlayer.prepare();

			} catch (Exception exc) {

			}
		}

	}
}
