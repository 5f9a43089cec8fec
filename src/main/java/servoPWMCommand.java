//robot servo PWM command
class servoPWMCommand
{
	public int [] servopulse; //array for pulse length from 0 to 255
	public boolean possible; //whether that this pulse can be given safely.
	/**
	 * Holds three pulse values, one per joint; possible starts false.
	 */
	servoPWMCommand()
	{
		servopulse=new int [3];
	}
}
