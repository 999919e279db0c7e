/*
 * A menu screen with four entries. Each entry is an image button paired with a text button, and
 * both members of a pair start ImageLoaderActivity with identical extras. All four entries send
 * category "4", separator "x" and the same title resource, and they differ only in the index
 * extra, "1" through "4". The extra keys are the same ones ImageDetailActivity reads. The consent
 * dialog, options menu, preference keys and StartApp back handling are the same as in that
 * activity, down to the literal values.
 */
package com.fenvator.new_tnt_mod_addons;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity2 extends AppCompatActivity {
	
    /**
     * Same key and file name literals as ImageDetailActivity, so a consent choice saved on either
     * screen sets the same flag.
     */
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN="durehio";
    public static final String MYPREFS_GDPR_INFO="Yteexijxd1u";
    
    // Passes the consent choice to StartApp and remembers that it was asked.
    private void saveConsent(boolean consent)      {
		StartAppSDK.setUserConsent(MainActivity2.this, "pas",
				System.currentTimeMillis(), 
				consent);
		SharedPreferences sp = getSharedPreferences(MYPREFS_GDPR_INFO,Context.MODE_PRIVATE);
		  
	    // Synchronous write; the flag is true from now on, whichever choice was made.
	    sp.edit().putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true).commit();
		
	}
	
	
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.jny3hqg, menu);
			
			return true;
		}
	 
	 @Override
		public void onBackPressed(){
			// StartApp sees the back event before super, which by default finishes this screen.
			StartAppAd.onBackPressed(MainActivity2.this);
			super.onBackPressed();
		}
	 
	 /**
	  * Yes saves true and No saves false, and each dismisses the dialog; a non-null callback runs
	  * first. The cancel path runs the callback and saves false only when a callback exists.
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
        setContentView(R.layout.onnqi3xnb9lrose);
        // Portrait only, like the image screen.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
      ImageButton item1Image = findViewById(R.id.Vgtbasmfewq4m);
		Button item1Text = findViewById(R.id.ggr2b8yxr2le1n);
		ImageButton item2Image = findViewById(R.id.Gogfeqxw7dbv);
		Button item2Text = findViewById(R.id.Ai8akabhbf1smftq);
		ImageButton item3Image = findViewById(R.id.Rwwopltt7ttd);
		Button item3Text = findViewById(R.id.Gonlxbxg90);
		ImageButton item4Image = findViewById(R.id.Kpyy3fq);
		Button item4Text = findViewById(R.id.s0jheezkhvy);
	
	
	 // Routes through onBackPressed so the StartApp hook runs for the on-screen button too.
	 final  Button backButton = findViewById(R.id.n7mqkhln0etlm);
	backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                  onBackPressed();
            }
    });
     
	// First entry: index "1". Extra keys map to category ("mikudmzt"), separator
	// ("Svzehi73o4gcfz"), index ("y1gz4qdhkwpx7") and title ("mcxffr5nf"), as read by
	// ImageDetailActivity.
	item1Image.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
      Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4");
            	intent.putExtra("Svzehi73o4gcfz", "x");
            	intent.putExtra("y1gz4qdhkwpx7", "1");
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds));
            	startActivity(intent);
           
		}
	});
            
	// Text button for the first entry; its extras must stay identical to the image button above or
	// the two would open different items.
	item1Text.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
     Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4");
            	intent.putExtra("Svzehi73o4gcfz", "x");
            	intent.putExtra("y1gz4qdhkwpx7", "1");
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds));
            	startActivity(intent);
           
		}
	});
	
	
	 // Second entry: only the index changes, to "2"; with category "4" and separator "x" an image
	 // screen reading these extras would load images/grfhdbaafrxhv4x2.jpg.
	 item2Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
     Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "2"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds)); 
            	startActivity(intent);
			}
		});
            
	 // Text button twin of the second entry, same extras.
	 item2Text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
     Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "2"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds)); 
            	startActivity(intent);
			}
		});
   
	 
	 // Third entry, index "3".
	 item3Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
           Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "3"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds)); 
            	startActivity(intent);
			}
		});
            
	 // Text button twin of the third entry.
	 item3Text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
           Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "3"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds)); 
            	startActivity(intent);
			}
		});
	 
	 
	 // Fourth entry, index "4".
	 item4Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
           Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "4"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds)); 
            	startActivity(intent);
			}
		});
            
	 // Text button twin of the fourth entry.
	 item4Text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
           Intent intent = new Intent(MainActivity2.this, ImageLoaderActivity.class);
            	intent.putExtra("mikudmzt", "4"); 
            	intent.putExtra("Svzehi73o4gcfz", "x"); 
            	intent.putExtra("y1gz4qdhkwpx7", "4"); 
            	intent.putExtra("mcxffr5nf", getString(R.string.Ofnyoxd57ttds));
            	startActivity(intent);
			}
		});
	
      
    }  
 

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
     // Returns true for every item, so all menu events are reported as consumed.
     int id = item.getItemId();

     if (id == R.id.Ad5xqvtz68zk){
     Uri url = Uri.parse(getString(R.string.znintgw));
     // A failure to start the viewer, such as no app handling the URL, is caught and ignored.
     try{
             Intent intent = new Intent(Intent.ACTION_VIEW, url);
             startActivity(intent);
         }catch (Exception e) {
         }
     }
     
     if(id == R.id.ais6flykqms6lmnb){
    		   try { 
    		    	// No callback is passed, so a cancelled dialog records no choice.
    		    	showConsentDialog(null);
    		  } catch (Exception e) {
    			 
    		} 
         }
   
     return true;
 }

}
