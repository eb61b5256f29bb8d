/*
 * Edits one document, loaded from the file named by the "filename" intent extra, keeping per-line
 * formatting and a live word and character count. Each body or title change calls startAutosave,
 * which marks changes and starts a save loop running every AUTO_SAVE_DELAY ms while autoSave is
 * true. onPause saves pending changes, and onPause and onStop clear autoSave, so the next
 * scheduled run does nothing and stops rescheduling. BodyWatcher reformats every line an edit
 * touches and may schedule a deletion that afterTextChanged carries out.
 */
package com.lorvenix.writer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.writer.Document;
import com.lorvenix.writer.Formatter;
import com.lorvenix.writer.R;
import com.lorvenix.writer.util.ActivityHelper;
import com.lorvenix.writer.util.ReadingTime;
import com.lorvenix.writer.util.Util;

import java.util.Date;

public class EditorActivity extends Activity {
	public static final String TAG = "EditorActivity";
	
	private final ActivityHelper mActivityHelper = new ActivityHelper(this);
	
	private EditText body;
	private Formatter formatter;
	private TextView documentStats;
	
	/**
	 * 60000 ms, so an active document is saved about once a minute.
	 */
	private static final int AUTO_SAVE_DELAY = 60000;
	private Runnable autoSaveRunnable;
	/**
	 * autoSave is true while the save loop is running; changesMade is never reset, so after the
	 * first edit every onPause writes the file.
	 */
	private boolean autoSave = false;
	private boolean changesMade = false;
	/**
	 * Read once in onCreate and shown in the details dialog, with "Never" when null.
	 */
	private Date lastModified = null;
	
	private Document document;
	
	private final Handler autoSaveHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Intent intent = getIntent();
	    document = new Document(intent.getStringExtra("filename"));
	    lastModified = document.getModificationDate();
	    
	    setContentView(R.layout.editor);
	    
	    body = (EditText) findViewById(R.id.text);
	    
	    formatter = new Formatter(body);
	    
	    documentStats = (TextView) findViewById(R.id.document_stats);
	    
	    // Sizes the field to sixty widths of "n", rounded up; an "n" of 10.5 px gives 630 px.
	    body.setWidth((int) Math.ceil(body.getPaint().measureText("n") * 60.0F));
	    
	    body.setText(document.getBody());
	    
	    mActivityHelper.setUpActionbar(document.getRealTitle(), false, true);
	    
	    mActivityHelper.getTitle().setHint(document.getTitle());
	    
