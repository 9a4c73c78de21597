/*
 * Runs a Robocode robot whose every turn and every event is handed to whichever AbstractStrategy
 * the strategy field holds. Each round starts on the shared weave and switches to the shared
 * victory strategy after a win. run calls init on the current strategy and sets the radar
 * spinning. It then loops forever, calling go and then execute.
 */
package tobe;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

import tobe.movement.NewWeave_1;
import tobe.movement.Victory;
import tobe.util.AbstractStrategy;

/**
 * The robot that Robocode loads: it drives the weave each round and the victory dance after a win.
 */
public class StrategyBot extends AdvancedRobot {
   
   /**
    * Static, so the strategies outlive the robot object that Robocode makes anew each round.
    */
   private static final NewWeave_1 weave = new NewWeave_1();
   private static final Victory victory = new Victory();
   
   /**
    * An instance field starting at weave, so each new robot object begins its round weaving even
    * if the last round ended on the victory strategy.
    */
   private AbstractStrategy strategy = weave;
   
   /**
    * Starts the weave, keeps the radar turning, and lets the strategy in use move every turn.
    */
   public void run() {
      // init comes before the loop, so the strategy is set up on this round's robot before its
      // first go.
      strategy.init( this );
      // Positive infinity means the radar's remaining turn never runs out, so it keeps turning for
      // the whole round.
      setTurnRadarRight( Double.POSITIVE_INFINITY );
      while (true) {
         strategy.go( this );
         // execute carries out the set* calls that go queued and ends the turn; without it they
         // would not take effect.
         execute();
      }
   }
   
   /**
    * Hands the win on, then switches to the victory dance.
    */
   public void onWin( WinEvent e ) {
      // The weave gets the win before the switch. The loop in run reads the field on each pass, so
      // later calls to go and later events all reach victory.
      strategy.handleWinEvent( this, e );
      strategy = victory;
      strategy.init( this );
   }
   
   /**
    * Asks the strategy in use for its statistics.
    */
   public void onRoundEnded( RoundEndedEvent e ) {
      // Whichever strategy holds the field when the round ends is the one that prints, so after a
      // win that is victory, not the weave.
      strategy.printStatistics( this );
   }
   
   /*
    * Every other event goes to the strategy in use.
    */
   public void onBulletHit( BulletHitEvent e ) { strategy.handleBulletHitEvent( this, e ); }
   public void onBulletMissed( BulletMissedEvent e ) { strategy.handleBulletMissedEvent( this, e ); }
   public void onCustomEvent( CustomEvent e ) { strategy.handleCustomEvent( this, e ); }
   public void onDeath( DeathEvent e ) { strategy.handleDeathEvent( this, e ); }
   public void onHitByBullet( HitByBulletEvent e ) { strategy.handleHitByBulletEvent( this, e ); }
   public void onHitRobot( HitRobotEvent e ) { strategy.handleHitRobotEvent( this, e ); }
   public void onHitWall( HitWallEvent e ) { strategy.handleHitWallEvent( this, e ); }
   public void onRobotDeath( RobotDeathEvent e ) { strategy.handleRobotDeathEvent( this, e ); }
   public void onScannedRobot( ScannedRobotEvent e ) { strategy.handleScannedRobotEvent( this, e ); }
}
