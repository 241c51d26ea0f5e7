/*
 * Formats a count of seconds as a zero-padded hours:minutes:seconds string.
 */
package co.jalvitix.realsudoku.application.util;

/**
 * Sudoku utility class. 
 * 
 * 
 */
public class SudokuUtil {

	// Api Util Methods
	public static String formatTime(final int totalTimeSeconds) {
    	// Hours wrap at 24, so 90061 seconds gives 01:01:01, since the whole day is dropped.
    	int hours = totalTimeSeconds / 3600 % 24;
    	int minutes = totalTimeSeconds / 60 % 60;
    	int seconds = totalTimeSeconds % 60;
    	
    	String hoursString =  "" + hours;
    	String minutesString = "" + minutes;
    	String secondsString = "" + seconds;
    	
    	// Each loop left-pads to two digits; values with two or more digits stay unchanged.
    	while(hoursString.length() < 2) {
    		hoursString = "0" + hoursString;
    	}
    	
    	while(minutesString.length() < 2) {
    		minutesString = "0" + minutesString;
    	}
    	
    	while(secondsString.length() < 2) {
    		secondsString = "0" + secondsString;
    	}
    		
    	return hoursString + ":" + minutesString + ":" + secondsString;
    }
	
}
