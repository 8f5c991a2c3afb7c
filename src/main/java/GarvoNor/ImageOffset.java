package GarvoNor;

/**
  * 该类的含义就是抠图的数据，到底从图片的哪里抠起
  */
public class ImageOffset
{
	
	/**
	 * Read as signed little-endian 16-bit values; loadSprites leaves index 0 of its array null.
	 */
	public short offsetX;	//X坐标偏移量   在加载完抠图数据后这两个变量保存抠图的左上角坐标
	public short offsetY;	//Y坐标偏移量
}
