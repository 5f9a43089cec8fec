/*
 * Checks the Move button and the movement demo on leg 0. Each test types a target into the test
 * fields, then reads the foot printed to the console and the goal positions held by servos 0 to 2.
 * Calibrations are written before start, with zero 512 and the given gains and limits. Console
 * lines are counted with lines, and the short sleeps give the loop time to print anything further
 * before a test checks that nothing more came.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MovementTest extends RobotWindowTest {
	static final String CIRCLE_START="x: -10y: 5z: -9";

	void moveTo(String x, String y, String z) {
		type("testX", x);
		type("testY", y);
		type("testZ", z);
		click("Move");
	}

	int[] legZeroGoals() {
		int[] goals=new int[3];
		for (int id=0; id<3; id++)
			goals[id]=dynamixel_jni.dxl_read_word(id, robotControl.GOAL_POSITION);
		return goals;
	}

	int lines(String text) {
		// A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: two "x: " lines give three pieces, so the result is 2. The text is used as a
		// regex.
		return console().split(text, -1).length-1;
	}

	@Test
	public void moveSendsTheElbowUpSolutionAndPrintsTheFoot() throws Exception {
		writeCalibration(1, 1, 1);
		start();
		moveTo("-10", "5", "-9");
		waitForText("calLabel2", "Leg moved");
		waitFor("the foot", () -> console().equals(CIRCLE_START+"\n"));
		waitFor("leg 0's goals", () -> legZeroGoals()[2]==442);
		// With gain 1 and zero 512, each goal is the joint angle plus 512.
		assertEquals(665, legZeroGoals()[0]);
		assertEquals(487, legZeroGoals()[1]);
	}

	@Test
	public void moveFallsBackToElbowDownWithinInclusiveLimitsElseRefuses() throws Exception {
		// Joint 0 may only sit at 665, joint 1 no lower than 407 and joint 2 between 443 and 582.
		// The elbow-up goal of 442 for joint 2 is below 443, so the elbow-down goals are expected,
		// and they land exactly on 407 and 582.
		writeCalibration(new int[]{665, 1023, 582}, new int[]{665, 407, 443}, new double[]{1, 1, 1});
		start();
		moveTo("-10", "5", "-9");
		waitForText("calLabel2", "Leg moved");
		waitFor("leg 0's goals", () -> legZeroGoals()[2]==582);
		assertEquals(407, legZeroGoals()[1]);
		moveTo("-10", "5", "-8");
		waitForText("calLabel2", "Impossible leg movement command received");
		// The refused move leaves the previous goals in place.
		assertEquals(407, legZeroGoals()[1]);
		assertEquals(582, legZeroGoals()[2]);
	}

	@Test
	public void aFieldThatIsNotANumberIsReportedAndMovesNothing() throws Exception {
		writeCalibration(1, 1, 1);
		start();
		moveTo("-10", "abc", "-9");
		waitForText("calLabel2", "Test position is not a number");
		Thread.sleep(100);
		assertEquals("", console());
	}

	//an uncalibrated joint, or an out of reach point's NaN angle, would round to position 0
	void assertMoveRefused(String x) throws Exception {
		// Goals preset to 512 make a move to position 0 visible.
		for (int id=0; id<3; id++)
			dynamixel_jni.dxl_write_word(id, robotControl.GOAL_POSITION, 512);
		start();
		moveTo(x, "5", "-9");
		waitForText("calLabel2", "Impossible leg movement command received");
		assertEquals(512, legZeroGoals()[0]);
		assertEquals("", console());
	}

	@Test
	public void moveIsRefusedWithNoCalibration() throws Exception {
		assertMoveRefused("-10");
	}

	@Test
	public void moveOutOfReachIsRefused() throws Exception {
		writeCalibration(1, 1, 1);
		assertMoveRefused("50");
	}

	@Test
	public void demoWalksOneCircleAndStops() throws Exception {
		writeCalibration(1, 1, 1);
		start();
		click("Movement Demo");
		waitFor("30 points", () -> lines("x: ")==30);
		assertTrue(console().startsWith(CIRCLE_START+"\n"));
		assertTrue(console().contains("x: -10y: -5z: -9\n"));
		Thread.sleep(200);
		// The count is still 30 after the pause, so the demo stopped after one circle.
		assertEquals(30, lines("x: "));
	}

	@Test
	public void moveCancelsTheDemo() throws Exception {
		writeCalibration(1, 1, 1);
		start();
		click("Movement Demo");
		waitFor("the first point", () -> lines("x: ")>0);
		moveTo("-12", "0", "-9");
		waitFor("the move", () -> console().contains("x: -12y: 0z: -9\n"));
		Thread.sleep(200);
		assertTrue(console().endsWith("x: -12y: 0z: -9\n"));
		// Fewer than 30 points, with the move as the last line, show that the demo stopped.
		assertTrue(lines("x: ")<30);
	}
}
