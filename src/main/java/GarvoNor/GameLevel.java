package GarvoNor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
  * 主人公类
  */
public class GameLevel
{
	//游戏资源
	private static Image backgroundImage;	//背景图片
	private static Image bloodImage;		//血条
	private static Image flagImage;			//旗子
	private static Image safeImage;			//保险柜
	private static Image[] playerImages	= new Image[2];	//主人公图
	private static Image shadowImage;		//主人公阴影
	private static Image shieldImage;		//护佑

	private static boolean autoFire;		//是否产生特效
	private static boolean hurt;			//受伤
	private static boolean exploding;
	
	private static boolean hasMissiles;		//开火
	private static boolean landed;			//着陆
	private static boolean shielded;			//护佑状态
	
	public static boolean loaded = false;			//游戏是否已经加载
	
	private static long posX;			//x坐标
	private static long posY;			//y坐标
	private static long velX;			//x方向的速度
	private static long velY;			//y方向的速度
	public static int hitboxX;			//碰撞框,X
	public static int hitboxY;			//碰撞框,Y
	public static int hitboxW;			//碰撞框,宽度
	public static int hitboxH;			//碰撞框,高度

	public static int frameCounter;		//帧计数器
	public static int shieldTimer;		//护佑时间
	
	public static int safes;				//保险柜数量
	private static int health;			//血量
	private static int score;			//分数
	private static int maxLives;		//最多生命
	private static int animStep;		//动画序列索引
	private static int currentFrame;	//当前动画帧
	private static int fireTimer;		//动画计时器
	private static int missileTimer;		//子弹计时器
	private static int lives;			//生命
	private static int stage;			//阶段
	private static int flickerState;	//闪烁状态
	
	public static int moveDir;					//当前方向
	
	/**
	 * Frame numbers index the horizontal strip in playerImages. Past the end, updateFrame steps
	 * back to length-2, so it loops on the last two entries: leftFrames settles on 5,5 and
	 * deathFrames alternates 0,1.
	 */
	private static int[] leftFrames	 	= { 1, 3, 4, 5, 5 , 5 };	//向左运动帧序列
	private static int[] rightFrames		= { 1, 7, 8, 9, 9 , 9 };	//向右运动帧序列
	private static int[] leftReturnFrames 	= { 5, 4, 3, 0, 1 };
	private static int[] rightReturnFrames		= { 9, 8, 7, 0, 1 };
	/**
	 * Frame 20 is the frame used to hide the player during respawn, so the six leading 20s keep
	 * the sprite invisible.
	 */
	private static int[] deathFrames 	= { 20, 20, 20, 20, 20 , 20, 0, 1, 0 ,1, 0 ,1 };	//重生动画序列
	private static int[] hitFrames 		= { 0,1,0,1 };

	private static int[] currentSequence;	//当前动画序列

	/**
	  * 构造函数
	  */
	public GameLevel()
	{
		//场景图片加载一次
		ResourceLoader resourceLoader = new ResourceLoader();
		// clearCache empties the table and file data and sleeps 500 ms. The pack must be loaded
		// again before the second batch of images, and the constructor blocks for at least one
		// second.
		resourceLoader.loadResource( TextRenderer.MENU_PACK_PATH );
		
		playerImages[0] = resourceLoader.loadImage( "P1.png", 0 );
		playerImages[1] = resourceLoader.loadImage( "P2.png", 0 );
		ResourceLoader.clearCache();
		ResourceLoader.loadResource( TextRenderer.MENU_PACK_PATH );
		bloodImage = resourceLoader.loadImage( "blood.png", 0 );
		flagImage = resourceLoader.loadImage( "flag.png", 0 );
		shadowImage = resourceLoader.loadImage( "PShadow.png", 0 );
		shieldImage = resourceLoader.loadImage( "baohu.png" , 0 );
		
		safeImage = resourceLoader.loadImage( "safe.png", 0 );
		
		// Left at 0 here; resetLevel sets it to 1 when it runs with loaded false.
		GameLevel.safes = 0;
		//载入关卡后设置为ture，方便初始化游戏数据
		loaded = false;
		
		ResourceLoader.clearCache();
		resourceLoader = null;
		resourceLoader = new ResourceLoader();
		System.gc();
	}
		
