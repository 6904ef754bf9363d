/*
 * Counter record with a day stamp, its position index, and current and total counts.
 */
package ixbedor.net.cube.stacks;

public class PbValues {

	public int dateStamp	= 0;
	
	public int index		= 0;
	public int current		= 0;
	public int total		= 0;
	
}
