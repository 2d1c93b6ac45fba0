/*
 * Copies a sound from the app's assets to a directory on external storage, registers the copy in
 * the media store as a ringtone, and builds a ringtone picker intent that preselects it.
 * installRingTone first checks storage with checkSdcardStatus, copies the asset to
 * ringSaveDir/ringFileName only if no file is there yet, then replaces any media store row for
 * that path. unInstallRingTone removes the row and then the file. getRingTonePickerIntent looks up
 * the row's id, and reinstalls the file when it exists but has no row.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingTone 
{	
	/**
	 * Asset file name, reused unchanged as the name of the copied file.
	 */
	private String ringFileName;
	/**
	 * Stored as the media store TITLE, the text shown where ringtones are chosen.
	 */
	private String ringShowName;
	private String ringAssetDir;
	private String ringSaveDir;
	/**
	 * Must be an Activity when getRingTonePickerIntent runs, since it is cast there.
	 */
	private Context context;
	
	/**
	 * Set by installRingTone and kept after it returns.
	 */
	InputStream is;
	FileOutputStream fos;
	File saveDir;
	
	public RingTone(String pRingShowName, String pRingFileName, String pRingAssetDir, String pRingSaveDir, Context pContext) 
	{
		ringShowName = pRingShowName;
		ringFileName = pRingFileName;
		ringAssetDir = pRingAssetDir;
		setRingSaveDir(pRingSaveDir);
		context = pContext;
	}
	
	public String getRingFileName() {
		return ringFileName;
	}
	
	public void setRingFileName(String ringFileName) {
		this.ringFileName = ringFileName;
	}
	
	public String getRingShowName() {
		return ringShowName;
	}
	
	public void setRingShowName(String ringShowName) {
		this.ringShowName = ringShowName;
	}
	
	public String getRingAssetDir() {
		return ringAssetDir;
	}
	
	public void setRingAssetDir(String ringAssetDir) {
		this.ringAssetDir = ringAssetDir;
	}
	
	public String getRingSaveDir() {
		return ringSaveDir;
	}
	
	public void setRingSaveDir(String ringSaveDir) {
		this.ringSaveDir = ringSaveDir;
	}

	/**
	 * Returns false when external storage is not mounted, the target file already exists or the
	 * copy fails; an existing file is never overwritten or registered again.
	 */
	public boolean installRingTone( boolean showToast ) {
		if( checkSdcardStatus( showToast ) == false ) return false;
		
		saveDir = new File(ringSaveDir);
		// mkdir creates only the last path element and its result is ignored. If the directory is
		// still missing, FileOutputStream throws and the outer catch returns false.
		if( !saveDir.exists() ) saveDir.mkdir();
		
		try {
			AssetManager assetmanager = context.getAssets();
			is = assetmanager.open(ringAssetDir + "/" + ringFileName);		
			// The buffer only sets the chunk size. The loop below keeps reading until read returns
			// -1, so the whole asset is copied.
			byte[] buffer = new byte[is.available()];
			
			File outfile = new File(ringSaveDir + "/" + ringFileName);
			
			// An existing file is neither copied over nor registered. It is left untouched and the
			// method returns false.
			if ( !outfile.exists() ) {
				try {
					fos = new FileOutputStream(outfile);			
					for (int c = is.read(buffer); c != -1; c = is.read(buffer)) {
						fos.write(buffer, 0, c);				
					}
				} finally {
					// Runs even when a write fails, so both streams are closed before the
					// IOException reaches the outer catch.
					is.close();
					if (fos != null) fos.close();
				}
			}
			else
			{
				is.close();
				return false;
			}
			
			try 
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, outfile.getAbsolutePath()); //파일 위치를 가리키는 절대 경로
				values.put(MediaStore.MediaColumns.TITLE, ringShowName); //이걸로 설정하고 싶은 곳에서 텍스트로 식별한다
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*"); //미디어 파일의 종류
				// Marks the row as a ringtone only, so it is not listed among notifications,
				// alarms or music.
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				
				// The media store table comes from the file path.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(outfile.getAbsolutePath());
			
				//기존의 ringtone 데이터가 있으면 삭제해 버린다
				context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{outfile.getAbsolutePath()});
				
				//DB에 데이터를 추가 한다
				context.getContentResolver().insert(uri, values);
				
			} catch (Exception e) {
				// Registration errors are only printed. The method still returns true, because the
				// file itself was copied.
				e.printStackTrace();
			}
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			
			return false;
		}
	}
	
	/**
	 * Nothing checks storage state or the delete results here. The media row goes first, then the
	 * file.
	 */
	public void unInstallRingTone() {
		File deleteFile = new File(ringSaveDir+"/"+ringFileName);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(deleteFile.getAbsolutePath());
		context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{deleteFile.getAbsolutePath()});	
		deleteFile.delete();
	}
	
	/**
	 * Returns null when the file is missing, and also when its media row was missing and a
	 * reinstall was started instead.
	 */
	public Intent getRingTonePickerIntent() {	
        final Intent ringtonePicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        
        File testfile = new File(ringSaveDir+"/"+ringFileName);
        
        if( testfile.exists() == false ) return null;
        
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(testfile.getAbsolutePath());

        try
        {
	        String[] proj = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,};
	        Cursor currentAudio = ((Activity)context).managedQuery(uri, proj, MediaStore.MediaColumns.DATA + "=?", new String[]{testfile.getAbsolutePath()}, null);
	    
	        int idx_id = currentAudio.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
	        // On an empty cursor this returns false, and the getString below throws
	        // CursorIndexOutOfBoundsException, which the catch handles.
	        currentAudio.moveToFirst();
	        
	        String id = currentAudio.getString(idx_id);
	        
	        // The row was registered in the table that the file path gives, so its id is looked up there.
	        ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri+"/"+id));        
	        
	        return ringtonePicker;
        }
        catch(CursorIndexOutOfBoundsException e)
        {
        	// the file exists but is not registered in the media store yet: copy and register it anew
        	testfile.delete();
        	// A toast is shown if storage is not mounted. This call still returns null, so the
        	// caller must ask again to get a picker intent.
        	installRingTone( true );
        }
		return null;
	}
	
	/**
	 * Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage returns false.
	 */
	public boolean checkSdcardStatus( boolean showToast ) {
		String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	return true;
	    }
	    
	    if( showToast ) Toast.makeText(context, "Please insert and mount the SDcard.", Toast.LENGTH_LONG).show();
	    return false;	
	}
}