	/**
	  * 重设关卡游戏数据
	  */
	public static void resetLevel()
	{
		 //游戏重开
		if( loaded == false )
		{
			// The two modes differ only in PLAYER_HEIGHT (40 vs 37); the hitbox is the same.
			if( TextRenderer.mode == 1 )
			{
				TextRenderer.PLAYER_WIDTH = 27;
				TextRenderer.PLAYER_HEIGHT = 40;
				
				GameLevel.hitboxX = 6;
				GameLevel.hitboxY = 0;
				GameLevel.hitboxW = 13;
				GameLevel.hitboxH = 32;
			}
			else
			{
				TextRenderer.PLAYER_WIDTH = 27;
				TextRenderer.PLAYER_HEIGHT = 37;
				GameLevel.hitboxX = 6;
				GameLevel.hitboxY = 0;
				GameLevel.hitboxW = 13;
				GameLevel.hitboxH = 32;
			}

			score = 0;
			shieldTimer = 0;
			flickerState = 0;
			moveDir = 0;
			autoFire = false;
			hurt = false;
			shielded = false;
			landed	= false;
			hasMissiles = false;
			exploding = false;
			
			if( safes == 0 )
				safes = 1;	//保险柜数量
				
			health = 100;	//生命
			maxLives = 5;	//最大生命数
			// With maxLives 5, a new game starts with 4 lives.
			lives = maxLives - 1; //生命减一
		
			stage = 1;			//阶段
			fireTimer = 5;		//动画计时器
			animStep = 0;		//动画序列索引
			// Starting on deathFrames plays the respawn blink at the beginning of a level.
			currentSequence = deathFrames;	//当前动画序列
			// Whatever the earlier check did, a new game always starts with one safe.
			safes = 1;
			loaded = true;		//设置已经加载状态
		}

		//调整位置
		velY = -1L;
		velX = 0L;
		frameCounter = 0;
	}
	
	
	//切换特效状态
	public static void toggleAutoFire()
	{
		if( autoFire )			
			autoFire = false;
		else			
			autoFire = true;
	}
	
	//是否受伤状态
	public static boolean isHurt()
	{
		return hurt;
	}
	
	//x坐标
	public static long getPosX()
	{
		return posX;
	}
	
	//y坐标
	public static long getPosY()
	{
		return posY;
	}
	
	//最多生命数
	public static int getMaxLives()
	{
		return maxLives;
	}
	
	//进入下一阶段
	public static void advanceStage()
	{
		// Stage is capped at 4, matching the four patterns in fireShots.
		stage = ( stage + 1 > 4 ) ? 4 : stage + 1;
	}
	
	//回复血量
	public static void restoreEnergy()
	{
		// Adds 20 up to a cap of 100; e.g. 90 becomes 100, not 110.
		health = ( health + 20 > 100 ) ? 100 : health + 20;
	}
	
	//增加分数
	public static void addScore( int amount )
	{
		score += amount;
	}
	
	public static void giveMissiles()
	{
		hasMissiles = true;
	}
	
	//玩家分数
	public static int getScore()
	{
		return score;
	}

	
	//增加保险柜
	public static void addSafe()
	{
		safes ++;
	}
	
	/**
	  * 开启护佑
	  * @param on	真为开启，假为停止
	  */
	public static void setShield( boolean on )
	{
		// Holding the shield key while time remains costs nothing. Starting a new shield spends one
		// safe for 60 ticks. Releasing the key, or having no time and no safes, turns it off.
		if( on && shieldTimer > 0 )
		{
			shielded  = true;
		}
		else if( on && shieldTimer <= 0 && GameLevel.safes > 0 )
		{
			shieldTimer = 60;
			shielded  = true;
			safes --;
		}
		else
		{
			shielded	= false;
		}
	}
	
	/**
	  * 收到攻击时，受伤状态
	  * @param amount	伤害
	  */
	public static void takeDamage( int amount )
	{
		// Damage only applies when landed and unshielded; landed stays false for the first 30
		// frames after respawn.
		if( landed && !shielded )
		{
			hurt = true;
			health -= amount;
		}
	}
	
	/**
	  * 设置当前位置
	  * @param x	x坐标
	  * @param y	y坐标
	  */
	public static void setPosition( long x, long y )
	{
		posX = x;
		posY = y;
	}
	
