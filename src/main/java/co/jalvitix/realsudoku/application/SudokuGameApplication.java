/*
 * Application subclass that keeps a reference to the main activity and reports whether the device
 * currently has a network connection.
 */
package co.jalvitix.realsudoku.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import com.crittercism.app.Crittercism;

public class SudokuGameApplication extends Application {
	
	public SudokuMainActivity baseActivity;
	
	public boolean hasInternetConnection() {
		boolean hasInternet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            
            // A connecting network counts as online. No active network gives false, and any
            // exception is reported to Crittercism and also treated as offline.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            	hasInternet = true;
            }
            else {
            	hasInternet = false;
            }
        } catch(Exception e) {
        	Crittercism.logHandledException(e);
        	hasInternet = false;
        }
        return hasInternet;
	}
}
