package GarvoNor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This class executes a plain text script 
 * used for describing the levels. Each line
 * holds a command followed by its parameters,
 * separated by commas. APP and AUP spawn
 * sprites, MSG shows a text banner to the
 * player, and END stops the script.
 */
public class ScriptPlayer
  implements Runnable {

	/**
	 * Scripts waiting for the worker thread; run() parses them in queue order.
	 */
	private static Vector queue = new Vector();
    private static byte mode;
    private static volatile boolean running;
    /**
     * Read position shared by parseScript, readInt and readString. Each command's readers advance
     * it past that command's arguments.
     */
    private static long bytePos;
    private static String bannerText;
    private static int bannerStyle,
    				   bannerRed,
                       bannerDuration,
                       bannerTick,
                       bannerHeight,
                       bannerY;
    private static Object lock = new Object();
    private static Thread worker;
    private static byte[] script;

	/**
	 * Constructor.
	 */
    public ScriptPlayer()
    {
		mode = 0;
		running = true;
    }

	/**
	 * Launches the worker thread.
	 */
    public void startWorker()
    {
		worker = new Thread( this );
		worker.start();
    }

	/**
	 * Loop allowing the calling method to enqueue multiple 
	 * scripts for processing. Maintains the member "running".
	 */	
    public void run()
    {
		// Polls the queue every 60 ms until setRunning(false). A stop takes effect after the
		// current sleep.
		while ( running == true ) {
            // Check for new scripts that need processing
	    	for ( int i = 0; i < queue.size(); i++ ) {  	   	
	    		parseScript( (byte[]) queue.elementAt( i ) );
				queue.removeElementAt( i-- );
	    	}
        
            // Sleep; no work to do
            try {
            Thread.sleep( 60 );
            }
            catch ( Exception e ) {}
		}
	}
    
	/**
	 * Parses a script and runs its commands.
	 * @param script raw script bytes
	 */
    public static void parseScript( byte[] script )
    { 
        // Tokens end at a space (0x20) or CR (0x0D); LF (0x0A) is skipped. A word longer than two
        // bytes is dispatched as soon as a space follows it, so for "APP 0,1,2,3,4,5,6" the
        // readers take the arguments that follow. Shorter words keep accumulating.
        bytePos = 0;
        byte input = 0;
        ScriptPlayer.script = script;
        String codeWord = new String();
        StringBuffer tmpCommand = new StringBuffer();
        // Any exception, such as a reader running past the end of the script, silently ends this
        // parse.
        try 
        { 
		    while(bytePos < ScriptPlayer.script.length) { 
		    	
		        input = ScriptPlayer.script[(int)bytePos];
		        
		        if (mode != 2) {
			        if (input == 0x0D) {
			        	
			         	if (mode == 0) {
			         		// In mode 0, a line holding only END stops the script, and the
			         		// remaining bytes are not read.
			         		if ( tmpCommand.toString().toUpperCase().equals( "END" ) )
			         		{
			         		  break;  
			         		}
			         		else
			         		{
			         	      handleCommand( tmpCommand.toString() );
			         	      tmpCommand = new StringBuffer();  
			         	      bytePos++;
			         		}
			         	}
			        	else {
			        		if (tmpCommand.toString().toUpperCase().equals( codeWord )) {
			        			mode = 0;
			        		}
			        		bytePos++;
			        	}	      
		         	}

			        else if (input == 0x20) {
		         		
		         		if (tmpCommand.length() > 2) {
		         			
	         		        handleCommand( tmpCommand.toString() );
	         		        tmpCommand = new StringBuffer();
			         	}
			         	
		         		bytePos++;
			         }
		        	
			        else if (input == 0x0A) {
		         		bytePos++;
		         	}
			        
		  	         else {
		         		       tmpCommand.append( (char)input );
		         		       bytePos++;
		  	         }
			    }
		   }
	   		  
	    }
	       
     catch (Exception ex) { } 
     
        } 

	/**
	 * Invokes the appropriate parser method based on the 
	 * op code found in the input.
	 */	
    private static void  handleCommand( String opCode )
    { 
      // Empty lines and unknown op codes are ignored, which also covers the words of a comment
      // line.
      if (opCode.length() == 0 || opCode.charAt(0) == '/') {
        // lines starting with '/' are comments
      }
      else 
      {
       	if (opCode.toUpperCase().equals( "APP" ))
       	{
       		// Java evaluates arguments left to right, so the seven values are read in script
       		// order: list, type, variant, threshold, x, y, dropType.
       		GameCanvas.addSprite( readInt(), readInt(), readInt(), 
       				readInt(), readInt(), readInt(), readInt() );
      	   
       	}
       	else if (opCode.toUpperCase().equals( "AUP" ))
       	{
       		GameCanvas.spawnRow( readInt(), readInt(), readInt(), readInt() );
       	}
 
       	else 
       	if ( opCode.toUpperCase().equals( "MSG" ) )
       	{
       		// MSG fields are read in this order, with the text last. Resetting bannerTick starts
       		// the display.
       		bannerY       = readInt();
       		bannerHeight  = readInt();  
            bannerStyle   = readInt();
            bannerRed     = readInt();
            bannerDuration = readInt();
       		bannerText    = readString();
       		bannerTick    = 0;
       	}
      }
    }  

	/**
	 * Method allowing calling method to read an integer beginning
	 * at the current cursor position in parsing script.
	 * @return integer parsed
	 */	
    public static int readInt()
    { 
    	// Reads decimal digits up to a comma or CR and consumes that terminator. Spaces and LF
    	// inside are skipped, so "1 2," gives 12. Overflow wraps as int arithmetic does.
    	int buffer = 0;
    	
    	while ( script[(int)bytePos] != 0x0D && script[(int)bytePos] != 0x2C)
    	{
    		if ( script[(int)bytePos] == 0x20
    	    || script[(int)bytePos] == 0x0A)  { bytePos++; }
    		else
    		{
    			buffer = buffer * 10 + (script[(int)bytePos] - 0x30);
    		    bytePos++;	
    		}
    	}
    	
	    bytePos++;
	       
        return buffer; 	
    }
    
	/**
	 * Method allowing calling method to read a string up to the
	 * end of the line or a quote. Leading spaces are kept in front
	 * and the text from the first other byte is decoded as UTF-8.
	 * @return string parsed
	 */	    
    public static String readString()
    { 
        boolean found = false;
    	String buffer = "";
    	byte charBuffer[];
    	int stoplen = 0,
    	    start = 0;
    	StringBuffer plainText = new StringBuffer();
      	
    	// Text ends at CR or a single quote (0x27), which is consumed; "  HELLO'" returns "
    	// HELLO". If decoding fails, only the leading spaces are returned.
    	while ( script[(int)bytePos] != 0x0D && script[(int)bytePos] != 0x27) 
    	{
    	  if (script[(int)bytePos] == 0x0A) { bytePos++; }
    	  else if  (script[(int)bytePos] == 0x20 && found == false)
    	  {
    		    plainText.append( (char)script[(int)bytePos] );
    			bytePos++;	
    	  }	
    	  else
    	  {	
    		if (found == false) {
    			found = true;
    			start = (int)bytePos;
    		}
    		   
    		stoplen++;
    		bytePos++;
    	  }
    	}
	   
	    bytePos++;
	    
	    try {
	       charBuffer = new byte[stoplen];
		   System.arraycopy( script, start, charBuffer, 0, stoplen );
		   buffer = new String(charBuffer, "UTF-8");
		   charBuffer = null;
	    }
	       
        catch ( Exception e ) {}

        return (plainText.toString() + buffer);
    }

	/**
	 * In-game MSG commands generate a text banner which must be
	 * displayed on the HUD.
	 * @param g game graphics routines
	 */	    public static void paintBanner( Graphics g )
    {
    	// Shown for bannerDuration frames after MSG resets bannerTick; 40 frames at 65 ms is about
    	// 2.6 s. Styles 1 to 3 add a backdrop starting 5 pixels above bannerY, and other styles
    	// draw the text only.
    	if (++bannerTick <= bannerDuration) {
    		switch (bannerStyle)
    		{
    		case 1: g.setColor(55, 120, 165);
        		    g.fillRect(0, bannerY - 5, TextRenderer.SCREEN_WIDTH, bannerHeight );
        		    break;
    		case 2: g.setColor(220, 90, 0);
    		        g.fillRect(0, bannerY - 5, TextRenderer.SCREEN_WIDTH, bannerHeight );
    		        break;
    		case 3: g.setColor(145, 40, 25);
    		        g.fillRect(0, bannerY - 5, TextRenderer.SCREEN_WIDTH, bannerHeight );
    		        break;
    		}
    		
    		TextRenderer.drawOutlinedText( g, bannerText, 0, bannerY, 0 );
    	}
    	else {
    		// Holding the tick at bannerDuration keeps the banner hidden on every later frame
    		// until MSG resets it.
    		bannerTick     = bannerDuration;
    		bannerText = "";	
    	}
     }
	
	/**
	 * Once the delivery of a message has completed, it 
	 * must be cleared from the text banner.
	 */	    
     public static void clearBanner()
     {
		 bannerTick     = bannerDuration;
		 bannerText = "";
     }
	
	/**
	 * Queues script data for the worker thread.
	 * @param message bytes containing raw script data
	 */   	
	public static void enqueue( byte[] message)
    {
		queue.addElement( message );
    }
	
	/**
	 * Sets the parser mode.
	 * @param m parser mode
	 */
	public static void setMode( byte m )
    {
		mode = m;
    }

	/**
	 * Starts or stops the worker loop.
	 * @param r true/false flag
	 */
	public static void setRunning( boolean r )
    {
		ScriptPlayer.running = r;
    }
	
	/**
	 * Discards all queued scripts.
	 */	
	public static void clearQueue()
    {
		queue.removeAllElements();
    } 
    
}
