import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealMatrixImpl;

//Class for robot control functions
//All servo input angles are in degrees.

public class robotControl {

	RobotInterface window;
	Timer MOLTimer;
	
	/**
	 * Control table addresses of the AX-12 servo. Each _H entry is the high byte of the 16-bit
	 * word at the address before it.
	 */
	public static final int MODEL_NUMBER     		=0x00;
	public static final int MODEL_NUMBER_H   		=0x01;
	public static final int VERSION			 		=0x02;
	public static final int ID			     		=0x03;
	public static final int BAUD_RATE		 		=0x04;
	public static final int RETURN_DELAY_TIME		=0x05;
	public static final int CW_ANGLE_LIMIT   		=0x06;
	public static final int CW_ANGLE_LIMIT_H 		=0x07;
	public static final int CCW_ANGLE_LIMIT			=0x08;
	public static final int CCW_ANGLE_LIMIT_H 		=0x09;
	public static final int RESERVED1		 		=0x0A;
	public static final int LIMIT_TEMPERATURE		=0x0B;
	public static final int DOWN_LIMIT_VOLTAGE		=0x0C;
	public static final int UP_LIMIT_VOLTAGE		=0x0D;
	public static final int MAX_TORQUE		 		=0x0E;
	public static final int MAX_TORQUE_H			=0x0F;
	public static final int STATUS_RETURN_LEVEL		=0x10;
	public static final int ALARM_LED        		=0x11;
	public static final int ALARM_SHUTDOWN			=0x12;
	public static final int RESERVED2        		=0x13;
	public static final int DOWN_CALIBRATION        =0x14;
	public static final int DOWN_CALIBRATION_H      =0x15;
	public static final int UP_CALIBRATION          =0x16;
	public static final int UP_CALIBRATION_H        =0x17;
	public static final int TORQUE_ENABLE			=0x18;
	public static final int LED						=0x19;
	public static final int CW_COMPLIANCE_MARGIN	=0x1A;
	public static final int CCW_COMPLIANCE_MARGIN	=0x1B;
	public static final int CW_COMPLIANCE_SLOPE		=0x1C;
	public static final int CCW_COMPLIANCE_SLOPE	=0x1D;
	public static final int GOAL_POSITION			=0x1E;
	public static final int GOAL_POSITION_H  		=0x1F;
	public static final int MOVING_SPEED     		=0x20;
	public static final int MOVING_SPEED_H   		=0x21;
	public static final int TORQUE_LIMIT	 		=0x22;
	public static final int TORQUE_LIMIT_H   		=0x23;
	public static final int PRESENT_POSITION		=0x24;
	public static final int PRESENT_POSITION_H  	=0x25;
	public static final int PRESENT_SPEED    		=0x26;
	public static final int PRESENT_SPEED_H  		=0x27;
	public static final int PRESENT_LOAD     		=0x28;
	public static final int PRESENT_LOAD_H   		=0x29;
	public static final int PRESENT_VOLTAGE	 		=0x2A;
	public static final int PRESENT_TEMPERATURE 	=0x2B;
	public static final int REGISTERED_INSTRUCTION	=0x2C;
	public static final int RESERVE3         		=0x2D;
	public static final int MOVING           		=0x2E;
	public static final int LOCK             		=0x2F;
	public static final int PUNCH            		=0x30;
	public static final int PUNCH_H          		=0x31;
	
	public static final int NUMLEGS=6;
	
	public int [][] liveServoGoalPositions=new int [NUMLEGS][3]; //goal positions we are streaming to servos	
	public boolean [][] servoGoalPositionChanged=new boolean [NUMLEGS][3]; //GOAL position changed but not yet sent
	public int [][] servopluslimits=new int[NUMLEGS][3]; //plus limit
	public int [][] servominuslimits=new int[NUMLEGS][3]; //minus limit	
	
	public double [][] measuredJointAngles=new double [NUMLEGS][3]; //measured joint positions, in radians
	public double [][] measuredJointTorques=new double [NUMLEGS][3]; //load torque in Nm
	
	public double [][] measuredForces=new double [NUMLEGS][3]; //estimate of GRF in x, y, and z
	public double [][] measuredForcesFiltered=new double [NUMLEGS][3]; //a smoothed out force (continuous filtered)
	public static final double FULLTORQUENM=1.61799; // in Nm
	public static final double TORQUEACCURACY=0.075; //in percent of full torque
	
