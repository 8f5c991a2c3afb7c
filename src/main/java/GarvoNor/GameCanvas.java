/*
 * Runs the game as one full-screen canvas whose frame thread calls repaint about every 65 ms,
 * while paint also acts as the state machine: the static gameMode picks what each frame draws, and
 * many modes set the next one. Key handlers change gameMode, cursor and the movement state in
 * GameLevel and Level, so input takes effect on the next frame. Sprites in the three active lists
 * come from a shared pool that restartLevel fills and recycleAll empties, and ScriptPlayer spawns
 * into those lists through addSprite. The sound on/off choice is kept in the first record of the
 * "Music" record store and read back at construction.
 */
package GarvoNor;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Runnable so that this same object is the body of the frame thread that startThread creates.
 */
public class GameCanvas extends FullCanvas

  implements Runnable {

 /**
  * Bullets fired by the player; this list is public, unlike the others. Sprites in all three
  * active lists come from spritePool through addSprite.
  */
 public static SpriteList
      playerBullets = new SpriteList();
 /**
  * spritePool holds idle sprites; addSprite takes from its front, and recycleSprite and recycleAll
  * put sprites back.
  */
 private static SpriteList
      enemyBullets = new SpriteList(),
      effects = new SpriteList(),
      spritePool = new SpriteList();

	private volatile Thread thread = null;
	/**
	 * Minimum milliseconds per frame in run's busy wait, about 15 frames a second (1000 / 65).
	 */
	private static int frameDelay = 65;
	/**
	 * cursor is shared by the pause menu, which uses 1 to 3, and the exit confirmation, which uses
	 * 0 and 1; endScroll moves the game-over title and endTimer counts frames of the ending text.
	 */
	private static int 	cursor = 0,
						endScroll,
						tick,
						endTimer;
	private static long frameStart,
						startTime;
	private static short 	bonusId,
							endingW;
	/**
	 * stop is volatile because stopThread sets it on another thread while run polls it.
	 */
	private static volatile boolean 	stop = false,
							levLoaded = false;
	/**
	 * Mode codes: -1 first loading screen, 0 menu, 1 load level, 2 play, 3 level loading screen, 4
	 * exit confirmation, 5 game over, 8 ending text, 9 pause menu, 10 wait screen, 11 teardown to
	 * menu.
	 */
	private static int		gameMode;
	private static MenuScreen menu;
	private static ScriptPlayer scriptPlayer;
	private static Level lvl;
	private static GameLevel gamePlay;
    /**
     * Strip of digit glyphs, each 7 pixels wide and in digit order, which drawNumber cuts from.
     */
    public static  Image digitImg;
    private static RecordStore recordStore;
    /**
     * Tone data handed to both the Sound constructor and init, with format 1, in the constructor.
     */
    private static byte[] soundBytes = {2,74, 58, 64, 4, 0, 11, 28, -125, 16, 39, 3, -112, 0};
    private static Sound sound;


	/**
	 * Sets TextRenderer.startState by MIDP profile (1 for MIDP-1.0, 2 otherwise) and loads the
	 * sound preference; gameMode -1 makes the first paint show the loading screen.
	 */
	public GameCanvas()
	{
		menu = new MenuScreen();
		scriptPlayer = new ScriptPlayer();
		gameMode = -1;
		cursor = 0;
        String profile = System.getProperty("microedition.profiles");//判断是否是MIDP1.0的机型
        if(profile.trim().equals("MIDP-1.0")){
			TextRenderer.startState=1;
        }else{
           TextRenderer.startState=2;
        }
        levLoaded = false;
		gamePlay = new GameLevel();
		System.gc();
        try{
            // If this throws, sound stays null and playSound later fails inside its own try,
            // playing nothing.
            sound =new Sound(soundBytes,1);
            sound.init(soundBytes,1);
        }catch(Exception ex){System.out.println("init sound error");}
		try{
    	     // A new store's first record gets id 1, which the getRecord(1) and setRecord(1) calls
    	     // depend on.
    	     recordStore = RecordStore.openRecordStore("Music", true);//不存在则创建

    	     if(recordStore.getNumRecords()==0){
        		byte[] record = "Y".getBytes();
        		recordStore.addRecord(record,0, record.length);
                TextRenderer.soundEnabled = true;
   	         }
        	 else{
                 byte[] record = recordStore.getRecord(1);
        	     String value = new String(record);
                 // Any content other than "Y" means sound off; if the store cannot be opened or
                 // read, the exception is swallowed and soundEnabled keeps its prior value.
                 if(value.equals("Y")){
                      TextRenderer.soundEnabled = true;
                 }else{
                      TextRenderer.soundEnabled = false;
                 }
        	 }
        	 recordStore.closeRecordStore();
		}
		catch(Exception e){}
	}



	/**
	 * Releases menu and old level images, with System.gc between steps, before building a fresh
	 * Level. It then loads "guan" plus currentLevel (level 2 loads "guan2"), resets GameLevel and
	 * sets the position 76 and 145 past the current scroll offset. paint calls it in mode 1, and
	 * it leaves the game in mode 2.
	 */
	public static void restartLevel()

	{
		endScroll = 0;
		tick = 0;
		endTimer = 0;
		ScriptPlayer.clearBanner();
		System.gc();
		if (menu != null) { MenuScreen.releaseImages(); }
		menu = null;
		System.gc();
		if (lvl != null) { Level.release(); }
		lvl = null;
		System.gc();
		lvl = new Level();
		Level.loadLevel("guan"+TextRenderer.currentLevel);
		System.gc();
		GameLevel.resetLevel();
		GameLevel.setPosition(Level.getScrollX() + 76L, Level.getScrollY() + 145L);
		endScroll = 0;
		// The pool is refilled only when it is empty; recycleAll empties it in nextLevel and on
		// return to the menu, so the next level starts with 70 new sprites.
		fillPool();
		gameMode = 2;
	}





/**
 * Fills an empty pool with 70 sprites, each started as type 0 at GameLevel's position; a pool that
 * still holds any sprite is left as it is.
 */
private static void fillPool()
{
	if(spritePool.size() == 0) {
	    Sprite newSprite;
	    for(int i = 0; i < 70; i++) {
		    newSprite = new Sprite();
		newSprite.start(0,0,0,GameLevel.getPosX(),GameLevel.getPosY(),0);
		spritePool.add(newSprite);
		newSprite = null;
		System.gc();
	 	}
	}
 	  return;
}




	/**
	 * Each call starts a new frame thread and the script worker; stop is cleared first, or the new
	 * loop would exit at once.
	 */
	synchronized void startThread() {
		stop = false;
		ScriptPlayer.setRunning(true);
		thread = new Thread(this);
		thread.start();
		scriptPlayer.startWorker();
	}

	/**
	 * Only sets flags: the frame loop and the script worker end at their next check and are not
	 * joined.
	 */
	public void stopThread() {
		stop = true;
		ScriptPlayer.setRunning(false);
	}




	/**
	 * Busy-waits with Thread.yield until frameDelay has passed since frameStart, so a frame that
	 * took longer than 65 ms is followed at once by the next.
	 */
	public void run() {

            startTime = System.currentTimeMillis();
            while (!stop)
            {
            	frameStart = System.currentTimeMillis();
            	// draw a frame
            	repaint();
            	// serviceRepaints blocks until paint has run, so the game logic inside paint
            	// finishes before the frame timer is checked.
            	serviceRepaints(); // flush graphics...

            	//实现休眠
            	while ((System.currentTimeMillis() - frameStart ) <  frameDelay) {
            		Thread.yield();
            	}
            }

	}


    /**
     * Frames that only draw a message (-1, 3, 10) switch to the mode that does the heavy work, so
     * the message is on screen before that work runs on the next frame: 3 leads to 1 (load level)
     * and 10 leads to 11 (teardown). Any exception thrown in a frame is swallowed.
     */
    public void paint(Graphics g)
    {
      try
      {
	        switch(gameMode)
	        {
	        case 9: // pause/exit menu
		      int color = 0;
		      Level.draw(g);
		      g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
		      g.setFont(TextRenderer.SMALL_FONT);
		      color = 0;
		      // Colour code 1 marks the entry under the cursor; cursor values 1 to 3 map to the
		      // three entries from top to bottom, and the middle entry's label follows
		      // soundEnabled.
		      if(cursor == 1){ color = 1;}
		      TextRenderer.drawOutlinedText(g,"返回游戏",60,70,color);
		      g.setColor(255,255,255);
		      color = 0;
		      if(cursor == 2) { color = 1; }
		      if(TextRenderer.soundEnabled){
		    	  TextRenderer.drawOutlinedText(g,"关闭音乐",60,90,color);
		      }else{
		    	  TextRenderer.drawOutlinedText(g,"开启音乐",60,90,color);
		      }

		      color = 0;
		      if(cursor == 3) { color = 1; }
		      TextRenderer.drawOutlinedText(g,"退出游戏",60,110,color);
		      g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
		      TextRenderer.drawOutlinedText(g,"确定",3,192,0);
          TextRenderer.drawOutlinedText(g,"返回",147,192,0);
		      break;
		     // Same teardown as returnToMenu, except that it loads menu 3, calls System.gc and
		     // does not call flagNewRecord.
		     case 11:
          //资源回收//
          GameLevel.loaded = false;
          recycleAll();
          Sprite.releaseImages();
          Level.release();
          lvl = null;
          System.gc();
          menu = new MenuScreen();
          MenuScreen.loadMenu(3);
          gameMode = 0;
          TextRenderer.currentLevel = 1;
          GameLevel.loaded = false;
          break;
		     case 10:
          g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
          g.setColor(0,0,0);
          g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
          TextRenderer.drawOutlinedText(g, "请等待...", 70, 100, 2);
          gameMode = 11;
          break;
	        case -1:
          g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
          g.setColor(255,255,255);
          g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
          TextRenderer.drawOutlinedText(g, "载入中...", 70, 100, 0);
          gameMode = 0;
          break;
	        case 0:
	          // Every menu frame copies MenuScreen.getNextScreen into gameMode, so the menu hands
	          // control to another mode through what that returns.
	          if (MenuScreen.isActive() == true) { MenuScreen.paint(g); }
		          else
	            {
		            MenuScreen.loadMenu(0);
	            }
		        gameMode = MenuScreen.getNextScreen();
            break;
	         case 1:
            restartLevel();
            break;   /*载入下一关*/
		     case 2:
		          paintGame(g);
		      break;
			 case 3:
		      g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
		      g.setColor(0,0,0);
		      g.fillRect(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
		      TextRenderer.drawOutlinedText(g, "载入中...", 70, 100, 2);
		      gameMode = 1;
          break;

		     case 4:
		          Level.draw(g);
		          g.setClip( 0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT );
		          g.setFont( TextRenderer.SMALL_FONT );
		          g.setColor(255,255,255);
		          TextRenderer.drawOutlinedText( g, "退出游戏？",60, 70, 2 );
		          TextRenderer.drawOutlinedText( g, "是      否",60, 90, 2 );
		          g.setColor(255,204,0);
		          // The underline sits under the left option at cursor 0 and under the right one
		          // otherwise; entering from the pause menu sets cursor 1.
		          if (cursor == 0) { g.fillRect( 57, 105, 20, 2 ); }
		           else { g.fillRect( 94, 105, 20, 2 ); }
		          TextRenderer.drawOutlinedText(g,"确定",3,192,0);
		          break;
		     case 5:
		          // endScroll grows by 6 per frame and clamps at exactly 110 (0, 6, ..., 108,
		          // 110). The title rises from y 208 to 98, and the endScroll == 110 test in
		          // keyPressed can match.
		          endScroll += 3;
		          Level.updateScroll();
		          Level.draw(g);
		          enemyBullets.updateAndDraw(g);
		          effects.updateAndDraw(g);
              endScroll = (endScroll + 3 < 110) ? endScroll + 3 : 110;
              MenuScreen.drawTriangles(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT, 0x55000000, DirectUtils.getDirectGraphics(g));
              g.setClip( 0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT );
              g.setFont( TextRenderer.SMALL_FONT );
              g.setColor(255,255,255);
              TextRenderer.drawOutlinedText(g, "游戏结束", 65, 208 - endScroll, 1);
		          break;
		      // Ending text drawn over the still-scrolling level; endTimer counts frames so
		      // keyPressed ignores keys for the first 51 frames, about 3.3 seconds at 65 ms each.
		      case 8:
		          Level.updateScroll();
		          Level.draw(g);
		          enemyBullets.updateAndDraw(g);
		          effects.updateAndDraw(g);
              MenuScreen.drawTriangles(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT, 0x55000000, DirectUtils.getDirectGraphics(g));
		          TextRenderer.drawOutlinedText(g, "空中打击过后，敌方留下的", 20, 40, 0);
		          TextRenderer.drawOutlinedText(g, "只是一片焦土，你以你的英", 20, 60, 0);
              TextRenderer.drawOutlinedText(g, "勇完飞成了任务，捍卫了尊", 20, 80, 0);
              TextRenderer.drawOutlinedText(g, "勇严…", 20, 100, 0);
		          endTimer++;
			      break;
	        }
      }
      catch(Exception e) {
      }
    }



    /**
     * The call order sets the layering: level, enemy bullets, effects, player bullets, then
     * GameLevel's render and HUD, with the script banner on top.
     */
    static void paintGame(Graphics g) {
      try
      {
          Level.updateScroll();
          Level.draw(g);
          enemyBullets.updateAndDraw(g);
          effects.updateAndDraw(g);
          playerBullets.updateAndDraw(g);
          GameLevel.render(g);
          GameLevel.renderHud(g);
          ScriptPlayer.paintBanner(g);
      }
      catch(Exception e) {
      }
    }



    /**
     * The label keys lets the pause menu's UP, DOWN and unmatched actions leave the whole switch
     * and skip the soft-key checks after the inner switch.
     */
    protected void keyPressed(int keyCode)
    {
      keys:
      switch(gameMode)
      {
        case 0:
          MenuScreen.handleKey(getGameAction(keyCode), keyCode);
          break;
        case 2:
          handleGameKey(keyCode);
          break;
        case 4: // exit confirmation
          switch(getGameAction(keyCode))
          {
            case 0:
              if (keyCode == TextRenderer.SOFT_KEY_LEFT) { // left soft key
                // Cursor 1 is "no": play resumes and the movement held at pause time is stopped,
                // as keyReleased would stop it. Any other cursor goes to mode 10, which tears down
                // to the menu.
                if (cursor == 1) {
                  gameMode = 2;
                  switch(GameLevel.moveDir) {
                    case 0: GameLevel.setDirection(6); break;
                    case 1: GameLevel.setDirection(6); break;
                    case 2: GameLevel.setDirection(4); Level.setVelocity(2, 0); break;
                    case 3: GameLevel.setDirection(5); Level.setVelocity(2, 0); break;
                  }
                } else {
                  gameMode = 10;
                }
              }
              break;
            // LEFT and RIGHT choose the two options, cursor 0 on the left and 1 on the right; FIRE
            // and the left soft key then act the same way.
            case LEFT:
              cursor = 0;
              break;
            case RIGHT:
              cursor = 1;
              break;
            case FIRE:
              if (cursor == 1) {
                gameMode = 2;
                switch(GameLevel.moveDir) {
                  case 0: GameLevel.setDirection(6); break;
                  case 1: GameLevel.setDirection(6); break;
                  case 2: GameLevel.setDirection(4); Level.setVelocity(2, 0); break;
                  case 3: GameLevel.setDirection(5); Level.setVelocity(2, 0); break;
                }
              } else {
                gameMode = 10;
              }
              break;
          }
          break;
        case 5: // game over
          // Keys are ignored until the game-over title has finished rising and endScroll sits at
          // its cap of 110; the teardown then matches returnToMenu step for step.
          if (endScroll == 110) {
            GameLevel.loaded = false;
            recycleAll();
            Sprite.releaseImages();
            Level.release();
            lvl = null;
            menu = new MenuScreen();
            MenuScreen.loadMenu(5);
            MenuScreen.flagNewRecord();
            gameMode = 0;
            GameLevel.loaded = false;
            TextRenderer.currentLevel = 1;
          }
          break;
        case 8: // ending text
          if (endTimer > 50) { returnToMenu(); }
          break;
        case 9: // pause menu
          switch(getGameAction(keyCode))
          {
            case 0:
              break;
            case UP:
              // cursor stays within 1 to 3: UP from 1 stays at 1, and DOWN from 3 stays at 3.
              cursor = (cursor - 1 > 0) ? cursor - 1 : 1;
              break keys;
            case DOWN:
              cursor = (cursor + 1 < 4) ? cursor + 1 : 3;
              break keys;
            // FIRE acts on the entry under the cursor, and like game action 0 it leaves the inner
            // switch with break, which reaches the soft-key checks below.
            case FIRE:
              switch(cursor) {
                case 1:
                  gameMode = 2;
                  switch(GameLevel.moveDir) {
                    case 0: GameLevel.setDirection(6); break;
                    case 1: GameLevel.setDirection(6); break;
                    case 2: GameLevel.setDirection(4); Level.setVelocity(2, 0); break;
                    case 3: GameLevel.setDirection(5); Level.setVelocity(2, 0); break;
                  }
                  break;
                case 2:
                  // Entry 2 flips the sound flag and overwrites record 1 with "Y" or "N"; a failed
                  // write is ignored, so the flag can differ from the stored value until the next
                  // successful write.
                  if (TextRenderer.soundEnabled) { TextRenderer.soundEnabled = false; }
                  else { TextRenderer.soundEnabled = true; }
                  try {
                    recordStore = RecordStore.openRecordStore("Music", true);
                    byte[] record = (TextRenderer.soundEnabled ? "Y" : "N").getBytes();
                    recordStore.setRecord(1, record, 0, record.length);
                    recordStore.closeRecordStore();
                  } catch(Exception e) {}
                  break;
                case 3:
                  // Entry 3 opens the exit confirmation at cursor 1, the right option, which
                  // returns to play if chosen.
                  gameMode = 4;
                  cursor = 1;
                  break;
              }
              break;
            default:
              break keys;
          }
          if (keyCode == TextRenderer.SOFT_KEY_LEFT) { // left soft key
            switch(cursor) {
              case 1:
                gameMode = 2;
                switch(GameLevel.moveDir) {
                  case 0: GameLevel.setDirection(6); break;
                  case 1: GameLevel.setDirection(6); break;
                  case 2: GameLevel.setDirection(4); Level.setVelocity(2, 0); break;
                  case 3: GameLevel.setDirection(5); Level.setVelocity(2, 0); break;
                }
                break;
              case 2:
                if (TextRenderer.soundEnabled) { TextRenderer.soundEnabled = false; }
                else { TextRenderer.soundEnabled = true; }
                try {
                  recordStore = RecordStore.openRecordStore("Music", true);
                  byte[] record = (TextRenderer.soundEnabled ? "Y" : "N").getBytes();
                  recordStore.setRecord(1, record, 0, record.length);
                  recordStore.closeRecordStore();
                } catch(Exception e) {}
                break;
              case 3:
                gameMode = 4;
                cursor = 1;
                break;
            }
          } else if (keyCode == TextRenderer.SOFT_KEY_RIGHT) { // right soft key
            gameMode = 2;
            switch(GameLevel.moveDir) {
              case 0: GameLevel.setDirection(6); break;
              case 1: GameLevel.setDirection(6); break;
              case 2: GameLevel.setDirection(4); Level.setVelocity(2, 0); break;
              case 3: GameLevel.setDirection(5); Level.setVelocity(2, 0); break;
            }
          }
          break;
      }
    }



    /**
     * During play, a pressed direction sets GameLevel's direction and, for LEFT and RIGHT, a Level
     * velocity that keyReleased later resets to (2, 0). FIRE toggles auto-fire instead of firing
     * once, and GAME_A raises the shield until it is released.
     */
    protected void handleGameKey(int keyCode)
    {
      switch(getGameAction(keyCode))
      {
        case 0:
          // Keys with no game action land here, and only the left soft key does anything: it opens
          // the pause menu on entry 1.
          if (keyCode == TextRenderer.SOFT_KEY_LEFT) { // left soft key opens the pause menu
            gameMode = 9;
            cursor = 1;
          }
          return;
        case UP:
          // setDirection codes 0 to 3 start a move. keyReleased sends 6 for vertical and 4 or 5 for
          // horizontal when the key is let go.
          GameLevel.setDirection(0);
          break;
        case LEFT:
          Level.setVelocity(3, 1);
          GameLevel.setDirection(2);
          break;
        case RIGHT:
          Level.setVelocity(2, 1);
          GameLevel.setDirection(3);
          break;
        case DOWN:
          GameLevel.setDirection(1);
          break;
        case FIRE:
          GameLevel.toggleAutoFire();
          break;
        case GAME_A:
          GameLevel.setShield(true);
          break;
      }
    }



    protected void hideNotify()
    {
      // When the canvas is hidden during play, the held direction is released through keyReleased
      // and the game is paused, so play does not go on unseen.
      if (gameMode == 2) {
        // release the held direction, then pause
        switch(GameLevel.moveDir) {
          // On Nokia devices -1 to -4 are the up, down, left and right key codes, so getGameAction
          // turns them into the actions keyReleased handles, in step with moveDir 0 to 3 as
          // handleGameKey sets them.
          case 0: keyReleased(-1); break;
          case 1: keyReleased(-2); break;
          case 2: keyReleased(-3); break;
          case 3: keyReleased(-4); break;
        }
        gameMode = 9;
        cursor = 1;
      }
    }



    /**
     * Releases outside mode 2 are ignored, so for a key let go while paused, the resume code in
     * keyPressed stops the move.
     */
    protected void keyReleased(int keyCode)
    {
      if (gameMode == 2) {
        switch(getGameAction(keyCode))
        {
          case UP:
            GameLevel.setDirection(6);
            break;
          case LEFT:
            GameLevel.setDirection(4);
            Level.setVelocity(2, 0);
            break;
          case RIGHT:
            GameLevel.setDirection(5);
            Level.setVelocity(2, 0);
            break;
          case DOWN:
            GameLevel.setDirection(6);
            break;
          case GAME_A:
            GameLevel.setShield(false);
            break;
        }
      }
    }



    /**
     * list picks the target: 0 player bullets, 1 enemy bullets, 2 effects. The sprite is taken
     * from the front of the pool and started with the other arguments; if any step throws, for
     * example for a list outside 0 to 2, the exception is swallowed and no active list gains a
     * sprite.
     */
    public static void addSprite(int list, int type, int variant, int threshold, long x, long y, int dropType)
    {
      SpriteList target = null;
      switch(list) {
        case 0: target = playerBullets; break;
        case 1: target = enemyBullets; break;
        case 2: target = effects; break;
      }
      try {
        Sprite sprite = spritePool.removeFirst();
        sprite.start(type, variant, threshold, x, y, dropType);
        target.add(sprite);
      } catch(Exception e) {}
    }

    /**
     * Returns a finished sprite to the pool so that addSprite can reuse it.
     */
    public static void recycleSprite(Sprite sprite)
    {
      spritePool.add(sprite);
    }

    /**
     * Spawns count type-8 sprites in the effects list at the same x, each 20 higher than the one
     * before: count 3 at y 100 gives y 100, 80 and 60.
     */
    public static void spawnRow(int variant, int count, long x, long y)
    {
      for (int i = 0; i < count; i++) {
        addSprite(2, 8, variant, 0, x, y - i * 20, 0);
      }
    }



    /**
     * Moves every sprite in the three active lists into the pool and then removes them all from
     * the pool, so all four lists end empty and fillPool builds 70 new sprites on the next
     * restartLevel.
     */
    private static void recycleAll()
    {
      SpriteList list = null;
      for (int i = 0; i < 3; i++) {
        switch(i) {
          case 0: list = playerBullets; break;
          case 1: list = enemyBullets; break;
          case 2: list = effects; break;
        }
        try {
          // move every active sprite back to the pool
          while (0 < list.size()) {
            Sprite sprite = list.get(0);
            list.removeAt(0);
            spritePool.add(sprite);
          }
        } catch(Exception e) {}
      }
      try {
        while (0 < spritePool.size()) {
          spritePool.removeAt(0);
        }
        return;
      } catch(Exception e) {}
    }



    /**
     * Lets other classes switch the state machine directly; the new mode takes effect on the next
     * paint or key event.
     */
    public static void setGameMode(int mode)
    {
      gameMode = mode;
    }

    /**
     * Frees the level and its sprites, opens menu 5 with a new record flagged, and resets
     * currentLevel to 1.
     */
    public static void returnToMenu()
    {
      GameLevel.loaded = false;
      recycleAll();
      Sprite.releaseImages();
      Level.release();
      lvl = null;
      menu = new MenuScreen();
      MenuScreen.loadMenu(5);
      MenuScreen.flagNewRecord();
      GameLevel.loaded = false;
      gameMode = 0;
      TextRenderer.currentLevel = 1;
    }

    /**
     * Sets mode 3, so the next frame shows the loading screen and the one after calls restartLevel
     * for the new level; from level 2 it loads "guan3".
     */
    public static void nextLevel()
    {
      TextRenderer.currentLevel++;
      recycleAll();
      Sprite.releaseImages();
      Level.release();
      lvl = null;
      System.gc();
      gameMode = 3;
    }



    /**
     * Draws a number as six zero-padded digits cut from the digit strip image.
     */
    public static void drawNumber(Graphics g, int value, int x, int y)
    {
      // Pads with leading zeros to six characters, so 42 becomes "000042"; a value with more than
      // six digits gets no padding and is drawn in full.
      StringBuffer digits = new StringBuffer(Integer.toString(value));
      int padding = 6 - digits.length();
      for (int i = 0; i < padding; i++) {
        digits.insert(0, '0');
      }
      for (int i = 0; i < digits.length(); i++) {
        g.setClip(x + i * 7, y, 7, 7);
        // Clips to the 7 by 7 cell and shifts the strip left by seven pixels per digit value, so
        // digit 5 in cell 0 draws the strip from x - 35 and only that glyph shows.
        g.drawImage(digitImg, x + i * 7 - (digits.charAt(i) - '0') * 7, y, Graphics.TOP | Graphics.LEFT);
      }
      // Restores the full-screen clip so that later drawing is not confined to the last digit
      // cell.
      g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
    }

    /**
     * Plays the tone once at gain 200 when sound is on; any failure, including a sound that was
     * never created, is swallowed.
     */
    public static void playSound()
    {
      if (TextRenderer.soundEnabled) {
        try {
          sound.setGain(200);
          sound.play(1);
        } catch(Exception e) {}
      }
    }
}
