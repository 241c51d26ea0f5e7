/*
 * An AsyncTask whose background step writes two debug log lines and returns null; the constructor
 * keeps the activity and the match it is given.
 */
package co.jalvitix.realsudoku.other.async;

import android.os.AsyncTask;
import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

public class SaveGameBackgroundAsyncTask extends AsyncTask<String, Void, Void>{

	private SudokuMainActivity baseActivity;
	private SudokuMatch matchToSave;
	
	public SaveGameBackgroundAsyncTask(SudokuMainActivity baseActivity, SudokuMatch gameToSave){
		this.baseActivity = baseActivity;
		this.matchToSave = gameToSave;
	}
	
	@Override
	protected Void doInBackground(String ... values) {
		Log.d(getClass().getName(), "SaveGameBackgroundAsyncTask - Saving match...");
		Log.d(getClass().getName(), "SaveGameBackgroundAsyncTask - Match saved");
		
		return null;
	}
	
}