	public double [][] measuredForceError=new double[NUMLEGS][3]; //our estimate of how large a component force has to be to be certainly nonzero
	public boolean [][] measuredForceIsCertainlyNonzero=new boolean [NUMLEGS][3]; //whether we've found a certainly nonzero force in the three axes.
	
	public boolean jacobianIsNonSingular=true; //are we in a singularity
	
	public double [][] servozero= new double [NUMLEGS][3]; //in digital units -- minus gain*q to get the digital command at *q* degrees from "zero position"
	public double [][] servogain= new double [NUMLEGS][3]; //must maintain sign to determine directionality of each servo -- digital units per degree
	int calPulse1=0;
	int calAngle1=-999;
	int calPulse2=0;
	int calAngle2=-999;

	public static final int mainloopperiod=25; //actual period in ms
	double elapsed;
	
	public void mainloop()
	{
		// Fixed at the nominal period, so a slow pass does not change the sequence timing.
		elapsed=0.025; //time elapsed since last loop implemented (for use in interpolation and velocity calcs). This
		//is 25ms and not the exact time because processing loop takes time to execute.

		//check to see if we need to calibrate
		if (window.calOn())
		{
			livecalibrate();
		}
		else
		{
			// Calibration requests made while calibration is off are dropped here, so they do not
			// fire once it is turned on.
			window.saveCal=false;
			window.setPlusLim=false;
			window.setMinusLim=false;
			window.calAngle=-999;
		}	
		
		if (window.testMove)
		{
			window.testMove=false;
			// A test move cancels a running circle; if takeStep is also set on the same pass, the
			// circle restarts after the move.
			movementSequenceOn=false; //kill any standing movement task
			Position testPosition=window.getTestPosition();
			// null: a field was not a number, which getTestPosition has already reported
			if (testPosition!=null)
				moveLegTo(window.getLeg(),testPosition);
		}
		
		if (window.takeStep)
		{
			window.takeStep=false;
			movementSequenceOn=true;
			sequenceStep=0;
			sequenceTimer=0;
		}
		
		//if a movement sequence is active, continue it
		if (movementSequenceOn)
		{
			boolean finished=continueSequence();
			if (finished)
				{movementSequenceOn=false;}
		}			

		
		window.setText2("zero: "+servozero[window.getLeg()][window.getServo()]+" gain: "+servogain[window.getLeg()][window.getServo()]);
		window.setText3(" -limit: "+servominuslimits[window.getLeg()][window.getServo()]+"+limit: "+servopluslimits[window.getLeg()][window.getServo()]);

		//send the changed goal positions to the servos
		transmitDigitalCommand();	
		//read servo loads and positions, then estimate the foot force
		readServoData();
		if (window.outputTestData)
		{
			window.outputTestData=false;
			findForce(true);
		}
		else
			findForce(false);
	}
	
	robotControl(RobotInterface inputwindow)
	{

		window=inputwindow;
		
		//open servo connection (1=successful).
		int res=dynamixel_jni.dxl_initialize();
		dynamixel_jni.dxl_set_baud(1); //set baud rate index to 1
		
		if (res==1)
		{
			System.out.println("Successfully opened USB2Dynamixel");
		}
		else
		{
			System.out.println("Failed to open USB2Dynamixel");
		}
		
		//blink the LED of servo 1
		int BUZZTIME=100;
		// ID 1 is leg 0's middle joint under the leg*3+joint numbering.
		dynamixel_jni.dxl_write_byte(1,LED,1);
		try{ Thread.sleep(BUZZTIME);}catch (Exception e){}
		dynamixel_jni.dxl_write_byte(1,LED,0);
			
		//set all servos to low torque for testing
		 configServosForTests();

		initRobotData();
		
		//start from the saved calibration if there is one, otherwise from the middle position.
		boolean calibrated=loadCalibration();
		// These start goals are not flagged as changed, so they reach the servos only after a
		// later move or calibration sets the flag.
		if (calibrated)
		{
			// Each servo starts midway in its saved range, rounded down; limits 200 and 801 give
			// 500.
			for (int i=0; i<liveServoGoalPositions.length; i++)
			{
				for (int j=0; j<liveServoGoalPositions[i].length; j++)
					liveServoGoalPositions[i][j]=(servominuslimits[i][j]+servopluslimits[i][j])/2;
			}
		}
		else
		{
			// Without a calibration, every servo starts at 512, the middle of 0-1023.
			for (int i=0; i<liveServoGoalPositions.length; i++)
			{
				for (int j=0; j<liveServoGoalPositions[0].length; j++)
					liveServoGoalPositions[i][j]=512;
			}
		}
		
		MOLTimer=new Timer();
		// Scheduled last so the calibration and start positions are in place before the first
		// pass, which runs 100 ms later on the timer's own thread.
		MOLTimer.schedule(new TimerTask(){public void run(){mainloop();}},100,mainloopperiod);		
	}
	
