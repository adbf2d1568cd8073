/*
 * Prepares the app's SQLite database, then hands off to AccomplishmentsView. On first launch the
 * bundled asset iachieve.sqlite is copied into internal storage. The static DatabaseManager is
 * then opened on that file for other activities to use. After half a second the splash screen
 * starts AccomplishmentsView and finishes itself.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.data.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Splash extends Activity{
	/**
	 * Static so other activities can reach the open database; it is set in
	 * setDataBaseInCorrectPlace before the next screen starts.
	 */
	public static DatabaseManager dbm; 
	public static String resultInfo,resultExtra,resultTitle;
	public static String databaseFilePath;
	public static Bitmap dummyBitmap;
	ImageView dummyImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		setDataBaseInCorrectPlace();
	}
	private void setDataBaseInCorrectPlace() {
		// Internal files directory, for example <filesDir>/iachieve.sqlite.
		databaseFilePath=this.getFilesDir().getAbsolutePath()+"/iachieve.sqlite";
		File f=new File(databaseFilePath);
		// The copy runs only when the file is absent, so the data the user already has is never
		// overwritten by the bundled asset.
		if(!f.exists())
		{
			Log.e("hello1","working1");
			try (InputStream is = this.getAssets().open("iachieve.sqlite");
			OutputStream myOutput = new FileOutputStream(databaseFilePath)) {
	        byte[] buffer = new byte[2048];
	        int length;
	        // read returns -1 at end of stream, which ends the loop. Each pass writes only the
	        // bytes actually read.
	        while ((length = is.read(buffer)) > 0) {
	            myOutput.write(buffer, 0, length);
	        	}
   
	        	    myOutput.flush();
	        	    myOutput.close();
	        	    is.close(); 
	        	    buffer=null;
			}
		catch (Exception e) {
				// A part copy is removed, so the next start copies again.
				f.delete();
			}
		}
	        // The manager is opened whether or not the copy succeeded.
	        dbm=DatabaseManager.getDatabaseManager(databaseFilePath);
	        // The 500 ms delay keeps the splash visible. finish() takes the splash off the back
	        // stack, so Back does not return to it.
	        new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
	                // This method will be executed once the timer is over
	            	Splash.this.startActivity(new Intent(Splash.this,AccomplishmentsView.class));
	                Splash.this.finish();
	            }
	        }, 500);//500ms

	}
}
