/*
 * Checks that start rewrites the alarm, torque and LED settings of each of the 18 servos and that
 * closing the window turns their torque off.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartAndCloseTest extends RobotWindowTest {
	@Test
	public void startConfiguresTheServosAndCloseTurnsTheirTorqueOff() throws Exception {
		// Torque settings and servo 1's LED are preset to other values, so the asserts can only
		// pass if start writes them.
		for (int id=0; id<18; id++) {
			dynamixel_jni.dxl_write_byte(id, robotControl.TORQUE_ENABLE, 0);
			dynamixel_jni.dxl_write_word(id, robotControl.TORQUE_LIMIT, 0);
		}
		dynamixel_jni.dxl_write_byte(1, robotControl.LED, 1);
		start();
		assertEquals("Robotic Hexapod Control", frame.getTitle());
		assertEquals("Could not load previous servo calibration data.", text("calLabel2"));
		for (int id=0; id<18; id++) {
			// dxl_read_word takes the next address as the high byte, so & 0xFF keeps a single byte
			// register alone.
			assertEquals(255, dynamixel_jni.dxl_read_word(id, robotControl.ALARM_LED) & 0xFF);
			assertEquals(255, dynamixel_jni.dxl_read_word(id, robotControl.ALARM_SHUTDOWN) & 0xFF);
			assertEquals(1, dynamixel_jni.dxl_read_word(id, robotControl.TORQUE_ENABLE) & 0xFF);
			assertEquals(512, dynamixel_jni.dxl_read_word(id, robotControl.TORQUE_LIMIT));
		}
		assertEquals(0, dynamixel_jni.dxl_read_word(1, robotControl.LED) & 0xFF);
		waitForText("zeroLabel", "zero: 0.0 gain: 0.0");
		waitForText("gainLabel", " -limit: 0+limit: 0");

		closeWindow();
		for (int id=0; id<18; id++)
			assertEquals(0, dynamixel_jni.dxl_read_word(id, robotControl.TORQUE_ENABLE) & 0xFF);
	}
}
