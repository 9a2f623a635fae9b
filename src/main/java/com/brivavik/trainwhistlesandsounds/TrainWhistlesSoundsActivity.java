package com.brivavik.trainwhistlesandsounds;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TrainWhistlesSoundsActivity extends Activity {  

	/**
	 * Built when the activity is constructed, with the activity as context; this one instance
	 * backs the grid and stopSounds.
	 */
	public ImageAdapter ImgAdap = new ImageAdapter(this);

	/** Called when the activity is first created. */  
	@Override  
	public void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);  
		Random myRandom = new Random();
		// The layout is chosen at random each time; both layouts need R.id.gridview for the lookup
		// below.
		if (myRandom.nextBoolean())
		{
			setContentView(R.layout.main_top);   
		}
		else
		{
			setContentView(R.layout.main);
		}
		
		GridView gridview = (GridView) findViewById(R.id.gridview);  
		gridview.setAdapter(this.ImgAdap);  
		registerForContextMenu(gridview);


	} 
	@Override
	    public void onCreateContextMenu(ContextMenu menu, View v,
	                                    ContextMenu.ContextMenuInfo menuInfo) 
	{

	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle("Context Menu");
	    // Both items share the view id, so onContextItemSelected tells them apart only by title;
	    // those titles must stay identical.
	    menu.add(0, v.getId(), 0, "Set As Ringtone");
	    menu.add(0, v.getId(), 0, "Set As Notification");
	    
	    
	}
    public boolean onContextItemSelected(MenuItem item)
{
    final String itemTitle = item.getTitle().toString();

    GridView gridview = (GridView) findViewById(R.id.gridview);    
    final ImageAdapter myAdapter = ((ImageAdapter)gridview.getAdapter());
    // This is the sound saved by the adapter's long-click listener, or 0 if none happened.
    final int soundResourceId = myAdapter.getLastClickedItemSound(); //Get last clicked item, which was a 'long click'
    if(itemTitle=="Set As Ringtone"){
    	boolean isSet = myAdapter.setSoundAsRingtoneOrNotification(soundResourceId, true); //Perform it once immediately, plus once more after a second
    	// The delayed call runs on the Timer's own thread, not the UI thread, and ends that thread.
    	final Timer timer = new Timer();
    	  timer.schedule(new TimerTask() {
	          public void run() {
	        	  myAdapter.setSoundAsRingtoneOrNotification(soundResourceId, true);
	        	  timer.cancel();
	              }
	          }, 1000); //run in a second
    	if (isSet)
    		Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
    }
    else if(itemTitle=="Set As Notification"){
    	boolean isSet = myAdapter.setSoundAsRingtoneOrNotification(soundResourceId, false); //Perform it once immediately, plus once more after a second
    	final Timer timer = new Timer();
    	   timer.schedule(new TimerTask() {
	          public void run() {
	        	  myAdapter.setSoundAsRingtoneOrNotification(soundResourceId, false);
	        	  timer.cancel();
	              }
	          }, 1000); //run in a second
    	if (isSet)
    		Toast.makeText(this, "Notification sound set", Toast.LENGTH_SHORT).show();
    }
    return true;
} 
	    
		/**
		 * Public with a single View parameter, the shape a layout onClick handler needs.
		 */
		public void stopSounds(View view)  
		{  
			ImgAdap.stopSounds();  
		}
	}
