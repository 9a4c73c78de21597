package tobe.movement;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

import tobe.util.AbstractStrategy;
import tobe.util.BearingVector;

/**
 *
 * <b>class representing the weave movement</b>
 *
 */
public class NewWeave_1 extends AbstractStrategy {
   
   /**
    * Signed travel distance; a negative value means the robot drives backward, and its magnitude
    * stays at the 120 set in init.
    */
   private double movement;
   /**
    * Tick until which the current turn-and-move counts as still running.
    */
   private double turnDoneTime; 
   /**
    * Tick until which a dodge blocks both another dodge and a new turn-and-move.
    */
   private double dodgeDoneTime;
   
   /**
    * Collision events are stored by the handlers and acted on at most once, on the next go call.
    */
   private HitWallEvent hitWall;
   private HitRobotEvent hitRobot;
   
   private String trackedName;
   private double trackedTime;
   private double trackedLife;
   /**
    * Energy from the scan before the latest one; go compares the two to spot a shot.
    */
   private double lastTrackedLife;
   
   /**
    * From our position to the tracked robot, with absolute bearing and distance.
    */
   private BearingVector trackedPosition;
   /**
    * Tracked robot's heading as bearing and its velocity as distance.
    */
   private BearingVector trackedMovement;
   /**
    * Scratch vector, overwritten by each movement method.
    */
   private BearingVector vector;
   
   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#go(robocode.AdvancedRobot)
    */
   public boolean go( AdvancedRobot bot ) {
   
      // Collisions take precedence over everything else and are cleared so each is handled once.
      if (hitRobot != null ) {
         goHitRobot( bot, hitRobot );
         hitRobot = null;
      } else if (hitWall != null) {
         goHitWall( bot, hitWall );
         hitWall = null;
      } 
      else if ( Math.random() > 0.5 && trackedLife + 0.3 < lastTrackedLife && trackedLife + Rules.MAX_BULLET_POWER >= lastTrackedLife 
            && bot.getTime() > dodgeDoneTime ) {
         // An energy drop above 0.3 and at most 3, Robocode's largest bullet power, is read as the
         // tracked robot firing; the dodge is taken only half the time.
         goDodge( bot );
      } else if ( bot.getTime() > turnDoneTime && bot.getTime() > dodgeDoneTime ){
         goTurnAndMove( bot );
      } else if ( Math.abs(bot.getDistanceRemaining()) < 15
               && Math.abs(bot.getTurnRemaining()) < 5 ){
         //rotate the robot such that it is perpendicular to the tracked
         //robot
         double myHeading = bot.getHeadingRadians();
         // Backing up means travelling opposite the heading, so the heading used is flipped by pi;
         // the next step brings it back into 0 to 2pi.
         if (movement < 0) { myHeading -= Math.PI; }
         
         if (myHeading < 0) { myHeading += 2*Math.PI; }
         vector.setPoints(bot.getX(), bot.getY(), trackedPosition.getToX(), trackedPosition.getToY());
         // Adding pi/2 to the bearing gives the direction perpendicular to the line to the tracked
         // robot.
         double turn = normalizeAngle(vector.getBearing() + Math.PI/2 - myHeading);
         if ((turn < -Math.PI/2) || (turn > Math.PI/2)) {
            // Either direction along the perpendicular will do, so the turn is folded to at most
            // 90 degrees and the direction of travel is kept.
            turn = normalizeAngle(turn + Math.PI);
         }
         bot.setTurnRightRadians(turn);
      }
      
      return false;
   }
   
