package tobe.util;

/**
 * Stands for the robot a predicted hit is aimed at (PredictedHitCondition.target). No line of the
 * robot reads a member of it, so it has none.
 */
public class RobotStats {
}
