package GarvoNor;

/**
  * 地图中基础背景图片数据
  */
public class Tile
{
	/**
	 * Non-negative except -128, since loadMap stores Math.abs of the map byte; loadMap sets marked
	 * where a sprite is placed.
	 */
	public byte tileType; //图块类型
	public boolean marked = false; //标记为true的是在此背景图片上放置精灵
}
