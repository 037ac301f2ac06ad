/*
 * Runs every screen outside gameplay as a state machine: static screenState picks the intro,
 * title, main menu, pause menu, game over or score-submission screen, and subScreen picks the page
 * inside the main or pause menu. paint draws the current state and also moves some states forward
 * on its own: the intro loads one resource per frame, game over reroutes at once, and the
 * hall-of-fame fetch starts after a few frames. keyPressed changes the same fields, sets
 * GameCanvas flags and creates ScoreManager requests. The ScoreManager objects get this instance,
 * and the result flags they drive are only read or cleared by this class.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu 
{

	/**
	 * Set through setGameHost; the pause menu's NEW GAME item calls resetState and startLevel on
	 * it, so it must be set before that item can be chosen.
	 */
	BattleScreen gameHost;
	/**
	 * logoImage is loaded in the constructor and dropped when the intro ends; the two arrow images
	 * are loaded at intro step 2 and drawn above and below the menu wheel.
	 */
	Image logoImage,
			topArrowImage,
	   bottomArrowImage;
	/**
	 * titleImage is loaded at intro step 2 of the loading sequence (introStep 1) and is the
	 * backdrop of the title, main-menu and pause-menu screens; cachedImage is only cleared here,
	 * at game over.
	 */
	static Image cachedImage,
	   titleImage;
	/**
	 * volume is a percentage kept in steps of 10 between 0 and 100; screenState and subScreen
	 * select what paint draws and how keys act; selectedItem indexes whichever menu array is on
	 * screen.
	 */
	static int volume = 100,
	   screenState = 0,
	   subScreen = 0,
	   selectedItem = 0;
	/**
	 * introStep runs from 0 to 10 during the loading screen; soundOption is 0 when the volume
	 * meter is selected and 1 when the mute row is; tickCount goes up once per main-menu paint.
	 */
	int introStep,
	   soundOption = 0,
	   tickCount;

	/**
	 * Order matters: selecting an item copies its index into subScreen, so index 1 opens the story
	 * page, 2 controls, 3 sound, 4 top scores, 5 hall of fame, 6 credits and 7 the exit prompt.
	 * Entry 0 is rewritten by drawMenu.
	 */
	final String[] mainMenuItems = 
	{"START", "INSTRUCTIONS", "CONTROLS", "SOUND", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
	
	/**
	 * Indices 0, 1 and 2 are resumed, restarted and sent back to the main menu by the select-key
	 * branch for screenState 3.
	 */
	final String[] pauseMenuItems = 
	{"CONTINUE", "NEW GAME", "MAIN MENU"};
	
	/**
	 * All three are written by drawList: pageSize is the lines per page used by the last drawn
	 * list, scrollOffset is a page number rather than a line number, and rowY is the y of the next
	 * row while drawing.
	 */
	static int pageSize, 
	   scrollOffset, 
	   rowY;
	/**
	 * Filled at intro step 3 by wrapText; until then they are empty and the list pages would draw
	 * nothing.
	 */
	Vector storyLines = new Vector(),
	   controlLines = new Vector(),
	   scoreLines = new Vector(),
	   creditLines = new Vector(),
	   submitLines = new Vector();

	
	/**
	 * The first three track the hall-of-fame download (asked for, request created, data ready);
	 * the last three track score submission (in progress, finished, succeeded).
	 */
	boolean scoreRequested,
			scoreRequestSent,
			scoreReady,
			submitting,
			submitDone,
			submitSuccess;
	/**
	 * Counts paints of the "getting score" message; the request is created only after five of
	 * them.
	 */
	int waitTicks = 0;
	/**
	 * Set by any menu move so the newly selected item flashes for a few frames in drawMenu.
	 */
	static boolean blinking;
	static int blinkTick;
	/**
	 * Decides whether NO on the submission screen first opens the local-name request or leaves to
	 * the main menu.
	 */
	boolean hallOfFameOpened;
	
	/**
	 * Latest request object; the back key on the hall-of-fame page closes its stream and
	 * connection before dropping it.
	 */
	ScoreManager scoreRequest;
	
	/**
	 * Builds LookupTables and loads the logo; a failed load is swallowed and leaves logoImage
	 * null, which then makes the first intro paint throw and be logged.
	 */
	public GameMenu() 
	{
		// The new instance is not kept; only the constructor call is made.
		new LookupTables();
		introStep = 0;
		// load the intro logo
		try 
		{
			logoImage = Image.createImage("/logo.png");
		} catch (Exception e1) 
		{}
	}
	
	public final void setGameHost(BattleScreen host) 
	{
		gameHost = host;
	}

	/**
	 * Draws the screen chosen by screenState and subScreen; several states also change state here,
	 * so paint is part of the control flow and not only output.
	 */
	public final void paint(Graphics g) 
	{
		switch (screenState) 
		{
			case 0: 
				// introduction screen
				try 
				{
					// Each paint does one loading step picked by introStep, spreading the work
					// over frames. If a step throws, the increment below is skipped, so the same
					// step is tried again on the next paint.
					g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					if (introStep == 0) 
						ScoreManager.loadSettings();
					else if (introStep == 1) 
						titleImage = Image.createImage("/title.png");
					else if (introStep == 2) 
					{
						topArrowImage = Image.createImage("/au.png");
						bottomArrowImage = Image.createImage("/ad.png");
					} else if (introStep == 3) 
					{
						storyLines = GameMenu.wrapText("The enemy has invaded your country. Flight Lieutenant Collins, the country's most decorated fighter pilot, has been assigned the daunting task of destroying all hostile forces. Play as Lieutenant Collins and devastate the invading army.", 120);
						controlLines = GameMenu.wrapText("Press 2/Up Move Up ^Press 8/Down Move Down ^Press 4/Left Move Left ^Press 6/Right Move Right ^Press 5/Fire Shoot Nuke ^Press 0 Shoot missile on Tank/Submarines. You have limited 10 missiles per level", 120);
						scoreLines = GameMenu.wrapText("List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.", 120);
						creditLines = GameMenu.wrapText("LOC AirForce ^=====================  Support & Information : ^^games@studio.example ^www.studio.example ^\u00a9 Example Studio Ltd. ^=====================  ^CREDITS : ^^Creative Director : ^Jordan Lee ^^Game Producer : ^Sam Reed ^^^Concept : ^Robin Gray  ^^Art Director : ^Casey Hart ^^Graphic Artist : ^Morgan Blake ^^Team Leader : ^Taylor Quinn ^^^Programmer : ^Jamie Ward ^^Testing : ^Drew Parker", 120);
						submitLines = GameMenu.wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 120);
					} else if (introStep == 4) 
					{
						try 
						{
							// Sound setup failures are caught on their own so the intro still
							// advances to step 5.
							SoundPlayer.initSounds();
						} catch (Exception e) 
						{
							System.out.println("here----" + e);
						}
					}
					g.setColor(0x0000ff00);
					// Progress bar grows 5 px per step: 20 px wide at step 4, 50 px on the last
					// frame at step 10.
					g.fillRect(40, 140, 5 * introStep, 6);
					if (introStep < 10) 
						introStep++;
					 else 
					{
						// Steps 5 to 9 load nothing and only extend the bar; after step 10 the
						// logo is released and the title screen takes over.
						logoImage = null;
						screenState = 1;
					}
				} catch (Exception e) 
				{
					System.out.println("intro scene = " + screenState + " Error = " + e);
				}
				break;
			case 1: 
				// title screen
				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x00ffffff);
				g.setFont(GameCanvas.fontBold);
				g.drawString("Press 5", 44, 133, (Graphics.TOP | Graphics.LEFT));
				break;

			case 2: 
				// MAIN Menu
				g.setColor(0x00ffffff);
				g.fillRect(0, 0, 128, 148);
				tickCount++;
				switch (subScreen) 
				{
					case 0:
						g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						g.setColor(0x00000000);
						g.fillRect(0, 83, 128, 65);
						g.setColor(0x00aec9eb);
						g.fillRect(0, 81, 128, 1);
						g.setColor(0x00708195);
						g.fillRect(0, 82, 128, 1);
						// Wheel of the main menu, with entry 0 set to START or CONTINUE inside
						// drawMenu.
						drawMenu(g, mainMenuItems, 34, 25, selectedItem);
						break;
					case 1:
						// 7 lines per page, 12 px between rows, text at x 14, first row at y 28,
						// page given by scrollOffset.
						drawList(g, storyLines, 7, 12, 14, 28, scrollOffset);
						g.setFont(GameCanvas.fontPlain);
						g.setColor(0x00c26502);
						g.drawString("Game 2 Play", 64, 5, (Graphics.TOP | Graphics.HCENTER));
						g.drawString("Back", 126, 148, (Graphics.BOTTOM | Graphics.RIGHT));
						break;
					case 2:
						drawList(g, controlLines, 7, 12, 14, 28, scrollOffset);
						g.setFont(GameCanvas.fontPlain);
						g.setColor(0x00c26502);
						g.drawString("How 2 Play", 64, 5, Graphics.TOP | Graphics.HCENTER);
						g.drawString("Back", 126, 148, (Graphics.BOTTOM | Graphics.RIGHT));
						break;
					case 3:
						g.setColor(0);
						g.fillRect(0, 0, 128, 148);
						g.setColor(0xaec9eb);
						g.drawRect(2, 22, 124, 113);
						//creating the vertical volume meter
						for (int p = 1; p <= 10; ++p) 
						{
							if (p <= (volume / 10)) 
							{
								g.setColor(0x00ffffff);
								g.fillRect(5 + (p * 9), 80 - (p * 5), 7, p * 5);
							}
								g.setColor(0x708195);
							g.drawRect(5 + (p * 9), 80 - (p * 5), 7, p * 5);
						}
						g.setColor(255, 255, 255);
						g.setFont(GameCanvas.fontPlain);
						g.drawString("Volume (" + volume + "%)", 74, 105, Graphics.TOP | Graphics.HCENTER);
						g.setColor(255, 255, 255);
						// The white frame marks the selected row, the meter for soundOption 0 or
						// the mute row for 1; "Press 5" is shown only on the mute row because only
						// there does select do anything.
						if (soundOption == 0) 
							g.drawRect(10, 27, 105, 54);
						else if (soundOption == 1) 
						{
							g.drawRect(10, 83, 105, 17);
							g.setColor(0xc26502);
							g.drawString("Press 5", 64, 141, Graphics.BOTTOM | Graphics.HCENTER);
						}
						g.setColor(255, 255, 255);
						g.setFont(GameCanvas.fontPlain);
						// The label reads opposite to the flag: soundOn true shows "Mute OFF".
						if (GameCanvas.soundOn) 
							g.drawString("Mute OFF", 69, 88, Graphics.TOP | Graphics.HCENTER);
						else 
							g.drawString("Mute ON", 69, 88, Graphics.TOP | Graphics.HCENTER);
						g.setFont(GameCanvas.fontBold);
						g.setColor(0x00c26502);
						g.drawString("Sound Settings", 64, 5, Graphics.TOP | Graphics.HCENTER);
						g.drawString("Back", 126, 148, (Graphics.BOTTOM | Graphics.RIGHT));
						break;
					case 4:
						g.setColor(0);
						g.fillRect(0, 0, 128, 148);
						g.setColor(0xaec9eb);
						g.drawRect(2, 22, 124, 113);
						g.setFont(GameCanvas.fontPlain);
						g.setColor(0x00ffffff);
						g.drawString("No.", 12, 25, Graphics.TOP | Graphics.LEFT);
						g.drawString("Name", 34, 25, Graphics.TOP | Graphics.LEFT);
						g.drawString("Score", 90, 25, Graphics.TOP | Graphics.LEFT);
						ScoreManager.drawTopScores(g);
						g.setColor(0x00c26502);
						g.drawString("Top Score", 64, 5, Graphics.TOP | Graphics.HCENTER);
						g.drawString("Back", 126, 148, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 5:
						g.setColor(0);
						g.fillRect(0, 0, 128, 148);
						// Three phases: the explanation text until the confirm key sets
						// scoreRequested, then a waiting message, then the downloaded page once
						// scoreReady is true.
						if (scoreRequested == false && scoreReady == false) 
							drawList(g, scoreLines, 7, 12, 14, 28, scrollOffset);
						else if (scoreRequested && scoreReady == false) 
						{
							g.setFont(GameCanvas.fontPlain);
							g.setColor(255, 255, 255);
							g.drawString("getting score ...", 64, 74, Graphics.TOP | Graphics.HCENTER);
							// The message is painted on five frames before the request is made;
							// scoreRequestSent then keeps later paints from creating a second
							// ScoreManager.
							if (waitTicks < 5) 
								waitTicks++;
							 else 
							if (scoreRequestSent == false) 
							{
								scoreRequestSent = true;
								scoreRequest = new ScoreManager(this, 0);
							}
						} else 
						{
							if (scoreRequested && scoreReady) 
							{
								g.setFont(GameCanvas.fontPlain);
								g.setColor(0x00ffa1);
								ScoreManager.drawPageScores(g);
								g.drawString("No.", 12, 25, Graphics.TOP | Graphics.LEFT);
								g.drawString("Name", 34, 25, Graphics.TOP | Graphics.LEFT);
								g.drawString("Score", 90, 25, Graphics.TOP | Graphics.LEFT);
							}
						}
						g.setFont(GameCanvas.fontPlain);
						// The "Continue" soft-key label is shown only until scores have arrived,
						// matching the confirm key that starts the request.
						if (scoreReady == false) 
						{
							g.setFont(GameCanvas.fontPlain);
							g.setColor(0x00c26502);
							g.drawString("Continue", 2, 148, (Graphics.BOTTOM | Graphics.LEFT));
						}
						g.setColor(0x00c26502);
						g.drawString("Back", 126, 148, (Graphics.BOTTOM | Graphics.RIGHT));
						g.drawString("Hall Of Fame", 64, 5, (Graphics.TOP | Graphics.HCENTER));
						g.setColor(0x00aec9eb);
						g.drawRect(2, 22, 124, 110);
						break;
					case 6:
						// Same list layout as the other text pages but with text at x 6.
						drawList(g, creditLines, 7, 12, 6, 28, scrollOffset);
						g.setColor(0xc26502);
						g.drawString("Credits", 64, 5, (Graphics.TOP | Graphics.HCENTER));
						g.drawString("Back", 126, 148, (Graphics.BOTTOM | Graphics.RIGHT));
						break;
					case 7:
						// Exit prompt of the main menu; the confirm key here sets GameCanvas.state
						// to 2.
						g.setColor(0);
						g.fillRect(0, 0, 128, 148);
						g.setColor(0xaec9eb);
						g.drawRect(2, 30, 124, 98);
						g.setFont(GameCanvas.fontPlain);
						g.setColor(0x00ffffff);
						g.drawString("  Do you really want", 64, 64, Graphics.TOP | Graphics.HCENTER);
						g.drawString("to exit?", 64, 84, Graphics.TOP | Graphics.HCENTER);
						g.setColor(0x00c26502);
						g.drawString("YES", 10, 146, (Graphics.BOTTOM | Graphics.LEFT));
						g.drawString("NO", 118, 146, (Graphics.BOTTOM | Graphics.RIGHT));
						g.drawString("Exit", 64, 10, Graphics.TOP | Graphics.HCENTER);

						break;
					default:
						break;
				}
				break;
			case 3: 
				// PAUSE MENU
				g.setColor(0x00ffffff);
				g.fillRect(0, 0, 128, 148);
				switch (subScreen) 
				{
					case 0:
						// Pause menu reuses the main-menu backdrop with its own three-item wheel.
						g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						g.setColor(0x00000000);
						g.fillRect(0, 83, 128, 65);
						g.setColor(0xaec9eb);
						g.fillRect(0, 81, 128, 1);
						g.setColor(0x00708195);
						g.fillRect(0, 82, 128, 1);
						drawMenu(g, pauseMenuItems, 34, 40, selectedItem);
						break;
					case 7:
						// Exit prompt drawn for the pause menu; the confirm key with this
						// subScreen stops sounds and sets GameCanvas.state to 2.
						g.setColor(0);
						g.fillRect(0, 0, 128, 148);
						g.setColor(0, 255, 161);
						g.setFont(GameCanvas.fontBold);
						g.drawString("Do you really want", 64, 64, Graphics.TOP | Graphics.HCENTER);
						g.drawString("to exit?", 64, 84, Graphics.TOP | Graphics.HCENTER);
						g.drawString("YES", 2, 146, (Graphics.BOTTOM | Graphics.LEFT));
						g.drawString("NO", 126, 146, (Graphics.BOTTOM | Graphics.RIGHT));
						break;
					default:
						break;
				}
						break;
			case 4: 
				// GameOver
				g.setColor(0x00ffffff);
				g.fillRect(0, 0, 128, 148);
				screenState = 2;
				GameCanvas.gameInProgress = 0;
				BattleScreen.menuActive = true;
				GameCanvas.paused = false;
				if (GameCanvas.score != 0)
					screenState = 5;
				else 
					screenState = 2;
				if (cachedImage != null)
					cachedImage = null;
				g.setColor(0xff0000);
				g.setFont(GameCanvas.fontBold);

				break;
			case 5:
				g.setColor(0);
				g.fillRect(0, 0, 128, 148);
				g.setColor(0xaec9eb);
				g.drawRect(11, 30, 106, 90);
				// Submission screen phases: the prompt while neither flag is set, a waiting
				// message while submitting, then a success message, or a failure message with "Try
				// Again", once submitDone is true.
				if (submitting == false && submitDone == false) 
				{
					drawList(g, submitLines, 7, 12, 14, 28, scrollOffset);
					g.setFont(GameCanvas.fontBold);
					g.setColor(0x00c26502);
					g.drawString("YES", 2, 146, (Graphics.BOTTOM | Graphics.LEFT));
					g.drawString("NO", 126, 146, (Graphics.BOTTOM | Graphics.RIGHT));
				} else if (submitting && submitDone == false) 
				{
					g.setFont(GameCanvas.fontPlain);
					g.setColor(0x00ffffff);
					g.drawString("Submitting score ...", 64, 74, Graphics.TOP | Graphics.HCENTER);
				} else if (submitting && submitDone) 
				{
					g.setFont(GameCanvas.fontPlain);
					g.setColor(0x00ffffff);
					if (submitSuccess) 
					{
						g.drawString("Score successfully", 64, 64, Graphics.TOP | Graphics.HCENTER);
						g.drawString("submitted.", 64, 74, Graphics.TOP | Graphics.HCENTER);
					} else 
					{
						g.drawString("Score not submitted", 64, 74, Graphics.TOP | Graphics.HCENTER);
						g.setFont(GameCanvas.fontBold);
						g.setColor(0x00c26502);
						g.drawString("Try Again", 2, 146, (Graphics.BOTTOM | Graphics.LEFT));
						g.drawString("NO", 126, 146, (Graphics.BOTTOM | Graphics.RIGHT));
					}
					g.setFont(GameCanvas.fontBold);
					g.setColor(0);
				}
				g.setColor(0x00c26502);
				g.drawString("Hall Of Fame", 64, 10, (Graphics.TOP | Graphics.HCENTER));
				break;
				
				case 6:
				// Draws nothing; no code here sets screenState to 6.
				break;
		}
	}

	/**
	 * Acts on keyCode by the current screenState and subScreen; combinations not listed are
	 * ignored, and each key is handled by both a number key and a negative code.
	 */
	public final void keyPressed(int keyCode) 
	{
		switch (keyCode) 
		{
			case Canvas.KEY_NUM2: // UP
			case -1: // UP
				if (screenState == 2) 
				{
					if (subScreen == 0) 
					{
						// Moving up from the first item wraps to the last, so on the main menu 0
						// goes to 7.
						if (selectedItem > 0) 
							selectedItem--;
						 else 
							selectedItem = mainMenuItems.length - 1;
						blinking = true;
						blinkTick = 0;
					} else if (subScreen == 1 || subScreen == 2 || subScreen == 5 || subScreen == 6) 
					{
						// Scrolls back one page, stopping at page 0.
						if (scrollOffset != 0) 
							scrollOffset--;
					} else if (subScreen == 3) 
					{
						// On the sound screen, up moves the selection from the mute row back to
						// the meter.
						if (soundOption == 1) 
						{
							soundOption = 0;
						}
					}
				} else if (screenState == 3 && subScreen == 0) 
				{
					if (selectedItem > 0) 
						selectedItem--;
					 else 
						selectedItem = pauseMenuItems.length - 1;
					blinking = true;
					blinkTick = 0;
				}
				break;
			case Canvas.KEY_NUM6: // RIGHT
			case -5: // RIGHT
				if (screenState == 2) 
					if (subScreen == 3) 
						if (soundOption == 0) 
						{
							// Any volume change also sets soundOn to true, which the sound screen
							// labels "Mute OFF", meaning sound is playing.
							if (!GameCanvas.soundOn) 
								GameCanvas.soundOn = true;
							// Raises volume by 10 and stops at 100, so 90 becomes 100 and 100
							// stays 100.
							if (volume < 100) 
								volume += 10;
							SoundPlayer.setVolume(volume);
						}
				break;
			case Canvas.KEY_NUM4: // LEFT
			case -2: // LEFT
				if (screenState == 2) 
					if (subScreen == 3) 
						if (soundOption == 0) 
						{
							if (!GameCanvas.soundOn) 
								GameCanvas.soundOn = true;
							// Lowers volume by 10 down to 0; the check below then sees 0 and stops
							// playback.
							if (volume > 0) 
								volume -= 10;
							// Reaching zero volume stops playback and sets soundOn to false,
							// shown as "Mute ON".
							if (volume <= 0) 
							{
								SoundPlayer.stopSounds();
								GameCanvas.soundOn = false;
							}
							SoundPlayer.setVolume(volume);
						} 
				break;
			case Canvas.KEY_NUM8: // DOWN
			case -6: // DOWN
				if (screenState == 2) 
				{
					if (subScreen == 0) 
					{
						if (selectedItem < mainMenuItems.length - 1) 
							selectedItem++;
						 else 
							selectedItem = 0;
						blinking = true;
						blinkTick = 0;
					} else if (subScreen == 1) 
					{
						if (scrollOffset < (storyLines.size() - 1) / pageSize) 
							scrollOffset++;
					} else if (subScreen == 2) 
					{
						if (scrollOffset < (controlLines.size() - 1) / pageSize) 
							scrollOffset++;
					} else if (subScreen == 3) 
					{
						// Down on the sound screen moves from the meter to the mute row; it never
						// wraps.
						if (soundOption == 0) 
							soundOption = 1;
					} else if (subScreen == 5) 
					{
						if (scrollOffset < (scoreLines.size() - 1) / pageSize) 
							scrollOffset++;
					} else if (subScreen == 6) 
					{
						if (scrollOffset < (creditLines.size() - 1) / pageSize) 
							scrollOffset++;
					}
				} else if (screenState == 3) 
					if (subScreen == 0) 
					{
						if (selectedItem < pauseMenuItems.length - 1) 
							selectedItem++;
						 else 
							selectedItem = 0;
						blinking = true;
						blinkTick = 0;
					}

				break;
			// Confirm key: starts the hall-of-fame request, accepts an exit prompt, or submits the
			// score with a mode 1 ScoreManager when on the prompt or after a failed attempt.
			case -21: // confirm (YES / Continue)
				if (screenState == 2) 
				{
					if (subScreen == 5) 
					{
						if (scoreRequested == false) 
							scoreRequested = true;
					 } else 
					if (subScreen == 7) 
						GameCanvas.state = 2;
				} else if (screenState == 3) 
				{
					if (subScreen == 7) 
					{
						SoundPlayer.stopSounds();
						GameCanvas.state = 2;
					}
				} else if (screenState == 5 && ((submitting == false && submitDone == false) || (submitting && submitDone && !submitSuccess))) 
				{
					submitting = true;
					scoreRequest = new ScoreManager(this, 1);
				}
				break;
			case -20: // SELECT
			case Canvas.KEY_NUM5: // SELECT
				if (screenState == 1) 
				{
					// Leaving the title also drops the logo if it is still held.
					if (logoImage != null) 
						logoImage = null;
					screenState = 2;
				} else if (screenState == 4) 
				{
					// At game over this key only clears BattleScreen.inGame and logs the score.
					BattleScreen.inGame = false;
					System.out.println("GamePoint-----" + GameCanvas.score);
				} else if (screenState == 2) 
				{
					// On the mute row, select flips soundOn and reapplies the stored volume when
					// sound comes back on.
					if (subScreen == 3 && soundOption == 1) 
					{
						GameCanvas.soundOn = !GameCanvas.soundOn;
						if (GameCanvas.soundOn) 
							SoundPlayer.setVolume(volume);
					}
					 else 
					{
						// Any other select opens the page of the highlighted item, since subScreen
						// takes selectedItem directly; item 0 hands control to the game by setting
						// GameCanvas.state to 1.
						subScreen = selectedItem;
						GameCanvas.paused = false;
						if (subScreen == 0) 
							GameCanvas.state = 1;
						if (GameCanvas.gameInProgress == 1 && subScreen == 0) 
						{
							return;
						}
					}
				} else if (screenState == 3) 
				{
					// Pause menu select: 0 resumes, 1 restarts at level 1 with score 0 through
					// gameHost, and 2 returns to the main menu wheel at its first item.
					subScreen = selectedItem;
					if (subScreen == 0) 
					{
						GameCanvas.paused = false;
						GameCanvas.state = 1;
					} else if (subScreen == 1) 
					{
						BattleScreen.menuActive = true;
						GameCanvas.paused = false;
						GameCanvas.state = 1;
						BattleScreen.level = 1;
						GameCanvas.score = 0;
						gameHost.resetState();
						gameHost.startLevel();
						BattleScreen.scene = 2;
					} else if (subScreen == 2) 
					{
						selectedItem = 0;
						subScreen = 0;
						screenState = 2;
					}
				}
				break;
			// Back key: leaves a main-menu page, cancels a hall-of-fame request, or handles NO on
			// the submission screen.
			case -22: 
				// back (Back / NO)
				if (screenState == 2) 
				{
					if (subScreen == 5) 
					{
						if (scoreRequest != null) 
						{
							// The stream is closed before the connection; if a close throws, the
							// flags below are still reset because they sit outside the try.
							try 
							{
								if (scoreRequest.inputStream != null) 
								{
									scoreRequest.inputStream.close();
									scoreRequest.inputStream = null;
								}
								if (scoreRequest.connection != null) 
								{
									scoreRequest.connection.close();
									scoreRequest.connection = null;
								}
								scoreRequest = null;
							} catch (Exception e) 
							{}
						}
						waitTicks = 0;
						scoreReady = false;
						scoreRequestSent = false;
						scoreRequested = false;
					}
					// Resetting these means every back press returns to the main wheel at item 0,
					// with the sound cursor on the meter and lists on page 0.
					soundOption = 0;
					selectedItem = 0;
					subScreen = 0;
					scrollOffset = 0;
				} else if (screenState == 5) 
				{
					if ((submitting == false && submitDone == false) || (submitting && submitDone && !submitSuccess)) 
					{
						// The first NO here creates a ScoreManager in mode 2, which asks for a
						// name for the local table only, instead of leaving; the exit path runs
						// once hallOfFameOpened is true.
						if (hallOfFameOpened == false) 
							scoreRequest = new ScoreManager(this, 2);
						 else 
						{
							screenState = 2;
							subScreen = 0;
							selectedItem = 0;
							GameCanvas.state = 0;
							hallOfFameOpened = false;
							submitting = false;
							submitDone = false;
						}	 
						System.out.println("hall offame");
					} else 
					{
						screenState = 2;
						subScreen = 0;
						selectedItem = 0;
						GameCanvas.state = 0;
						hallOfFameOpened = false;
						submitting = false;
						submitDone = false;	
						System.out.println("out of fame");
					}
				}
				break;
		}
	}

	/**
	 * Draws a three-row wheel: the selected item in the middle with its neighbours above and
	 * below, wrapping at both ends. Writes items[0] in place, so the first entry of the passed
	 * array changes between START and CONTINUE with GameCanvas.gameInProgress.
	 */
	final void drawMenu(Graphics g, String[] items, int x, int y, int selected) 
	{
		if (GameCanvas.gameInProgress == 0) 
			items[0] = "START";
		else if (GameCanvas.gameInProgress == 1) 
			items[0] = "CONTINUE";
		// Arrows and rows use fixed screen positions; the x and y arguments do not move them.
		g.drawImage(bottomArrowImage, 64, 138, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(topArrowImage, 64, 83, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < items.length; ++i) 
		{
			g.setFont(GameCanvas.fontPlain);
			if (i == selected) 
			{
				g.setColor(0x00ffffff);

				// While blinking, each paint advances blinkTick and alternates colours, odd ticks
				// orange and even ticks white; on the 13th paint blinkTick reaches 13, passes 12
				// and blinking ends.
				if (!blinking) 
					g.drawString(items[i], 64, 109, Graphics.TOP | Graphics.HCENTER);
				 else 
				{
					++blinkTick;
					if (blinkTick % 2 == 0) 
					{
						g.setColor(0x00ffffff);
						g.drawString(items[i], 64, 109, Graphics.TOP | Graphics.HCENTER);
					} else 
					{
						g.setColor(0x00c26502);
						g.drawString(items[i], 64, 109, Graphics.TOP | Graphics.HCENTER);
					}
					if (blinkTick > 12) 
						blinking = false;
				}
				
			} else 
			{
				g.setColor(0x00c26502);
				// The row above shows the previous item and the row below the next, both wrapping:
				// with START selected the main menu shows EXIT above and INSTRUCTIONS below.
				if (selected == 0) 
					g.drawString(items[items.length - 1], 64, 94, Graphics.TOP | Graphics.HCENTER);
				 else 
					g.drawString(items[selected - 1], 64, 94, Graphics.TOP | Graphics.HCENTER);
				if (selected == items.length - 1) 
					g.drawString(items[0], 64, 124, Graphics.TOP | Graphics.HCENTER);
				 else 
					g.drawString(items[selected + 1], 64, 124, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Paints one page of list: y is the gap between rows, y2 the first row's y and currentPage the
	 * page number. It also stores itemsPerPage in pageSize, which keyPressed uses for its scroll
	 * limits.
	 */
	public static final void drawList(Graphics g, Vector list, int itemsPerPage, int y, int x, int y2, int currentPage) 
	{
		int maxPage = (list.size() - 1)/itemsPerPage;
		int firstLine = currentPage*itemsPerPage;
		pageSize = itemsPerPage;
		rowY = y2;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 128, 148);
		g.setColor(11454955);
		g.drawRect(2, 22, 124, 110);
		g.setColor(0x00ffffff);
		g.setFont(GameCanvas.fontPlain);
		if (firstLine + itemsPerPage < list.size()) 
		{
			for (int i = firstLine; i < firstLine + itemsPerPage; ++i) 
			{
				g.drawString(list.elementAt(i).toString(), x, rowY, (Graphics.TOP | Graphics.LEFT));
				rowY += y;
			}
		}
		else 
		{
			for (int i = firstLine; i < list.size(); ++i) 
			{
				g.drawString(list.elementAt(i).toString(), x, rowY, (Graphics.TOP | Graphics.LEFT));
				rowY += y;
			}
		}
		// Arrows appear only when there is more than one page: a down arrow before the last page
		// and an up arrow after the first, each built from five nested lines shrinking to a point.
		if (maxPage != 0) 
		{
			if (currentPage >= 0 && currentPage < maxPage) 
			{
				g.setColor(0x00ffffff);
				// downward arrow: more lines below
				int i = 5;
				while (--i >= 0) 
				{
					g.drawLine(57 + i, (143 + i), (67 - i), (143 + i));
					g.drawLine(57 + i, (143 + i), 62, (148 - i));
					g.drawLine((67 - i), (143 + i), 62, (148 - i));
				}
			}
			if (currentPage > 0 && currentPage <= maxPage) 
			{
				g.setColor(0x0fffffff);
				// upward arrow: more lines above
				int i = 5;
				while (--i >= 0) 
				{
					g.drawLine(57 + i, 138 - i, (67 - i), 138 - i);
					g.drawLine(57 + i, 138 - i, 62, 133 + i);
					g.drawLine((67 - i), 138 - i, 62, 133 + i);
				}
			}
		}
	}

	/**
	 * Splits text into lines no wider than screenWidth - 10 in GameCanvas.fontPlain (110 px for
	 * 120), so that font must exist before the call. Words end at a space and keep it; a word
	 * joins the current line if the combined width fits, otherwise the line is stored and the word
	 * starts a new one.
	 */
	public static final Vector wrapText(String text, final int screenWidth) 
	{
		Vector wrappedVec = new Vector(0);
		int len = text.length(), 
		    charCount = 0;
		StringBuffer lineBuffer = new StringBuffer(), 
		             wordBuffer = new StringBuffer();

		while (charCount < len) 
		{
			char c = text.charAt(charCount++);
			// '^' forces a break: it stores the current line but leaves any unfinished word, which
			// then starts the next line. Two carets in a row store an empty line, giving a blank
			// row.
			if (c == '^') 
			{
				wrappedVec.addElement(lineBuffer.toString());
				lineBuffer.delete(0, lineBuffer.length());
				continue;
			}

			if (c != ' ') 
				wordBuffer.append(c);
			 else 
			{
				wordBuffer.append(c);
				// The width check includes the word's trailing space.
				if (GameCanvas.fontPlain.stringWidth(lineBuffer.toString() + wordBuffer.toString()) < screenWidth - 10) 
				{
					lineBuffer.append(wordBuffer);
					wordBuffer.delete(0, wordBuffer.length());
				} else 
				{
					wrappedVec.addElement(lineBuffer.toString());
					lineBuffer.delete(0, lineBuffer.length());
					lineBuffer.append(wordBuffer);
					wordBuffer.delete(0, wordBuffer.length());
				}
			}
		}

		// Text after the last space is still in wordBuffer: it is added to the last line if it
		// fits, otherwise the line is stored and the word becomes its own final line.
		if (GameCanvas.fontPlain.stringWidth(lineBuffer.toString() + wordBuffer.toString()) < screenWidth - 10) 
		{
			if (wordBuffer.charAt(0) == '^') 
				wordBuffer.deleteCharAt(0);
			lineBuffer.append(wordBuffer);
			wrappedVec.addElement(lineBuffer.toString());
		} 
		else 
			{
			if (wordBuffer.charAt(0) == '^') 
				wordBuffer.deleteCharAt(0);
			wrappedVec.addElement(lineBuffer.toString());
			wrappedVec.addElement(wordBuffer.toString());
			}
		return wrappedVec;
	}
}
