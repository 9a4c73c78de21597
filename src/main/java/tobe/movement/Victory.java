package tobe.movement;

import robocode.AdvancedRobot;

import tobe.util.AbstractStrategy;

/**
 * Movement for after a round won
 *
 */
public class Victory extends AbstractStrategy {
   
   private double moveDistance;
   private double turnAngle;
   private double maxTurnRate;
   
   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#go(robocode.AdvancedRobot)
    */
   public boolean go( AdvancedRobot bot ) {
      // Blocking calls: each step finishes before the next one starts.
      bot.ahead( moveDistance );
      bot.turnRight( turnAngle );
      bot.fire( 0.01 );
      return false;
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#init(robocode.AdvancedRobot)
    */
   public void init( AdvancedRobot robot ) {
      // Chaotically scan
      robot.setTurnGunRight(10000);
      // 10000 degrees keeps the gun turning for about 500 ticks at 20 per tick and the radar for
      // about 222 at 45 per tick.
      robot.setTurnRadarLeft(10000);
      
      // Set max turn and velocity
      robot.setMaxTurnRate( maxTurnRate );
      robot.setMaxVelocity(5);
      
      robot.out.println("using Victory movement");
   }

   /**
    * Initializes fields
    */
   private final void initFields() {
      moveDistance = 45;
      // Five 45-pixel legs turning 144 degrees each trace a five-pointed star.
      turnAngle = 144;
      maxTurnRate = 8;
   }
   
   /**
    * Standard constructor.
    */
   public Victory() {
      super();
      initFields();
   }

}
