/*
 * Reads a packed resource file whose header lists named entries by absolute offset and length,
 * keeps the whole file in memory, and hands out entries by name as raw bytes, images, map tiles
 * and sprite crop offsets. All state is static, so every instance shares the one pack loaded most
 * recently. loadResource, called directly or through loadMap, must run before any lookup. loadMap
 * must run before loadSprites, because it sets the image entry name. clearCache drops everything,
 * so lookups fail until the next load.
 */
package GarvoNor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
  * 游戏资源加载类
  */
public class ResourceLoader 
{
	/**
	 * Each entry holds a label, an absolute byte offset into the file and a length.
	 */
	private static Cell[] entries; 				//资源条目集合

	/**
	 * Set by loadMap as "/" + name + ".MID", so "lv1" gives "/lv1.MID"; clearCache sets it back to
	 * null.
	 */
	private static String currentMapPath = null;	//当前地图

	/**
	 * Header values from the last map read by loadMap; as signed bytes they range from -128 to
	 * 127.
	 */
	private static byte mapWidth; 				//地图宽度
	private static byte mapHeight; 				//地图高度
	private static byte stageCount; 				//地图数量
	private static byte spawnX; 					//重生x坐标
	private static byte spawnY; 					//重生y坐标
	
	/**
	 * Built in loadSprites from the name stored in the sprite data, with its last four characters
	 * replaced by ".png".
	 */
	private static String spriteListName; 			//精灵动画类表名指向图片
	/**
	 * Entry label read from the map header in loadMap and looked up by loadSprites.
	 */
	private static String imageName; 				//精灵动画类指向图片

	/**
	 * The whole pack, header included, so entry offsets index into it directly.
	 */
	private static byte[] fileData; 				//文件数据
	
	private static int fileSize; 					//文件大小

	/**
	  * 构造函数
	  */
	public ResourceLoader() 
	{
		try 
		{

			// Each new instance resets these shared header values; spawnY keeps its last value.
			spawnX = 0;

			stageCount = 0;

			mapHeight = 0;

			mapWidth = 0;
		}
		catch(Exception e) 
		{

		}
	}

	/**
	  * 载入资源文件
	  * @param filename 资源文件名
	  */
	public static void loadResource(String filename) 
	{

		entries = readEntryTable(filename);

		// The last table entry is taken to end the file: offset 1000 and length 200 give 1200
		// bytes to read. If the table could not be read, entries is null and this line, being
		// outside the try, throws NullPointerException to the caller.
		fileSize = entries[(entries.length - 1)].offset + entries[(entries.length - 1)].length;
		
		try 
		{

			// The file is opened a second time from its start, so the table bytes are read again
			// and entry offsets line up with fileData. The leading slash in the path makes it
			// resolve from the JAR root.
			InputStream inputStream = (new Object()).getClass().getResourceAsStream(filename);

			fileData = new byte[fileSize];

			// readFully either fills fileSize bytes or throws; a failure is swallowed, leaving
			// fileData allocated but partly zero.
			new DataInputStream(inputStream).readFully(fileData, 0, fileSize);

			inputStream.close();
			inputStream = null;

		}
		catch(Exception e) 
		{

		}
	}