	void close()
	{
		// Cancelling does not stop a pass already running; the 50 ms wait lets it finish before
		// torque goes off and the port closes.
		MOLTimer.cancel();
		
		try{ Thread.sleep(50);}catch(Exception e){}
		// torqueoff reaches every servo, IDs 0-17.
		torqueoff(); // set the servos to torque off
		try{ Thread.sleep(25);}catch(Exception e){}
		dynamixel_jni.dxl_terminate();
	}
	
	boolean movementSequenceOn=false;
	int sequenceStep;
	double sequenceTimer;
	
	//starts or continues a circular movement of leg 0.
	boolean continueSequence()
	{
		int sequenceTotalSteps=30;
		double sequenceTotalTime=1.0;
		double centerX=-10;
		double centerY=0;
		double centerZ=-9;
		double radius=5;

		// takeStep sets the timer to 0, so the first point is sent on the first pass.
		sequenceTimer-=elapsed;
		
			
		// The timer reloads to 1/30 s but falls by 0.025 per pass, so a step takes two passes
		// (0.0333, 0.0083, then -0.0167). A full circle takes about 1.5 s.
		if (sequenceTimer<=0) //we must take another step on this pass
		{
			sequenceTimer=sequenceTotalTime/sequenceTotalSteps; // reload parameters			
			// Step k sits at k*12 degrees; step 0 puts the foot at x -10, y 5, z -9.
			double radians=sequenceStep*2*Math.PI/sequenceTotalSteps;
			Position pos=new Position();
			pos.x=centerX+Math.sin(radians)*radius;
			pos.y=centerY+Math.cos(radians)*radius;
			pos.z=centerZ;
			moveLegTo(0,pos);
			sequenceStep++;
		}
		// Reached on the same pass as the 30th point, after moveLegTo has queued it.
		if (sequenceStep>=sequenceTotalSteps)
		{
			sequenceStep=0;
			return true; //we've reached the end, done
		}
		else return false; //continue on the next pass
	}

	
	private void livecalibrate()
	{
		// While calibrating, the slider value goes to the selected servo every pass with no limit
		// check.
		liveServoGoalPositions[window.getLeg()][window.getServo()]=window.getSlider();
		servoGoalPositionChanged[window.getLeg()][window.getServo()]=true;
		// With zero 400 and gain 3.33, slider 500 shows 30 deg.
		double dispangle=(window.getSlider()-servozero[window.getLeg()][window.getServo()])/servogain[window.getLeg()][window.getServo()];
		window.setText4(Math.round(dispangle)+ " deg");
		
		if (window.saveCal)
		{
			saveCalibration();
			window.saveCal=false;
			window.setText("Calibration data saved to file servocal.txt");
		}
		if (window.setPlusLim)
		{
			servopluslimits[window.getLeg()][window.getServo()]=window.getSlider();
			window.setPlusLim=false;
		}
		if (window.setMinusLim)
		{
			servominuslimits[window.getLeg()][window.getServo()]=window.getSlider();
			window.setMinusLim=false;
		}
			
		// -999 marks that no angle was entered, so -999 itself cannot serve as a calibration
		// angle.
		if (window.calAngle!=-999)
		{
			if (calAngle1==-999)
			{
				calAngle1=window.calAngle;
				calPulse1=window.getSlider();
				window.calAngle=-999; // reset to unused
				window.setText("first point saved, set new angle");
			}
			else
			{
				//calculate the gain and zero
				calAngle2=window.calAngle;
				calPulse2=window.getSlider();
				window.calAngle=-999; //reset to unused
				// Two-point line fit. For 300 at -30 degrees and 700 at 90 degrees, gain is
				// 400/120 = 3.33 units per degree and zero is 300+100 = 400. Equal angles give an
				// infinite or NaN gain.
				double gain=(double)(calPulse2-calPulse1)/(calAngle2-calAngle1);
				double zero=(calPulse1-(calAngle1*gain));
				servozero[window.getLeg()][window.getServo()]=zero;
				servogain[window.getLeg()][window.getServo()]=gain;
				//reset to unused
				calAngle1=-999;
				calAngle2=-999;
				window.setText("Zero and gain calculated.");
			}
		}
	}

	


