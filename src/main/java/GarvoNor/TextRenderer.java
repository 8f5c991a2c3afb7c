/*
 * Holds the game's shared constants and a few mutable settings that other classes read and change,
 * and draws outlined text. GameLevel.resetLevel rewrites PLAYER_WIDTH and PLAYER_HEIGHT for each
 * mode, mode selects playerImages[mode - 1], and currentLevel selects the stage image in
 * ResourceLoader.loadStageImage. drawOutlinedText paints the text in the outline colour at four
 * one-pixel offsets, then in the fill colour on top, giving a one-pixel border.
 */
package GarvoNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
	static final byte BASE_SIZE	= 32;
	static final byte HALF_SIZE	= BASE_SIZE;
	
	//屏幕尺寸与边距
	static final int SCREEN_WIDTH	= 193;
	static final int SCREEN_HEIGHT 	= 256;
	static final int MARGIN 		= 7;
	
	static final int MAX_LIVES	= 15;
	
	static final byte FRAME_DELAY	= 8;
	static final byte SPEED_SLOW	= 6;
	
	//游戏模式
	static int mode = 1;
	
	/**
	 * GameLevel.resetLevel sets 27 by 40 in mode 1 and 27 by 37 otherwise; the hitbox stays 13 by
	 * 32 in both.
	 */
	static int PLAYER_WIDTH = 27;
	static int PLAYER_HEIGHT = 40;
	
	static int startState = 1;
				
	static final int SOUND_ON  				= 1;
	
	static final int MUSIC_ON 	= 1;
	
	/**
	 * The leading slash makes getResourceAsStream resolve this from the JAR root.
	 */
	static final String MENU_PACK_PATH = "/Menu.MID";
	
	//config
	public static int currentLevel = 1;
	public static boolean soundEnabled = true;
	
	static final int SOFT_KEY_LEFT 	= -6;
	static final int SOFT_KEY_RIGHT 	= -7;

	/**
	 * Created once when the class loads; drawOutlinedText picks among them by type.
	 */
	static final Font SMALL_FONT = Font.getFont( Font.FACE_MONOSPACE , Font.STYLE_PLAIN, Font.SIZE_SMALL );
	static final Font PROPORTIONAL_FONT = Font.getFont( Font.FACE_PROPORTIONAL , Font.STYLE_PLAIN, Font.SIZE_SMALL );
	static final Font PLAIN_FONT = Font.getFont( Font.FACE_SYSTEM , Font.STYLE_PLAIN, Font.SIZE_SMALL );

	//键盘定义
	static final int KEY_NONE	= -1;	
	static final int KEY_ZERO	= 0;
	static final int KEY_ONE	= 1;
	static final int KEY_TWO	= 2;
	static final int KEY_THREE	= 3;
	static final int KEY_FOUR	= 4;
	static final int KEY_FIVE	= 5;
	static final int KEY_SIX	= 6;
	static final int KEY_SEVEN	= 7;
	static final int KEY_EIGHT	= 8;
	static final int KEY_NINE	= 9;
	static final int KEY_TEN	= 10;
	static final int KEY_ELEVEN	= 11;
	
	//动作定义
	static final int ACTION_UP 		= KEY_ONE;
	static final int ACTION_DOWN 	= KEY_SIX;
	static final int ACTION_LEFT 	= KEY_TWO;
	static final int ACTION_RIGHT 	= KEY_FIVE;
	static final int ACTION_SELECT 	= KEY_EIGHT;
	static final int ACTION_START 	= KEY_NINE;
	static final int ACTION_PAUSE 	= KEY_TEN;
	static final int ACTION_BACK 	= KEY_ELEVEN;
	static final int ACTION_HELP 	= 12; 
	
	//键盘字符定义
	static final int DIGIT_0 		= 48;
	/**
	 * Character codes as key events report them: 48 to 57 are '0' to '9', 42 is '*' and 35 is '#'.
	 */
	static final int DIGIT_1 		= 49;
	static final int DIGIT_2 		= 50;
	static final int DIGIT_3 		= 51;
	static final int DIGIT_4 		= 52;
	static final int DIGIT_5 		= 53;
	static final int DIGIT_6 		= 54;
	static final int DIGIT_7 		= 55;
	static final int DIGIT_8 		= 56;
	static final int DIGIT_9 		= 57;
	static final int CHAR_STAR		= 42;
	static final int CHAR_HASH		= 35;
	
	/**
	 * 画描边文字
	 * @param g		Graphics对象
	 * @param text	待绘制的字符
	 * @param x		x坐标
	 * @param y		y坐标
	 * @param type	样式
	 */
	public static final void drawOutlinedText( Graphics g, String text, int x, int y, int type )
	{
		int fc = 0;
		int oc = 0;
		
		// Type 3 keeps whatever font is already set; an unknown type leaves both colours at 0, so
		// outline and fill are both black.
		switch( type )
		{
			case 0:
				g.setFont( SMALL_FONT );
				fc = 0x000000;
				oc = 0xFFFFFF;	//描边
				break;
			case 1:
				g.setFont( PROPORTIONAL_FONT );
				fc = 0xff0000;
				oc = 0xFFFFFF;
				break;
			case 2:
				g.setFont( PLAIN_FONT );
				fc = 0x2f70e9;
				oc = 0xFFFFFF;
				break;
			case 3:
				fc = 0xffde00;
				oc = 0xFFFFFF;
				break;
		}
		g.setColor( oc );
		// The outline is drawn right, left, up, down before the fill, so the fill covers the
		// centre.
		g.drawString( text, x + 1, y, Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x - 1, y, Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x, y - 1, Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x, y + 1, Graphics.TOP | Graphics.LEFT );

		g.setColor( fc );
		g.drawString( text, x, y, Graphics.TOP | Graphics.LEFT );
	}
	
}
