//Class for storing leg joint angles
class JointAngles{
	public double[] q=new double[3];
	JointAngles(){
	}
	JointAngles(double a1in, double a2in, double a3in){
		this.q[0]=a1in;
		this.q[1]=a2in;
		this.q[2]=a3in;
	}
	/**
	 * The values are copied into this object's own array, so later edits never touch orig.
	 */
	JointAngles(JointAngles orig){
		this.q[0]=orig.q[0];
		this.q[1]=orig.q[1];
		this.q[2]=orig.q[2];
	}
}