	//moveLegTo
	//Input: desired foot position; leg number
	//output: none
	//purpose:  tell a leg to move to a new location
	//returns: nothing, OR sets liveServoGoalPositions to desired command
	private void moveLegTo(int leg,Position command)
	{	
		JointAngles angles;
		servoDigitalCommand theServoCommand;
		
		//first, assume standard (elbow-up) solution and see if we can do it
		angles=findJointAngles(leg,command,true);	
		theServoCommand=servoCommandFromAngles(leg,angles);
		if (!theServoCommand.possible)
		{
			//try opposite solution (elbow-down)
			angles=findJointAngles(leg,command,false);
			theServoCommand=servoCommandFromAngles(leg,angles);
			if (!theServoCommand.possible)
			{
				//if this didn't work either, give up.
				window.setText("Impossible leg movement command received");
				return;
			}
		}

		//store the goal positions to be sent to the servos
		for (int i=0; i<3;i++)
		{
			liveServoGoalPositions[leg][i]=theServoCommand.goalPositions[i];
			servoGoalPositionChanged[leg][i]=true;
		}

		window.setText("Leg moved");
		
		Position theorPos=findFootPosition(leg,angles);
		print("x: "+roundTo2(theorPos.x)+
				"y: "+roundTo2(theorPos.y)+
				"z: "+roundTo2(theorPos.z));		
	}
	
	//Leg geometry, per leg.
	static double []shoulderx=new double [NUMLEGS];
	static double [] shouldery=new double [NUMLEGS];
	static double [] shoulderz=new double [NUMLEGS];
	static double [] seg1length=new double [NUMLEGS];
	static double [] seg2length=new double [NUMLEGS];
	static double [] seg3length=new double [NUMLEGS];
	
	
	//forward kinematics.
	Position findFootPosition(int leg, double q1,double q2,double q3)
	{
		Position footPosition= new Position();
		// With all angles zero, leg 0's foot is at x 19.1 (7+5.3+6.8), y 0, z 0 from the shoulder.
		footPosition.x=Math.cos(q1)*(seg1length[leg]+
				seg2length[leg]*Math.cos(q2)+
						seg3length[leg]*Math.cos(q2+q3));
		
		footPosition.y=(seg1length[leg]+
				seg2length[leg]*Math.cos(q2)+
						seg3length[leg]*Math.cos(q2+q3))*Math.sin(q1);
		
		footPosition.z=seg2length[leg]*Math.sin(q2)+seg3length[leg]*Math.sin(q2+q3);
		
		footPosition.x+=shoulderx[leg];
		footPosition.y+=shouldery[leg];
		footPosition.z+=shoulderz[leg];
		
		return footPosition;
	}
		Position findFootPosition(int leg, JointAngles angles)
		{
			return findFootPosition(leg, angles.q[0], angles.q[1], angles.q[2]);
		}	
	//take a foot location and find the joint angles needed to get there
	// True for elbow up, false for elbow down
	private JointAngles findJointAngles(int leg, Position command, boolean elbowUp)
	{
		//TODO: need to check to make sure that command is reachable, and if it is not to throw
		//an exception
		double x=command.x-shoulderx[leg];
		double y=command.y-shouldery[leg];
		double z=command.z-shoulderz[leg];
		
		double angle1=Math.atan2(y,x);

		double R=Math.sqrt(x*x+y*y);
		// The first segment runs straight out from the shoulder in the horizontal plane. Only the
		// distance left after it is solved as a two-link problem.
		R=R-seg1length[leg];
		double a1=seg2length[leg]; //easier names
		double a2=seg3length[leg];
		// Law of cosines: D1 is the cosine of the knee angle. A point out of reach gives |D1|
		// above 1, and the square roots below then return NaN.
		double D1=(R*R+z*z-a1*a1-a2*a2)/(2*a1*a2);
		
		double angle3;
		if (elbowUp)
		{
			// The sign of the sine picks which of the two knee solutions is returned.
			angle3=Math.atan2(-1*Math.sqrt(1-D1*D1),D1);
		}
		else // we want the elbow down solution
		{
			angle3=Math.atan2(Math.sqrt(1-D1*D1),D1);
		}
		
		double angle2=
				Math.atan2(z,R)-Math.atan2(a2*Math.sin(angle3),a1+a2*Math.cos(angle3));	
		
		return new JointAngles(angle1,angle2,angle3);
	}
	