   /**
    * 
    * like goTurnAndMove, but sidesteps along an arc around
    * the tracked robot or the battlefield center
    * 
    * @param bot AdvancedRobot dodging
    */
   private final void goDodge( AdvancedRobot bot ) {
      double myHeading = bot.getHeadingRadians();
      
      if (movement < 0) { myHeading -= Math.PI; }
      
      if (myHeading < 0) { myHeading += 2*Math.PI; }
      
      if (trackedName == null) {
         vector.setPoints(bot.getX(), bot.getY(),  
               bot.getBattleFieldWidth()/2, bot.getBattleFieldHeight()/2 ); 
      } else {
         vector.setPoints(bot.getX(), bot.getY(), 
               trackedPosition.getToX(), trackedPosition.getToY() );
      }
      
      // For a 36-pixel-wide bot, sec1 = 41, sec2 = 82 and sec3 = 123.
      double sec1 = bot.getWidth() + 5;
      double sec2 = 2*sec1;
      double sec3 = sec2 + sec1;
      
      // Taken as at least sec3/2, where the arcsines below are defined; closer, it grows by 20.
      double radius = Math.max(vector.getDistance(), sec3/2);
      // Central angle whose chord is sec3 at this radius. Radius 300 gives 2*asin(0.205), about
      // 0.41 rad.
      double largeAngle = (2 * Math.asin(sec3/2/radius));
      
      double angle = 2 * largeAngle;
      double arc = angle*radius;
      double idealAngle = Math.PI/3;
      double idealRadius = sec3/2/Math.sin(idealAngle/4);
      //check if giving a reasonable running distance (i.e. the radius of
      //movement is not too big and not too small
      
      if (angle > idealAngle){ //radius too small...
         // The angle is not recomputed after this step, so at most one of these two adjustments
         // applies, and the radius moves 20 toward the ideal per dodge.
         radius += 20;
         largeAngle = (2 * Math.asin(sec3/2/radius));
      }
      if (angle < idealAngle) {
         radius -= 20;
         largeAngle = (2 * Math.asin(sec3/2/radius));
      }
      
      double mediumAngle = (2* Math.asin( sec2/2/radius ) );
      double smallAngle = (2 * Math.asin( sec1/2/radius ) );
      
      
      vector.setDistance(radius);
      double time = 16;
      // Seven equally likely choices: six rotate by plus or minus the small, medium or large chord
      // angle. Choice 6 keeps the bearing and shortens the dodge to 8 ticks.
      int choice = (int)Math.floor(Math.random()*7);
      switch (choice) {
      case 0:
         vector.setBearing(vector.getBearing() + smallAngle);
         break;
      case 1:
         vector.setBearing(vector.getBearing() + mediumAngle);
         break;
      case 2:
         vector.setBearing(vector.getBearing() + largeAngle);
         break;
      case 3:
         vector.setBearing(vector.getBearing() - smallAngle);
         break;
      case 4:
         vector.setBearing(vector.getBearing() - mediumAngle);
         break;
      case 5:
         vector.setBearing(vector.getBearing() - largeAngle);
         break;
      case 6: 
         time = 8;
         break;
      }
      //if too close to or beyond the battlefield, 
      //then choose the opposite side
      double x = vector.getToX();
      // A target within one bot width of an edge jumps to the opposite side. For x below the
      // width, x becomes W minus width, so the second check stays false.
      if (x < bot.getWidth()) {
         x = bot.getBattleFieldWidth() - bot.getWidth();
      } 
      if (x > bot.getBattleFieldWidth()-bot.getWidth()) {
         x = bot.getWidth();
      }
      
      double y = vector.getToY();
      if (y < bot.getWidth()) {
         y = bot.getBattleFieldHeight() - bot.getWidth();
      }
      if (y > bot.getBattleFieldHeight()-bot.getWidth()) {
         y = bot.getWidth();
      }
      vector.setPoints(x, y, bot.getX(), bot.getY());
      //turn to correct heading
      double turn = normalizeAngle(vector.getBearing() - myHeading);
      double move = vector.getDistance(); 
      if ((turn < -Math.PI/2) || (turn > Math.PI/2)) {
         turn = normalizeAngle(turn + Math.PI);
         // Turning the other way and reversing travel means the robot never turns more than 90
         // degrees; it drives backward instead.
         movement = -movement;
      }
      
      bot.setMaxVelocity( Rules.MAX_VELOCITY );
      
      // The distance takes movement's sign, so the reversal above carries into setAhead.
      if (movement < 0) { move = -move; }
      bot.setTurnRightRadians(turn);
      bot.setAhead(move);
      
      dodgeDoneTime = bot.getTime() + time;
   }
   