	/**
	  * 加载地图
	  * @param mapName 地图名
	  */
	Tile[][] loadMap(String mapName) 
	{
		// Drops the previous pack first, which also sleeps 500 ms, before the map's own pack is
		// loaded.
		clearCache();
		
		byte[] byteBuffer = null;
		
		byte[] spriteName = new byte[20];
		
		int mapSpriteCount = 0;
		int spriteXPos = 0;
		int spriteYPos = 0;
		
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		Tile[][] tiles = null;
		
		try 
		{

			currentMapPath = (new StringBuffer()).append("/").append(mapName).append(".MID").toString();
			
			//载入地图资源文件
			loadResource(currentMapPath);
			
			//可以根据地图文件名获得对应地图的字节块
			byteBuffer = getEntryBytes((new StringBuffer()).append(mapName).append(".map").toString());
			
			byteArrayInputStream = new ByteArrayInputStream(byteBuffer);

			dataInputStream = new DataInputStream(byteArrayInputStream);

			//地图文件格式
			dataInputStream.readByte();
			
			//地图宽度
			mapWidth = dataInputStream.readByte();
			
			//地图精灵名
			dataInputStream.read(spriteName, 0, 20);
			imageName = bytesToString(spriteName);
			
			//重生x坐标
			spawnX = dataInputStream.readByte();
			
			//重生y坐标
			spawnY = dataInputStream.readByte();
			
			//地图大小 二维数组
			tiles = new Tile[dataInputStream.readByte()][dataInputStream.readByte()];
			
			// These two bytes are skipped. The tile dimensions come from the two bytes just before
			// them, read left to right, so the first byte sizes the outer index.
			dataInputStream.readByte();
			dataInputStream.readByte();
			
			//地图高度
			mapHeight = dataInputStream.readByte();
			
			//地图数量
			stageCount = dataInputStream.readByte();
			
			//地图模块
			for(int i = 0; i < tiles.length; i++)
			{
	
				// Every row uses tiles[0].length; an outer size of zero skips the loop.
				for(int j = 0; j < tiles[0].length; j++)
				{
					
					// Negative tile bytes are stored as their magnitude, so -3 becomes 3, but -128
					// stays -128 after the cast back to byte.
					byte mapID = dataInputStream.readByte();
					tiles[i][j] = new Tile();
					//地图某一点图片编号
					tiles[i][j].tileType = (byte)Math.abs(mapID);
				}
			}

			//从地图文件中获取精灵列表
			mapSpriteCount = dataInputStream.readByte();
			// Each sprite record is 12 bytes: a 10-byte name that is trimmed, then the two tile
			// indices.
			spriteName = new byte[10];
			for(int drawCount = 0; drawCount < mapSpriteCount; drawCount++)
			{
				//从二进制文件中读取精灵类表
				dataInputStream.read(spriteName, 0, 10);
				//根据精灵类表名从资源文件中获取精灵数据
				byteBuffer = getEntryBytes((new StringBuffer()).append(bytesToString(spriteName).trim()).append(".spt").toString());
				//将精灵二进制文件数据压栈
				Level.scriptStack.push(byteBuffer);
				//根据精灵在地图实例化时的坐标在tiles[][]中标记出来
				spriteXPos = dataInputStream.readByte();
				spriteYPos = dataInputStream.readByte();
				// Scripts are pushed in file order. An index outside the tile array throws and
				// ends the load, and the tiles read so far are still returned.
				tiles[spriteXPos][spriteYPos].marked = true;
			}

			byteBuffer = null;
			byteArrayInputStream = null;
			dataInputStream = null;
			spriteName = null;
			System.gc();
			
		}
		catch(Exception e) 
		{

		}

		// Null if the map entry was missing or the header failed before the array was made.
		return tiles;
	}

	/**
	  * 加载精灵
	  * @return 精灵抠图数据
	  */
	ImageOffset[] loadSprites() 
	{
		byte[] spriteName = new byte[20];
		
		byte[] byteBuffer = null;
	
		ByteArrayInputStream byteArrayInputStream = null;
		DataInputStream dataInputStream = null;
		ImageOffset[] imageOffsets = null;
		
		// Needs imageName from a prior loadMap on the current pack; otherwise no entry matches and
		// null is returned.
		try 
		{
		
			//从地图文件中获取精灵图片数据的名字
			byteBuffer = getEntryBytes(imageName);
			
			byteArrayInputStream = new ByteArrayInputStream(byteBuffer);

			dataInputStream = new DataInputStream(byteArrayInputStream);
			
			//图片的文件格式
			dataInputStream.read(spriteName, 0, 20);
			
			// The count is a signed byte. Records are 9 bytes: an id, then x and y as
			// little-endian 16-bit values (bytes 0x2C,0x01 give 300), then width and height, which
			// are skipped. Index 0 stays null; entries run from 1 to count.
			int count = dataInputStream.readByte();
			//实例化精灵拆分容器
			imageOffsets = new ImageOffset[count+1];
		
			//将精灵名字从二进制转换成字符串
			spriteListName = bytesToString(spriteName);
			//切除扩展名字符串
			spriteListName = spriteListName.substring(0, (spriteListName.length() - 4));
			// The name loses its last four characters and gains ".png", so "tank.spr" becomes
			// "tank.png". A name shorter than four characters throws before any record is read,
			// and the array is returned with every slot null.
			spriteListName = spriteListName.concat(".png");

			//精灵数量
			for(int imageCount = 1; imageCount < count + 1; imageCount++) 
			{
				//图片id
				dataInputStream.read();
				//结构体初始化
				imageOffsets[imageCount] = new ImageOffset();
				//抠图的x坐标
				imageOffsets[imageCount].offsetX = (short)((dataInputStream.readByte() & 0xFF) | dataInputStream.readByte() << 8);
				//抠图的y坐标
				imageOffsets[imageCount].offsetY = (short)((dataInputStream.readByte() & 0xFF) | dataInputStream.readByte() << 8);
				//抠图的宽度
				dataInputStream.read();
				dataInputStream.read();
				//抠图的高度
				dataInputStream.read();
				dataInputStream.read();
				
			}
			
			byteBuffer = null;
			byteArrayInputStream = null;
			dataInputStream = null;
			spriteName = null;
			System.gc();
			
		}
		catch(Exception ex) 
		{

		}

		//返回地图拆图数据
		return imageOffsets;
	}