	/**
	  * 改变当前移动方向
	  * @param dir	方向
	  */
	public static void setDirection( int dir )
	{
		//如果当前方向改变了
		if( dir != GameLevel.moveDir || dir == 0 )
		{
			// Only 2 and 3 are stored in moveDir, so a repeated 2 or 3 is ignored. Every other
			// direction, including 0, is reapplied on each call and restarts its animation.
			GameLevel.moveDir = 0;
			GameLevel.hitboxX = 6;
			GameLevel.hitboxY = 0;
			GameLevel.hitboxW = 13;
			GameLevel.hitboxH = 32;
			
			switch( dir )
			{
				case 0:
					velY = -7L;
					break;
				case 1:
					velY = 7L;
					break;
				case 2:
					GameLevel.hitboxX = 4;
					GameLevel.hitboxY = 0;
					GameLevel.hitboxW = 8;
					GameLevel.hitboxH = 32;
					GameLevel.moveDir = 2;
					
					currentSequence 	= leftFrames;
					animStep = 0;
					velX = -7L;
					break;
				case 3:
					GameLevel.hitboxX = 12;
					GameLevel.hitboxY = 0;
					GameLevel.hitboxW = 9;
					GameLevel.hitboxH = 32;
					GameLevel.moveDir = 3;
					currentSequence = rightFrames;
					animStep = 0;
					velX = 7L;
					break;
				case 4:
					currentSequence = leftReturnFrames;
					animStep = 0;
					velX = 0L;
					break;
				case 5:
					currentSequence = rightReturnFrames;
					animStep = 0;
					velX = 0L;
					break;
				case 6:
					velY = -1L;
					// Jumps to length-2 so the next step lands on the looping tail of the current
					// sequence.
					animStep = currentSequence.length - 2;
					break;
				default:
					break;
			}
		}
	}

	/**
	  * 更新当前位置
	  */
	public static void updatePosition()
	{
		long x = posX + velX;
		long y = posY + velY;
		long lox = Level.offsetX( x );
		long loy = Level.offsetY( y );

		// Left edge: if the offset of the new x is not positive, x snaps to 0. The right-edge
		// check below compares world x and wins when both apply; with width 27 the limit is 192-27
		// = 165.
		posX = ( lox > 0 ) ? x : 0L;
		posX = ( x + TextRenderer.PLAYER_WIDTH > 192L ) ? 192L - TextRenderer.PLAYER_WIDTH : posX;

		posY = ( loy > 0 ) ? y : Level.getScrollY();
			
		// Vertical bounds follow the scroll: y stays between getScrollY() and
		// getScrollY()+208-PLAYER_HEIGHT, e.g. +168 for height 40.
		posY = ( ( loy + TextRenderer.PLAYER_HEIGHT ) > 208L ) ? Level.getScrollY() + 208L - TextRenderer.PLAYER_HEIGHT : posY;
		
		//更新帧
		updateFrame();
	}

	
	/**
	  * 创建特效
	  */
	public static void fireShots()
	{
		//为闪烁状态
		if( autoFire )
		{
			// Counts down from 5 and emits on reaching 0, so effects appear every fifth call. In
			// mode 1, stages 1 to 4 emit 1 to 4 sprites; mode 2 emits one sprite whose arguments
			// scale with stage.
			fireTimer--;
			//动画计时器归零
			if( fireTimer == 0 )
			{
				switch( TextRenderer.mode )
				{
					case 1:
						switch( stage )
						{
							case 1:
							{
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 - 3 , posY + 4, 0 );
								
								break;
							}
							case 2:
							{
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 -8, posY, 0 );
								
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 +2, posY, 0 );
								
								break;
							}
							case 3:
							{
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 - 3 , posY + 4, 0 );
								
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 - 15 , posY + 14, 0 );
								
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 + 10 , posY + 14, 0 );
								
