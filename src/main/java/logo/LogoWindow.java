/*
 * Shows a borderless window that scrolls a list of text and image entries, driven by a background
 * thread, a vertical scrollbar and mouse dragging. init reads the non-empty lines of logo/data.txt
 * into engineParms, and getParms turns each line into a 16-slot String record stored in hash under
 * its line index. run wakes every speed milliseconds and advances Ticks, the shared scroll
 * position that the scrollbar, the hit test and the delay checks all read. Advancing stops once
 * mouseEntered clears notStopped, and it pauses for waitDelay countdowns at chosen positions.
 * Drawing is delegated to MyCanvas through offscreen images created here.
 */
package logo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class LogoWindow extends java.awt.Window implements Runnable,
        java.awt.event.MouseMotionListener, java.awt.event.MouseListener, java.awt.event.AdjustmentListener {

    int saveTicks;
    /**
     * Pointer y from the previous drag event; mouseMoved resets it to 0, so the first drag after a
     * move compares against 0.
     */
    int saveYpos;
    public int numItems;
    int savedcanlen;
    /**
     * 1 while a waitDelay countdown is running, 0 otherwise.
     */
    int firstIn;
    int rangerValue;
    int rangerOldValue;
    int width = 200;
    int height = 200;
    int tickMax;
    int startTick;
    /**
     * Copied from Ticks on drag or scrollbar moves; run squares it in the delay-position test.
     */
    int scrollTick;
    /**
     * Scroll position: calcTicks advances it up to canvas.getsize() and then wraps it to 0.
     */
    int Ticks;
    /**
     * Milliseconds slept between passes of run.
     */
    int speed;
	int delayed;
    String UrlToGo;
    String savedForeground;
    String frame;
    public String[] altImage;
    public String[] engineParms;
	
    Image offscreenImage;
    Image img;
    Image bg;
    Image testI;
    Image savedImage;
    java.awt.MediaTracker mt;
    Thread timer;
	
    Graphics offG;
    Graphics savedG;
    Graphics offI; // Offscreen graphics instance
    FontMetrics fm;
    Scrollbar ranger;
	
    /**
     * Maps Integer line index to a record: slot 0 kind, 1 content, 2 alignment, 3 style, 4 font
     * size, 5 color, 6 continue flag, 7 url, 10 image path, 11 offset, 12 font name, 13 delay; run
     * parses slots 14 and 15 and checkInside slots 8 and 9 as integers.
     */
    Hashtable hash;
    String[] splash;
	
    Panel pnl;
	
    MyCanvas canvas;
	
    /**
     * Set when the first scroll cycle wraps; after that calcTicks does nothing while notStopped is
     * false.
     */
    boolean delayit;
	boolean delayAtTopExists;
	boolean firstpass;
	/**
	 * While true, run redraws the splash and rebuilds the offscreen images on each pass instead of
	 * scrolling.
	 */
	boolean loading;
	boolean logoWindowDisplay;
	/**
	 * run advances automatically only while this is true; mouseEntered clears it and mouseExited
	 * sets it.
	 */
	boolean notStopped;
	
	Color border;
	Color savedBackground;
    Color splashColor;

   	
	public Color backgroundColor;
    public Color foregroundColor;
	
	Frame f;
	
    /**
     * Border width in pixels between the panel edge and the canvas.
     */
    int bS;

    public void runLogo() {
        // init must come first so that hash, the canvas and the images exist before the thread
        // reads them.
        init();
        start();
    }

    public void init() {
  	
        canvas = new MyCanvas(this);
		// Must run before getParms below, which walks engineParms.
		getEngineParms (new StringBuffer().append("logo").append(System.getProperty("file.separator")).append("data.txt").toString());
        setLayout(null);
        setSize(width, height);
        pnl.setSize(width, height);
        pnl.add(canvas,"CENTER");
        pnl.setLayout(new BorderLayout());
        splash[0] = "Loading data ..." ;
        splashColor = Color.white;
        bS=2;
        // With the 200 by 200 default, the canvas is 196 by 196 at (2, 2).
        canvas.setBounds(bS, bS, width-bS-bS, height-bS-bS);
        backgroundColor = Color.black;
        foregroundColor = Color.black;
        canvas.setBackground(backgroundColor);
        ranger.addAdjustmentListener(this);
        speed=50;
        savedForeground="";
        savedBackground = Color.black;
        border = Color.green;
        pnl.setForeground (foregroundColor);
	    pnl.setBackground (border);
        ranger.setBlockIncrement(50);
        add (pnl);
 		getParms();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getSize().width) / 2, (screenSize.height - getSize().height) /2);
        // createImage returns null until the window is displayable, so the offscreen images are
        // created only after it is shown.
        setVisible(true);

		testI = createImage(pnl.getSize().width-bS-bS, pnl.getSize().height-bS-bS);
		offI = testI.getGraphics();
		offscreenImage = createImage(width-bS, canvas.getSize().height*3); 
		savedImage = createImage(width-bS, canvas.getSize().height*3); // Create offscreen image
        offG = offscreenImage.getGraphics();
        savedG = savedImage.getGraphics();
    }    

	/**
	 * Counts down across calls: the first call parses val as a count and returns true, and later
	 * calls decrement it. For val "3" the call returns true three times and false on the fourth,
	 * which also resets firstIn. val must parse as an integer.
	 */
	public boolean waitDelay(String val){
        if (firstIn == 0) {
			firstIn = 1;
			delayed = (new Integer(val)).intValue();
			return true;
			}		
		if (--delayed == 0) {
		   firstIn =0;
		   return false;
		}
		return true;
	}

    public void start(){
        // A second call while the thread runs starts nothing new.
        if (timer == null){
            timer = new Thread(this);
            timer.start();
        }
    }

    public void stop(){
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public void run(){
 	    int tmpTick;
		int tmpSize;

		String num = null;;
        boolean flagDelay = false;

        // stop nulls timer, which also ends this loop.
        while (timer !=null){
           try {
                timer.sleep(speed);
            }
            catch (InterruptedException e) {
            }
			if (loading==false) {
 
               if (delayAtTopExists) {		
				// Keys run from 0 to size - 1 because getParms stores each record under its line
				// index.
				for (int i=0;i<hash.size();i++){
				    String[] tmpStr = (String[])hash.get(new Integer(i));
					if (tmpStr[13] != null) {
					    tmpTick = new Integer(tmpStr[14]).intValue();
					    tmpSize = (new Integer(tmpStr[15])).intValue();
					    // Pauses when Ticks reaches the canvas height minus the entry size minus
					    // scrollTick squared. Only a matching entry sets flagDelay true; a
					    // non-matching entry that has a delay sets it false.
					    if (Ticks == canvas.getSize().height-tmpSize-(scrollTick*scrollTick)) {
					 	    num = tmpStr[13];
						    flagDelay = true;
							break;
						}
						    else flagDelay = false; 					
					}			
				}
              }	
		    }
            if (loading) {	
                 canvas.splashScreen(canvas.getGraphics());
   			     canvas.repaintA();
			     canvas.paintfirst(offG);

				 firstpass=false;
				 // Resizes both images to the content length from canvas.getsize() plus one canvas
				 // height.
				 offscreenImage = createImage(width-bS, canvas.getsize()+canvas.getSize().height);
                 savedImage = createImage(width-bS, canvas.getsize()+canvas.getSize().height);
                 offG = offscreenImage.getGraphics();
                 savedG = savedImage.getGraphics();
				 canvas.paintfirst(offG);
             
			     // The scrollbar range follows the content length, with a block step of one tenth
			     // of it.
			     ranger.setValues(0, 1, 0, canvas.getsize()) ;
			     ranger.setBounds(pnl.getSize().width-bS-1, bS+2,
				 pnl.getSize().width-bS, pnl.getSize().height-bS-bS-4);
			     ranger.setBlockIncrement(canvas.getsize()/10);
		    }           

			// Always pauses at tick 20 for 30 passes of waitDelay, about 1.5 s at speed 50.
			if (Ticks == 20) {
				num="30";
				flagDelay = true;
			}
            if ((notStopped == true) && (flagDelay == false) && (loading == false)) {
                calcTicks();
                repaint();				
		    } else  {
    		       	if (flagDelay) {
					  if (waitDelay(num)) 	
					  continue;
					 else {
 						flagDelay = false;
						// Advancing here moves Ticks off the trigger position, so the same pause
						// does not start again.
						calcTicks();
						canvas.repaintA();
					}
				}		 
			}			
		}
     }

    public void calcTicks(){
	  if ((notStopped != true) && (delayit == true)) return;		
      // For example, with getsize() 500, Ticks climbs to 500, and the next call sets it to 0 and
      // resets the canvas image.
      if (Ticks < canvas.getsize()) Ticks += 1;
        else {
            Ticks = 0 ;
            canvas.resetImage();
			delayit = true;
        }
        rangerValue=Ticks;
        ranger.setValue(Ticks) ;
    }

    public void mouseClicked(MouseEvent e) {
        if ((e.getSource() == canvas) && (checkInside(e) == true)) {
            Object url = null;
            String tempStr="";
        }
    }

    public void mouseReleased(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
        notStopped = true;
    }

    /**
     * Each drag event moves 5 ticks whatever its distance: moving up (negative delta) scrolls
     * forward and moving down scrolls back.
     */
    public void mouseDragged(MouseEvent e) {
        int tmpYpos;
		if ((e.getSource() == canvas))  {
            tmpYpos = e.getY()-saveYpos;		
            saveYpos=e.getY();
			if (tmpYpos == 0) return;
			canvas.resetImage();
			if (tmpYpos<0) Ticks +=5	;
				else Ticks -=5;
            scrollTick=Ticks;
			ranger.setValue(Ticks) ;	
			canvas.repaintA();
		}		
	}		
	 
	  
    public void mouseMoved(MouseEvent e) {
	    boolean inside;   
	    saveTicks=Ticks;
		saveYpos=0;
        if (e.getSource() == canvas) {
		    inside=checkInside(e);
	         if (inside==true) 
			     setCursor(new Cursor(Cursor.HAND_CURSOR));
	             else setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
    } 
	

    /**
     * Hit-tests entries in index order and stores the first match's url slot in UrlToGo.
     */
    public boolean checkInside(MouseEvent e) {
        Rectangle r = new Rectangle();
        int tmpY;
        String[] tempStr;
		// tmpY is the pointer's distance from the canvas bottom.
		tmpY = (canvas.getSize().height-e.getY());
	    for (int i=0;i<hash.size();i++){
	        tempStr = (String[])hash.get(new Integer(i));	
            if (tempStr[8] != null ) {
		        int tmpHeight = (new Integer(tempStr[9])).intValue();
				r.setBounds(0,tmpY-tmpHeight,canvas.getSize().width,tmpHeight);
		        // For example, with tmpY 100, slot 9 = 20 and slot 8 = 60: the rectangle spans y
		        // 80 to 100, and Ticks 150 gives 90, a hit.
		        if ((r.contains(0,(Ticks-(new Integer(tempStr[8])).intValue())) == true ) ) {
				     UrlToGo = tempStr[7];
                    return true;
                 }
		       } 
	      }
        return false;
	  } 

    public void mouseEntered(MouseEvent e){
        notStopped = false;
    }

    public void mousePressed(MouseEvent e){
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Adding the difference makes Ticks equal to the scrollbar value.
        int diff = (ranger.getValue() - Ticks);
        canvas.resetImage();
		Ticks +=diff;
        scrollTick=Ticks;
        ranger.setValue(Ticks) ;	
		canvas.repaintA();		
	}    

	/**
	 * Returns the file's non-empty lines joined with no separator plus one trailing space;
	 * "Hello", "", "world" gives "Helloworld ". If the file cannot be opened, the path itself is
	 * returned.
	 */
	public String loadParagraph(String value) {
	  int i=0;
	  String fileurl = value;
      String buf[]= new String[200];		 
	  try { 
	    InputStreamReader instream = null;	   
		File f = new File(fileurl);
	    instream = new FileReader(f);
	    BufferedReader din = new BufferedReader(instream);
	    String inputLine = null;
		  try {
		    inputLine=din.readLine();
		    while (inputLine != null) {
		      if (inputLine.length() != 0) {
		        // Doubles the buffer when full, so more than 200 lines are kept.
		        if (i == buf.length) buf = java.util.Arrays.copyOf(buf, i * 2);
		        buf[i++]=inputLine;
		      }
		      inputLine=din.readLine();	
		    }
  	        instream.close();     
		  } catch (IOException eb) {}
	 
		  value="";
		  for (int j=0;j<i;j++) {
		     value=value.concat(buf[j]);
		  }
		  value=value.concat(" ");
		  return value; 	
	   } catch (IOException e) {}
	   return value;		
	 } 	 		 	

	/**
	 * Stores the file's non-empty lines, in order, into an array sized to their count.
	 */
	public void getEngineParms (String fileName) {
 	   int i=0;
	   String buf[]= new String[200];		 
       String ERROR = "Read file error: ";
	   try { 
		   InputStreamReader instream = null;	   
		   File f = new File(fileName);
	       instream = new FileReader(f);
	       BufferedReader din = new BufferedReader(instream);
	       String inputLine = null;
		   try {
			    inputLine=din.readLine();
				while (inputLine != null) {
				    if (inputLine.length() != 0) {
					   if (i == buf.length) buf = java.util.Arrays.copyOf(buf, i * 2);
					   buf[i++]=inputLine;
					 }
					 inputLine=din.readLine();	
				}
  	            instream.close();     
		    } catch (IOException e) {}
			engineParms = new String[i];    
			 for (int j=0;j<i;j++) {
	            engineParms[j]=buf[j]; 
  	         }
             return;
       }
       catch (IOException err) {
			 System.out.println(new StringBuffer().append(ERROR).append(err).toString());
			 engineParms = new String[0]; // no file: the splash has no lines
        }
	} 

	/**
	 * Parses each engine line "kind,option,...|content" into a record. For example,
	 * "text,center,fontsize=14|'Hi'" gives kind "text", content "Hi", alignment "center" and font
	 * size "14".
	 */
	public void getParms() {
	    int mt_count=0;
  	    int i;
		int textpos;
        String temp = new String();
        
		StringTokenizer st;
		StringTokenizer st2;
		Integer index;
	    for (i=0;i<engineParms.length; i++) {	
			// Defaults are color savedForeground, continue "false", font "Dialog" and style "0".
			String[] tmpStr= new String[16];
			tmpStr[5] = savedForeground;
            tmpStr[6] = "false";
            tmpStr[12] = "Dialog";
            tmpStr[3] = "0" ;
		    st = new StringTokenizer(engineParms[i], "|");
		    // The handler below covers only the options loop; tokens before it must exist.
		    temp  = st.nextToken();
			if (st.hasMoreTokens()) {
				tmpStr[1] = (st.nextToken()).trim();
				  // Strips the first and last characters, so the content must end with a matching
				  // quote.
				  if (tmpStr[1].startsWith("'")) {
				     tmpStr[1] = tmpStr[1].substring(1,tmpStr[1].length() -1);
				  }
				  if (tmpStr[1].startsWith(QUOTE)) {
				     tmpStr[1] = tmpStr[1].substring(1,tmpStr[1].length() -1);
				  }
			 } 
  	        st2 = new StringTokenizer(temp, COMMA );	  
		    tmpStr[0] = (st2.nextToken()).trim() ;
            if ((tmpStr[0].toLowerCase()).equals(LINE)) tmpStr[1] = "   ";
			if ((tmpStr[0].toLowerCase()).equals("para")) {
				   // The paragraph text becomes the content, and the entry then counts as text.
				   tmpStr[1] = loadParagraph (tmpStr[1]);
				   tmpStr[0] = "text";
			}			   
            // A kind made only of spaces trims to empty; its content is kept in slot 10 and loaded
            // as an image path directly, while "image" entries are loaded from the logo directory.
            if (((tmpStr[0].toLowerCase()).equals("")) ) {
                tmpStr[10] = tmpStr[1] ;
				mt.addImage(Toolkit.getDefaultToolkit().getImage(tmpStr[1]),mt_count++);
		    }
			if ((tmpStr[0].toLowerCase()).equals("image") ) {
				mt.addImage(Toolkit.getDefaultToolkit().getImage(
				    new StringBuffer().append("logo").append(System.getProperty("file.separator")).append(tmpStr[1]).toString()),mt_count++);
			}	
				try {
					while (st2.hasMoreTokens() ) {
			            temp  = (st2.nextToken()).trim();
						if ((temp.equalsIgnoreCase(CENTER)) || (temp.equalsIgnoreCase(RIGHT)))
						   tmpStr[2] = temp;
						if ((temp.equalsIgnoreCase(BOLD) )|| (temp.equalsIgnoreCase(ITALIC)))
					   	   tmpStr[3] = temp;
						if (temp.equalsIgnoreCase(CONTINUE)) 
						   tmpStr[6] =STR+true;
			                              

						// Unlike the other keys, this match is case-sensitive.
						if (temp.startsWith("fonttype")) { 
							textpos = 12;
 						    loadData(temp, tmpStr,textpos);
						}	
						if (temp.toLowerCase().startsWith("url")) { 
							textpos = 7;
 						    loadData(temp, tmpStr,textpos);
						}	
						if (temp.toLowerCase().startsWith("delayattop")) { 
							textpos = 13;
 						    loadData(temp, tmpStr,textpos);
						}	



						if (temp.toLowerCase().startsWith("fontsize")){ 
					 		textpos = 4;
				    		loadData(temp, tmpStr,textpos);
						}

						if (temp.toLowerCase().startsWith("offset")) { 
					 		textpos = 11;
				    		loadData(temp, tmpStr,textpos);
						}
					    if (temp.toLowerCase().startsWith("color")) {
					  		textpos = 5;
				    		loadData(temp, tmpStr,textpos);
						}
  	        	   }
				}catch (NoSuchElementException e) {
						System.out.println(
					    new StringBuffer().append("Error in parsing line  ").append(i).toString());	
  				}
             index = new Integer(i);
             // Records are stored even when the options loop fails partway.
             hash.put(index, tmpStr);
        }
    } 

	/**
	 * Stores the trimmed text between the first and second '=' in the given slot, so "fontsize =
	 * 14" stores "14". Without '=', it prints the slot number and leaves the slot as it was.
	 */
	public  void loadData(String msg, String[] tmpStr,int textpos) {
	    StringTokenizer st3 = new StringTokenizer(msg, "=");
		try {
		   String temp = st3.nextToken();
		   temp ="";
		   temp = (st3.nextToken()).trim();
		   tmpStr[textpos] = temp ;
		}catch (NoSuchElementException e) {
		        System.out.println(new StringBuffer().append("Error in parsing line  ").append(textpos).toString());	
		}
	}	

	/**
	 * Repaints the canvas and the panel.
	 */
	public void paint(Graphics g) {
		canvas.repaint();
		pnl.repaint();
	}	

    public LogoWindow (Frame p){
	    super(p);
		pnl = new Panel();
        mt = new java.awt.MediaTracker(this);
        // scrollTick starts at 200 and is squared in run's delay test until a drag or scrollbar
        // move replaces it.
        scrollTick=200;
		startTick=scrollTick;
        notStopped = true;
		loading=true;
      	logoWindowDisplay = true;  
		hash = new Hashtable();
		splash = new String [10];
        firstpass=true;
		delayit=false;
		delayAtTopExists=true;
        // Range 0 to 255 until run resets it from canvas.getsize().
        ranger = new Scrollbar(Scrollbar.VERTICAL,0,1,0,255);
	}

    private static final String QUOTE = "\"";
	private static final String STR = "";
	private static final String CENTER = "center";
	private static final String RIGHT = "right";
	private static final String BOLD = "bold";
	private static final String ITALIC = "italic";
	private static final String LINE = "line";
	private static final String COMMA = ",";
	private static final String CONTINUE = "continue";
}
