package tobe.util;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.Condition;

//Condition class extended to include tracking of enemy robot at future time 
//when the bullet would hit him.

public class PredictedHitCondition extends Condition {
	private AdvancedRobot bot;
	public Bullet bullet;
	public double timeDifference;
	private double time;
	public double hitX;
	public double hitY;
	public RobotStats target;
	/**
	 * Turns true once the bot's time reaches the creation time plus timeDifference, and stays true
	 * after that. As a custom event condition it therefore fires on every later turn while
	 * registered.
	 */
	public boolean test() {
		boolean result = false;
		if (bot.getTime() >= this.time + this.timeDifference) {
			result = true;
		}
		return result;
	}

	public PredictedHitCondition(
			AdvancedRobot bot,
			Bullet b,
			double timeDifference,
			RobotStats target) {
		this.bot = bot;
		this.bullet = b;
		this.timeDifference = timeDifference;
		this.target = target;
		this.time = bot.getTime(); //time when starting wave
	}

}
