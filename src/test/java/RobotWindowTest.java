import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;

//Starts the program's window as main does, finds its parts as a user sees them, and ends it
//through the window's own closing listener.
public abstract class RobotWindowTest {
	RobotInterface window;
	Frame frame;

	void start() {
		window=new RobotInterface();
		Frame[] frames=Frame.getFrames();
		frame=frames[frames.length-1];
	}

	void closeWindow() {
		for (WindowListener listener: frame.getWindowListeners())
			listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		frame.dispose();
		frame=null;
	}

	//a servocal.txt giving every leg these limits and gains per joint, with zero 512
	static void writeCalibration(int[] plus, int[] minus, double[] gain) throws Exception {
		PrintWriter file=new PrintWriter("servocal.txt");
		for (int leg=0; leg<6; leg++)
			for (int joint=0; joint<3; joint++)
				file.printf("//\n%d\n//\n%d\n//\n512\n//\n%s\n", plus[joint], minus[joint], gain[joint]);
		file.close();
	}

	static void writeCalibration(double... gain) throws Exception {
		writeCalibration(new int[]{1023, 1023, 1023}, new int[]{0, 0, 0}, gain);
	}

	@After
	public void cleanUp() {
		if (frame!=null)
			closeWindow();
		new File("servocal.txt").delete();
	}

	//the component with this name, or with this text where the window gives it no name
	@SuppressWarnings("unchecked")
	<T extends Component> T find(String nameOrText) {
		return (T)find(frame, component -> nameOrText.equals(component.getName()) ||
				component instanceof AbstractButton && nameOrText.equals(((AbstractButton)component).getText()));
	}

	String text(String label) {
		return ((JLabel)find(label)).getText();
	}

	void click(String button) {
		((AbstractButton)find(button)).doClick();
	}

	void type(String field, String text) {
		((JTextField)find(field)).setText(text);
	}

	void select(String leg, String servo) {
		((JComboBox<?>)find("legSelect")).setSelectedItem(leg);
		((JComboBox<?>)find("servoSelect")).setSelectedItem(servo);
	}

	void slide(int value) {
		((JSlider)find("calSlider")).setValue(value);
	}

	//ticks calOn and waits for the loop to calibrate live
	void calibrationOn() throws Exception {
		click("calOn");
		waitFor("live calibration", () -> text("text4Label").endsWith(" deg"));
	}

	//saves the slider's position at this angle
	void angle(int slider, String degrees) throws Exception {
		slide(slider);
		type("angleBox", degrees);
		click("This angle is:");
		waitFor("the angle to be taken", () -> window.calAngle==-999);
	}

	void waitForText(String label, String text) throws Exception {
		waitFor(label+" to say "+text, () -> text(label).equals(text));
	}

	String console() {
		return ((JTextArea)find(frame, component -> component instanceof JTextArea)).getText();
	}

	private static Component find(Component component, Predicate<Component> wanted) {
		if (wanted.test(component))
			return component;
		if (component instanceof Container)
			for (Component child: ((Container)component).getComponents()) {
				Component found=find(child, wanted);
				if (found!=null)
					return found;
			}
		return null;
	}

	//polls until the main loop has made the condition true
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long deadline=System.currentTimeMillis()+5000;
		while (!condition.call()) {
			if (System.currentTimeMillis()>deadline)
				fail("timed out waiting for "+what);
			Thread.sleep(25);
		}
	}
}
