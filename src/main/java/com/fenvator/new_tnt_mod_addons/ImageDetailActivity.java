/*
 * Shows a single image decoded from the app's assets, together with a title line and a back
 * button, in a portrait-locked screen. onCreate reads four string extras from the launching
 * intent: three of them make up the asset file name and the fourth goes into the title. The
 * options menu either opens a URL from a string resource or shows a full-screen consent dialog.
 * The dialog's buttons pass the choice to StartAppSDK and set a flag in private preferences. Back
 * presses, from the system or the on-screen button, go through StartAppAd before the default
 * handling.
 */
package com.fenvator.new_tnt_mod_addons;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class ImageDetailActivity extends AppCompatActivity {
    /**
     * category, separator and index are concatenated in that order into the asset file name; title
     * is only shown in the header text.
     */
    String  category, index, separator,title ;
    private TextView titleView;
    
    /**
     * Key of the boolean set to true in the preferences file below once a consent choice is saved.
     */
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN="durehio";
    /**
     * Name of the private preferences file; MainActivity2 uses the same literal, so both screens
     * read and write one shared flag.
     */
    public static final String MYPREFS_GDPR_INFO="Yteexijxd1u";
    
    // Passes the consent choice to StartApp and remembers that it was asked.
    private void saveConsent(boolean consent)      {
		StartAppSDK.setUserConsent(ImageDetailActivity.this, "pas",
				System.currentTimeMillis(), 
				consent);
		SharedPreferences sp = getSharedPreferences(MYPREFS_GDPR_INFO,Context.MODE_PRIVATE);
		  
	    // commit() writes synchronously, so the flag is on disk before the dialog is dismissed.
	    sp.edit().putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true).commit();
		
	}
	
	
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.jny3hqg, menu);
			
			return true;
		}
    
    // Decodes an image from the app's assets; returns null if it cannot be read.
    public static Bitmap loadAssetBitmap(Context context,String assetPath){   
    	AssetManager assetManager = context.getResources().getAssets();   
    	Bitmap bitmap = null;   
    	try {   
    	InputStream is = assetManager.open(assetPath); 
    	bitmap = BitmapFactory.decodeStream(is);   
    	is.close();   
    	} catch (IOException e) {   
    	e.printStackTrace();   
    	}   

    	return bitmap;   
    	}
    
    @Override
  	public void onBackPressed(){
  		// StartApp gets the back event before super, whose default handling may finish the
  		// activity.
  		StartAppAd.onBackPressed(ImageDetailActivity.this);
  		super.onBackPressed();
  	}
    
    /**
     * Yes saves true and No saves false, and each then dismisses the dialog; a non-null callback
     * runs before the save. On cancel, the callback runs and false is saved only when a callback
     * was given, so a null callback saves nothing.
     */
    private void showConsentDialog(final Runnable callback) {
		final Dialog dialog=new Dialog(this,android.R.style.Theme_Light_NoTitleBar);
		View consent = getLayoutInflater().inflate(R.layout.jduuek1pnzue44s, null);
		Button consentNo = consent.findViewById(R.id.hrelhr0vbc);
		Button consentYes = consent.findViewById(R.id.hwephkmpj);
	    dialog.setContentView(consent); 
	    consentNo.setOnClickListener( new OnClickListener() {
			public void onClick(View v)  { 
				if(callback!=null) { callback.run(); }
				saveConsent(false);
				dialog.dismiss();
			} // onClick
		} );
	    dialog.setOnCancelListener( new OnCancelListener() {
			public void onCancel(DialogInterface idialog) {
				if(callback!=null) { callback.run(); saveConsent(false); }
			}
		} );
	    consentYes.setOnClickListener( new OnClickListener() {
			public void onClick(View v)  { 
				if(callback!=null) { callback.run(); }
				saveConsent(true);
				dialog.dismiss();
				
			} // onClick 
		} );

	    dialog.show();
	}    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pfkjgj5b);
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        category = getIntent().getStringExtra("mikudmzt");		
        index = getIntent().getStringExtra("y1gz4qdhkwpx7");

	final 	ImageView image = findViewById(R.id.qwplbkjj);
	
	separator = getIntent().getStringExtra("Svzehi73o4gcfz"); 
	     
   titleView = findViewById(R.id.zmgxdgjz5ax1x);
   title = getIntent().getStringExtra("mcxffr5nf"); 
		    
   // The extra title is placed between two string resources, separated by single spaces.
   titleView.setText(getString(R.string.pg7j01ug)+" "+title+" "+getString(R.string.o0pm6suhmy6khp7qd) );
	
	    Button backButton = findViewById(R.id.n7mqkhln0etlm);
		backButton.setOnClickListener(new OnClickListener() {
	          public void onClick(View view) {
	            onBackPressed();
	          }
	      });
		
	    // For extras category "4", separator "x" and index "2" the path is
	    // images/grfhdbaafrxhv4x2.jpg; a missing or undecodable file yields null, which leaves the
	    // view empty.
	    image.setImageBitmap(loadAssetBitmap(ImageDetailActivity.this, "images/"+"grfhdbaafrxhv"+category+separator+index+".jpg"));
	    // FIT_CENTER with adjustViewBounds keeps the image's aspect ratio and lets the view resize
	    // to match it.
	    image.setScaleType(ScaleType.FIT_CENTER);
	    image.setAdjustViewBounds(true); 
      
    }
    
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every item, matched or not, returns true, so the event is always reported as consumed.
	    int id = item.getItemId();

        if (id == R.id.Ad5xqvtz68zk){
        Uri url = Uri.parse(getString(R.string.znintgw));
        // Exceptions such as no app being able to handle the URL are swallowed, so the tap
        // silently does nothing.
        try{
	            Intent intent = new Intent(Intent.ACTION_VIEW, url);
	            startActivity(intent);
	        }catch (Exception e) {
	        }
        }
        if(id == R.id.ais6flykqms6lmnb){
      		   try { 
      		    	// Called with no callback, so closing the dialog by cancel saves no choice.
      		    	showConsentDialog(null);
      		  } catch (Exception e) {
      			 
      		} 
            }
	    
	    return true;
	}

}