	/**
	  * 加载某个场景的图片
	  * @return 场景图片
	  */
	Image loadStageImage()
	{
		Image mapImage = null;
		try
		{
			// Levels 1 and 2 load the same image straight from the JAR root without the pack.
			// Levels 3 to 5 need the current pack to hold the named entry. Any other level returns
			// null.
			switch ( TextRenderer.currentLevel ) 
			{
				case 1:
					mapImage = Image.createImage( "/guan1-2.png" );
					break;
				case 2:
					mapImage = Image.createImage( "/guan1-2.png" );
					break;
				case 3:
					mapImage = loadImage( "guan3.png" , 0 );
					break;
				case 4:
					mapImage = loadImage( "guan4.png" , 0 );
					break;
				case 5:
					mapImage = loadImage( "guan5.png" , 0 );
					break;
				default:
					break;
			}
			
		}
		catch ( Exception e ) 
		{
		}
		
		return mapImage;
	}


	/**
	  * 根据PNG文件名加载某个场景的图片
	  * @param fileName
	  * @param mode	
	  * @return 场景图片image
	  */
	Image loadImage(String fileName, int mode)
	{
		byte[] mapData = null;
		Image mapImage = null;
		
		try
		{
			//从资源文件(MID)中读取PNG数据
			mapData = getEntryBytes(fileName);
			// A missing entry leaves mapData null, and the resulting NullPointerException is
			// swallowed, so null is returned; PNG bytes that fail to decode also give null.
			mapImage = Image.createImage(mapData, 0, mapData.length);
			mapData = null;
			System.gc();
		}
		catch ( Exception e ) 
		{
		}
		
		return mapImage;
		
	}
	
	/**
	  * 根据文件名加载资源数据
	  * @param fileName 文件名
	  * @return 资源数据
	  */
	byte[] loadBytes(String fileName)
	{
		
		byte[] mapData = null;
		
		try
		{
	
			// Returns the entry copy, or null when no label matches.
			mapData = getEntryBytes(fileName);
			
			System.gc();
			
		}
		catch ( Exception e ) 
		{

		}
		
		return mapData;
	}

	/**
	  * 获取字节数组
	  * @param resourceName 资源名称
	  */
	byte[] getEntryBytes(String resourceName) throws IOException 
	{
		//是否找到该资源
		boolean found = false;

		// These starting values are only used after a match overwrites them.
		int size = 1;
		
		int offset = 1;

		byte[] bytes = null;

		// A linear scan with an exact, case-sensitive match against the trimmed labels; with
		// duplicate labels the first one wins.
		for(int i = 0; i < entries.length; i++) 
		{
			
			if(entries[i].label.equals(resourceName)) 
			{

				size = entries[i].length;

				offset = entries[i].offset;
				
				found = true;

				break;

			}
		}

		if(found) 
		{
			try 
			{

				// A fresh array is filled, so callers may change it without touching fileData. If
				// offset plus length runs past fileData, arraycopy throws and the zero-filled
				// array is still returned.
				bytes = new byte[size];

				System.arraycopy(fileData, offset, bytes, 0, bytes.length);
			}
			catch(Exception e) 
			{

			}
		}
		System.gc();
		
		return bytes;
	}

	/**
	  * 读取资源文件列表
	  * @param filename 资源文件名，用于打开对应的资源文件
	  * @return 单元格信息，长度
	  */
	static Cell[] readEntryTable(String filename) 
	{
		//单元格
		Cell[] cells = null;

		try 
		{

			InputStream inputStream = (new Object()).getClass().getResourceAsStream(filename);

			// The first byte is the entry count, read as signed: a value above 127 gives a
			// negative size, the allocation throws and null is returned. Each record is 28 bytes:
			// a 20-byte label, then offset and length as little-endian ints.
			cells = new Cell[(byte)inputStream.read()];
			//获取完文件的长度并且实例化完cells后
			for(int i = 0; i < cells.length; i++) 
			{
				
				cells[i] = new Cell();

				cells[i].label = readString(inputStream, (byte)20);

				cells[i].offset = readInt(inputStream);

				cells[i].length = readInt(inputStream);
			}
			inputStream.close();
			inputStream = null;
			System.gc();
			
			
		}
		catch(Exception e) 
		{

		}
		
		// Null when the resource is missing; a table cut short leaves later slots null.
		return cells;
	}

