//Stand-in for the USB2Dynamixel bridge and the AX-12 servos on its bus. It keeps each servo's
//control table in memory, so the program runs with no robot attached. A real robot uses the real
//dynamixel_jni class, which talks to the adapter, instead of this file.
public class dynamixel_jni
{
	static int [][] controlTable=new int [254][robotControl.PUNCH_H+1]; //one table per servo ID
	static int result=0; //1 after a read that succeeded

	public static int dxl_initialize()
	{
		return 1;
	}
	public static void dxl_set_baud(int baudIndex)
	{
	}
	public static void dxl_terminate()
	{
	}
	public static void dxl_write_byte(int id, int address, int value)
	{
		controlTable[id][address]=value & 0xFF;
	}
	//the low byte goes to the address, the high byte to the next one
	public static void dxl_write_word(int id, int address, int value)
	{
		dxl_write_byte(id,address,value);
		dxl_write_byte(id,address+1,value>>8);
		//a servo reaches its goal at once
		if (address==robotControl.GOAL_POSITION)
			dxl_write_word(id,robotControl.PRESENT_POSITION,value);
	}
	public static int dxl_read_word(int id, int address)
	{
		result=1;
		return controlTable[id][address] | (controlTable[id][address+1]<<8);
	}
	public static int dxl_get_result()
	{
		return result;
	}
}
