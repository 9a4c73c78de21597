package tobe.util;

/** An abstraction of an vector bearing and distance
 *   from a starting position and all the associated math.
 
  */


public class BearingVector
{   
    // polar coordinates
    private double r;
    /**
     * Radians; 0 points along +y and PI/2 along +x, as the sin and cos in getToX and getToY show.
     */
    private double theta; // bearing
    private double origoX;
    private double origoY;
	
	
    /** Sets the vector to point in a direction specifed by the given bearing. */
    
    public void		setPolar    (double bearing)
    {
        setDistance(1);
        setBearing(bearing);
        setOrigin(0,0);
    }   
    
    /** Sets the vector to point in a direction specifed by the given bearing and the given distance. */
    
    public void 	setPolar	(double bearing, double distance)
    {
        setDistance(distance);
        setBearing(bearing);
        setOrigin(0,0);        
    }
    
    /** 
     * Sets the vector to point in a direction specifed by the given bearing 
     * and the given distance And from the given origo */
     
    public void     setPolar    (double bearing, double distance, double fromX, double fromY)
    {
        setDistance(distance);
        setBearing(bearing);
        setOrigin(fromX, fromY);        
    }   
    
    
    
    /** Sets origin and distance. */
    
    public void		setPoints   (double toX, double toY, double fromX, double fromY)
    {
      // The distance is never negative, and equal points give distance 0 and bearing 0. atan2
      // takes dx first because bearings are measured from +y.
      setDistance(Math.sqrt(Math.pow(toX-fromX,2) +  Math.pow(toY-fromY,2)));
      setBearing(Math.atan2(toX-fromX, toY-fromY));
      setOrigin(fromX, fromY);
    }
    
    
    
    /** Sets the vector the same way another vector is directed. */
    
    public void		setVector   (BearingVector v)
    {
        // Copies the signed distance, so a backwards vector stays backwards.
        setPolar (v.getBearing(), v.getDistance(), v.getFromX(), v.getFromY());
    }
    
    
    /** Sets the vector to be the linear combination of the two given 
     *  vectors the second one multiplied by a scalar. */
     
    public void		setVector   (BearingVector v, BearingVector w, double m)
    {
          setSum(v, w, m);  
    }
    
    
    
    /**  Sets the vector to be the first one plus the second one multiplied by m */
    public void		setSum      (BearingVector v, BearingVector w, double m)
    {
          // Read before setVector(v) overwrites this object, so w may be this vector itself.
          double b = w.getBearing();
          double d = w.getDistance();
          setVector (v);
          add (b, d*m);        
    }
    
    

    /**  Sets the vector to be the first one multiplied by k plus the second one multiplied by m */

    public void		setSum      (BearingVector v, double k, BearingVector w, double m)
    {
        // Both inputs are read before the reset, so either may be this vector. The result starts
        // at (0,0), not at v's origin.
        double bv = v.getBearing();
        double dv = v.getDistance();

        double bw = w.getBearing();
        double dw = w.getDistance();

        setPolar(0,0);

        add (bv, dv*k);
        add (bw, dw*m);        
    }


    
    
    /** Sets the vector to be the difference of 2 other BearingVectors. */
     public void		setDifference      (BearingVector to, BearingVector from)
     {
         // Runs from the tip of from to the tip of to.
         setPoints(to.getToX(),to.getToY(), from.getToX(), from.getToY());
     }
    
    
    
    // ************************ Accessors
    
    /** Returns the direction. */
   public double   getBearing  ()
   {
       // Normalizing rewrites the stored angle; the tip is unchanged because sin and cos are
       // periodic.
       theta = normalizeAngle(theta);       
       return theta;   
   }
   
   /** 
    * Returns the Absolute direction regardless of the given distance.
    * If distance is positive it's just the bearing else it is bearing+PI. */
    
   public double   getAbsoluteBearing  ()
   {
       if ( r < 0) return normalizeAngle(theta+Math.PI);       
       else        return (getBearing());   
   }
   
   
   
   /** Sets the angle of direction. */
    public void		setBearing   (double bearing)
    {
       theta = bearing;   
    }
    
   
   /** Sets the absolute angle of direction; if the distance is negative the stored bearing is turned by PI. */
    public void		setAbsoluteBearing   (double bearing)
    {
       // Depends on the current sign of r, so set the distance first.
       if ( r < 0) theta = (bearing+Math.PI);       
       else        theta = bearing;   
    }
   
   
   /** 
    * Returns the length of the vector. 
    * 
    * Can be negative if the vector points backwards from the given bearing.
    * */
   
   public double   getDistance ()
   {
       return r;   
   }


   /**
    * Returns the length of a vector. Always positive. */
    
	public double   getAbsoluteDistance ()
	{
	  return Math.abs(r);
	} 

   
   /** Sets the vector's distance.  Negative means backwards. */
   
   public void		setDistance   (double distance)
   {
     r = distance;   
   }


    /** Sets the vector's distance to the given (absolute) x position.
     */

    public void setDistanceToX(double toX)
    {
        // Scales the length so the tip lands on x = toX with the bearing kept. Example: origin x
        // 0, bearing PI/6, r 20 puts the tip at x 10, and toX 5 gives r 10. Needs a nonzero x
        // extent. A target behind the origin gives a negative r.
        r = r * (toX - getFromX())/(getToX() - getFromX());

    }


