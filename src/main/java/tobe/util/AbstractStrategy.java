/*
 * Base class for pluggable robot strategies: a robot passes itself to go as the main loop and to
 * each handler for the matching robocode event. Each handler, init and printStatistics does
 * nothing unless a subclass overrides it, so a subclass overrides only what it uses.
 */
package tobe.util;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public abstract class AbstractStrategy {
    /*
     * The main loop of the strategy.
     */
    public   abstract   boolean go  (AdvancedRobot me);
    
    
    public void init(AdvancedRobot me){};
    
    
    public void printStatistics(AdvancedRobot me){};
    
        
    /*
     * Handlers for robot events.
     */  
    
    public void handleBulletHitEvent        (AdvancedRobot me, BulletHitEvent e)        {};
    public void handleBulletMissedEvent     (AdvancedRobot me, BulletMissedEvent e)     {};
    public void handleCustomEvent           (AdvancedRobot me, CustomEvent e)           {};
    public void handleDeathEvent            (AdvancedRobot me, DeathEvent e)            {};
    public void handleHitByBulletEvent      (AdvancedRobot me, HitByBulletEvent e)      {};
    public void handleHitRobotEvent         (AdvancedRobot me, HitRobotEvent e)         {};
    public void handleHitWallEvent          (AdvancedRobot me, HitWallEvent e)          {};
    public void handleRobotDeathEvent       (AdvancedRobot me, RobotDeathEvent e)       {};
    public void handleScannedRobotEvent     (AdvancedRobot me, ScannedRobotEvent e)     {};
    public void handleWinEvent              (AdvancedRobot me, WinEvent e)              {};    	
    
    /**
     * Wraps a radian angle into the range -PI to PI by whole turns of 2*PI, leaving exactly PI and
     * -PI unchanged; for example 4 becomes 4 - 6.283 = -2.283.
     */
    protected double normalizeAngle( double angle){

        // Each pass removes one full turn, so the number of passes grows with the angle's size.
        while(angle > Math.PI ) {
        	angle -= 2*Math.PI;
        }
        while(angle < -Math.PI) {
        	angle += 2*Math.PI;
        }
        return angle;
    }
    
}
