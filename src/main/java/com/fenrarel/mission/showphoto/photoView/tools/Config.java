/*
 * Holds one process-wide save path, starting as /temp, which any caller can replace.
 */
package com.fenrarel.mission.showphoto.photoView.tools;

public class Config {
	
	static String savePathString="/temp";
	
	public static void setSavePath(String savePath)
	{
		savePathString=savePath;
	}
	
	public static String getSavePath()
	{
		return savePathString;
	}

}