	//leg and joint angles in radians to servo goal positions
	private servoDigitalCommand servoCommandFromAngles(int leg, JointAngles angles)
	{
		servoDigitalCommand theServoCommand= new servoDigitalCommand();
		// Degrees times gain plus zero; with gain 3.33 and zero 400, a 30 degree joint becomes
		// 500.
		theServoCommand.goalPositions[0]=(int)Math.round(angles.q[0]*180/Math.PI*servogain[leg][0]+servozero[leg][0]);
		theServoCommand.goalPositions[1]=(int)Math.round(angles.q[1]*180/Math.PI*servogain[leg][1]+servozero[leg][1]);		
		theServoCommand.goalPositions[2]=(int)Math.round(angles.q[2]*180/Math.PI*servogain[leg][2]+servozero[leg][2]);
		//check if that is beyond our limit
		theServoCommand.possible=true;
		// Limits are inclusive. Any joint outside them marks the whole command impossible, but all
		// three joints are still checked and printed. A joint with no gain (not calibrated) or no
		// angle (out of reach) would round to position 0, so it is impossible too.
		for (int i=0; i<3;i++)
		{
			if (servogain[leg][i]==0 || Double.isNaN(angles.q[i]) ||
					theServoCommand.goalPositions[i] >servopluslimits[leg][i] ||
					theServoCommand.goalPositions[i] <servominuslimits[leg][i] )
			{
				theServoCommand.possible=false;
				System.out.println("Requires movement beyond limit: Pulselength "+i+" was:");
				System.out.println(theServoCommand.goalPositions[i]);
			}
		}
		return theServoCommand;
	}

	//return the angle in radians
	private double angleFromServoPosition(int leg, int joint, int servoPosition)
	{
		// Inverse of servoCommandFromAngles: (position - zero)/gain gives degrees, then radians.
		return Math.toRadians((servoPosition-servozero[leg][joint])/servogain[leg][joint]);
	}
	
	private void saveCalibration()
	{
		try
		{
		      // Overwrites the file. Each value follows a line starting with / that
		      // loadCalibration skips.
		      PrintWriter outputStream = new PrintWriter(new FileWriter("servocal.txt"));
		      outputStream.println("//Servo config file. Lines preceded by / will be ignored. File is wiped with each calibration.");
		      for (int i=0; i<servopluslimits.length; i++)
		      {
		    	  outputStream.println("//Leg "+i);
		    	  for (int j=0; j<servopluslimits[0].length; j++)
		    	  {
		    		  outputStream.println("//Servo "+j+" + limit:");
		    		  outputStream.println(servopluslimits[i][j]);
		    		  outputStream.println("//- limit:");
		    		  outputStream.println(servominuslimits[i][j]);
		    		  outputStream.println("//zero:");
		    		  outputStream.println(servozero[i][j]);
		    		  outputStream.println("//gain:");
		    		  outputStream.println(servogain[i][j]);
	    		  }
		      }
		      outputStream.close();
	    }
	    catch (IOException e)
	    {
	     	window.setText("File problem; could not save.");
	    }
	}
	
	private void initRobotData()
	{
		
		shoulderx[0]=0.0;
		shouldery[0]=0.0;
		shoulderz[0]=0.0;
		seg1length[0]=7.0;
		seg2length[0]=5.3;
		seg3length[0]=6.8;
		
	}
	