	    mActivityHelper.addActionButton(R.drawable.ic_action_info, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Also refreshes the stats view, whose text the dialog reuses with newlines turned
				// into ", ", e.g. " 5 words\n70 characters" becomes "5 words, 70 characters" after
				// trim.
				int wc = updateWordCount(body.getText());
				String rt = ReadingTime.getTime(wc);
				
				String lm = "Never";
				if (lastModified != null) {
					lm = lastModified.toLocaleString();
				}
				
				AlertDialog.Builder b = new AlertDialog.Builder(EditorActivity.this);
				b.setTitle("Document Details");
				b.setMessage("Document Statistics:\n" + documentStats.getText().toString().trim().replace("\n", ", ") + "\n\nEstimated Reading time:\n" + rt + "\n\nFile Path:\n" + document.getPath() + "\n\nLast Modified:\n" + lm);
				
				b.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				b.create().show();
			}
	    }, true);
	    
	    // watch the body for changes
	    body.addTextChangedListener (new BodyWatcher());
	    
	    findViewById(R.id.editable_area).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				body.requestFocus();
				// Returning false lets the touch continue to normal handling after focusing the
				// body.
				return false;
			}
	    });
	    
	    body.requestFocus();
	    
	    mActivityHelper.getTitle().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					// The title field's text is pushed to the document whenever the field loses
					// focus.
					document.setTitle(mActivityHelper.getTitle().getText().toString());
				}
			}
	    });
	    
	    mActivityHelper.getTitle().addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				startAutosave();
				document.setTitle(s.toString());
				mActivityHelper.getTitle().setHint(document.getTitle());
			}
	    });

		// Formats each line from its start up to its newline; "ab\ncd" gives doFormat(0,2) then
		// doFormat(3,5), while text of length 0 or 1 skips the loop.
		int start = 0;
		int end = 1;
		CharSequence s = body.getText().toString();

		while(end < s.length()) {
			end = s.toString().indexOf('\n', start);
			if (end < 0) { end = s.length(); }

			formatter.doFormat(start, end, s);

			start = end + 1;
		}

		updateWordCount(s);
	    
	    // Saves and reposts itself only while autoSave is true, so clearing the flag ends the loop
	    // at its next run.
	    autoSaveRunnable = new Runnable() {
	        public void run() {
	        	if (autoSave) {
	        		writeDocument();
	            	autoSaveHandler.postDelayed(this, AUTO_SAVE_DELAY);
	        	}
	        }
	    };
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (changesMade) { writeDocument(); }

		autoSave = false;
	}
	
	private void startAutosave() {
		changesMade = true;
		// Schedules only when not already running, so repeated keystrokes never stack runnables.
		if (!autoSave) {
			autoSave = true;
			autoSaveHandler.postDelayed(autoSaveRunnable, AUTO_SAVE_DELAY);
			Log.w("Autosave", "enabled");
		}
	}

	protected void writeDocument() {
		// Title is taken from the field before the body is set and the file written.
		document.setTitle(mActivityHelper.getTitle().getText().toString());
		document.setBody(body.getText().toString());
		document.write();
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    autoSave = false;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // The result is ignored; the call is made only for its dialog.
	    Util.canWriteDialog(this);
	}
	
	private class BodyWatcher implements TextWatcher {
		
		/**
		 * afterEdit is true while onTextChanged is working, blocking nested handling; doDelete
		 * arms the deletion range sDel to eDel for afterTextChanged.
		 */
		private boolean afterEdit = false;
		private int sDel = -1;
		private int eDel = -1;
		private boolean doDelete = false;
		
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s) {
			// The deletion runs once and is disarmed, and its range is checked against the current
			// length first.
			if (doDelete && !afterEdit) {
				doDelete = false;

				if (sDel > -1 && eDel > sDel && sDel < s.length()) {
					s.delete(sDel, eDel);
				}
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			startAutosave();
			
			if (!afterEdit) {
				afterEdit = true;
				
				int pos = start;
				int i = 0;
				int j = 0;
				
				// Walks line by line from the edit point while line ends stay within start +
				// count; typing "x" at 4 in "ab\ncd" finds i=3, j=5, formats that line, then pos 6
				// ends the loop.
				while(j <= start + count) {
					i = pos;
					while( i > 0 && s.charAt(i-1) != '\n' ) { i--; }
					j = pos;
					while( j < s.length() && s.charAt(j) != '\n' ) { j++; }
					
					if (j > i) { // if line has content
						formatter.removeFormatting(i, j);
						formatter.doFormat(i, j, s);
					}
					
					// Reached when a newline was just typed at the end of a non-empty line. The
					// delete is scheduled only if that line is a list item, and sDel reaches back
					// to the preceding newline; on the first line the typed newline goes instead.
					if (j > i && start < s.length() && count > 0 && start == j && s.charAt(start) == '\n') {
						
						// With i=10 and j=15, sDel 9 and eDel 15 remove the preceding newline and
						// the line's text; with i=0 and j=5 the range is 0 to 6.
						doDelete = formatter.isList(i, j, s);
						sDel = i > 0 ? i - 1 : 0;
						eDel = i > 0 ? j : j + 1;
						
						// restart input so the keyboard picks up the changed text
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.restartInput(body);
					}
					
					// update the title of the document
					if (i == 0 && j <= 64) {
						document.setBody(s.toString());
						mActivityHelper.getTitle().setHint(document.getTitle());
					}
					
					pos = j + 1;
					
					if (pos >= s.length()) { break; }
					
				}
				
				updateWordCount(s);
				
				afterEdit = false;
			}
		}
	}
	
	/**
	 * Words are whitespace-separated runs in the trimmed text, so blank text counts 0; characters
	 * count everything, spaces and newlines included.
	 */
	public int updateWordCount(CharSequence s) {
		
		int words = 0;
		int characters = s.length();
		
		if (s.toString().trim().length() > 0) {
			String[] tmp = s.toString().trim().split("\\s+");
			words = tmp.length;
		}
		
		String ws = "";
		String cs = "";
		String we = "";
		if (words != 1) { ws = "s"; }
		if (characters != 1) { cs = "s"; }
		
		// Pads the word line so both numbers line up, e.g. 7 words and 1234 characters give three
		// spaces before "7 words".
		int extra = Integer.valueOf(characters).toString().length() - Integer.valueOf(words).toString().length();
		
		for (int i=0; i<extra; i++) {
			we += " ";
		}
		
		documentStats.setText(we + words + " word" + ws + "\n" + characters + " character" + cs);
		
		return words;
	}
	
}
