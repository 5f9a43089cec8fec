/*
 * Drives the calibration panel through RobotWindowTest's helpers and checks what each action
 * leaves on the window's labels, in the servos' control tables and in servocal.txt. Each test
 * starts the window itself and switches live calibration on where it needs it. It waits on labels
 * rather than reading them once, because the main loop updates them later. Saved data is checked
 * by reading the file directly and by starting the window a second time, and cleanUp deletes
 * servocal.txt after each test so no test depends on another.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class CalibrationTest extends RobotWindowTest {
	@Test
	public void liveCalibrationSendsTheSliderToTheSelectedServo() throws Exception {
		start();
		select("1", "2");
		calibrationOn();
		slide(600);
		// The test expects the pair leg 1, servo 2 to drive bus ID 5.
		waitFor("servo 5's goal", () -> dynamixel_jni.dxl_read_word(5, robotControl.GOAL_POSITION)==600);
		assertEquals("Goal Position: 600", text("jLabel10"));
	}

	//takes the slider as a limit and waits for the limits label to show it
	void limit(int slider, String sign, String shown) throws Exception {
		slide(slider);
		click("This is ("+sign+") limit");
		waitForText("gainLabel", shown);
	}

	@Test
	public void twoAnglesGiveZeroAndGain() throws Exception {
		start();
		calibrationOn();
		angle(300, "-30");
		waitForText("calLabel2", "first point saved, set new angle");
		angle(700, "90");
		waitForText("calLabel2", "Zero and gain calculated.");
		// The points (300, -30) and (700, 90) give gain 400/120 = 3.333 and zero 300 + 3.333*30 =
		// 400.
		waitForText("zeroLabel", "zero: 400.0 gain: 3.3333333333333335");
		waitForText("text4Label", "90 deg");
	}

	@Test
	public void fallingPulsesGiveANegativeGainAndNonIntegerAnglesAreIgnored() throws Exception {
		start();
		select("1", "0");
		calibrationOn();
		angle(700, "-30");
		angle(500, "45.5");
		// 45.5 is dropped, so the points are (700, -30) and (300, 90), giving gain -400/120 =
		// -3.333 and zero 700 - 3.333*30 = 600.
		angle(300, "90");
		waitForText("calLabel2", "Zero and gain calculated.");
		waitForText("zeroLabel", "zero: 600.0 gain: -3.3333333333333335");
	}

	@Test
	public void requestsMadeWithCalibrationOffAreDropped() throws Exception {
		start();
		slide(800);
		click("This is (+) limit");
		// The + click made while calibration is off leaves setPlusLim false, and the later - click
		// shows +limit still at 0.
		waitFor("the request to be dropped", () -> !window.setPlusLim);
		calibrationOn();
		click("This is (-) limit");
		waitForText("gainLabel", " -limit: 800+limit: 0");
	}

	@Test
	public void limitsTakeTheSlider() throws Exception {
		start();
		calibrationOn();
		limit(800, "+", " -limit: 0+limit: 800");
		limit(200, "-", " -limit: 200+limit: 800");
	}

	@Test
	public void saveWritesEveryServo() throws Exception {
		start();
		calibrationOn();
		limit(800, "+", " -limit: 0+limit: 800");
		click("Save Current Calibrations for next time");
		waitForText("calLabel2", "Calibration data saved to file servocal.txt");
		List<String> lines=Files.readAllLines(Paths.get("servocal.txt"));
		// One leading line, then six legs, each a header line plus three servos of eight lines: 1
		// + 6*25 = 151.
		assertEquals(1+6*(1+3*8), lines.size());
		assertEquals(List.of("//Leg 0", "//Servo 0 + limit:", "800", "//- limit:", "0", "//zero:", "0.0", "//gain:", "0.0"),
				lines.subList(1, 10));
		// Leg 5's header comes after the leading line and five legs of 25 lines each.
		assertEquals("//Leg 5", lines.get(1+5*25));
	}

	@Test
	public void aRestartReadsBackWhatWasSaved() throws Exception {
		start();
		select("3", "1");
		calibrationOn();
		angle(300, "-30");
		angle(700, "90");
		limit(801, "+", " -limit: 0+limit: 801");
		limit(200, "-", " -limit: 200+limit: 801");
		waitForText("zeroLabel", "zero: 400.0 gain: 3.3333333333333335");
		click("Save Current Calibrations for next time");
		waitForText("calLabel2", "Calibration data saved to file servocal.txt");
		// A fresh start has to load servocal.txt, so the labels checked below come from the file.
		closeWindow();

		start();
		select("3", "1");
		waitForText("zeroLabel", "zero: 400.0 gain: 3.3333333333333335");
		waitForText("gainLabel", " -limit: 200+limit: 801");
		assertEquals(500, window.myRobotControl.liveServoGoalPositions[3][1]);
		assertEquals(0, window.myRobotControl.liveServoGoalPositions[3][0]);
	}

	@Test
	public void aShortFileIsReportedAndTheStartGoesOn() throws Exception {
		// Three lines, far short of the full layout, so the load fails and the test expects the
		// start to finish with the fallback calibration and goal 512.
		Files.write(Paths.get("servocal.txt"), "//Leg 0\n//Servo 0 + limit:\n801\n".getBytes());
		start();
		assertEquals("Could not load previous servo calibration data.", text("calLabel2"));
		waitForText("zeroLabel", "zero: 0.0 gain: 0.0");
		assertEquals(512, window.myRobotControl.liveServoGoalPositions[0][0]);
	}
}