    /** Sets the vector's distance to the given (absolute) y position.
     */

    public void setDistanceToY(double toY)
    {
        // Same as setDistanceToX along y; needs a nonzero y extent.
        r = r * (toY - getFromY())/(getToY() - getFromY());

    }



   // . . . . . . . . . . . . . . . . Absolute positions
   
    public double getFromX() { return origoX; }
   
    public double getFromY() { return origoY; }
  
    /**
     * Example: origin (100,100), bearing PI/2, r 50 gives tip (150,100).
     */
    public double getToX()   { return origoX + r * Math.sin(theta); }
  
    public double getToY()   { return origoY + r * Math.cos(theta); }
   
   
    /** Sets a new origin without changing the direction or length (possibly pointing somewhere else). */
    
    public void setOrigin     (double fromX, double fromY)
    {
        origoX = fromX;
        origoY = fromY;
    }
    
    // . . . . . . . . . . . . . . . . Manipulation
    
    /*** Directs the vector towards the given location. */
    
    public void pointTo (double toX, double toY)
    {
        setPoints(toX, toY, getFromX(), getFromY());
    }

    
    /*** Directs the vector the same way and length as the given vector from the new origin. */

    public void changeOrigin (double fromX, double fromY)
    {
        setPoints(getToX(), getToY(), fromX, fromY);
    }

                                                                 
    // . . . . . . . . . . . . . . . .  Various Maths
    
    /** Adds a vector to the current one multiplied by a scalar. */
    public void 	add  (BearingVector v, double m)
    {
        add (v.getBearing(), m * v.getDistance());        
    }
   
    
    /** Adds a vector to the current one. */
    
    public void 	add  (double bearing, double distance)
    {
        double x = getFromX();
        double y = getFromY();

        // The old origin was saved above before the tip replaces it. The added segment starts at
        // the tip, and changeOrigin then rebases to the old origin, keeping the new tip.
        setOrigin(getToX(), getToY());
        setBearing(bearing);
        setDistance(distance);
        changeOrigin(x, y);
    }
    
    
    
    /** Moves the origin by the given vector, keeping the end point.
     * The given vector's length is multiplied by a scalar. */
    
    public void  addToOrigin    (BearingVector v, double m)
    {
        addToOrigin(v.getBearing(), m * v.getDistance());     
    }    

    
    
    /** Moves the origin by the given vector, keeping the end point. */
    
    public void  addToOrigin    (double bearing, double distance)
    {
        double x = getToX();
        double y = getToY();

        setBearing(bearing);
        setDistance(distance);
        // getToX and getToY are computed here with the new bearing and distance before setPoints
        // runs, so they give the shifted origin while the saved old tip stays the end point.
        setPoints(x, y,getToX(),getToY());
    }

    
                 
    
   /** Sets the vector to point at a 90 deg angle to the given vector from the momentary vector.
     *  The new vector will be cut off at 0 to happen upon the origin, ie it will be a perpendicular
     *  from the given reference vector.
     *  The effect is if a point is "dropped" down from the momentary vector onto the reference vector. */
   
   public void     dropPerpendicular   (BearingVector line)
   {
       // The result starts at this origin and ends at the foot of the perpendicular on the line
       // through line's origin, taken as endless. Example: origin (0,0), line from (0,10) with
       // bearing PI/2 gives distance -10, bearing PI, tip (0,10). A negative distance means the
       // foot lies left of line.
       pointTo(line.getFromX(), line.getFromY());      //point in the direction of the origin to the reference line
       double diff = normalizeAngle(getBearing() - line.getBearing());   //angle between the 2 vectors
       setDistance(getDistance() * Math.sin(diff));
       setBearing(line.getBearing() + Math.PI / 2);    // point right
   } 
   
   
   
   
   /**
    * Same wrapping as in the strategy class, giving [-PI, PI].
    */
   static double normalizeAngle( double angle)
   {
           // Normalizes a given angle. 
           
           while(angle > Math.PI ) angle -= 2*Math.PI;
           while(angle < -Math.PI) angle += 2*Math.PI;
           return angle;
       }


    /* Initializes */
    private void initFields()    {
        // Unit length, bearing 0, origin (0,0); every constructor starts here before applying its
        // arguments.
        r        = 1;
        theta    = 0;
        origoX   = 0;
        origoY   = 0;
    }


    public BearingVector()
       {
           initFields();
       }
    
   /** Initializes to point in the given direction and having unity length.*/
     
    public BearingVector(double bearing)
    {
        initFields();
        setPolar(bearing);
    }

    /** Initializes to point in the given direction and having the given length. */
  
     public BearingVector(double bearing, double distance)
     {
         initFields();
         setPolar(bearing, distance);
     }


    /** Initializes to point in the given direction and having the given length 
     * and with an origo. */

    public BearingVector(double bearing, double distance, double fromX, double fromY)
    {
        initFields();
        setPolar(bearing, distance, fromX, fromY);
    }

     
     /** Initializes to point in the same direction as the given vector. */
    
     public BearingVector(BearingVector bv)
     {    
         initFields();
         setVector(bv);
     }    
         
     
    /** Initializes and sets the vector to be the difference of 2 other BearingVectors. */
    
     public BearingVector(BearingVector to, BearingVector from)
     { 
         initFields();
         setDifference(to,from);
     }
    
    
  
}
