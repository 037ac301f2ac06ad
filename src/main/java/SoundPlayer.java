/*
 * Loads a fixed list of MIDI resources into Media API players and then plays, stops, queries and
 * sets the volume of them by index. initSounds must run first, since every other method reads the
 * players array it fills. Both entries name the same file, so each gets its own player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	static String[] soundFiles = new String[]{"/Falconfight_Shooting.mid","/Falconfight_Shooting.mid"};
	static String[] mimeTypes = new String[]{"audio/midi","audio/midi"};
	/**
	 * Fixed at class load, so adding a sound means adding a file and a MIME type at the same
	 * index.
	 */
	static final int soundCount = SoundPlayer.soundFiles.length;
	private static Player[] players = new Player[SoundPlayer.soundCount];
	public static InputStream[] streams = new InputStream[SoundPlayer.soundCount];
	
	public static final void initSounds(){
	  
	   for(int i=0;i<SoundPlayer.soundCount;i++) {
	      try {
			    SoundPlayer.streams[i] = new Object().getClass().getResourceAsStream(SoundPlayer.soundFiles[i]);
				SoundPlayer.players[i] = Manager.createPlayer(SoundPlayer.streams[i], SoundPlayer.mimeTypes[i]);
                // Realizing and prefetching up front lets a later start begin with less delay.
                SoundPlayer.players[i].realize(); 
				SoundPlayer.players[i].prefetch(); 
				
	      }catch(Exception e) {System.out.println("SoundPlayer.InitialiseSounds() error = "+e);}
	 
	   }
     // Runs after the loop so that every player created above gets the menu volume.
     setVolume(GameMenu.volume); 
    }
	
	public static final void playSound(int i){
	   	try{
	   		
	              // An already started player is left alone, so repeated calls do not restart its
	              // sound.
	              if(GameCanvas.soundOn && SoundPlayer.players[i].getState() != Player.STARTED){
	      		  SoundPlayer.players[i].prefetch(); 
	      		  SoundPlayer.players[i].start();
		   		}
	   	// MicroEmulator closes a MIDI player at the end of its sound, and a closed player throws
	   	// IllegalStateException here; it is caught too, so the frame that plays it goes on.
	   	}catch(Exception me){	
			System.out.println("SoundPlayer.playSound(int i) error = "+me);	    	 
	    }
    } 
	
    public static final void setVolume(int volume){
		try{
		  for (int i = 0; i < SoundPlayer.soundCount; i++) 
			 if (SoundPlayer.players[i] != null) {
				
		    	VolumeControl c = (VolumeControl)SoundPlayer.players[i].getControl("VolumeControl");			
			  	// VolumeControl levels run from 0 to 100.
			  	c.setLevel(volume);
			 }
		 }catch(Exception e) {System.out.println("SoundPlayer.setVolumeControl() error = "+e);}   
	} 
          
     public static final boolean isPlaying(int i) 
     {
    	if(SoundPlayer.players[i].getState() == Player.STARTED)
		 	return true;
    	else return false;
    }
     
     public static final void stopSounds(){
   	   try{   		   
   		   for(int i=0; i<SoundPlayer.soundCount; i++){
   			   // Calling stop on a closed player throws IllegalStateException, so those are
   			   // skipped.
   			   if(SoundPlayer.players[i].getState() != Player.CLOSED) SoundPlayer.players[i].stop();	
   		   }
   	   }catch(Exception e) {System.out.println("SoundPlayer.stopSounds() error = "+e);}   
      }
  }
