/*
 * Shows a fullscreen, untitled about screen and routes every tap on it through one shared click
 * listener. onCreate inflates the layout and then calls initialization, which looks up the views
 * and registers the listener on each of them. The listener picks an action from the tapped view's
 * id. It can search the app market, open a web page, compose an email, or move to another screen
 * of the app.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class About  extends Activity{
     
    ImageView manicodeLogo;
	
    LinearLayout advertismentLayout;
    ImageView lorvarelLogo;
    TextView EmailUs;
    ImageView track_View, goals_View, reports_View, search_View, about_View;
    ImageView whiteboardAd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aboutus);
      
        // This runs after setContentView because findViewById only finds views once the layout has
        // been inflated.
        initialization();
    }

    public void initialization()
    {
    	manicodeLogo = (ImageView)findViewById(R.id.lorvarelLogo);
    	
    	advertismentLayout = (LinearLayout)findViewById(R.id.advertismentLayout);
    	lorvarelLogo = (ImageView)findViewById(R.id.lorvarelLogo);
    	EmailUs = (TextView)findViewById(R.id.textemail);
    	
    	track_View = ((ImageView)findViewById(R.id.accomplishments));
        goals_View = ((ImageView)findViewById(R.id.goalsbottom));
        reports_View = ((ImageView)findViewById(R.id.reportsbottom));
        search_View = ((ImageView)findViewById(R.id.searchbottom));
        about_View = ((ImageView)findViewById(R.id.aboutbottom));
    	
        advertismentLayout.setOnClickListener(viewClickListener);
    	lorvarelLogo.setOnClickListener(viewClickListener);
    	EmailUs.setOnClickListener(viewClickListener);
    	track_View.setOnClickListener(viewClickListener);
        goals_View.setOnClickListener(viewClickListener);		
        reports_View.setOnClickListener(viewClickListener);
        search_View.setOnClickListener(viewClickListener);
        about_View.setOnClickListener(viewClickListener);
        
        // The whiteboard ad view gets the listener but is not kept in a field.
        findViewById(R.id.whiteboardad).setOnClickListener(viewClickListener);
    }
    
    
	/**
	 * The field initializer runs when the activity is constructed, so the listener already exists
	 * when initialization registers it in onCreate.
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if(v.getId() == R.id.whiteboardad){
            	// Needs an app that handles market: links; if none is installed, the tap does
            	// nothing.
            	Uri uri = Uri.parse("market://search?q=com.lorvarel.whiteboard");
            	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            	try {
            		startActivity(intent);
            	} catch (ActivityNotFoundException e) {
            	}
            }
        	
            // This is a separate if rather than an else-if. A whiteboard ad tap therefore also
            // passes through this chain, but none of its ids match.
            if(v.getId() == R.id.advertismentLayout || v.getId() == R.id.lorvarelLogo){
        		Uri uri = Uri.parse("http://www.vendor.example/");
        		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        		startActivity(intent);
        		}
              else if(v.getId()==R.id.textemail){
                		// ACTION_SEND with a text/plain type and EXTRA_EMAIL pre-fills the
                		// recipient. The subject and body are left blank.
                		Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
                		String[] recipientAddress = {"support@vendor.example"};
                		email_intent.setType("text/plain");
                		email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipientAddress);
                		email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                		email_intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                		// The chooser lets the user pick which installed app sends the mail.
                		startActivity(Intent.createChooser(email_intent, "Send mail..."));
                		}
        		
                else{
                	if(v.getId()==R.id.goalsbottom) {
                		   Intent i = new Intent(v.getContext(), GoalsView.class);
                		   startActivity(i);
                		   // finish removes this screen, so pressing back from the goals screen
                		   // does not return here.
                		   finish();
                		  }
                	if(v.getId()==R.id.accomplishments) {
             		  // This only closes this screen, which returns to whatever activity is below
             		  // it on the back stack.
             		  finish();
             		 }
                	if(v.getId()==R.id. reportsbottom) {
              		   Intent i = new Intent(v.getContext(), ReportsView.class);
              		   startActivity(i);
              		   finish();
              		}
                	if(v.getId()==R.id. searchbottom) {
             		   Intent i = new Intent(v.getContext(), SearchView.class);
             		   // This starts the search screen with request code 14, then closes this
             		   // screen.
             		   startActivityForResult(i,14);
             		   finish();
             		}
                	}
            }};
}