	private boolean loadCalibration()
	{
		// A missing, short or unreadable file returns false, leaving the values already read in
		// place. The reader is closed either way.
		try (BufferedReader inputStream = new BufferedReader(new FileReader("servocal.txt")))
		{
			
			String line=null;
			for (int i=0; i<servopluslimits.length; i++)
		 	{
		 		for (int j=0; j<servopluslimits[0].length; j++)
		 	    {
		 			//skip lines starting with '/' (comments).
		 			while ((line=inputStream.readLine()).charAt(0)=='/'){}
		 			// Values are read leg by leg, servo by servo, in the order saveCalibration
		 			// writes them: plus limit, minus limit, zero, gain. Both methods must change
		 			// together.
		 			servopluslimits[i][j]=Integer.parseInt(line);

		    		while ((line=inputStream.readLine()).charAt(0)=='/'){}
		    		servominuslimits[i][j]=Integer.parseInt(line);
		    		
		    		while ((line=inputStream.readLine()).charAt(0)=='/'){}
		    		servozero[i][j]=Double.parseDouble(line);
		    		
		    		while ((line=inputStream.readLine()).charAt(0)=='/'){}
		    		servogain[i][j]=Double.parseDouble(line);
	    		}
		 	}
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			window.setText("Could not load previous servo calibration data.");
			return false;
		} 	
	}
	
	private void transmitDigitalCommand()
	{		
		for (int i=0; i<liveServoGoalPositions.length; i++)
		{
			for (int j=0; j<liveServoGoalPositions[0].length; j++)
			{
				// IDs run leg-major: leg 0 uses 0-2, leg 1 uses 3-5, and leg 5 uses 15-17.
				if (servoGoalPositionChanged[i][j])
				{
					//calculate dynamixel ID
					int id=i*3+j;
					//write data if the data has been changed
					dynamixel_jni.dxl_write_word(id,GOAL_POSITION,liveServoGoalPositions[i][j]);
				}
			}
		}
	}

	void readServoData () //read
	{
		int leg=0; //only leg 0 is read
		//joint angles and servo torques
		int joint=0;
		for (joint=0;joint<3; joint++)
		{	
			int servoLoad=0;

			int id=leg*3+joint;

			//Get servo load
			servoLoad=dynamixel_jni.dxl_read_word(id,PRESENT_LOAD);
			//check packet error rate
			if (dynamixel_jni.dxl_get_result() == 1) //1 means success
			{
				// calculate torque in NM
				int AX12FULLTORQUE=1023;
				int signedLoad = 0;
				// Load Direction- Direction is indicated by bit 10. 0-CCW, 1-CW
				if((servoLoad & 1024) == 0){ // bit 10 = 0, CCW
					signedLoad = -1 * (servoLoad & 1023);// apply NEG only for CCW
				}else{
					signedLoad = servoLoad & 1023; // use all 10 bits of data for CW
				}

				//compute torque as percentage of maximum
				double percentLoad=(double)signedLoad/AX12FULLTORQUE;
				//respect directionality given by the sign of the gain
				//This is a problem because the user must input the correct direction -+
				if (servogain[leg][joint]>0)
					measuredJointTorques[leg][joint]=percentLoad*FULLTORQUENM;
				else
					measuredJointTorques[leg][joint]=-percentLoad*FULLTORQUENM;
			}
			//get servo current rotational position
			int servoPosition=0;
			// A failed read leaves the previous angle in place, just as a failed load read leaves
			// the previous torque.
			servoPosition=dynamixel_jni.dxl_read_word(id,PRESENT_POSITION);
			//check packet error rate
			if (dynamixel_jni.dxl_get_result() == 1) //1 means success
			{
				measuredJointAngles[leg][joint]= angleFromServoPosition(leg,joint,servoPosition);
			}
		}
	}

