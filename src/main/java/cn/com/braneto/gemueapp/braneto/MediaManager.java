/*
 * Plays one audio file at a time through a single shared MediaPlayer. playSound creates the player
 * on first use or resets it before each new file, then prepares and starts it synchronously.
 * release frees the player so the next playSound builds a fresh one.
 */
package cn.com.braneto.gemueapp.braneto;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

public class MediaManager 
{  
    /**
     * Static, so every caller shares one player and a new playSound cuts off any sound still
     * playing.
     */
    private static MediaPlayer sMediaPlayer; 
    private static boolean isPause;

    
    public static void playSound(String filePath, OnCompletionListener onCompletionListener){
        if (sMediaPlayer == null)
        {  
            sMediaPlayer = new MediaPlayer();  
            //register the event call to play error  
            sMediaPlayer.setOnErrorListener(new OnErrorListener()
            {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					 // Resetting returns the player to its idle state so the next playSound can
					 // set a source; returning false lets the platform call the completion
					 // listener.
					 sMediaPlayer.reset();  
					return false;
				}
			});
        }  
        else 
        {  
            sMediaPlayer.reset();  
        }  
         
        //play audio file
        try 
        {  
        	sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sMediaPlayer.setOnCompletionListener(onCompletionListener);  
            sMediaPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the file is ready to play.
            sMediaPlayer.prepare();  
            sMediaPlayer.start();  
        } 
        catch (Exception e) 
        {  
            // As after an error while playing, the caller hears of the end.
            onCompletionListener.onCompletion(sMediaPlayer);
        }  
    }  

    /** 
     * 释放资源 
     */  
    public static void release()  
    {  
        if (sMediaPlayer != null)  
        {  
            sMediaPlayer.release();  
            sMediaPlayer = null;  
        }  
    }  
}
