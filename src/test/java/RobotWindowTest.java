import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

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

	@After
	public void cleanUp() {
		if (frame!=null)
			closeWindow();
		new File("servocal.txt").delete();
	}

	//the component with this name, or with this text where the window gives it no name
	@SuppressWarnings("unchecked")
	<T extends Component> T find(String nameOrText) {
		Component found=find(frame, nameOrText);
		if (found==null)
			fail("no component "+nameOrText);
		return (T)found;
	}

	private static Component find(Component component, String nameOrText) {
		if (nameOrText.equals(component.getName()) ||
				component instanceof AbstractButton && nameOrText.equals(((AbstractButton)component).getText()))
			return component;
		if (component instanceof Container)
			for (Component child: ((Container)component).getComponents()) {
				Component found=find(child, nameOrText);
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
