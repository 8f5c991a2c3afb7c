package GarvoNor;

/**
  * A simple fixed point math module. Values are scaled by 1000.
  *
  */
public class FixedMath {
	/** The fixed point scale factor */
	public static final long MILLIS_PER_UNIT = 1000;
	/**
	 * Pi scaled by 1000, i.e. 3.142.
	 */
	public static final long PI_SCALED = 3142;
	
	// angles in degrees
	private static final long[] angleTable = new long[] { 0, 30, 60, 90 };
	
	// sine values for the angles, scaled by 1000
	private static final long[] sinTable = new long[] { 0, 500, 866, 1000 };
	
	// cosine values for the angles, scaled by 1000
	private static final long[] cosTable = new long[] { 1000, 866, 500, 0 };
  
    public static final long toFixed(long i) {
      // The bound is Long.MAX_VALUE / 1000, so larger values would overflow when scaled. Negative
      // values are not checked.
      if ( i > 9223372036854775l ) throw new RuntimeException("Integer too Large");
  
      return i * MILLIS_PER_UNIT;
    }
  
    public static final long toFixedWithFraction(long integer, long fraction) {
      if ( integer > 9223372036854775l ) throw new RuntimeException("Integer too Large");
      // Fraction is in thousandths, so toFixedWithFraction(2, 500) gives 2500, i.e. 2.5.
      if ( fraction > 999l ) throw new RuntimeException("fraction too Large");
      
      return integer * MILLIS_PER_UNIT + fraction;
    }
  
    public static final long integerPart(long i) {
      return i / MILLIS_PER_UNIT;
    }
  
    public static final long fractionPart(long i) {
      return i % MILLIS_PER_UNIT;
    }
  
    public static final long add(long i, long j) {
      return i + j;
    }
  
    public static final long subtract(long i, long j) {
      return i - j;
    }
  
    public static final long multiply(long i, long j) {
      // Example: multiply(1500, 2000) = 3000, i.e. 1.5 x 2 = 3. The product is formed before
      // rescaling, so it can overflow first.
      return (i * j) / MILLIS_PER_UNIT;
    }
  
    public static final long divide(long i, long j) {
      if ( j == 0 ) {
        // Division by zero returns -1 rather than throwing. Callers cannot tell it from a real
        // quotient of -0.001.
        return -1;
      } else {
        return (i * MILLIS_PER_UNIT) / j;
      }
    }
    
    public static final long abs(long n) {
    	return (n>0) ? n : -n; 
    }

    
    /**
     * Angles are whole degrees, not fixed-point. Inside a quadrant the angle is folded into 0..90
     * and rounded down to a table angle, so sin(45) and sin(150) both give 500.
     */
    public static final long sin(long angle) {
    	if (angle < 90 && angle > 0) {
    		return lookup(angle, 0, 1);
    	} else if (angle < 180 && angle > 90) {
    		return lookup(180 - angle, 0, 1);
    	} else if(angle < 270 && angle > 180) {
    		return -1 * lookup(270 - angle, 0, 2);
    	} else if (angle < 360 && angle > 270) {
    		return -1 * lookup(360 - angle, 0, 1);
    	} else if (angle == 0) {
    		return 0;
    	} else if (angle == 90) {
    		return 1000;
    	} else if (angle == 180) {
    		return 0;
    	} else if (angle == 270) {
    		return -1000;
    	} else if (angle == 360) {
    		return 0;
    	} else {
    		return 0;
    	}
    }
    
    /**
     * Same folding as sin: cos(100) looks up 80, rounds down to 60 and returns -500.
     */
    public static final long cos(long angle) {
    	if (angle < 90 && angle > 0) {
    		return lookup(angle, 0, 2);
    	} else if (angle < 180 && angle > 90) {
    		return (-1) * lookup(180 - angle, 0, 2);
    	} else if (angle < 270 && angle > 180) {
    		return (-1) * lookup(270 - angle, 0, 1);
    	} else if (angle < 360 && angle > 270) {
    		return lookup(360 - angle, 0, 2);
    	} else if (angle == 0) {
    		return 1000;
    	} else if (angle == 90) {
    		return 0;
    	} else if (angle == 180) {
    		return -1000;
    	} else if (angle == 270) {
    		return 0;
    	} else if (angle == 360) {
    		return 1000;
    	} else {
    		return 0;
    	}
    }
    