   /**
    * 
    * goes for turns and movement
    * 
    * @param bot AdvancedRobot dodging
    */
   private final void goTurnAndMove( AdvancedRobot bot ) {
      double myHeading = bot.getHeadingRadians();
      if (movement < 0) { myHeading -= Math.PI; }
      
      if ( myHeading < 0 ) { myHeading += 2*Math.PI; }
      //pick the next point to go to
      if (trackedName == null) {
         //if no tracked robot, then randomly choose to go towards
         //the middle of the map, or one of the side walls
         vector.setPoints(bot.getBattleFieldWidth()/2, bot.getBattleFieldHeight()/2,
               bot.getX(), bot.getY());
         
         double r=Math.random();
         //randomly choose to add a vertical bias
         if (r<.4) {
            // Each bias is added with 40% chance one way, 40% the other and 20% not at all, by a
            // quarter of the field.
            vector.add(0, bot.getBattleFieldHeight()/4);
         } else if (r>.6){
            vector.add(Math.PI, bot.getBattleFieldHeight()/4);
         }
         
         r=Math.random();
         //randomly choose to add a horizontal bias
         if (r<.4) {
            vector.add(-Math.PI/2, bot.getBattleFieldWidth()/4);
         } else if (r>.6){
            vector.add(Math.PI/2, bot.getBattleFieldWidth()/4);
         }
      } else {
         //if have a tracked robot, then circle the tracked robot 
         //while trying to go towards the middle of the map
         vector.setSum(trackedPosition, trackedMovement, 
               trackedPosition.getDistance()/6);
         // Steps the target 150 back against the tracked robot's heading.
         vector.add(trackedMovement.getAbsoluteBearing(), -150);
         
         //correct to be with in battlefield bounds, if necessary
         if (vector.getToX() < 0) {
            // Keeps the target one bot width inside the field.
            vector.setDistanceToX(bot.getWidth());
         }
         if (vector.getToX() > bot.getBattleFieldWidth()) {
            vector.setDistanceToX(bot.getBattleFieldWidth()-bot.getWidth());
         }
         if (vector.getToY() < 0) {
            vector.setDistanceToY(bot.getWidth());
         }
         if (vector.getToY() > bot.getBattleFieldHeight()) {
            vector.setDistanceToY(bot.getBattleFieldHeight()-bot.getWidth());
         }
         
         //make sure we aren't going too far away from the center map
         vector.changeOrigin(bot.getBattleFieldWidth()/2, bot.getBattleFieldHeight()/2);
         // Measured from the centre, the target is pulled 100 closer to it.
         vector.setDistance(vector.getDistance() - 100);
         
         vector.changeOrigin(bot.getX(), bot.getY());
         // Within 350 of the tracked robot, the target is pushed 200 away from it.
         if (Math.abs(trackedPosition.getDistance()) < 350) {
            vector.add(trackedPosition.getBearing(), -200);
         }
         
         //make sure we aren't going through corners
         if (vector.getToX() < 0) {
            if (trackedPosition.getToY() < bot.getBattleFieldHeight()/2 - 100) {
               vector.pointTo( 100, vector.getToY() + bot.getBattleFieldHeight()/4 );
            } else if (trackedPosition.getToY() > bot.getBattleFieldHeight()/2 + 100) {
               vector.pointTo(100, vector.getToY() - bot.getBattleFieldHeight()/4);
            } else {
               if (bot.getY() > bot.getBattleFieldHeight() / 2) {
                  vector.pointTo(100, vector.getToY() + bot.getBattleFieldHeight()/4);
               } else {
                  vector.pointTo(100, vector.getToY() - bot.getBattleFieldHeight()/4);
               }
            }
         }
         if (vector.getToX() > bot.getBattleFieldWidth()) {
            if (trackedPosition.getToY() < bot.getBattleFieldHeight()/2) {
               vector.pointTo(bot.getBattleFieldWidth() - 100, vector.getToY() + bot.getBattleFieldHeight()/4);
            } else if (trackedPosition.getToY() > bot.getBattleFieldHeight()/2 + 100) {
               vector.pointTo(bot.getBattleFieldWidth() - 100, vector.getToY() - bot.getBattleFieldHeight()/4);
            } else {
               
               if (bot.getY() > bot.getBattleFieldHeight() / 2) {
                  vector.pointTo(bot.getBattleFieldWidth()-100, vector.getToY() + bot.getBattleFieldHeight()/4);
               } else {
                  vector.pointTo(bot.getBattleFieldWidth()-100, vector.getToY() - bot.getBattleFieldHeight()/4);
               }
            }
         }
         if (vector.getToY() < 0) {
            if (trackedPosition.getToX() < bot.getBattleFieldWidth()/2 - 100) {
               vector.pointTo(vector.getToX() + bot.getBattleFieldWidth()/4, 100);
            } else if (trackedPosition.getToX() > bot.getBattleFieldWidth()/2 + 100) {
               vector.pointTo(vector.getToX() - bot.getBattleFieldWidth()/4, 100);
            } else {
            
               if (bot.getX() > bot.getBattleFieldWidth() / 2) {
                  vector.pointTo(vector.getToX() + bot.getBattleFieldWidth()/4, 100);
               } else {
                  vector.pointTo(vector.getToX() - bot.getBattleFieldWidth()/4, 100);
               }
            }
         }
         if (vector.getToY() > bot.getBattleFieldHeight()){
            if (trackedPosition.getToX() < bot.getBattleFieldWidth()/2) {
               vector.pointTo(vector.getToX() + bot.getBattleFieldWidth()/4, bot.getBattleFieldHeight() - 100);
            } else if (trackedPosition.getToX() > bot.getBattleFieldWidth()/2 + 100) {
               vector.pointTo(vector.getToX() - bot.getBattleFieldWidth()/4, bot.getBattleFieldHeight() - 100);
            } else {
               if (bot.getX() > bot.getBattleFieldWidth() / 2) {
                  vector.pointTo(vector.getToX() + bot.getBattleFieldWidth()/4, bot.getBattleFieldHeight()-100);
               } else {
                  vector.pointTo(vector.getToX() - bot.getBattleFieldWidth()/4, bot.getBattleFieldHeight()-100);
               }
            }
         }
      }
      
      double turn = normalizeAngle(vector.getBearing() - myHeading);
      
      // Same fold as in the dodge: turn at most 90 degrees and reverse travel instead.
      if ((turn < -Math.PI/2) || (turn > Math.PI/2)) {
         movement = -movement;
         turn = normalizeAngle(turn + Math.PI);
      }
      
      // Overshoots the target bearing by 60 degrees in the direction of the turn.
      if (turn > 0)
         turn += Math.PI/3;
      else
         turn -= Math.PI/3;
         
         bot.setTurnRightRadians(turn);
         //approximate turn time, randomly shortened
         turnDoneTime = bot.getTime() + (Math.abs(turn) * 180 / Math.PI) / 10 * (.6 + Math.random()*.4);
         
         double move = movement * Math.random();
         // The distance lies between half and one and a half times movement: 60 to 180 for 120,
         // with movement's sign.
         bot.setAhead(move + (movement)/2);
   }
   