	//Determine the force produced by the foot during stance phase.
	void findForce(boolean verbose)
	{
		int leg=0;
		
		if (verbose)
		{
			print("leg "+leg+" q0: "+Math.toDegrees(measuredJointAngles[leg][0])+" q1: "+Math.toDegrees(measuredJointAngles[leg][1])+
					" q2: "+Math.toDegrees(measuredJointAngles[leg][2]));
		}
		//Finite-difference calculation to find the Jacobian at the current foot position.
		//Note that g(q)=x_6, y_6, z_6 at current angle position, q.
		//q_new=q+infinitesimal.
		//g(q_new)=Position.
		//g(q_new)=g(q)+g'(q)*Infinitesimal, where g'=Jacobian.
		//so g'(q) is proportional to (g(q_new)-g(q)).
		//we need a small foot-derivative values because rounding errors are small and matrix
		//inverses are big and could easily overflow otherwise.
		double INFINITESIMAL=0.001;
		
		JointAngles currentAngles=new JointAngles(measuredJointAngles[leg][0],
				measuredJointAngles[leg][1],measuredJointAngles[leg][2]);	
		Position currentPos=findFootPosition(leg,currentAngles);
		//we'll calculate J^-T (to get forces from torques) //inverse of matrix transposed
		RealMatrix jacobianT=new RealMatrixImpl(3,3);
		for (int joint=0;joint<3; joint++)
		{
			JointAngles displacedAngles = new JointAngles(currentAngles); //copy the array
			displacedAngles.q[joint]+=INFINITESIMAL; //modify 1 of the angles
			//finite differences give the slopes. This is actually g'(q) transposed. we'll
			//need to invert it.
			Position displacedPos=findFootPosition(leg,displacedAngles); //this is g(q_new)
			
			Position deltaP=displacedPos.minus(currentPos); //find g'*Infinitesimal
			// Each difference is for a 0.001 rad step, so scaling by 10 makes this matrix 0.01
			// times the true transposed Jacobian. The forces from its inverse therefore come out
			// 100 times J^-T times torque.
			Position factors=deltaP.times(10.0); //scale the difference by a fixed factor
			jacobianT.setRow(joint,factors.getArray()); //set elements at appropriate location
			if (verbose)
			{
				print("joint "+joint+" gx: "+factors.x+" gy: "+factors.y+" gz: "+factors.z);
			}
		}
		//if not a singular matrix.
		if (new LUDecompositionImpl(jacobianT).getSolver().isNonSingular())
		{
			jacobianIsNonSingular=true;
			//Find force from torque
			RealMatrix JTinv=new LUDecompositionImpl(jacobianT).getSolver().getInverse();
			// A one-dimensional array gives a 3x1 column, so preMultiply yields JTinv times
			// torques, and the forces sit in column 0.
			RealMatrix torques= new RealMatrixImpl(measuredJointTorques[leg]);
			RealMatrix forces=torques.preMultiply(JTinv);
			//now assign these values
			measuredForces[leg]=forces.getColumn(0);

			//figure out the uncertainties in our torque estimates and how it affects force estimates	
			//we must first add the semi-irreducible torque accuracy value to each joint and see how
			//that ripples through to force estimates for our uncertainty
			measuredForceError[leg][0]=0; //reset to zero for adding occurs below
			measuredForceError[leg][1]=0;
			measuredForceError[leg][2]=0;
			// The map is linear, so each pass adds 0.075 of full torque (in Nm) times the absolute
			// entries of one JTinv column. The error on an axis ends as that torque times the sum of
			// the absolute values in that row.
			for (int joint=0;joint<3; joint++)
			{
				torques.addToEntry(joint,0,TORQUEACCURACY*FULLTORQUENM); //add fixed error term (percentage of max torque)
				RealMatrix perturbedForces=torques.preMultiply(JTinv);
				//compare to unperturbed forces; note the -1, which inverts the vector
				RealMatrix deltaForce=perturbedForces.add(forces.scalarMultiply(-1));
				for (int axis=0; axis<3; axis++)
				{
					//by taking the absolute value, then adding together, this is the error
					//accumulation
					measuredForceError[leg][axis]+=Math.abs(deltaForce.getEntry(axis,0)); //x, y, z	
				}	
				// Restores the torque so the next joint is perturbed alone and the torques matrix
				// ends unchanged.
				torques.addToEntry(joint,0,-TORQUEACCURACY*FULLTORQUENM); //take away fixed error term (percentage of max torque) (costs time, can fix)
			}
			//classify each component estimate as certainly nonzero or not
			measuredForceIsCertainlyNonzero[leg][0]=true;
			measuredForceIsCertainlyNonzero[leg][1]=true;
			measuredForceIsCertainlyNonzero[leg][2]=true;
			for (int axis=0; axis<3; axis++)
			{
				//certainly nonzero only if the magnitude exceeds the error estimate
				if (Math.abs(measuredForces[leg][axis])-measuredForceError[leg][axis]<0)
				{
					measuredForceIsCertainlyNonzero[leg][axis]=false;
				}	
			}
						
			//Make the "filtered" measurements that may be more useful in some cases (weighted average
			//of old and new estimates, where new estimate is proportional to wt)
			double alpha=0.2;
			for (int axis=0; axis<3; axis++)
			{
				// A NaN left by an uncalibrated servo would stay in the average for good, so the
				// average starts again from the new estimate.
				if (Double.isNaN(measuredForcesFiltered[leg][axis]))
					measuredForcesFiltered[leg][axis]=measuredForces[leg][axis];
				measuredForcesFiltered[leg][axis]=(1-alpha)*measuredForcesFiltered[leg][axis]+
						alpha*measuredForces[leg][axis];
				//limit each filtered measurement to a maximum force bound.
				double forceBound=FULLTORQUENM*10000;
				measuredForcesFiltered[leg][axis]=
						Math.min(Math.max(-forceBound, measuredForcesFiltered[leg][axis]), forceBound);
			}	

		}
		else // singular matrix.
		{
			jacobianIsNonSingular=false;
			measuredForceIsCertainlyNonzero[leg][0]=false;
			measuredForceIsCertainlyNonzero[leg][1]=false;
			measuredForceIsCertainlyNonzero[leg][2]=false;
		}
		
		
		if (verbose)
		{
			print("Forces - x: "+measuredForcesFiltered[leg][0]+" y: "+measuredForcesFiltered[leg][1]+" z: "+measuredForcesFiltered[leg][2]);
		}
		
		//Make readouts of our load and force estimates to user.		
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		String message="Reported Loads: ";
		for( int joint=0;joint<3; joint++)
		{
		  message+=(twoDForm.format(measuredJointTorques[leg][joint]))+", ";
		}
		String xmessage="  x: "+twoDForm.format(measuredForcesFiltered[leg][0]);
		String ymessage="  y: "+twoDForm.format(measuredForcesFiltered[leg][1]);
		String zmessage="  z: "+twoDForm.format(measuredForcesFiltered[leg][2]);
		// A trailing # marks an axis whose force exceeds its error estimate.
		if (measuredForceIsCertainlyNonzero[leg][0])
			{xmessage+="#";}
		if (measuredForceIsCertainlyNonzero[leg][1])
			{ymessage+="#";}
		if (measuredForceIsCertainlyNonzero[leg][2])
			{zmessage+="#";}
		String message2="Calculated Force:"+xmessage+ymessage+zmessage;
		//this is a bit of a hack because this should actually exist in the window...
		//this is needed to update interface
		window.loadLabel.setText(message);
		window.lblCalculatedForces.setText(message2);
	}
	
