package GarvoNor;

public class Cell {
	public String label;
	public int row;
	public int column;
	
	/**
	 * Plain holder whose public fields are filled directly by callers.
	 */
	public Cell() {
		
	}
}