    public static final long tan(long angle) {
    	// Example: tan(45) = 500 * 1000 / 866 = 577. At 90 and 270 the cosine is 0, so divide
    	// returns -1.
    	return divide(sin(angle), cos(angle));
    }
    
    /**
     * searchColumn picks the column searched and dataColumn the column returned. The search keeps
     * the last entry not above value, and a value below the first entry gives row 0.
     */
    public static final long lookup(long value, int searchColumn, int dataColumn) {
    	int counter;
    	int index = 0;
    	long retval = 0;
    	
    	switch(searchColumn){
    		case 0:
		    	for (counter = 0; counter < angleTable.length; counter++) {
		    		if(value >= angleTable[counter]) {
		    			index = counter;
		    		} else {
		    			break;
		    		}
		    	} 
		    	break;
		    case 1: 
		    	for (counter = 0; counter < sinTable.length; counter++) {
		    		if(value >= sinTable[counter]) {
		    			index = counter;
		    		} else {
		    			break;
		    		}
		    	}
		    	break;
		    case 2:
		    	for (counter = 0; counter < cosTable.length; counter++) {
		    		if(value >= cosTable[counter]) {
		    			index = counter;
		    		} else {
		    			break;
		    		}
		    	}
		    	break;	
    	
    	}
    	
    	switch(dataColumn){
    		case 0:
    			retval = angleTable[index];
    			break;
    		case 1:
    			retval = sinTable[index];
    			break;
    		case 2:
    			retval = cosTable[index];
    			break;
    	}
    	
		return retval;
    }
    
    public static final int angleBetween(long x1, long y1, long x2, long y2) {
    	int found = 0;
    	long angle = 0;
    	int index = 0;
    	int i = 0;
    	
    	// first find out if the angle being sought is a 0, 90, 180, 270
    	long opp = abs(y2 - y1);
    	long adj = abs(x2 - x1);
    	
    	// On vertical lines adj is 0 and divide returns -1. Those cases are settled below before
    	// ratio is used.
    	long ratio = divide(toFixed(opp), toFixed(adj));
    	
    	// y grows downward, so a target above the start (y2 < y1) gives 90 degrees.
    	if (opp == 0 && x2 > x1) {
    		angle = 0;
    		found = 1;
    	} else if(opp == 0 && x2 < x1) {
    		angle = 180;
    		found = 1;
    	} else if(adj == 0 && y2 < y1) {
    		angle = 90;
    		found = 1;
    	} else if(adj == 0 && y2 > y1) {
    		angle = 270;
    		found = 1;
    	} else if (opp == 0 && adj == 0) {
    		angle = 0;
    		found = 1;
    	}
    	
		// if found == 1 the angle was a 0 90 180 or 270 so we dont need to check anything
    	// otherwise we have to figure out which quadrant we are in and go with it
    	if (found == 0) {
    		// Find the index into the TrigTable for the currect tangent ratio
    		for (i = 0; i < sinTable.length; i++) {
    			if (ratio >= divide(sinTable[i], cosTable[i])) {
    				index = i;
    			} else {
    				break;
    			}
    		}
    		
    		// now reverse lookup the angle value in AngleTable and adjust for the quadrant
    		if (x2 > x1 && y2 < y1) {
    			angle = angleTable[index];
    		} else if (x2 < x1 && y2 < y1) {
    			angle = 180 - angleTable[index];
    		} else if (x2 < x1 && y2 > y1) {
    			angle = 180 + angleTable[index];
    		} else if (x2 > x1 && y2 > y1) {
    			angle = (360 - angleTable[index]) % 360;
    		}
    	}
    	
    	return (int)angle;
    }
    
}
