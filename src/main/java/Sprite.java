/*
 * Holds one moving object of the battle: its position, kind, animation counters and rectangle.
 * move(aim) advances x and y for table aim and copies them into bounds. draw(g, index) uses bounds
 * to skip sprites outside screen, then shows one frame of a sprite sheet kept as a static on
 * BattleScreen. Both methods switch on values 1 to 6, then on kind, and draw also advances the
 * blink and frame counters. drawBlast steps a six-frame explosion through BattleScreen's blast
 * tables and sets hidden and finishblast along the way. intersects is the rectangle test on {x, y,
 * width, height} arrays that draw uses.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Sprite {
	/**
	 * Selects the branch in move and draw; values 0 to 3 are handled, and each table index handles
	 * only some of them. It is final, so a sprite keeps its kind from construction on.
	 */
	final byte kind;
	/**
	 * mode picks the movement pattern for kinds 0 and 1, and only mode 0 moves them. stepIndex
	 * counts the wobble cycle in move and runs 1 to 27 once it has wrapped.
	 */
	byte finalGrade = 30, state, level, mode, stepIndex;
	/**
	 * Set by the seven-argument constructor to a value from 0 to 29 and added to 64, so those
	 * sprites stop at hover columns anywhere from 64 to 93.
	 */
	byte jitter;
	
	/**
	 * Top-left corner in pixels; move changes it and then copies it into bounds.
	 */
	int x,y;
	/**
	 * For kind 0, a value of 1 shows the first frame of enemyImage and any other value shows the
	 * second.
	 */
	byte variant;
	/**
	 * Hover counter for kinds 0 and 1. It rises by one per move call while the sprite is at or
	 * left of its hover column and is clamped at 220, at which point the sprite leaves.
	 */
	int ticks;
	/**
	 * Frames counted while moving; BattleScreen fires a shot when it reaches finalGrade.
	 */
	int grades;
        /**
         * True while the sprite hovers and ticks is counting. Every move call sets it back to
         * false once ticks has reached 220.
         */
        boolean moving;
	/**
	 * Animation counter for kind 2 at indexes 3 to 6; each draw call increments it and wraps it.
	 */
	byte frame;
        /**
         * Each sprite has its own generator, read only by the constructor that sets jitter.
         */
        Random rng = new Random();
	/**
	 * finishblast is set when drawBlast shows its sixth step, and nothing in this class clears it.
	 */
	boolean exploded, finishblast, hidden;
	/**
	 * blinkCount counts draw calls while blinking is on. draw overlays the hit frame at counts 1,
	 * 5 and 10 and ends the blink at 11.
	 */
	byte hits, blinkCount;
        /**
         * draw turns this off at the eleventh counted call; nothing in this class turns it on.
         */
        boolean blinking;
        
        /**
         * Rectangle as {x, y, width, height}. Only the three-argument constructor sets the size,
         * to one 27 by 9 enemy frame; the other constructors leave it 0 by 0. move updates only
         * the first two entries.
         */
        public int bounds[]=new int[4];
        /**
         * Visible area in the same {x, y, width, height} form. It is shared by all sprites, and
         * draw passes it as the first rectangle to intersects.
         */
        public static int screen[]={0,0,128,128};
        
        /**
         * Current explosion step, 0 to 5. drawBlast advances it and wraps it from 5 back to 0.
         */
        int blastStep = 0;


	/**
	 * Builds a kind-0 sprite at the origin. Every counter, jitter included, keeps its default and
	 * bounds stays 0 by 0.
	 */
	public Sprite() {
		kind = 0;
	}

	/**
	 * Stores kind, position and variant and draws a random jitter. bounds keeps zero width and
	 * height, and its position stays 0, 0 until move copies x and y in.
	 */
	public Sprite(byte kind, byte dead, int x, int y, byte level,
			byte variant, byte delay) {
		this.kind = kind;

		this.x = x;
		this.y = y;
		this.variant = variant;
                // nextInt() % 30 lies in -29 to 29, so abs gives 0 to 29; for example -47 % 30 is
                // -17, which gives 17.
                jitter=(byte)Math.abs(rng.nextInt() % 30);
	}

	/**
	 * Starts the rectangle at the given point with the 27 by 9 size of one enemy frame, so draw's
	 * visibility test and intersects work before the first move.
	 */
	public Sprite(byte kind, int x, int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
                
                bounds[0]=this.x;
                bounds[1]=this.y;
                bounds[2]=27;
                bounds[3]=9;

	}
         
    /**
     * Shows one frame per sprite by clipping to a frame-sized window at (x, y) and drawing the
     * whole horizontal sheet shifted left by frame number times frame width; anchor 20 is
     * Graphics.TOP | Graphics.LEFT. Each call also advances blinkCount or frame, so a second call
     * in the same frame speeds those animations up. The clip is left narrowed to the last window
     * drawn, so code that draws afterwards needs its own setClip.
     */
    public final void draw(Graphics g,int index)
    {
       // skip sprites that have left the visible area
       if(x>5 && (intersects(screen,bounds)==false))
            return;
       
       // Sprites with x of 5 or less skip the visibility test and are always drawn. For example,
       // bounds at x 200 gives a screen right edge of 128, which is less than 200, so the sprite
       // is skipped. clipRect only intersects with the current clip, so it can narrow it but never
       // widen it.
       g.setClip(0,0,128,148);
       g.clipRect(0,0,128,148);
       switch(index)
       {
           // Index 1 draws only kind 0; any other kind draws nothing.
           case 1:
                switch(kind)
                {
                    case 0:
                        // Variant 1 uses frame 0 of enemyImage. The exhaust is drawn first under
                        // the full clip, so the ship frame covers it, and its x works out to x +
                        // exhaustOffset.
                        if(variant ==1)
                        {
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        // Narrow the clip to one 27 by 9 window so that only the sheet frame lined
                        // up with x shows.
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                            // flicker on frames 1, 5 and 10 after a hit
                            if(blinking)
                            {
                                // Blink overlay: frame 2 of the sheet (x - 54) is drawn one pixel
                                // left, with the clip moved by the same pixel. Counts 2 to 4 and 6
                                // to 9 show only the normal frame, which gives three flashes over
                                // eleven calls.
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            // Leaves the inner switch here so the non-variant drawing below is not
                            // done as well.
                            break;
                        }
                        // Kind 0 with any variant other than 1 shows the second sheet frame, at x
                        // - 27.
                        g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x - 27,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                    break;
                    default:
                        break;
                }
           break;
       // Index 2 adds kind 1, which draws from enemyImage2 instead of enemyImage.
       case 2:
             switch(kind)
                {
                    case 0:
                        // Same variant 1 layout as index 1, but without the clipRect trim after
                        // setClip.
                        if(variant == 1)
                        {
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            break;
                        }
                       g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        // For the non-variant frame, both the clip window and the sheet shift one
                        // pixel left to x - 1, unlike index 1.
                        g.setClip(x-1,y,27,9);
                        g.drawImage(BattleScreen.enemyImage,x - 1 - 27,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage, x-1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    // x + 27 - 5 puts the exhaust 5 pixels in from the right edge of the 27-wide
                    // frame, and exhaustOffset then shifts it.
                    case 1:
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        // Kind 1 normally shows frame 0 of enemyImage2. While blinking it overlays
                        // frame 1 (x - 27) in the same window, without the one-pixel shift kind 0
                        // uses.
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage2, x - 27, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    default:
                        break;
                }     
           break;
       // Index 3 handles kinds 0 to 3. Kind 2 animates truckImage, and kind 3 draws like kind 1
       // but never blinks.
       case 3:
                 switch(kind)
                {
                    case 0:
                        if(variant ==1)
                        {
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                            if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            break;
                        }
                         g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.drawImage(BattleScreen.enemyImage,x - 27,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                    break;
                    case 1:
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x, y, 27, 9);
                                    g.drawImage(BattleScreen.enemyImage2, x - 27, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    case 2:
                     // frame picks a 22 by 13 truck frame. Counts 0 to 2 show frame 0 and counts 3
                     // to 7 show frame 1. At 7 the counter resets to 0 and the increment below
                     // makes it 1, so after the first pass each cycle is counts 1 to 7: two calls
                     // of frame 0, then five of frame 1.
                     if(frame<=2)
                    {
                        g.setClip(x,y,22,13);
                        g.drawImage(BattleScreen.truckImage,x,y,20);
                    }
                    else if(frame<=6)
                    {
                       g.setClip(x,y,22,13);
                       g.drawImage(BattleScreen.truckImage,x - 22,y,20);
                    }
                    else
                    {
                        g.setClip(x,y,22,13);
                        // Count 7 still shows frame 1 before the counter wraps.
                        g.drawImage(BattleScreen.truckImage,x - 22,y,20);
                        frame=0;
                    }
                    frame++;
                    break;
                    case 3:
                        // Kind 3 takes the kind 1 exhaust and frame 0 of enemyImage2. It ignores
                        // blinking and leaves blinkCount as it is.
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        break;
                    default:
                        break;
                }      
        break;   
   // Index 4 draws the same tables as index 3, with clipRect(0, 0, 128, 148) after each setClip so
   // that a frame window partly outside the drawing area is trimmed to it.
   case 4:
                 switch(kind)
                {
                    case 0:
                         if(variant ==1)
                        {
                             g.clipRect(0,0,128,148);
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        // The clipRect calls after drawImage do not change pixels already drawn;
                        // they only keep the clip inside the area for the next draw.
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                        g.clipRect(0,0,128,148);
                            if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                            break;
                        }
                            g.clipRect(0,0,128,148);
                         g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x - 27,y,20);
                        g.clipRect(0,0,128,148);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                        break;
                    case 1:
                        // Kind 1 here is index 3's kind 1 with the same trimming added.
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        g.clipRect(0,0,128,148);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage2, x - 27, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    case 2:
                        // Same seven-call truck cycle as index 3, with the clip trimmed after each
                        // setClip.
                        if(frame<=2)
                    {
                         g.clipRect(0,0,128,148);
                        g.setClip(x,y,22,13);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.truckImage,x,y,20);
                    }
                    else if(frame<=6)
                    {
                         g.clipRect(0,0,128,148);
                       g.setClip(x,y,22,13);
                       g.clipRect(0,0,128,148);
                       g.drawImage(BattleScreen.truckImage,x - 22,y,20);
                       g.clipRect(0,0,128,148);
                    }
                    else
                    {
                         g.clipRect(0,0,128,148);                        
                        g.setClip(x,y,22,13);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.truckImage,x - 22,y,20);
                        frame=0;
                    }
                    frame++;
                    break;
                    case 3:
                        // Kind 3 again never touches the blink counters.
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        g.clipRect(0,0,128,148);
                        break;
                    default:
                        break;
                }
            break;
   // Index 5 keeps kinds 0, 1 and 3 as at index 4 but turns kind 2 into submarineImage.
   case 5:
                 switch(kind)
                {
                    case 0:
                         if(variant ==1)
                        {
                             g.clipRect(0,0,128,148);
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                        g.clipRect(0,0,128,148);
                            if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                            break;
                        }
                            g.clipRect(0,0,128,148);
                         g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x - 27,y,20);
                        g.clipRect(0,0,128,148);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                        break;
                    case 1:
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        g.clipRect(0,0,128,148);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage2, x - 27, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    case 2:
                    g.clipRect(0,0,128,148);
                    // Submarine frames are 31 by 13. Counts up to 6 show frame 0 and counts 7 to
                    // 13 show frame 1, and 13 wraps to 1. Each later cycle is therefore 13 calls:
                    // six of frame 0, then seven of frame 1.
                    if(frame<=6)
                    {
                        g.clipRect(0,0,128,148);
                        // The window starts at y + 10, the same row the sheet is drawn at, so the
                        // submarine appears 10 pixels below y while bounds still starts at y.
                        g.setClip(x,y+10,31,13);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.submarineImage,x,y+10,20);
                        g.clipRect(0,0,128,148);
                    }
                    else if(frame<=12)
                    {
                        g.clipRect(0,0,128,148);
                       g.setClip(x,y+10,31,13);                       
                       g.clipRect(0,0,128,148);
                       g.drawImage(BattleScreen.submarineImage,x - 31,y+10,20);
                       g.clipRect(0,0,128,148);
                    }
                    else
                    {
                        g.clipRect(0,0,128,148);
                        g.setClip(x,y+10,31,13);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.submarineImage,x - 31,y+10,20);
                        frame=0;
                    }
                    frame++;
                    break;
                    case 3:
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        g.clipRect(0,0,128,148);
                        break;
                    default:
                        break;
                }
            break;
   // Index 6 draws the same sprites and cycles as index 5, with fewer clipRect trims in some
   // branches.
   case 6:
                 switch(kind)
                {
                    case 0:
                         if(variant ==1)
                        {
                             g.clipRect(0,0,128,148);
                            g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x,y,20);
                        g.clipRect(0,0,128,148);
                            if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                            break;
                        }
                            g.clipRect(0,0,128,148);
                         g.drawImage(BattleScreen.exhaustImage, x + 2 + BattleScreen.exhaustOffset - 2,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage,x - 27,y,20);
                        g.clipRect(0,0,128,148);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x-1, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage, x - 1 - 54, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                            g.clipRect(0,0,128,148);
                        break;
                    case 1:
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        if(blinking)
                            {
                                blinkCount++;
                                if(blinkCount==1 || blinkCount==5 || blinkCount==10){
                                    g.setClip(x, y, 27, 9);
                                    g.clipRect(0,0,128,148);
                                    g.drawImage(BattleScreen.enemyImage2, x - 27, y, 20);
                                }
                                if(blinkCount==11)
                                    blinking=false;
                            }
                        break;
                    case 2:
                    // Same 13-call submarine cycle as index 5: six calls of frame 0, then seven of
                    // frame 1.
                    if(frame<=6)
                    {
                        g.setClip(x,y+10,31,13);
                        g.drawImage(BattleScreen.submarineImage,x,y+10,20);
                    }
                    else if(frame<=12)
                    {
                       g.setClip(x,y+10,31,13);
                       g.drawImage(BattleScreen.submarineImage,x - 31,y+10,20);
                    }
                    else
                    {
                        g.setClip(x,y+10,31,13);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.submarineImage,x - 31,y+10,20);
                        frame=0;
                    }
                    frame++;
                    break;
                    case 3:
                        g.drawImage(BattleScreen.exhaustImage, x + 27 - 5 + BattleScreen.exhaustOffset,
                        y + 5,  20);
                        g.setClip(x,y,27,9);
                        g.clipRect(0,0,128,148);
                        g.drawImage(BattleScreen.enemyImage2,x,y,20);
                        g.clipRect(0,0,128,148);
                        break;
                    default:
                        break;
                }
            break;
   // Any other index draws nothing and leaves the clip at the full 128 by 148 area.
   default:
            break;
   }
        // Final trim to the drawing area; the clip is not widened back after a frame window.
        g.clipRect(0,0,128,148);
    }



	/**
	 * Draws one explosion step per call at the given point, not at the sprite's own x and y, and
	 * then advances blastStep. For step s the clip is a blastWidth[s] by blastHeight[s] box at (x
	 * - blastClipX[s], y - blastClipY[s]), and blastImage is drawn blastOffsetX[s],
	 * blastOffsetY[s] further up and left, so point (blastOffsetX[s], blastOffsetY[s]) of the
	 * sheet lands on the clip's corner. Example: shifted x 60, clipX 5 and offsetX 20 give a clip
	 * left of 55 and an image left of 35. The method is synchronized, so drawBlast calls on one
	 * sprite run one at a time.
	 */
	final synchronized void drawBlast(Graphics g, int x, int y) {
		
		// Shift the given x 10 pixels right before the step's table values are applied.
		x = x + 10;
		
		try {
			// Each branch applies the same formula with its own table row. A blastStep outside 0
			// to 5 draws nothing but is still advanced.
			if (blastStep == 0) {
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);


			} else if (blastStep == 1) {
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);

			}

			else if (blastStep == 2) {
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);

			} else if (blastStep == 3) {
				// Step 3 draws like the others and in addition sets hidden.
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);

				// hidden is set from the fourth step on and is not cleared here.
				hidden = true;
			} else if (blastStep == 4) {
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);

			} else if (blastStep == 5) {
				// Step 5 is the last frame; after it the cycle restarts.
				g.setClip(x - BattleScreen.blastClipX[blastStep], y
						- BattleScreen.blastClipY[blastStep],
						BattleScreen.blastWidth[blastStep],
						BattleScreen.blastHeight[blastStep]);
				g.drawImage(BattleScreen.blastImage, x - BattleScreen.blastOffsetX[blastStep]
						- BattleScreen.blastClipX[blastStep],
						y - BattleScreen.blastOffsetY[blastStep]
								- BattleScreen.blastClipY[blastStep], 20);

				// Set to -1 so the increment below brings it back to 0 and the sprite can blast
				// again. finishblast marks that all six steps have been shown.
				blastStep = - 1;
				finishblast = true;

			}
			// This line is skipped when a call above throws, so the same step is drawn again on
			// the next call.
			blastStep += 1;
               }
               
		catch (Exception ex) {
			// An exception from a table or image is printed with the current step rather than
			// passed on to the caller.
			System.out.println("Error in blast ------ " + ex + " --------  "
					+ blastStep);
		}

	}



	/**
	 * Advances the sprite one tick for table aim, then copies x and y into bounds for draw and
	 * intersects. In mode 0, kinds 0 and 1 go through three phases. They slide left 2 pixels per
	 * call to the hover column 64 + jitter, then hover with a small wobble while ticks counts to
	 * 220, then leave leftward at 2 pixels per call while still wobbling. Kind 0 wobbles on x and
	 * kind 1 on y. Kinds 2 and 3 move left at a fixed speed, but only for aims 3 to 6.
	 */
	public final void move(int aim) {
		
		switch (aim) {
		
		// Aim 1 moves only kind 0.
		case 1:
             switch(kind)
             {
            	case 0:
                    switch(mode)
                    {
                    	case 0:

                        	// The test uses >=, so a sprite sitting exactly on the hover column
                        	// still steps 2 further. With jitter 10, x 76 goes to 74, and a later
                        	// call takes 74 to 72.
                        	if(x>= 64+jitter)
                            	x-=2;

                        	// hover for a while once in place
                        	if(x<=64+jitter && ticks!=220)
                            {
                            	 // Counting starts on the first call at or left of the column. The
                            	 // != 220 test and the clamp stop it at 220, so this block runs
                            	 // 220 times from ticks 0.
                            	 ticks++;
                                moving=true;
                                if(ticks>=220)
                                    ticks=220;
                            }
                        	if(ticks >=220)
                            {
                            	// After the hover ends, every call moves the sprite 2 more pixels
                            	// left, and moving stays false.
                            	x-=2;
                                moving=false;
                            }

                            // wobble while hovering
                            if(x<=64+jitter)
                            {
                            	   // Wobble cycle on x: stepIndex 3 and 6 step -1, 9 and 12 step
                            	   // +1, 15 and 18 step +1, and 21 and 24 step -1, for a net
                            	   // change of 0. At 27 stepIndex resets to 0 and the increment
                            	   // makes it 1, so after the first pass each cycle is 27 calls
                            	   // long.
                            	   switch(stepIndex)
                                    {
                            	   	case 3:
                            	   	case 6:
                            	   		x--;
                                    break;
                            	   	case 9:
                            	   	case 12:
                            	   		x++;
                                    break;
                            	   	case 15:
                            	   	case 18:
                            	   		x++;
                                    break;
                            	   	case 21:
                            	   	case 24:
                            	   		x--;
                                    break;
                                    case 27:
                            	   		stepIndex=0;
                                    }
                                // stepIndex advances only while the sprite is at or left of the
                                // column, so the wobble does not run during the approach.
                                stepIndex++;
                            }
                            break;
                        // Any mode other than 0 leaves x and y unchanged.
                        default:
                            break;
                    	}
                    break;
                default:
                    break;
             	}
            break;
		// Aim 2 runs the same kind 0 rules as aim 1 and adds kind 1.
		case 2:

        switch(kind)
        {
        case 0:
        	switch(mode)
        	{
        	case 0:

        	if(x>=64+jitter)
            	x-=2;

        if(x<=64+jitter && ticks!=220)
        {
        ticks++;
        moving=true;
        if(ticks >=220)
        ticks=220;

        }
        if(ticks >=220){
        x-=2;
        moving=false;
        }

          if(x<=64+jitter)
             {
            	 switch(stepIndex)
                                    {
                       case 3:
                       case 6:
                            		x--;
                                    break;
                       case 9:
                       case 12:
                            		x++;
                                    break;
                       case 15:
                       case 18:
                            		x++;
                                    break;
                       case 21:
                       case 24:
                       			x--;
                                    break;
            	   case 27:
                            		stepIndex=0;
                                    }
                                stepIndex++;
                            }
                            break;
                default:
                            break;
                        	}
                   break;
                // Kind 1 approaches, hovers and leaves on x like kind 0. Its wobble moves y up 2,
                // down 4 and up 2 over each 27-call cycle, so it ends where it started.
                case 1:
                	switch(mode)
                    {
                    	case 0:

						if(x>=64+jitter)
						x-=2;

						if(x<=64+jitter && ticks!=220)
						{
						ticks++;
						moving=true;
						if(ticks >=220)
						ticks=220;
						}
						if(ticks >=220){
						x-=2;
						moving=false;
						}

						if(x<=64+jitter)
						{
						switch(stepIndex)
						{
						case 3:
						case 6:
						y--;
						break;
						case 9:
						case 12:
						y++;
						break;
						case 15:
						case 18:
						y++;
						break;
						case 21:
						case 24:
						y--;
						break;
						case 27:
						stepIndex=0;
						}
						stepIndex++;
						}
						break;
					default:
						break;
						}
                break;
                default:
                break;

        }
        break;
  // Aim 3 keeps kinds 0 and 1 as in aim 2 and adds kinds 2 and 3, which never hover.
  case 3:
        switch(kind)
        {
        case 0:
        	switch(mode)
        	{
        	case 0:

					if(x>=(64+jitter))
					x-=2;

					if(x<=(64+jitter) && ticks!=220)
					{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;
					}

					if(ticks >=220){
					x-=2;
					moving=false;
					}

					if(x<=64+jitter)
					{
					switch(stepIndex)
					{
						case 3:
						case 6:
							x--;
							break;
						case 9:
						case 12:
							x++;
						break;
						case 15:
						case 18:
							x++;
						break;
						case 21:
						case 24:
							x--;
						break;
						case 27:
							stepIndex=0;
					}
				stepIndex++;
				}
				break;
			default:
				break;
			}
			break;
		case 1:
			switch(mode)
			{
				case 0:

				if(x>=64+jitter)
					x-=2;

				if(x<=64+jitter && ticks!=220)
				{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;

				}
					if(ticks >=220){
					x-=2;
					moving=false;
				}

					if(x<=64+jitter)
				{
						switch(stepIndex)
				{
						case 3:
						case 6:
							y--;
						break;
						case 9:
						case 12:
							y++;
						break;
						case 15:
						case 18:
							y++;
						break;
						case 21:
						case 24:
							y--;
						break;
						case 27:
							stepIndex=0;
						}
					stepIndex++;
				}
				break;
				default:
				break;
			}
			break;
		// Kind 2 drifts 1 pixel left per call, whatever the mode.
		case 2:
			x--;
			break;
		// Kind 3 moves 5 pixels left per call, whatever the mode.
		case 3:
			x-=5;
			break;
		default:
			break;
		}
		break;

// Aim 4 repeats aim 3's rules for all four kinds.
case 4:
		switch(kind)
		{
			case 0:
				switch(mode)
				{
					case 0:

					if(x>=(64+jitter))
					x-=2;

					if(x<=(64+jitter) && ticks!=220)
					{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;
					}

				if(ticks >=220){
				x-=2;
				moving=false;
				}

					if(x<=64+jitter)
					{
					switch(stepIndex)
					{
					case 3:
					case 6:
						x--;
					break;
					case 9:
					case 12:
						x++;
					break;
					case 15:
					case 18:
						x++;
					break;
					case 21:
					case 24:
						x--;
					break;
					case 27:
						stepIndex=0;
					}
					stepIndex++;
					}
					break;
					default:
					break;
				}
				break;
				case 1:
				switch(mode)
				{
					case 0:

					if(x>=64+jitter)
					x-=2;

					if(x<=64+jitter && ticks!=220)
					{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;
					}
					if(ticks >=220){
					x-=2;
					moving=false;
					}

					if(x<=64+jitter)
					{
					switch(stepIndex)
					{
						case 3:
						case 6:
							y--;
						break;
						case 9:
						case 12:
							y++;
						break;
						case 15:
						case 18:
							y++;
						break;
						case 21:
						case 24:
							y--;
						break;
					case 27:stepIndex=0;
					}
					stepIndex++;
					}
					break;
					default:
					break;
				}
				break;
				case 2:
					x--;
				break;
				case 3:
							x-=5;
				break;
				default:
				break;
		}
		break;

// Aim 5 repeats aim 3's rules as well.
case 5:
		switch(kind)
		{
			case 0:
				switch(mode)
				{
				case 0:

				if(x>=(64+jitter))
					x-=2;
				if(x<=(64+jitter) && ticks!=220)
				{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;
				}
				if(ticks >=220){
					x-=2;
					moving=false;
				}

				if(x<=64+jitter)
				{
					switch(stepIndex)
					{
				   case 3:
				   case 6:
						x--;
				   break;
				   case 9:
				   case 12:
						x++;
				   break;
				   case 15:
				   case 18:
						x++;
				   break;
				   case 21:
				   case 24:
						x--;
				   break;
				   case 27:   stepIndex=0;
				   }
					stepIndex++;
				}
				break;
				default:
				break;
				}
				break;
				case 1:
					switch(mode)
					{
					case 0:

					if(x>=64+jitter)
						x-=2;


					if(x<=64+jitter && ticks!=220)
					{
						ticks++;
						moving=true;
						if(ticks >=220)
						ticks=220;

					}
					if(ticks >=220){
					x-=2;
					moving=false;
					}

					if(x<=64+jitter)
						{
							switch(stepIndex)
							{
					   case 3:
					   case 6:
							y--;
					   break;
					   case 9:
					   case 12:
							y++;
					   break;
					   case 15:
					   case 18:
							y++;
					   break;
					   case 21:
					   case 24: y--;
					   break;
					   case 27:
							   stepIndex=0;
					   }
					stepIndex++;
					}
					break;
					default:
					break;
					}
				break;
				case 2:
					x--;
				break;
				case 3:
							x-=5;
				break;
				default:
				break;
		}
		break;

// Aim 6 repeats aim 3's rules too.
case 6:
		switch(kind)
		{
			case 0:
				switch(mode)
				{
				case 0:

				if(x>=(64+jitter))
					x-=2;
				if(x<=(64+jitter) && ticks!=220)
				{
					ticks++;
					moving=true;
					if(ticks >=220)
					ticks=220;
				}
				if(ticks >=220){
					x-=2;
					moving=false;
				}

				if(x<=64+jitter)
				{
					switch(stepIndex)
					{
				   case 3:
				   case 6:
						x--;
				   break;
				   case 9:
				   case 12:
						x++;
				   break;
				   case 15:
				   case 18:
						x++;
				   break;
				   case 21:
				   case 24:
						x--;
				   break;
				   case 27:   stepIndex=0;
				   }
					stepIndex++;
				}
				break;
				default:
				break;
				}
				break;
				case 1:
					switch(mode)
					{
					case 0:

					if(x>=64+jitter)
						x-=2;


					if(x<=64+jitter && ticks!=220)
					{
						ticks++;
						moving=true;
						if(ticks >=220)
						ticks=220;

					}
					if(ticks >=220){
					x-=2;
					moving=false;
					}

					if(x<=64+jitter)
						{
							switch(stepIndex)
							{
					   case 3:
					   case 6:
							y--;
					   break;
					   case 9:
					   case 12:
							y++;
					   break;
					   case 15:
					   case 18:
							y++;
					   break;
					   case 21:
					   case 24: y--;
					   break;
					   case 27:
							   stepIndex=0;
					   }
					stepIndex++;
					}
					break;
					default:
					break;
					}
				break;
				case 2:
					x--;
				break;
				case 3:
							x-=5;
				break;
				default:
				break;
		}
		break;
	// Any other aim leaves the position unchanged, but bounds is still refreshed below.
	default:
		break;
	}

	// Only the position entries of bounds change; width and height keep whatever the constructor
	// set.
	bounds[0] = x;
	bounds[1] = y;

}



	/**
	 * Tests two {x, y, width, height} rectangles for overlap, counting touching edges. It rejects
	 * the pair when a starts right of b's right edge, when a's right edge is left of b's start, or
	 * when a starts below b's bottom. It then requires a's bottom to reach b's top. Example:
	 * screen and a rectangle at x 128 overlap because 128 < 128 is false, while one at x 129 does
	 * not.
	 */
	public static final boolean intersects(int a[], int b[]) {
		// Right and bottom edges are taken as x + width and y + height for both rectangles.
		int aw = a[0] + a[2];
        int ah = a[1] + a[3];
        int bw = b[0] + b[2];
        int bh = b[1] + b[3];
        if(a[0] > bw)
            return false;
        else
        if(aw < b[0])
            return false;
        if(a[1] > bh)
            return false;
        // Only the last vertical check is left; a's bottom equal to b's top still counts as
        // overlap.
        return ah >= b[1];
		}
	
	
}
