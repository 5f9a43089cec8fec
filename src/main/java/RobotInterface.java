/*
 * Builds the Swing window for a hexapod robot and links it to a robotControl object, which the
 * constructor creates and hands a reference to this window. The button handlers do no work of
 * their own: each one only sets a public flag or calAngle for other code to read, and nothing in
 * this class sets those flags back to false. Values flow out through the getters: slider value,
 * leg and servo index, the calibration checkbox and the typed test position. Text flows back in
 * through setText to setText4, print and the two public labels. The constructor must finish
 * building the widgets before it creates the controller, so every component exists once the
 * controller holds this reference.
 */
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Control of a hexapod robot
public class RobotInterface {

	/**
	 * Created first in initialize. At the end of initialize its content pane is replaced by
	 * mainPanel. main makes it visible only after the whole constructor has returned.
	 */
	private JFrame frmHexapodControl;
	//public access to calibration via this
	public int getSlider(){
		return calSlider.getValue();
	}
	
	/**
	 * The index equals the shown label, because the items are "0" to "5" in order.
	 * DefaultComboBoxModel selects its first item, so this returns 0 until the user picks another
	 * leg.
	 */
	public int getLeg(){
		return legSelect.getSelectedIndex();
	}
	/**
	 * Same scheme as getLeg with the three items "0" to "2", so the result is 0, 1 or 2.
	 */
	public int getServo(){
		return servoSelect.getSelectedIndex();
	}
	/**
	 * True while the box is ticked. The box's own label warns that the selected servo will
	 * physically move.
	 */
	public boolean calOn(){
		return calOn.isSelected();
	}
	/**
	 * The three fields are read when this is called, not when Move is pressed. Edits made after
	 * pressing Move but before the call are therefore what comes back.
	 */
	public Position getTestPosition(){
		// Double.parseDouble ignores surrounding spaces. If any one field fails, this is reported
		// and null is returned, so "1", "abc", "3" moves nothing.
		try{
			return new Position(Double.parseDouble(testX.getText()),Double.parseDouble(testY.getText()),Double.parseDouble(testZ.getText()));
		}
		catch(NumberFormatException e){
			// The error goes through setText, so it replaces whatever calibration status calLabel2
			// was showing.
			setText("Test position is not a number");
			return null;
		}
	}
	/**
	 * The four setters write to calLabel2, zeroLabel, gainLabel and text4Label in that order. The
	 * first three start out holding the calibration instructions, and text4Label starts as "Joint
	 * Angles".
	 */
	public void setText(String input){
		calLabel2.setText(input);
	}
	public void setText2(String input){
		zeroLabel.setText(input);
	}
	public void setText3(String input){
		gainLabel.setText(input);
	}
	public void setText4(String input){
		text4Label.setText(input);
	}

	//Local variables set by buttons
	public int calAngle=-999;
	/**
	 * Each of these starts false, and the handlers below only ever set it to true. Any reset to
	 * false must happen in the code that reads them. calAngle holds -999 until a valid whole
	 * number has been declared.
	 */
	public boolean saveCal=false;
	public boolean setPlusLim=false;
	public boolean setMinusLim=false;
	public boolean testMove=false;
	public boolean takeStep=false;
	public boolean outputTestData=false;

	//Various sub-things added to GUI
	private JTextField angleBox;
	/**
	 * First status line of the calibration area. getTestPosition also writes its parse error here.
	 */
	private JLabel calLabel2;
	private JCheckBox calOn;
	private JSlider calSlider;
	private JLabel gainLabel;
	private JButton goToPositionButton;
	private JLabel jLabel1;
	private JLabel goalPositionLabel;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JComboBox legSelect;
	private JPanel mainPanel;
	private JMenuBar menuBar;
	private JButton minusLimButton;
	private JButton plusLimButton;
	private JProgressBar progressBar;
	private JButton saveAngle;
	private JButton saveData;
	private JComboBox servoSelect;
	private JLabel statusAnimationLabel;
	private JLabel statusMessageLabel;
	private JPanel statusPanel;
	private JButton takeStepButton;
	private JTextField testX;
	private JTextField testY;
	private JTextField testZ;
	private JLabel text4Label;
	private JLabel zeroLabel;
	/**
	 * Stays null until the second statement of the constructor. The windowClosing listener
	 * dereferences it, which is only possible once the frame is shown.
	 */
	robotControl myRobotControl;
	/**
	 * loadLabel and lblCalculatedForces are the only widgets declared public. Outside code can set
	 * their text directly instead of going through a setter.
	 */
	public JLabel loadLabel;
	/**
	 * Fed only by print. It sits inside the scroll pane that fills the top right of the window.
	 */
	private JTextArea consoleTextArea;
	public JLabel lblCalculatedForces;