								break;
							}
							case 4:
							{
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 - 8, posY, 0 );
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 + 2, posY, 0 );
								
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 - 16 , posY + 14, 0 );
								
								GameCanvas.addSprite( 0, 0, 0, 0, posX + TextRenderer.PLAYER_WIDTH / 2 + 10 , posY + 14, 0 );
								
								break;
							}
							default:
								break;
						}
						fireTimer = 5;
						
						break;
					case 2:
						//子弹产生
						GameCanvas.addSprite( 0, 1, GameLevel.stage, GameLevel.stage * 5, posX + TextRenderer.PLAYER_WIDTH / 2 - 8, posY + 2, 0 );
						fireTimer = 5;
						break;

					default:
						break;
				}
			}

			//开火
			if( hasMissiles )
			{
				// missileTimer starts at 0, so the first call with missiles fires at once, then every
				// 20 calls, placing two sprites 20 px apart.
				missileTimer--;
				//子弹计时器归零
				if( missileTimer <= 0 )
				{
					//子弹产生
					GameCanvas.addSprite( 0, 7, 1, 0, posX + 0, posY + 14, 0 );
					
					//子弹产生
					GameCanvas.addSprite( 0, 7, 2, 0, posX + 20, posY + 14, 0 );
					missileTimer = 20;
				}
			}
		}
	}
	
	/**
	  * 渲染主人公
	  * @param g	Gamegraphics对象
	  */
	public static void render( Graphics g )
	{
		//更新位置
		updatePosition();

		// updatePosition runs first so drawing and the death check use this frame's position.
		int x = Level.offsetX( posX );
		int y = Level.offsetY( posY );
		
		// The hitbox is reset every frame, so values set by setMode last only until the next
		// render. The shield widens it to the 41x41 shield area.
		GameLevel.hitboxX = 6;
		GameLevel.hitboxY = 0;
		GameLevel.hitboxW = 13;
		GameLevel.hitboxH = 32;
		
		if( shielded )
		{
			// shieldTimer drops once per render; when it runs out, another safe is spent
			// automatically for 60 more frames.
			shieldTimer--;
			if( shieldTimer > 0 )
			{
				shielded 	= true;
			}
			else if( GameLevel.safes > 0 )
			{
				GameLevel.safes --;
				shieldTimer = 60;
				shielded 	= true;
			}
			else
			{
				shielded = false;
			}

			// Alternates 0 and 1 to pick one of two 41-px frames in shieldImage.
			flickerState = ( flickerState + 1 > 1 ) ? 0 : 1;
			
			//画护佑
			g.setClip( x - 7, y - 3, 41, 41 );
			g.drawImage( shieldImage, x - 7 - flickerState * 41 , y - 3, Graphics.TOP | Graphics.LEFT );
			
			GameLevel.hitboxX = -7;
			GameLevel.hitboxY = -3;
			GameLevel.hitboxW = 41;
			GameLevel.hitboxH = 41;
		}

		//画主人公
		g.setClip( x, y, TextRenderer.PLAYER_WIDTH, TextRenderer.PLAYER_HEIGHT );
		// The clip shows one frame, and the strip is shifted left by currentFrame*width; e.g.
		// frame 3 at width 27 draws at x-81. mode picks playerImages[mode-1], so it must be 1 or
		// 2.
		g.drawImage( playerImages[ TextRenderer.mode - 1 ], x - currentFrame * TextRenderer.PLAYER_WIDTH, y, Graphics.TOP | Graphics.LEFT );
		
		//画阴影
		if( frameCounter >= 10 )
		{
			// The shadow starts at frame 10, when the player stops being hidden; directions other
			// than 0, 2 and 3 draw none.
			switch( moveDir )
			{
				case 0:
					g.setClip( x + 30, y + 20, 12, 17 );
					g.drawImage( shadowImage, x + 30, y + 20, Graphics.TOP | Graphics.LEFT );
					break;
				case 2:
					g.setClip( x + 30 + 3, y + 20, 12, 17 );
					g.drawImage( shadowImage, x + 30 - 12 + 3, y + 20, Graphics.TOP | Graphics.LEFT );
					break;
				case 3:
					g.setClip( x + 30 - 5, y + 20, 12, 17 );
					g.drawImage( shadowImage, x + 30 - 24 - 5, y + 20, Graphics.TOP | Graphics.LEFT );
					break;
				default:
					break;
			}
		}
		
		// Restore the full-screen clip so later drawing is not cut to the player frame.
		g.setClip( 0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT );

		//检查受伤
		checkDeath();

	}
	
	
	/**
	  * 渲染状态HUD
	  * @param g	Gamegraphics对象
	  */
	public static void renderHud( Graphics g )
	{
		g.setClip( 0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT );
		
		//画血包
		g.drawImage( bloodImage, 1, TextRenderer.MARGIN - 3, Graphics.TOP | Graphics.LEFT );
		
		//画血条
		g.setColor( 0xf26522 );
		// Bar width is health/2, so 100 health is 50 px; the shield bar below uses shieldTimer/2, so
		// 60 is 30 px.
		g.fillRect( 0 + TextRenderer.MARGIN * 2, TextRenderer.MARGIN * 2 - 1, health / 2, 3 );
		
		//画护佑时间
		g.setColor( 0xffcc00 );
		g.fillRect( 90, 21, shieldTimer / 2, 3 );
		
		//画旗子
		for(int i = 0; i < lives - 1; i ++)
		{
			g.drawImage( flagImage, 162 - i * 15, 16, Graphics.TOP | Graphics.LEFT );
		}
		
		//画保险柜
		for(int i = 0; i < GameLevel.safes; i ++)
		{
			// Each safe is clipped to 11x9 and placed in 12 px steps.
			g.setClip( 162 - i * 12, 195, 11, 9 );

			g.drawImage( safeImage, 162 - i * 12, 195, Graphics.TOP | Graphics.LEFT );
		}
		
		g.setClip( 0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT );

		//画分数
		GameCanvas.drawNumber( g, score, 80, 11 );
	}
	
	/**
	  * 重置速度
	  */
	public static void resetVelocity()
	{
		velY = -1L;
		velX = 0L;
	}
	
	//死亡检查
	private static void checkDeath()
	{
		// hurt is cleared every render, so a hit shows for at most one frame. Death needs health
		// below 0, so exactly 0 survives. With 4 starting lives, the fourth death reaches 0 and
		// sets state 5.
		hurt = false;
		//受伤为负时
		if( health < 0 )
		{
			//生命减一
			if( --lives <= 0 )
			{
				//生命为零时，游戏结束
				velX = 0L;
				velY = 0L;
				GameCanvas.setGameMode( 5 );
				
			}
			else
			{
				
				// landed false and frameCounter 0 restart the hidden, invulnerable respawn frames
				// in updateFrame.
				landed = false;
				//死亡爆炸动画
				GameCanvas.addSprite( 2, 5, 2, 0, posX, posY + 15, 0 );
				currentSequence = deathFrames;
				
				//重置血量
				health = 100;
	
				// The stage is checked here, before it is reset to 1 below.
				if( stage != 1 )
					GameCanvas.addSprite( 2, 6, 2, 0, posX + 5, posY - 20, 0 );
			
				if( safes <= 0 )
					safes = 1;
					
				//重置阶段
				stage = 1;
				frameCounter = 0;
				autoFire = false;
			}
			
		}
	}

	/**
	  * 对动画进一步处理
	  */
	private static void updateFrame()
	{
		//如果受伤状态，显示受伤帧
		if( hurt && !shielded )
		{
			// Hurt frames per direction are 2, 6 and 10; other directions keep the previous frame.
			// This branch does not advance frameCounter.
			switch( moveDir )
			{
				case 0:
					currentFrame = 2;
					break;
				case 2:
					currentFrame = 6;
					break;
				case 3:
					currentFrame = 10;
					break;
				default:
					break;
			}
		}
		else
		{
			//获取新的动画帧进行播放
			animStep = ( animStep + 1 ) < currentSequence.length ? ( animStep + 1 ) : ( currentSequence.length - 2 );
			currentFrame = currentSequence[ animStep ];
			frameCounter++;

			//重生后的前30帧
			if( frameCounter < 30 )
			{
				
				// During the first 30 frames after respawn, the player cannot land, take damage or
				// keep a shield.
				landed = false;
				shielded = false;
	
				//头十帧不显示主人公
				if( frameCounter < 10 )
				{
					// Frames 0 to 9 are fully hidden, and 10 to 29 hide every even frame, giving a
					// blink. autoFire turns on after frame 11, which lets fireShots emit.
					currentFrame = 20;
				}
				else
				{
					currentFrame = ( frameCounter % 2 == 0 ) ? 20 : currentFrame;
					fireShots();
				}
				
				//开始产生特效
				if( frameCounter > 11 && autoFire == false )
					autoFire = true;
			}
			else
			{
				//现在可以着陆了
				frameCounter = 31;
				landed = true;
				fireShots();
			}
		}
	}
}