	private void torqueoff()
	{
		for (int leg=0; leg<liveServoGoalPositions.length; leg++)
		{
			for (int joint=0; joint<liveServoGoalPositions[0].length; joint++)
			{
				int id=leg*3+joint;
				dynamixel_jni.dxl_write_byte(id,TORQUE_ENABLE,0);
			}
		}
	}
	
	private void configServosForTests()
	{
		for (int i=0; i<liveServoGoalPositions.length; i++)
		{
			for (int j=0; j<liveServoGoalPositions[0].length; j++)
			{		
				//calculate dynamixel ID
				int id=i*3+j;
				//set alarms and enable torque
				dynamixel_jni.dxl_write_byte(id,ALARM_LED,255);
				// 255 sets every alarm bit, so any fault lights the LED and cuts torque.
				dynamixel_jni.dxl_write_byte(id,ALARM_SHUTDOWN,255); //all shutdown alarms implemented
				// Torque is enabled here, then capped at 512 of 1023, about half.
				dynamixel_jni.dxl_write_byte(id,TORQUE_ENABLE,1);
				//limit torque by default to low
				dynamixel_jni.dxl_write_word(id,TORQUE_LIMIT,512);
			}
		}
		
		System.out.println("Servos are set to low torque for testing.");

	}
	
	
	
	private void print(String s)
	{
		window.print(s);
	}
	
	//Rounds the input value to text with two digits of decimal precision. Returns the rounded String. 	    
	String roundTo2(double number)
	{
		
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		return twoDForm.format(number);

	}
}
