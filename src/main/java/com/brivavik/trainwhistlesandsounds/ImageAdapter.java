package com.brivavik.trainwhistlesandsounds;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageAdapter extends BaseAdapter  
{  
    private Context mContext;  
    private MediaPlayer mp = null;  
    /**
     * Holds a raw sound resource id, not a grid position; stays 0 until the first long click.
     */
    public int lastClickedItemSound = 0; // set on a long click
    
    public int getLastClickedItemSound(){
    	return lastClickedItemSound;
    }

    /**
     * mThumbIds and mThumbSounds are parallel: the image at an index plays the sound at that same
     * index, so both need the same length and order (12 each).
     */
    private Integer[] mThumbIds = {  
        R.drawable.train1,  
        R.drawable.train2, R.drawable.train3, R.drawable.train4, R.drawable.train5, 
        R.drawable.train6, R.drawable.train7, R.drawable.train8, R.drawable.train9, 
        R.drawable.train10, R.drawable.train11, R.drawable.train12
    };  

    private Integer[] mThumbSounds = {R.raw.blowingwhistle, R.raw.chuggingalong, R.raw.crossingsound, R.raw.doubletoot, R.raw.highwhistle, R.raw.longwhistle, R.raw.loudertrainhorn, R.raw.mediumhorn, R.raw.rollingtrain, R.raw.shorthorn, R.raw.tootinghorn, R.raw.trainwhistle};

    public ImageAdapter(Context c)  
    {  
        mContext = c;  
    }  

    public int getCount()  
    {  
        return mThumbIds.length;  
    }  

    public Object getItem(int position)  
    {  
        return null;  
    }  

    public long getItemId(int position)  
    {  
        return 0;  
    }  

    // create a new ImageView for each item referenced by the Adapter  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ImageView imageView;  
        // Size, style and listeners are set only on a new view; a recycled view keeps its own and
        // only gets its image and position tag replaced below. The listeners read the position
        // from the tag.
        if (convertView == null)  
        {  
            imageView = new ImageView(mContext);  
            // Fixed size in raw pixels, 95 wide by 90 high.
            imageView.setLayoutParams(new AbsListView.LayoutParams(95, 90));  
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
            imageView.setPadding(8, 0, 8, 0);  
            imageView.setBackgroundColor(Color.DKGRAY);  
            
                    imageView.setOnClickListener(new View.OnClickListener()
            {  
                public void onClick(View v)  
                {  
                    playSound(mThumbSounds[(Integer) v.getTag()]);    
                    Toast.makeText(mContext, "Playing sound", Toast.LENGTH_SHORT).show();
                }  
            });  
            
            imageView.setOnLongClickListener(new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed, so it still goes on to
					// open the context menu.
					lastClickedItemSound = mThumbSounds[(Integer) v.getTag()];
					return false;
				}
            });
            
        }  
        else  
        {  
            imageView = (ImageView) convertView;  
        }  

        imageView.setTag(position);
        imageView.setImageResource(mThumbIds[position]);  
        return imageView;  
    }  

    /**
     * Each call starts a new thread; there, under the lock that stopSounds also takes, the player
     * before, playing or not, is stopped and released before the next player is created.
     */
    private void playSound(int sFile)  
    {  
        final int medFile = sFile;  
        Thread thread = new Thread(new Runnable()
        {  
            public void run()  
            {  
                synchronized (ImageAdapter.this)
                {
                    if (mp!=null)
                    {  
                        mp.stop();  
                        mp.release();  
                    }  
                    mp = MediaPlayer.create(mContext, medFile);  
                    mp.start();  
                }
            }  
        });  
        thread.start();  

    }  

    public synchronized void stopSounds()
    {  
        if (mp!=null)
        {  
            mp.stop();  
            mp.release();  
        }  

        // No player is left behind; the next tap creates its own.
        mp = null;  
    }  
    
	/**
	 * Returns false if reading the resource or writing the file throws, or if the media store
	 * refuses the row twice; the ringtone step does not change the result.
	 */
	public boolean setSoundAsRingtoneOrNotification(int sFile, Boolean isRingtone)  
    {
    	
    // The whole resource is read into memory, sized from available().
    InputStream fIn = mContext.getResources().openRawResource(sFile);
    byte[] buffer=null;
    try
    {
    int size=fIn.available();
    buffer = new byte[size];
    fIn.read(buffer);
    fIn.close();
    }
    catch (IOException e) {return false;}
   
    String path;
    String filename;
    
    // Each kind uses a fixed folder and file name, so a later call overwrites the file written
    // earlier.
    if (isRingtone){
    	path = "/sdcard/media/audio/ringtones/";
    	filename = "train_ringtone.wav";
    }
    else{
    	path = "/sdcard/media/audio/notifications/";
    	filename = "train_notification.wav";
    }
    	
    File dir = new File(path);
    Boolean existed = dir.exists();
    if (existed){
    	dir.delete();
    }
    
    Boolean dirExists = dir.exists();
    
    try
    {
    	if (!dirExists){
  
    		dir.mkdirs();
    		dir.createNewFile();
    	}
    	
    
    FileOutputStream save = new FileOutputStream(path + filename);
    
     save.write(buffer);
     save.flush();
     save.close();
    }
    catch (FileNotFoundException e) {return false;} 
    catch (IOException e){return false;} 

    // Insert it into the database 
    this.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));
    File targetFile = new File(path, filename);
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, targetFile.getAbsolutePath());
    if (isRingtone)
      values.put(MediaStore.MediaColumns.TITLE, "Train Ringtone");
    else
      values.put(MediaStore.MediaColumns.TITLE, "Train Notification");
    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
    values.put(MediaStore.MediaColumns.SIZE, targetFile.length());
    // All three flags are set whatever isRingtone is, so the file is offered as ringtone,
    // notification and alarm.
    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
    values.put(MediaStore.Audio.Media.IS_ALARM, true);
    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

    //Insert it into Media
    Uri uri = MediaStore.Audio.Media.getContentUriForPath(targetFile.getAbsolutePath());
    ContentResolver mCr = mContext.getContentResolver();
    Uri newUri = mCr.insert(uri, values);
    // A null newUri means the insert was refused; the row with this file path is removed and the
    // insert is tried once more.
    if (newUri == null)
    {
    	//The row failed to be inserted, so delete row then add it in
     mCr.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{targetFile.getAbsolutePath()});
     newUri = mCr.insert(uri, values);
    }
    if (newUri == null)
    	return false;
    if (isRingtone)
    RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
    else
    RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, newUri);

    //TODO - Make sure all values returned true and return true in one went, or
    //return before if any of them failed for some reason.
    return true;
    } 
    
}
