/*
 * Checks how servo loads and positions become the loads label, the computed foot force of leg 0
 * and the testing printout. legZeroAt writes the loads and positions into servos 0 to 2 and writes
 * a calibration file, all before start, because the window reads them once it opens. With zero 512
 * and gain 1, positions 512, 542 and 452 mean 0, 30 and -60 degrees.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LoadAndForceTest extends RobotWindowTest {
	static final int CW=1024; //bit 10: the load's direction

	//puts leg 0 at q 0, 30 and -60 degrees with these loads, on a calibration of zero 512
	void legZeroAt(int load0, int load1, int load2, double... gain) throws Exception {
		int[] loads={load0, load1, load2};
		int[] positions={512, 542, 452};
		for (int id=0; id<3; id++) {
			dynamixel_jni.dxl_write_word(id, robotControl.PRESENT_LOAD, loads[id]);
			dynamixel_jni.dxl_write_word(id, robotControl.PRESENT_POSITION, positions[id]);
		}
		writeCalibration(gain);
		start();
	}

	String forces() {
		return window.lblCalculatedForces.getText();
	}

	@Test
	public void loadsGiveTheFootForceAndMarkWhatExceedsItsError() throws Exception {
		legZeroAt(0, CW+512, 0, 1, 1, 1);
		waitFor("the loads", () -> window.loadLabel.getText().equals("Reported Loads: 0, 0.81, 0, "));
		waitFor("the force to settle", () -> forces().equals("Calculated Force:  x: -15.28#  y: -0.01  z: 8.81#"));
	}

	@Test
	public void bitTenAndANegativeGainSetTheLoadsSign() throws Exception {
		// Load 512 without bit 10 shows -0.81 and with it 0.81, while gain -1 on joint 2 turns its
		// CW load back to -0.81.
		legZeroAt(512, CW+512, CW+512, 1, 1, -1);
		waitFor("the loads", () -> window.loadLabel.getText().equals("Reported Loads: -0.81, 0.81, -0.81, "));
	}

	@Test
	public void theForceRecoversOnceLegZeroIsCalibratedLive() throws Exception {
		start();
		// With no calibration file the force cannot be computed and shows NaN.
		waitFor("no force", () -> forces().contains("NaN"));
		calibrationOn();
		String[] last={"0", "30", "-60"};
		for (int servo=0; servo<3; servo++) {
			select("0", ""+servo);
			angle(412, "-100");
			// The points (412, -100) and (512+a, a) give every joint gain 1 and zero 512, the same
			// calibration legZeroAt writes.
			angle(512+Integer.parseInt(last[servo]), last[servo]);
		}
		waitFor("a force", () -> !forces().contains("NaN"));
	}

	@Test
	public void outputTestingDataPrintsAnglesJacobianAndForces() throws Exception {
		legZeroAt(0, CW+512, 0, 1, 1, 1);
		click("Output testing data");
		waitFor("the test data", () -> console().contains("Forces - x: "));
		String[] lines=console().split("\n");
		String[] angles=lines[0].split(" ");
		// The first five tokens are fixed text, while q1 and q2 are parsed from tokens 5 and 7 and
		// compared as doubles.
		assertEquals("leg 0 q0: 0.0 q1:", String.join(" ", Arrays.copyOf(angles, 5)));
		assertEquals(30, Double.parseDouble(angles[5]), 1e-9);
		assertEquals(-60, Double.parseDouble(angles[7]), 1e-9);
		for (int joint=0; joint<3; joint++)
			assertTrue(lines[1+joint], lines[1+joint].startsWith("joint "+joint+" gx: "));
	}
}
