//robot servo digital command
class servoDigitalCommand
{
	public int [] goalPositions; //array for digital goal position from 0 to 1023
	public boolean possible; //whether that this digital command can be given safely.
	/**
	 * One goal position per joint, indexed like liveServoGoalPositions; possible starts false.
	 */
	servoDigitalCommand()
	{
		goalPositions=new int [3];
	}
}
