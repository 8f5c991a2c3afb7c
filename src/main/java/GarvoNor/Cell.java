/*
 * Mutable holder of a label, an offset and a length; the empty constructor leaves them null and
 * zero.
 */
package GarvoNor;

public class Cell {
	public String label;
	public int offset;
	public int length;
	
	public Cell() {
		
	}
}