	/**
	  * 获取地图高度，地图是由图块组成，地图高度是图块的数量
	  * @return 地图高度
	  */
	byte getMapHeight() 
	{

		return mapHeight;
	}

	/**
	  * 获取地图数量
	  * @return 地图数量
	  */
	byte getStageCount() 
	{
		
		return stageCount;
	}
	
	/**
	  * 获取地图宽度，地图是由图块组成，地图宽度是图块的数量
	  * @return 地图宽度
	  */
	byte getMapWidth() 
	{
		
		return mapWidth;
	}
	
	/**
	  * 获取玩家重生x坐标
	  * @return 玩家重生x坐标
	  */
	byte getSpawnX() 
	{
		
		return spawnX;
	}

	/**
	  * 获取玩家重生y坐标
	  * @return 玩家重生y坐标
	  */
	byte getSpawnY() 
	{
		
		return spawnY;
	}
	
	
	/**
	  * 从输入流读取定长字符串
	  * @param inputStream 输入流
	  * @param length 字节长度
	  * @return 字符串
	  */
	static String readString(InputStream inputStream, byte length) throws IOException 
	{

		byte[] bytes = new byte[length];

		StringBuffer sb = new StringBuffer();

		new DataInputStream(inputStream).readFully(bytes);

		for(int i = 0; i < length; i++) 
		{
			// Each byte becomes one char, and a negative byte sign-extends, so 0xFF gives U+FFFF.
			// trim then strips padding such as trailing zero bytes and spaces.
			sb.append((char)bytes[i]);
		}

		return sb.toString().trim();
	}

	/**
	  * 读取Int
	  * @param inputStream 输入流
	  * @return 整数
	  */
	static int readInt(InputStream inputStream) throws IOException 
	{

		byte[] bytes = new byte[4];

		new DataInputStream(inputStream).readFully(bytes);

		// Little-endian, with every byte masked: 0x10, 0x27, 0x00, 0x00 give 10000.
		return (bytes[3] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | bytes[0] & 0xFF;
	}

	/**
	  * 读取short
	  * @param inputStream 输入流
	  * @return short
	  */
	static short readShort(InputStream inputStream) throws IOException 
	{

		byte[] bytes = new byte[2];

		new DataInputStream(inputStream).readFully(bytes);

		// The low byte is masked and the high byte sign-extends: 0x2C, 0x01 give 300, and 0x00,
		// 0x80 give -32768.
		return (short)(bytes[1] << 8 | bytes[0] & 0xFF);
	}

	/**
	  * 字节转化为字符串
	  * @param bytes 字节数组
	  * @return 字符串
	  */
	static String bytesToString(byte[] bytes) 
	{

		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < bytes.length; i++) 
		{
			sb.append((char)bytes[i]);
		}

		return sb.toString().trim();
	}

	/**
	  * 字节转化为整数-整数占4个字节
	  * @param bytes 字节数组
	  * @return 整数
	  */
	static int bytesToInt(byte[] bytes) 
	{
		// Same little-endian order as readInt, using the first four bytes of the array.
		return (bytes[3] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | bytes[0] & 0xFF;
	}

	/**
	  * 字节转化为Short-Short占2个字节
	  * @param bytes 字节数组
	  * @return Short
	  */
	static short bytesToShort(byte[] bytes)
	{

		return (short)(bytes[1] << 8 | bytes[0] & 0xFF);
	}
	
	/**
	  * 检查资源是否卸载
	  * @return 资源卸载了返回真
	  */
	public static boolean isUnloaded()
	{
		//如果entries为空
		if(entries == null)
		{
			// True after clearCache, or when the last table read failed.
			return true;
		}
		return false;
	}
	
	
	/**
	  * 清除缓存
	  */
	static void clearCache() 
	{

		// Every lookup needs entries, so until the next loadResource, getEntryBytes throws
		// NullPointerException.
		entries = null;

		currentMapPath = null;

		spriteListName = null;

		imageName = null;

		fileData = null;

		try 
		{

			System.gc();

			Thread.yield();

			// Every call blocks the calling thread for half a second.
			Thread.sleep(500);

		}
		catch(Exception e) 
		{

		}
	}
}
