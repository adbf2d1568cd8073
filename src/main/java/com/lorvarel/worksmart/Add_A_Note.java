/*
 * Edits the note of a serialized Data record passed in under the "bundle" extra, showing its
 * current note in a text field. Done trims the text, stores it on the record, puts the record into
 * a new bundle under the key "bundl" on the launching intent and returns RESULT_OK with that
 * intent. Cancel returns RESULT_CANCELED with the intent unchanged.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.data.Data;

public class Add_A_Note extends Activity {

	EditText NoteEditText;
	RelativeLayout done, cancel;

	Data data = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.add_a_note);
		Intent i = getIntent();
		Bundle b = i.getBundleExtra("bundle");
		// The caller must supply this bundle with a Data object, since initialization reads its
		// note straight away.
		data = (Data) b.getSerializable("Object");
		initialization();
	}

	private void initialization() {

		NoteEditText = (EditText) findViewById(R.id.editTextNote);
		done = (RelativeLayout) findViewById(R.id.done);
		cancel = (RelativeLayout) findViewById(R.id.cancel);

		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
		NoteEditText.setText(data.getNote());
	}

	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.done) {
				// Because of the trim, a note of only spaces is saved as an empty string.
				data.setNote(NoteEditText.getText().toString().trim());
				Intent i = getIntent();
				Bundle b = new Bundle();
				b.putSerializable("Object", data);
				i.putExtra("bundl", b);
				setResult(android.app.Activity.RESULT_OK, getIntent());
				finish();
			}
			if (v.getId() == R.id.cancel) {				
				setResult(android.app.Activity.RESULT_CANCELED, getIntent());
				finish();
			}
		}
	};

}