	//Actions for the "save angle" Button. As I should expect, temporary variable throws INTEGER format exception.
	private void saveAngleActionPerformed(ActionEvent evt){
		// Integer.parseInt takes only a plain whole number. "45" gives 45, but "45.5" or " 45"
		// with a leading space throws and falls through to -999.
		try{
			calAngle=Integer.parseInt(angleBox.getText());
		}
		catch(NumberFormatException e){
			// Restores the same -999 the field starts with, so a rejected entry looks the same as
			// no entry.
			calAngle=-999;
		}
	}
	//Flag that the current calibrations should be saved
	private void saveDataActionPerformed(ActionEvent evt) {
		// Only raises the request. Saving itself is left to whatever reads saveCal.
		this.saveCal=true;
	}
	//Snap plus limit angle
	private void plusLimButtonActionPerformed(ActionEvent evt) {
		this.setPlusLim=true;
	}
	//Snap minus limit angle
	private void minusLimButtonActionPerformed(ActionEvent evt) {
		this.setMinusLim=true;
	}
	//Request a move to the test position
	private void goToPositionButtonActionPerformed(ActionEvent evt){
		// Captures no coordinates. The position is taken from the text fields later through
		// getTestPosition.
		this.testMove=true;
	}
	private void takeStepButtonActionPerformed(ActionEvent evt){
		// Set by the "Movement Demo" button.
		this.takeStep=true;
	}
	//Auto-magically send messages to visible Console
	void print(String message){
		// Adds the newline itself, so each call shows one line.
		consoleTextArea.append(message+"\n");
		// Moving the caret to the end of the text makes the enclosing scroll pane follow the
		// newest line.
		consoleTextArea.setCaretPosition(consoleTextArea.getText().length());
	}
	//Launch the window on the event queue
	public static void main(String[] args) {
		// invokeLater builds the window on the Swing event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					RobotInterface window = new RobotInterface();
					// main can reach the private frame field because it is a member of the same
					// class.
					window.frmHexapodControl.setVisible(true);
				} catch (Exception e) {
					// If construction throws, the trace is printed and the window is never made
					// visible.
					e.printStackTrace();
				}
			}
		});
	}
	//Create the application, and start the robot controller engine
	public RobotInterface() {
		// Widgets are built first, so every component already exists when the controller receives
		// this window in the next step.
		initialize();
		this.myRobotControl=new robotControl(this);
	}
	//Initialize the contents of the frame.
	private void initialize() {
		frmHexapodControl = new JFrame(); //This needs to be declared first, as all the components are children.
		frmHexapodControl.setTitle("Robotic Hexapod Control");
		frmHexapodControl.addWindowListener(new WindowAdapter() { 
			public void windowClosing(WindowEvent winEvt) { 
				// With EXIT_ON_CLOSE, JFrame runs its window listeners before exiting, so close()
				// gets to run before the process ends.
				myRobotControl.close();
			}
		});
		// Places the frame at screen position 100,100 with a size of 783 by 373 pixels.
		frmHexapodControl.setBounds(100, 100, 783, 373);
		frmHexapodControl.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The null layout only affects the frame's default content pane. That pane is swapped for
		// mainPanel at the end of initialize, where GroupLayout takes over.
		frmHexapodControl.getContentPane().setLayout(null);

		mainPanel = new JPanel();
		jLabel1 = new JLabel();
		calSlider = new JSlider();
		// The listener uses goalPositionLabel, which is created further down but before setMaximum
		// and setValue fire change events. If the slider were configured before that label is
		// created, the listener would hit a null reference.
		calSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				goalPositionLabel.setText("Goal Position: "+calSlider.getValue());
			}
		});
		calLabel2 = new JLabel();
		legSelect = new JComboBox();
		servoSelect = new JComboBox();
		jLabel3 = new JLabel();
		jLabel2 = new JLabel();
		jLabel4 = new JLabel();
		calOn = new JCheckBox();
		saveAngle= new JButton();
		jLabel5 = new JLabel();
		angleBox = new JTextField();
		saveData = new JButton();
		zeroLabel = new JLabel();
		gainLabel = new JLabel();
		plusLimButton = new JButton();
		minusLimButton = new JButton();
		jLabel6 = new JLabel();
		testX = new JTextField();
		testY = new JTextField();
		testZ = new JTextField();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		goToPositionButton = new JButton();
		goalPositionLabel = new JLabel();
		takeStepButton = new JButton();
		text4Label = new JLabel();
		menuBar = new JMenuBar();
		statusPanel = new JPanel();
		JSeparator statusPanelSeparator = new JSeparator();
		statusMessageLabel = new JLabel();
		statusAnimationLabel = new JLabel();
		progressBar = new JProgressBar();

		mainPanel.setName("mainPanel");

		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabel1.setText("Calibration");
		jLabel1.setName("jLabel1");

		// With the default minimum of 0, the range is 0 to 1023, and 512 sits near the middle.
		// setValue fires the listener, which writes "Goal Position: 512".
		calSlider.setMaximum(1023);
		calSlider.setPaintLabels(true);
		calSlider.setPaintTicks(true);
		calSlider.setValue(512);
		calSlider.setName("calSlider");

		calLabel2.setText("Enable calibration to start");
		calLabel2.setName("calLabel2");

		// Six leg choices and three servo choices. getLeg and getServo return these positions as
		// numbers.
		legSelect.setModel(new DefaultComboBoxModel(new String[]{ "0", "1", "2", "3", "4", "5" }));
		legSelect.setName("legSelect");

		servoSelect.setModel(new DefaultComboBoxModel(new String[]{ "0", "1", "2" }));
		servoSelect.setName("servoSelect");

		jLabel3.setText("Servo");
		jLabel3.setName("jLabel3");

		jLabel2.setLabelFor(legSelect);
		jLabel2.setText("Leg");
		jLabel2.setName("jLabel2");
		jLabel2.setOpaque(true);

		jLabel4.setName("jLabel4");

		calOn.setText("Enable live calibration (WILL move selected servo)");
		calOn.setName("calOn");

		
		saveAngle.setText("This angle is:");
		saveAngle.setName("saveAngle");
		saveAngle.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				saveAngleActionPerformed(evt);
			}
		});

		jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel5.setText("Degrees");
		jLabel5.setName("jLabel5");

		// Pressing "This angle is:" without editing the box sets calAngle to 0.
		angleBox.setText("0");
		angleBox.setName("angleBox");
		
		saveData.setText("Save Current Calibrations for next time");
		saveData.setName("saveData");
		saveData.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				saveDataActionPerformed(evt);
			}
		});

		zeroLabel.setText("Choose a leg and servo, vary the pulse width,");
		zeroLabel.setName("zeroLabel");

		gainLabel.setText("and declare what angle the servo is at");
		gainLabel.setName("gainLabel");

		plusLimButton.setText("This is (+) limit");
		plusLimButton.setName("plusLimButton");
		plusLimButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				plusLimButtonActionPerformed(evt);
			}
		});

		minusLimButton.setText("This is (-) limit");
		minusLimButton.setName("minusLimButton");
		minusLimButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				minusLimButtonActionPerformed(evt);
			}
		});

		jLabel6.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabel6.setText("Test Leg Positioning");
		jLabel6.setName("jLabel6");

		// All three fields start at "0", so an unedited Move request reads back as the origin
		// 0,0,0.
		testX.setText("0");
		testX.setName("testX");

		testY.setText("0");
		testY.setName("testY");

		testZ.setText("0");
		testZ.setName("testZ");

		jLabel7.setLabelFor(legSelect);
		jLabel7.setText("X=");
		jLabel7.setName("jLabel7");
		jLabel7.setOpaque(true);

		jLabel8.setLabelFor(legSelect);
		jLabel8.setText("Y=");
		jLabel8.setName("jLabel8");
		jLabel8.setOpaque(true);

		jLabel9.setLabelFor(legSelect);
		jLabel9.setText("Z=");
		jLabel9.setName("jLabel9");
		jLabel9.setOpaque(true);

		goToPositionButton.setText("Move");
		goToPositionButton.setName("goToPositionButton");
		goToPositionButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				goToPositionButtonActionPerformed(evt);
			}
		});

		// Runs after the slider has fired its events, so the label shows no number until the
		// slider next moves.
		goalPositionLabel.setText("Goal Position: ");
		goalPositionLabel.setName("jLabel10");

		takeStepButton.setText("Movement Demo");
		takeStepButton.setName("takeStepButton");
		takeStepButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){ 
				takeStepButtonActionPerformed(evt);
			}
		});

		text4Label.setText("Joint Angles");
		text4Label.setName("text4Label");

		loadLabel = new JLabel("Reported Loads:");
		
		JScrollPane scrollPane = new JScrollPane();
		
		// This button is local to initialize. Its listener sets outputTestData directly instead of
		// calling a named handler.
		JButton btnPrintTestData = new JButton("Output testing data");
		btnPrintTestData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				outputTestData=true;
			}
		});
		
		lblCalculatedForces = new JLabel("Calculated Force:");
		
		// Separates the test and console area above from the calibration controls below.
		JSeparator separator = new JSeparator();

		
		// Horizontally, a left column stacks the separator, the slider row, the test heading, the
		// X/Y/Z row, the load labels and the calibration controls. A right column holds saveData,
		// the two demo buttons and the scroll pane. The separator and the scroll pane stretch with
		// the window.
		GroupLayout gl_mainPanel = new GroupLayout(mainPanel);
		gl_mainPanel.setHorizontalGroup(
			gl_mainPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_mainPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_mainPanel.createSequentialGroup()
									.addComponent(calSlider, GroupLayout.PREFERRED_SIZE, 344, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
								.addComponent(goalPositionLabel))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(calLabel2)
								.addComponent(zeroLabel)
								.addGroup(gl_mainPanel.createSequentialGroup()
									.addComponent(gainLabel)
									.addGap(39)
									.addComponent(text4Label, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))))
						.addComponent(jLabel6)
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_mainPanel.createSequentialGroup()
									.addComponent(jLabel7)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(testX, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
									.addGap(1)
									.addComponent(testY, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(testZ, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(goToPositionButton))
								.addComponent(loadLabel)
								.addComponent(lblCalculatedForces)
								.addGroup(gl_mainPanel.createSequentialGroup()
									.addGroup(gl_mainPanel.createParallelGroup(Alignment.TRAILING, false)
										.addGroup(Alignment.LEADING, gl_mainPanel.createSequentialGroup()
											.addComponent(saveAngle)
											.addPreferredGap(ComponentPlacement.RELATED)
											.addComponent(angleBox, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.RELATED)
											.addComponent(jLabel5)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(plusLimButton))
										.addGroup(gl_mainPanel.createSequentialGroup()
											.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
												.addComponent(calOn, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel1))
											.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
												.addComponent(jLabel2)
												.addComponent(legSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
										.addComponent(jLabel3)
										.addComponent(servoSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(minusLimButton))))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(saveData)
								.addGroup(gl_mainPanel.createSequentialGroup()
									.addComponent(takeStepButton)
									.addPreferredGap(ComponentPlacement.RELATED, 70, Short.MAX_VALUE)
									.addComponent(btnPrintTestData))
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))))
					.addContainerGap())
		);
		// Vertically, the first row pairs the load labels with the scroll pane. Next come the test
		// row, an 18 pixel gap, the 3 pixel separator, the calibration headings, the checkbox and
		// combo boxes, the angle, limit and save buttons, and finally the status labels beside the
		// slider.
		gl_mainPanel.setVerticalGroup(
			gl_mainPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_mainPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addComponent(loadLabel)
							.addGap(5)
							.addComponent(lblCalculatedForces)
							.addGap(53))
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addComponent(jLabel6)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel7)
								.addComponent(testX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel8)
								.addComponent(testY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel9)
								.addComponent(testZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(goToPositionButton)
								.addComponent(takeStepButton)))
						.addComponent(btnPrintTestData))
					.addGap(18)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel1)
						.addComponent(jLabel2)
						.addComponent(jLabel3))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(calOn)
						.addComponent(legSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(servoSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(10)
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(saveAngle)
						.addComponent(angleBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel5)
						.addComponent(plusLimButton)
						.addComponent(minusLimButton)
						.addComponent(saveData))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_mainPanel.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addComponent(jLabel4)
							.addGap(20))
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addComponent(calLabel2)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(zeroLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_mainPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(gainLabel)
								.addComponent(text4Label, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
						.addGroup(gl_mainPanel.createSequentialGroup()
							.addComponent(goalPositionLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(calSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGap(13))
		);
		
		// The layout refers to scrollPane, not to this text area, so the text area can be created
		// and placed in the viewport after the layout groups are defined.
		consoleTextArea = new JTextArea();
		scrollPane.setViewportView(consoleTextArea);
		mainPanel.setLayout(gl_mainPanel);

		menuBar.setName("menuBar");

		statusPanel.setName("statusPanel");

		statusPanelSeparator.setName("statusPanelSeparator");

		statusMessageLabel.setName("statusMessageLabel");

		statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusAnimationLabel.setName("statusAnimationLabel");

		progressBar.setName("progressBar");

		// The progress bar is pushed to the right by a gap at least 598 pixels wide, and the
		// separator spans the full width.
		GroupLayout gl_statusPanel = new GroupLayout(statusPanel);
		statusPanel.setLayout(gl_statusPanel);
		gl_statusPanel.setHorizontalGroup(
			gl_statusPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_statusPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(statusMessageLabel)
					.addPreferredGap(ComponentPlacement.RELATED, 598, Short.MAX_VALUE)
					.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(statusAnimationLabel)
					.addContainerGap())
				.addComponent(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 772, Short.MAX_VALUE)
		);
		// Keeps 2 pixels above the separator and 3 below the baseline-aligned row of message
		// label, animation label and progress bar.
		gl_statusPanel.setVerticalGroup(
			gl_statusPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_statusPanel.createSequentialGroup()
					.addGap(2, 2, 2)
					.addComponent(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(gl_statusPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(statusMessageLabel)
						.addComponent(statusAnimationLabel)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(3, 3, 3))
		);

		//Sneak this in manually
		frmHexapodControl.setContentPane(this.mainPanel);
	}
}
