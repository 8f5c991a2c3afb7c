/*
 * Runs the game's front-end screens as one static state machine: a logo splash, a black-grid wipe,
 * the main menu, a scrolling text crawl, player selection, a high-score table, new-record name
 * entry and two text pages. loadMenu must run first, because paint draws the images it loads.
 * After that, handleKey changes state on input, and paint draws one frame while advancing the
 * timed transitions and scrolling itself. All fields are static and shared, so cursor and
 * scrollOffset carry different meanings in different states. Scores live in a ten-record RMS store
 * named "Scores", seeded on first view with the highest score first and rewritten by saveScore.
 */
package GarvoNor;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MenuScreen
{
	/**
	 * Frame counter for the splash and the wipe: it counts down past 10 in state 0, up from -32 to
	 * 15 in state 1, then down to -1 in state 2. Key handlers zero it elsewhere.
	 */
	private static int timer;
	/**
	 * Current screen: 0 logo, 1 and 2 wipe, 3 main menu, 4 player select, 5 score table, 6 name
	 * entry, 7 and 8 text pages, 10 text crawl. Both handleKey and paint switch on it.
	 */
	private static int state;
	/**
	 * Scroll distance in states 5, 7 and 10, but an index into swingFrames in state 4, so it has
	 * to be within 0..5 whenever state 4 paints.
	 */
	private static int scrollOffset;

	private static Image background;
	private static Image player1Image;
	private static Image player2Image;
	private static Image selectorImage;
	private static Image scoreBackground;
	private static Image avatar1;
	private static Image avatar2;
	private static Image titleImage;
	private static Image logoImage;
	private static Image developerLogo;
	private static Image publisherLogo;

	private static boolean active;

	/**
	 * Set by flagNewRecord and consumed by the next state-5 paint, which checks the last score
	 * against the stored table.
	 */
	private static boolean newRecordPending;
	/**
	 * Record id, 1 to 10, that the new score will occupy; state 5 sets it to the first stored
	 * score the player beats.
	 */
	private static int recordIndex;
	/**
	 * Stays 0 while the menu keeps control and becomes 3 once a player is chosen; loadMenu and
	 * setState clear it.
	 */
	private static int nextScreen;
	private static int spare;
	/**
	 * Selection index whose range depends on the state: 0..4 on the main menu, 0..1 on player
	 * select, 0..2 for the letter being edited.
	 */
	private static int cursor;

	/**
	 * Strip cell for each animation step of the selected player; value 1 shifts the image 27
	 * pixels left so the clip shows the second cell.
	 */
	private static int[] swingFrames = {0,0,1,1,0,0};

	/**
	 * Copy of the score records indexed by record id 1 to 10; slot 0 is unused.
	 */
	private static String[] scoreEntries = new String[11];

	/**
	 * Three lowercase letters edited on the new-record screen; reset to "aaa" after each save.
	 */
	public static StringBuffer playerName =  new StringBuffer("aaa");

	/**
	 * The only place timer gets its start value of 30 for the state-0 countdown; loadMenu leaves
	 * timer untouched.
	 */
	public MenuScreen()
	{
		active = false;
		timer = 30;
	}

	/**
	 * Loads the menu resource pack and every menu image, resets selection fields and enters state
	 * s. loadResource is called before any loadImage, and clearCache only after the last image.
	 * Any exception is just printed, and the images not yet reached keep their previous values.
	 */
	public static final void loadMenu(int s)
	{
		try
		{
			ResourceLoader rl = new ResourceLoader();
			ResourceLoader.loadResource(TextRenderer.MENU_PACK_PATH);

			spare = 0;
			recordIndex = 0;
			cursor = 0;
			state = s;
			active = true;
			newRecordPending = false;
			background = rl.loadImage("MenuBK.png", 0);
			player1Image = rl.loadImage("P1.png", 0);
			player2Image = rl.loadImage("P2.png", 0);
			selectorImage = rl.loadImage("PSelecter.png", 0);
			scoreBackground = rl.loadImage("ScoreBK.png", 0);
			avatar1 = rl.loadImage("touxiang1.png", 0);
			avatar2 = rl.loadImage("touxiang2.png", 0);
			titleImage = rl.loadImage("title.png", 0);
			logoImage = rl.loadImage("logo.png", 0);
			developerLogo = rl.loadImage("theonelogo.png", 0);
			publisherLogo = rl.loadImage("raylogo.png", 0);
			// The digit strip is handed to GameCanvas rather than kept here, and releaseImages
			// does not clear it.
			GameCanvas.digitImg = rl.loadImage("number.png", 0);

			nextScreen = 0;
			ResourceLoader.clearCache();
			rl = null;
		}
		catch (Exception e)
		{
			System.out.println("menu initial exception");
		}
	}

	public static final boolean isActive()
	{
		return active;
	}

	public static final int getNextScreen()
	{
		return nextScreen;
	}

	/**
	 * Applies one input event to the current state. type is a TextRenderer action constant, and
	 * type 0 means a raw key whose code is then checked against the soft keys. Where a screen
	 * supports it, the left soft key repeats the select action and the right soft key returns to
	 * the main menu.
	 */
	public static final void handleKey(int type, int code)
	{
		switch (state)
		{
			case 0:
				// Skips the splash: the next paint decrements timer to -2, which is at most 10, so
				// the wipe starts at once.
				timer = -1;
				break;
			case 4:
			{
				switch (type)
				{
					case TextRenderer.ACTION_RIGHT:
					{
						timer = 0;
						// Clamped to 0..1 for the two players, with no wrap-around.
						cursor = (cursor + 1 <= 1) ? (cursor + 1) : 1;
						break;
					}
					case TextRenderer.ACTION_LEFT:
					{
						timer = 0;
						cursor = (cursor - 1 >= 0) ? (cursor - 1) : 0;
						break;
					}
					case TextRenderer.ACTION_SELECT:
					{
						// mode becomes 1 or 2 for the chosen player, and nextScreen 3 is what
						// getNextScreen then reports.
						TextRenderer.mode = cursor + 1;
						nextScreen = 3;
						break;
					}
					case 0:
					{
						switch (code)
						{
							case TextRenderer.SOFT_KEY_LEFT:
							{
								TextRenderer.mode = cursor + 1;
								nextScreen = 3;
								break;
							}
							case TextRenderer.SOFT_KEY_RIGHT:
							{
								state = 3;
								cursor = 0;
								break;
							}
							default:
							{
									break;
							}
						}
						break;
					}
				}
				break;
			}

			case 3:
			{
				switch (type)
				{
					case TextRenderer.ACTION_SELECT:
					{
						// Menu rows map to screens: row 0 to the text crawl (10), 1 to the score
						// table (5), 2 to state 7, 3 to state 8, and 4 calls GarvoNor_2.destroy.
						// Each jump resets scrollOffset so the new screen scrolls from its start.
						switch (cursor)
						{
							case 0:
							{
								cursor = 0;
								state = 10;
								scrollOffset = 0;
								timer = 0;
								break;
							}
							case 1:
							{
								cursor = 0;
								state = 5;
								scrollOffset = 0;
								break;
							}
							case 2:
							{
								cursor = 0;
								state = 7;
								scrollOffset = 0;
								break;
							}
							case 3:
							{
								cursor = 0;
								state = 8;
								scrollOffset = 0;
								break;
							}
							case 4:
							{
								GarvoNor_2.destroy();
								break;
							}
						}
						break;
					}
					case TextRenderer.ACTION_DOWN:
					{
						// Clamped to the five rows 0..4 without wrapping.
						cursor = (cursor + 1 <= 4) ? (cursor + 1) : 4;
						break;
					}
					case TextRenderer.ACTION_UP:
					{
						cursor = (cursor - 1 >= 0) ? (cursor - 1) : 0;
						break;
					}
					case 0:
					{
						if(code == TextRenderer.SOFT_KEY_LEFT)
						{
							// Same row-to-state mapping as the select action above.
							switch (cursor)
							{
								case 0:
								{
									cursor = 0;
									state = 10;
									scrollOffset = 0;
									timer = 0;
									break;
								}
								case 1:
								{
									cursor = 0;
									state = 5;
									scrollOffset = 0;
									break;
								}
								case 2:
								{
									cursor = 0;
									state = 7;
									scrollOffset = 0;
									break;
								}
								case 3:
								{
									cursor = 0;
									state = 8;
									scrollOffset = 0;
									break;
								}
								case 4:
								{
									GarvoNor_2.destroy();
									break;
								}
							}
						}
						break;
					}
				}
				break;
			}
			// Any key ends the crawl and opens player select; scrollOffset returns to 0 because
			// state 4 indexes swingFrames with it.
			case 10:
			{
				cursor = 0;
				state = 4;
				scrollOffset = 0;
				timer = 0;
				break;
			}
			// States 7, 5 and 8 react only to the right soft key, which returns to the main menu
			// with row 0 selected.
			case 7:
			{
				switch (code)
				{
					case TextRenderer.SOFT_KEY_RIGHT:
					{
						state = 3;
						cursor = 0;
						break;
					}
				}
				break;
			}
			case 5:
			{
				switch (code)
				{
					case TextRenderer.SOFT_KEY_RIGHT:
					{
						state = 3;
						cursor = 0;
						break;
					}
				}
				break;
			}
			case 8:
			{
				switch (code)
				{
					case TextRenderer.SOFT_KEY_RIGHT:
					{
						state = 3;
						cursor = 0;
						break;
					}
				}
				break;
			}
			case 6:
			{
				switch (type)
				{
					case TextRenderer.ACTION_UP:
					{
						// Up steps the letter back toward 'a' (97) and stops there, while down
						// steps toward 'z' (122). Example: 'b' becomes 'a', and 'a' stays 'a'.
						char c = playerName.charAt(cursor);
						int a = (c - 1) > 96 ? (c - 1) : 97;
						playerName.setCharAt(cursor, (char)a);
						break;
					}
					case TextRenderer.ACTION_DOWN:
					{
						char c = playerName.charAt(cursor);
						int a = (c + 1) > 122 ? 122 : (c + 1);
						playerName.setCharAt(cursor, (char)a);
						break;
					}
					case TextRenderer.ACTION_RIGHT:
					{
						// Keeps the cursor on one of the three letters, 0..2.
						cursor = (cursor + 1) < 3 ? (cursor + 1) : 2;
						break;
					}
					case TextRenderer.ACTION_LEFT:
					{
						cursor = (cursor - 1) > -1 ? (cursor - 1) : 0;
						break;
					}
					case TextRenderer.ACTION_SELECT:
					{
						// saveScore also switches to state 5, so the table is shown next with the
						// new entry.
						saveScore();
						playerName = new StringBuffer("aaa");
						break;
					}
					case 0:
					{
						switch(code)
						{
							case TextRenderer.SOFT_KEY_LEFT:
							{
								saveScore();
								playerName = new StringBuffer("aaa");
								break;
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Inserts playerName plus the last score at recordIndex, moves the entries below it down one
	 * slot and drops the old tenth. Example with recordIndex 3: entries 3..9 move to 4..10 and the
	 * new entry takes 3. It reads records 1..10 into scoreEntries, then rewrites each id with
	 * setRecord, so the store must already hold ten records, which the first state-5 paint
	 * ensures. Any RMS failure is swallowed and the state stays 6.
	 */
	private final static void saveScore()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("Scores", true);
			byte content[]= null;
			for(int i = 1; i <= 10 ; i++)
			{
				content = rs.getRecord(i);
				if(i < 11)
				{
					scoreEntries[i] = new String(content);
				}
			}
			// Stored form is the name followed by the decimal score with no separator, e.g.
			// "abc250"; state 5 splits it after the third character.
			StringBuffer finalStr = new StringBuffer(playerName.toString());
			finalStr.append(Integer.toString(GameLevel.getScore()));

			// shift lower entries down to make room for the new one
			for(int i = 10; i >= recordIndex +1; i--)
			{
				scoreEntries[i] = scoreEntries[i - 1];
			}
			scoreEntries[recordIndex] = finalStr.toString();

			for(int i = 1; i <= 10; i++)
			{
				content = scoreEntries[i].getBytes();
				rs.setRecord(i, content, 0, content.length);
			}
			rs.closeRecordStore();
			rs = null;
			System.gc();
			state = 5;
			scrollOffset = 0;
		}
		catch(Exception e){}
	}

	/**
	 * Draws one frame for the current state and advances that state's timer or scroll offset, so
	 * it also drives the timed transitions; a branch that switches state draws nothing on that
	 * frame.
	 */
	public static final void paint(Graphics g)
	{
		switch (state)
		{
			case 0:
			{
				// The logo shows while timer falls from 29 to 11, 19 frames; at 10 or below the
				// wipe begins with timer -32.
				timer--;
				if(timer <= 10)
				{
					state = 1;
					timer = -32;
				}
				else
				{
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
					// Centres the logo at (88, 100); anchor 20 is TOP|LEFT.
					DirectUtils.getDirectGraphics(g).drawImage(logoImage, 88 - logoImage.getWidth()/2,  120 - logoImage.getHeight()/2 - 20, 20, 0);
				}
				break;
			}

			case 1:
			{
	             // timer rises by two per frame, once here and once in the inner test. From -32 it
	             // reaches 0 after 16 frames, then drawGrid grows squares with steps 0, 2, ... 14.
	             // When the first increment reaches 15, state 2 starts with timer 15.
	             timer++;
	             if(timer < 15)
	             {
	                 if(++timer >= 0)
	                 {
	                     drawGrid(g, timer);
	                 }

	             }
	             else
	             {
	                 state = 2;
	             }
	             break;
			}
			case 2:
	        {
	            // Reverse wipe: timer counts from 14 down to 0 with the background drawn under
	            // shrinking squares, and the menu (state 3) starts once timer reaches -1.
	            timer--;
	            if(timer <= -1)
	            {
	            	state = 3;
	            }
	            else
	            {
	            	g.drawImage(background, 0, 0, 20);
	            	drawGrid(g, timer);
	            }
	            break;
	        }
			case 3:
			{
				// Five rows 20 pixels apart from y 70; only the row at cursor is drawn with
				// highlight 1.
				int highlight = 0;
				g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
				g.drawImage(background, 0, 0, 20);

				highlight = (cursor == 0) ? 1 : 0;
				TextRenderer.drawOutlinedText(g, "\u5f00\u59cb\u6e38\u620f" , 60, 70, highlight);

				highlight = (cursor == 1) ? 1 : 0;
				TextRenderer.drawOutlinedText(g, "\u79ef\u5206\u6392\u884c" , 60, 90, highlight);

				highlight = (cursor == 2) ? 1 : 0;
				TextRenderer.drawOutlinedText(g, "\u5173\u4e8e\u6211\u4eec" , 60, 110, highlight);

				highlight = (cursor == 3) ? 1 : 0;
				TextRenderer.drawOutlinedText(g, "\u6e38\u620f\u5e2e\u52a9" , 60, 130, highlight);

				highlight = (cursor == 4) ? 1 : 0;
				TextRenderer.drawOutlinedText(g, "\u9000\u51fa\u6e38\u620f" , 60, 150, highlight);

				break;
			}
			case 4:
			{
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				// ARGB colour with alpha 0x66, giving a translucent white panel over the chosen
				// player.
				int triColor = 0x66FFFFFF;

				g.drawImage(background, 0, 0, 20);
				TextRenderer.drawOutlinedText(g, "\u786e\u5b9a" , 3, 192, 0);
				TextRenderer.drawOutlinedText(g, "\u8fd4\u56de" , 147, 192, 0);

				switch (cursor)
				{
				    // The selected player gets the panel, four clipped corner pieces of the
				    // selector image, its portrait and the swing animation. The other player is
				    // clipped to show columns 27..53 of its strip, the second cell, without
				    // animating.
				    case 0:
				    {
	        			g.setClip(0, 0, 176, 208);
	        			
	        			drawTriangles(34, 90, 34 + 36, 90 + 74, triColor, dg);

						g.setClip(32, 90, 4, 4);
						g.drawImage(selectorImage, 32, 90, 20);

						g.setClip(64 + 4, 90, 4, 4);
						g.drawImage(selectorImage, 64, 90, 20);

						g.setClip(32, 90 + 60, 6, 14);
						dg.drawImage(selectorImage, 32 - 8, 90 + 60, 20, 0);

						g.setClip(64 + 2, 90 + 60, 6, 14);
						dg.drawImage(selectorImage, 64 - 12, 90 + 60, 20, 0);

						g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
						dg.drawImage(avatar1, 33 + 2, 90 + 2, 20, 0);
						g.setClip(40, 125, 27, 40);

						// x = 40 - cell*27 keeps the 27-wide clip at x 40 while choosing cell 0 or
						// 1 of the strip.
						g.drawImage(player1Image, 40 - swingFrames[scrollOffset] * 27, 125, 20);
						g.setClip(90, 125, 27, 37);
						g.drawImage(player2Image, 63, 125, 20);

						advanceFrame();
						break;
	        		}
					case 1:
					{
	        			g.setClip(0, 0, 176, 208);

	        			drawTriangles(84, 90, 84 + 38, 90 + 74, triColor, dg);

						g.setClip(82, 90, 4, 4);
						dg.drawImage(selectorImage, 82, 90, 20, 0);

						g.setClip(82 + 38, 90, 4, 4);
						dg.drawImage(selectorImage, 82 + 34, 90, 20, 0);

						g.setClip(92 - 10, 90 + 60, 6, 14);
						dg.drawImage(selectorImage, 92 - 18, 90 + 60, 20, 0);

						g.setClip(82 + 36, 90 + 60, 6, 14);
						dg.drawImage(selectorImage, 82 + 22, 90 + 60, 20, 0);

						g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
						dg.drawImage(avatar2, 83 + 2, 90 + 2, 20, 0);

						g.setClip(40, 125, 27, 40);
						g.drawImage(player1Image, 13, 125, 20);

						g.setClip(90, 125, 27, 37);
						g.drawImage(player2Image, 90 - swingFrames[scrollOffset] * 27, 125, 20);

						g.setClip(0, 0, 176, 208);
						advanceFrame();
						break;
					}
				}
				break;
			}

			case 5:
			{
				DirectUtils.getDirectGraphics(g);
				RecordStore rs = null;

				try
				{
					rs = RecordStore.openRecordStore("Scores", true);
					// First visit seeds ten placeholder records, highest first: record 1 holds 100
					// and record 10 holds 10. This frame then ends without drawing.
					if (rs.getNumRecords() == 0)
        			{
	        			byte content[]= null;
						String writtenRecord = null;

         				for (int i = 10; i > 0; i--)
         				{
          					writtenRecord = "aaa" +
          									Integer.toString(i * 10);
          					content = writtenRecord.getBytes();
          					rs.addRecord(content, 0, content.length);
         				}
         				rs.closeRecordStore();
         				rs = null;
         				break;
         			}
         			boolean recorded = false;
         			// Walks the records from the top and stops at the first one the player beats;
         			// that id becomes the insert slot and the screen switches to name entry. If
         			// none is lower, the table is drawn unchanged.
         			if(newRecordPending)
					{
         				newRecordPending = false;
						byte content[] = null;
						for(int next = 1; next <= rs.getNumRecords(); next++)
						{
			 				content = rs.getRecord(next);
			 				// record layout: 3-letter name followed by the decimal score
			 				int score = 0;
			 				// Record layout is three name bytes, then ASCII digits. Subtracting
			 				// DIGIT_0 turns each digit byte into its value, so "aaa120" gives 120.
			 				for (int i = 3; i < content.length; i++)
			 				{
			  					score = score * 10 +
			          					content[i] - TextRenderer.DIGIT_0;
			 				}
			 				// Strict comparison: a tie does not beat a stored score.
			 				if (GameLevel.getScore() > score)
			 				{
			  					state = 6;
			  					cursor = 0;
			  					recorded = true;
			     				recordIndex = next;
			 				}
			 				if(recorded)
			 				{
			  					// Closed here because the drawing branch below, which would close
			  					// it, is skipped when a record is found.
			  					rs.closeRecordStore();
			  					break;
			 				}
						}
					}
         			if(!recorded)
         			{
         				drawBackground(g);
             			TextRenderer.drawOutlinedText(g, "\u79ef\u5206\u6392\u884c" , 65, 8, 0);

						g.setClip(16, 29, 136, 156);
						g.setColor(255,255,255);
						// Rows rise 4 pixels per frame until scrollOffset stops at 164. At that
						// point row 1 sits at y 35 and row 10 at y 170, inside the clip from y 29
						// to 185.
						scrollOffset = (scrollOffset + 4 <= 164) ? (scrollOffset + 4) : 164;
						byte content[]= null;
                		for(int index = 1; index <= rs.getNumRecords(); index++)
						{
							// Row 10 starts 5 pixels further left to make room for its two-digit
							// number.
							int rowX = (index == 10) ? 47 :52;
							content = rs.getRecord(index);
            				String entry = new String(content);
            				TextRenderer.drawOutlinedText(g, "" + index + ". " + entry.substring(0, 3) + " ... "
                              ,rowX ,184 - scrollOffset + index * 15, 0);
            				TextRenderer.drawOutlinedText(g, entry.substring(3, entry.length()), 100,
                                    	      184 - scrollOffset + index * 15, 0);
                        }
						rs.closeRecordStore();
						rs = null;
						System.gc();

						g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
						TextRenderer.drawOutlinedText(g, "\u8fd4\u56de" , 147, 192, 0);
         			}
				}
				catch(Exception e){}

				break;
			}
			case 6:
			{
         		drawBackground(g);
				TextRenderer.drawOutlinedText(g, "\u65b0 \u8bb0 \u5f55" , 65, 8, 0);

				g.setColor(255,255,255);
				// Clamps the letter cursor to 0..2 before it places the underline.
				cursor = (cursor > 2) ? 2: cursor;
				g.drawString("  \u65b0\u7eaa\u5f55\u4ea7\u751f!", 40, 55, 20);
				g.drawString("\u60a8\u7684\u79ef\u5206\uff1a", 40, 75, 20);
				g.drawString("\u60a8\u7684\u540d\u5b57\uff1a", 40, 90, 20);

				g.drawString(Integer.toString(GameLevel.getScore()), 100, 75, 20);

				g.drawString("" + playerName.charAt(0), 100, 90, 20);
				g.drawString("" + playerName.charAt(1), 110, 90, 20);
				g.drawString("" + playerName.charAt(2), 120, 90, 20);

				g.setColor(255, 0, 0);
				// Letters sit 10 pixels apart from x 100, so cursor 2 puts the red underline at x
				// 120.
				g.fillRect(100 + cursor * 10, 100, 7, 2);

				TextRenderer.drawOutlinedText(g, "\u786e\u5b9a" , 3, 192, 0);
				break;
			}
			case 7:
			{
				drawBackground(g);

				// Scrolls 2 pixels per frame and wraps to 0 after 380, so the page repeats while
				// shown.
				scrollOffset = scrollOffset + 2 <= 380? (scrollOffset + 2) : 0;

				TextRenderer.drawOutlinedText(g, "\u5173\u4e8e\u6211\u4eec" , 65, 8, 0);
				g.setColor(255,255,255);

				g.setClip(16, 29, 136, 156);
				g.drawString("         \u5ba2\u670d\u7535\u8bdd\uff1a", 27, 184 - scrollOffset, 20);
				g.drawString("      000-00000000", 27, 184 - scrollOffset + 15, 20);
				g.drawString("         \u7535\u5b50\u90ae\u4ef6\uff1a", 27, 184 - scrollOffset + 30, 20);
				g.drawString("support@publisher.example", 32, 184 - scrollOffset + 45, 20);
				g.drawString("         \u516c\u53f8\u4e3b\u9875\uff1a", 27, 184 - scrollOffset + 60, 20);
				g.drawString(" www.publisher.example", 27, 184 - scrollOffset + 75, 20);

				g.drawImage(publisherLogo, 55, 184 - scrollOffset + 90, 20);

				g.drawString("       \u6e38\u620f\u5f00\u53d1\u5546\uff1a", 27, 184 - scrollOffset + 111, 20);
				g.drawImage(developerLogo, 45, 184 - scrollOffset + 126, 20);
				g.drawString("        \u4e2d\u56fd.\u5927\u8fde", 27, 184 - scrollOffset + 157, 20);
				g.drawString("www.developer.example", 27, 184 - scrollOffset + 172, 20);

				g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
				TextRenderer.drawOutlinedText(g, "\u8fd4\u56de" , 147, 192, 0);

				break;
			}
			case 8:
			{
				drawBackground(g);

				TextRenderer.drawOutlinedText(g, "\u6e38\u620f\u5e2e\u52a9" , 65, 8, 0);

				g.setClip(16, 29, 136, 156);
				g.setColor(255,255,255);

				g.drawString("\u65b9\u5411\u952e\u62162,4,6,8\u952e", 32, 50, 20);
				g.drawString("\u63a7\u5236\u65b9\u5411,5\u53f7\u952e\u5f00\u5173", 32, 50 + 15, 20);
				g.drawString("\u81ea\u52a8\u706b\u529b,7\u53f7\u952e\u5f00\u542f", 32, 50 + 30, 20);
				g.drawString("\u4fdd\u62a4\u7f69,P\u4e3a\u6b66\u5668\u5347\u7ea7\uff0c", 32, 50 + 45, 20);
				g.drawString("M\u589e\u52a0\u5bfc\u5f39\u653b\u51fb\uff0cS\u589e", 32, 50 + 60, 20);
				g.drawString("\u52a0\u4fdd\u62a4\u7f69\u7684\u4f7f\u7528\u65f6\u95f4\uff0c", 32, 50 + 75, 20);
				g.drawString("\u7ea2\u5fc3\u6062\u590d\u751f\u547d\u503c\u3002", 32, 50 + 90, 20);

				g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
				TextRenderer.drawOutlinedText(g, "\u8fd4\u56de" , 147, 192, 0);
				break;
			}
			case 10:
			{
				// Lines start at y 190, 20 pixels apart, and rise 2 pixels per frame; the offset
				// wraps to 0 after 400.
				scrollOffset = scrollOffset + 2 <= 400 ? (scrollOffset + 2) : 0;
				g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
				TextRenderer.drawOutlinedText(g, "20XX\u5e74\uff0c\u968f\u7740\u67d0\u56fd\u53f3\u7ffc\u52bf\u529b\u7684", 8, 190 - scrollOffset, 0);
				TextRenderer.drawOutlinedText(g, "\u590d\u82cf\uff0c\u5176\u519b\u56fd\u4e3b\u4e49\u518d\u4e00\u6b21\u590d\u6d3b\uff0c", 8, 190 - scrollOffset + 20, 0);
				TextRenderer.drawOutlinedText(g, "\u968f\u540e\u67d0\u56fd\u6d3e\u9063\u519b\u961f\u4fb5\u5360\u6211\u56fd\u9886", 8, 190 - scrollOffset + 40, 0);
				TextRenderer.drawOutlinedText(g, "\u571f\u2018\u9493\u9c7c\u5c9b\u2019\u3002\u5bf9\u6b64\uff0c\u6211\u65b9\u51b3", 8, 190 - scrollOffset + 60, 0);
				TextRenderer.drawOutlinedText(g, "\u5b9a\u5bf9\u5176\u9996\u5e9c\u8fdb\u884c\u95ea\u7535\u5f0f\u62a5\u590d\u6027", 8, 190 - scrollOffset + 80, 0);
				TextRenderer.drawOutlinedText(g, "\u6253\u51fb\u3002\u4f5c\u4e3a\u4e00\u540d\u7a7a\u519b\u4e0a\u5c09\u4f60\u5c06", 8, 190 - scrollOffset + 100, 0);
				TextRenderer.drawOutlinedText(g, "\u53d7\u547d\u6765\u6267\u884c\u8fd9\u6b21\u7d27\u6025\u4efb\u52a1\uff0c\u524d", 8, 190 - scrollOffset + 120, 0);
				TextRenderer.drawOutlinedText(g, "\u65b9\u5371\u673a\u56db\u4f0f\uff0c\u4f60\u8981\u4e0d\u60dc\u751f\u547d\u4ee3", 8, 190 - scrollOffset + 140, 0);
				TextRenderer.drawOutlinedText(g, "\u4ef7\u5b8c\u6210\u4f7f\u547d\u3002", 8, 190 - scrollOffset + 160, 0);
				break;
			}
		}
	}

	/**
	 * Shared backdrop for the table and text screens: a black fill, scoreBackground tiled 6 by 9
	 * on a 32 by 23 grid, a translucent dark panel from (16,29) to (152,185), and the title image
	 * clipped to 149 by 27. The clip is reset to the full screen at the end.
	 */
	public static void drawBackground(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);

		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				g.drawImage(scoreBackground, x * 32, y * 23, 20);
			}
		}

		drawFrame(16, 29, 152, 185, 0x44000000, g);

		g.setClip(10, 5, 149, 27);
		g.drawImage(titleImage, 10, 5, 20);

		g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
	}

	/**
	 * Fills sixteen black squares on a 52-pixel pitch, each step*4 pixels wide. From step 13 they
	 * reach 52 and leave no gaps, and at step 0 they are empty.
	 */
	private static void drawGrid(Graphics g,int step)
	{
		g.setColor(0,0,0);
		for (int x=0; x<4; x++)
			for (int y=0; y<4; y++)
				g.fillRect(x*52, y*52, step*4, step*4);
	}

	/**
	 * Lets callers with only a Graphics use drawTriangles; the colour is ARGB, so its top byte
	 * sets the transparency.
	 */
	public static void drawFrame(int x1, int y1, int x2, int y2, int alpha, Graphics g)
	{
		drawTriangles(x1, y1, x2, y2, alpha, DirectUtils.getDirectGraphics(g));
	}

	/**
	 * Moves to the next swing step. After index 5 it jumps back to 2, so steps 0 and 1 play once
	 * and 2..5 repeat.
	 */
	private static void advanceFrame()
	{
		scrollOffset = scrollOffset + 1 < swingFrames.length ? (scrollOffset + 1) : swingFrames.length - 4;
	}

	/**
	 * Jumps straight to screen i and clears nextScreen so getNextScreen stops reporting an earlier
	 * transition.
	 */
	public static void setState(int i)
	{
		state = i;
		nextScreen = 0;
	}

	/**
	 * Has to be called before state 5 is painted for the last score to be checked against the
	 * table.
	 */
	public static void flagNewRecord()
	{
		newRecordPending = true;
	}

	/**
	 * Drops the menu image references but leaves GameCanvas.digitImg; loadMenu has to run again
	 * before paint draws these screens.
	 */
	public static void releaseImages()
	{
		background = null;
		player1Image = null;
		player2Image = null;
		selectorImage = null;
		scoreBackground = null;
		avatar1 = null;
		avatar2 = null;
		titleImage = null;
		logoImage = null;
		developerLogo = null;
		publisherLogo = null;
		selectorImage = null;
		System.gc();
	}

	/**
	 * Fills the rectangle (x1,y1)-(x2,y2) as an upper-right and a lower-left triangle that meet on
	 * its diagonal. When TextRenderer.startState is 1, the lower-left triangle is moved 2 pixels
	 * left.
	 */
	public static void drawTriangles(int x1, int y1, int x2, int y2, int color, DirectGraphics dg)
	{
		if(TextRenderer.startState == 1)
		{
			dg.fillTriangle(x1, y1, x2, y1, x2, y2, color);
			dg.fillTriangle(x1 - 2, y1, x1 - 2, y2, x2 - 2, y2, color);
		}
		else
		{
			dg.fillTriangle(x1, y1, x2, y1, x2, y2, color);
			dg.fillTriangle(x1, y1, x1, y2, x2, y2, color);
		}
	}
}