   /**
    * 
    * move around the wall
    *
    *@param bot AdvancedRobot dodging
    *@param e
    */
   private final void goHitWall( AdvancedRobot bot, HitWallEvent e ) {
      boolean reverse = false;
      // Reverse when the wall is within 45 degrees ahead while moving forward, or within 45
      // degrees behind while backing.
      if (e.getBearing() > -45 && e.getBearing() < 45 && movement > 0) {
         reverse = true;
      } else if ((e.getBearing() > 135 || e.getBearing() < -135) && movement < 0) {
         reverse = true;
      }
      // Bearings from -180 to 180 give a turn between -90 and 90. Bearing 30 gives 60; bearing
      // -150 gives 240, reduced to 60.
      double turn = 90 - e.getBearing();
      if (turn > 180) { turn -= 180; }
      if (turn > 90) { turn -= 180; }
      if (reverse) {
         bot.setTurnRight(turn);
         movement = -movement;
      } else {
         bot.setTurnLeft(turn);
      }
      //approximate turn time needed
      turnDoneTime = bot.getTime() + (Math.abs(turn))/10;
      bot.setAhead(movement);
   }
   
   /**
    * 
    * get away
    *
    * @param bot AdvancedRobot dodging
    * @param e
    */
   private final void goHitRobot( AdvancedRobot bot, HitRobotEvent e ) {
      boolean reverse = false;
      // Same as the wall case, but any robot in the front half (or rear half when backing) causes
      // a reversal.
      if (e.getBearing() > -90 && e.getBearing() < 90 && movement > 0) {
         reverse = true;
      } else if ((e.getBearing() > 90 || e.getBearing() < -90) && movement < 0) {
         reverse = true;
      }
      double turn = 90 - e.getBearing();
      if (turn > 180) { turn -= 180; }
      if (turn > 90) { turn -= 180; }
      if (reverse) {
         bot.setTurnRight(turn);
         movement = -movement;
      } else {
         bot.setTurnLeft(turn);
      }
      // approximate turn time needed
      turnDoneTime = bot.getTime() + (Math.abs(turn)) / 10;
      bot.setAhead(movement);
   }
   
   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleBulletHitEvent(robocode.AdvancedRobot, robocode.BulletHitEvent)
    */
   public void handleBulletHitEvent( AdvancedRobot robot, BulletHitEvent event ) {
      // The lowered value becomes the baseline at the next scan, so damage from our own hit is not
      // counted in the next firing check. A hit on another robot leaves the tracked energies alone.
      if (!event.getName().equals(trackedName)) { return; }
      if (trackedLife > event.getEnergy() ) {
         trackedLife = event.getEnergy();
      } else if (lastTrackedLife > event.getEnergy()) {
         lastTrackedLife = event.getEnergy();
      }
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleBulletMissedEvent(robocode.AdvancedRobot, robocode.BulletMissedEvent)
    */
   public void handleBulletMissedEvent( AdvancedRobot robot,
         BulletMissedEvent event ) {
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleCustomEvent(robocode.AdvancedRobot, robocode.CustomEvent)
    */
   public void handleCustomEvent( AdvancedRobot robot, CustomEvent event ) {
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleDeathEvent(robocode.AdvancedRobot, robocode.DeathEvent)
    */
   public void handleDeathEvent( AdvancedRobot robot, DeathEvent event ) {
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleHitByBulletEvent(robocode.AdvancedRobot, robocode.HitByBulletEvent)
    */
   public void handleHitByBulletEvent( AdvancedRobot robot,
         HitByBulletEvent event ) {
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleHitRobotEvent(robocode.AdvancedRobot, robocode.HitRobotEvent)
    */
   public void handleHitRobotEvent( AdvancedRobot robot, HitRobotEvent event ) {
      hitRobot = event;
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleHitWallEvent(robocode.AdvancedRobot, robocode.HitWallEvent)
    */
   public void handleHitWallEvent( AdvancedRobot robot, HitWallEvent event ) {
      hitWall = event;
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleRobotDeathEvent(robocode.AdvancedRobot, robocode.RobotDeathEvent)
    */
   public void handleRobotDeathEvent( AdvancedRobot robot,
         RobotDeathEvent event ) {
      // Any robot's death clears the target; the next accepted scan picks one again.
      trackedName = null;
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleScannedRobotEvent(robocode.AdvancedRobot, robocode.ScannedRobotEvent)
    */
   public void handleScannedRobotEvent( AdvancedRobot robot, ScannedRobotEvent event ) {
      // Switching to another robot needs it to be closer by more than two bot widths (72 pixels
      // for a 36-pixel bot), unless the current target is stale by more than 5 ticks.
      if (trackedName == null  //If have no target
            || event.getName().equals(trackedName) //or the target is the last one tracked
            || trackedTime + 5 < robot.getTime() //or the target is old
            || event.getDistance() + robot.getWidth() * 2 < trackedPosition.getDistance() //or found a new target closer to us.
         ) {
         trackedPosition.setOrigin(robot.getX(), robot.getY());
         // Scan bearings are relative, so our heading is added to get the absolute bearing.
         trackedPosition.setBearing(event.getBearingRadians() + robot.getHeadingRadians());
         trackedPosition.setDistance(event.getDistance());
         
         trackedMovement.setBearing(event.getHeadingRadians());
         trackedMovement.setDistance(event.getVelocity());
         
         trackedTime = event.getTime();
         
         trackedName = event.getName();
         // The previous energy is shifted before the new one is stored, so go always compares the
         // two most recent readings.
         lastTrackedLife = trackedLife;
         trackedLife = event.getEnergy();
      }
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#handleWinEvent(robocode.AdvancedRobot, robocode.WinEvent)
    */
   public void handleWinEvent( AdvancedRobot robot, WinEvent event ) {
   }

   /* (non-Javadoc)
    * @see tobe.util.AbstractStrategy#init(robocode.AdvancedRobot)
    */
   public void init( AdvancedRobot robot ) {
      // Starting direction is random: plus or minus 120.
      movement = 120;
      //initial values are in the past so the first moves aren't delayed
      turnDoneTime = -5;
      dodgeDoneTime = -5;
      if (Math.random() < .5) {
         movement = -movement;
      }
      hitWall = null;
      hitRobot = null;
      trackedName = null;
      // In the past, so the "target is old" test holds from the first scan.
      trackedTime = -5;
      // Set max turn and velocity
      robot.setMaxTurnRate(100);
      // Values above Robocode's limits of 10 degrees and 8 pixels per tick leave both at their
      // maximum.
      robot.setMaxVelocity(100);
      
      robot.out.println("using Weave movement");
   }
   
   /*
    * initializes fields
    */
   private final void initFields() {
      // init does not reset these, so they carry over between rounds.
      trackedLife = 0;
      lastTrackedLife = 0;
      trackedPosition = new BearingVector();
      trackedMovement = new BearingVector();
      vector = new BearingVector();
   }
   
   /**
    * 
    * Standard constructor. 
    */
   public NewWeave_1() {
      initFields();
   }
}
