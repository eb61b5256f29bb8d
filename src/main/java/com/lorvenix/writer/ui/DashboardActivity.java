/*
 * Lists the .txt documents in the app's storage folder and lets the user create, open, sort and
 * delete them. onCreate builds the action-bar buttons and the list, reading the saved sort mode
 * and first-run flag from preferences. onResume, once Util.canWriteDialog returns true and a
 * storage path exists, copies the bundled welcome document on first run and then rescans the
 * folder. refreshFileList refills the shared items list and sorts it with DocumentComparator,
 * which reads sort_mode each time it compares, so changing the mode and refreshing reorders the
 * list. Each open path starts EditorActivity with the file name as the "filename" extra.
 */
package com.lorvenix.writer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvenix.writer.Document;
import com.lorvenix.writer.R;
import com.lorvenix.writer.util.ActivityHelper;
import com.lorvenix.writer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DashboardActivity extends Activity {
	/**
	 * TAG also names the preferences file, so changing it would lose the saved sort mode and
	 * first-run flag.
	 */
	public static final String TAG = "DashboardActivity";
	
	final ActivityHelper mActivityHelper = new ActivityHelper(this);
	
	// list view stuff
	private ArrayList<Document> items;
	private ListView listview;
	
	// Preferences
	private SharedPreferences settings;
	
	/**
	 * Mirrors the "firstRun" preference; it stays true until an onResume finds storage usable.
	 */
	private boolean first_run;
	/**
	 * The two sort constants double as the row indices of the sort dialog, so the chosen index is
	 * stored directly as sort_mode.
	 */
	private static final int SORT_ALPHA = 0;
	private static final int SORT_DATE = 1;
	private int sort_mode = SORT_DATE;
	
	private final Handler redrawHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    settings = getSharedPreferences(TAG, 0);
	    // With no saved value the list starts in date order.
	    sort_mode = settings.getInt("sort_mode", SORT_DATE);
	    first_run = settings.getBoolean("firstRun", true);
	    
	    setContentView(R.layout.main);
	    mActivityHelper.setUpActionbar(getText(R.string.app_name), false);
		
	    // Add sort button
	    mActivityHelper.addActionButton(R.drawable.ic_action_sort, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder b = new AlertDialog.Builder(DashboardActivity.this);
				b.setTitle("Sort by...");
				
				b.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				// The current sort_mode marks the checked row; tapping "Title (A-Z)" gives which 0
				// (SORT_ALPHA), "Last Modified" gives 1 (SORT_DATE).
				b.setSingleChoiceItems(new String[] { "Title (A-Z)", "Last Modified" }, sort_mode, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences settings = getSharedPreferences(TAG, 0);
								SharedPreferences.Editor editor = settings.edit();
								editor.putInt("sort_mode", which);
								// The field is set before refreshFileList because the comparator
								// reads it during the sort.
								sort_mode = which;
					
								editor.commit();
								dialog.dismiss();
								refreshFileList();
							}
				});
				
				b.create().show();
			}
	    }, true);
	    
	    mActivityHelper.addActionButton(R.drawable.ic_action_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDocument(new Document().getFilename());
			}
	    }, true);
	    
	    // This one list instance goes to the adapter; refreshFileList clears and refills it in
	    // place and then notifies the adapter.
	    items = new ArrayList<Document>();
	    
	    listview = (ListView) findViewById(R.id.listview);
	    
	    ListViewAdapter lva = new ListViewAdapter(this, R.layout.listview_row, items);
	    listview.setAdapter(lva);
	    registerForContextMenu(listview);
	    
	    listview.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view, int position, long id) {
				Document document = (Document) av.getAdapter().getItem(position);
				Intent editor = new Intent(DashboardActivity.this, EditorActivity.class);
				editor.putExtra("filename", document.getFilename());
				startActivity(editor);
			}
	    });
	    
	    // Redraws the visible rows every 60000 ms (one minute) without rereading the folder. The
	    // runnable reposts itself each time it runs, until onDestroy removes it.
	    Runnable redrawRows = new Runnable() {
	        public void run() {
	            listview.invalidateViews();
	            redrawHandler.postDelayed(this, 60000L);
	        }
	    };

	    redrawHandler.postDelayed(redrawRows, 60000L);
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle(items.get(info.position).getTitle());
        // Both entries carry the list view's id, so onContextItemSelected tells them apart by
        // their order, 0 for Open and 1 for Delete.
        menu.add(Menu.NONE, v.getId(), 0, "Open");
        menu.add(Menu.NONE, v.getId(), 1, "Delete");
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	if (item.getOrder() == 0) { // OPEN
    		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
    		openDocument(items.get(position).getFilename());
    	} else if (item.getOrder() == 1) { // DELETE
    		
    		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
    		
    		// Final so the Delete button's listener can still reach this document after the method
    		// has returned.
    		final Document d = items.get(position);
    		
    		AlertDialog.Builder b = new AlertDialog.Builder(this);
    		b.setTitle("Are you sure?");
    		b.setMessage("Are you sure you want to delete the document:\n" + d.getPath() + "\n\"" + d.getTitle() + "\"");
    		b.setNegativeButton("Keep", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
    		b.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					d.delete();
					// The list is rescanned only after a confirmed delete; "Keep" just closes the
					// dialog.
					refreshFileList();
				}
			});
    		b.create().show();
    	} else {
    		// Items this menu did not add are reported as unhandled.
    		return false;
    	}
    	
    	return true;
    }
    
	private void refreshFileList() {
		// refresh the list of .txt files
	    items.clear();
	    
	    File files = new File(Util.getStoragePath());
	    
	    // endsWith is case-sensitive, so "notes.txt" is listed and "notes.TXT" is not.
	    for(File f : files.listFiles(new FilenameFilter() {
	    	public boolean accept(File dir, String filename) {
				return filename.endsWith(".txt");
			}
	    })) {
	    	// The Document is built from the bare file name, not the full path.
	    	Document d = new Document(f.getName());
	        items.add(d);
	    }
	    
	    Collections.sort(items, new DocumentComparator());
	    
	    ((ListViewAdapter) listview.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * An inner class rather than a static one so it can read the activity's current sort_mode.
	 */
	public class DocumentComparator implements Comparator<Document>{
	    public int compare(Document d1, Document d2){
	    	int result = 0;
	    	
	    	if (sort_mode == SORT_ALPHA) {
	    		// String.compareTo orders by character code, so "Zebra" sorts before "apple".
	    		result = d1.getTitle().compareTo(d2.getTitle());
	    	} else {
		    	// If d2 is newer the result is positive and d1 goes after d2, giving newest first.
		    	result = d2.getModificationDate().compareTo(d1.getModificationDate()); // reversed
	    	}
	    	
	    	return result;
	    }
	}
	
	private void openDocument(String filename) {
		Intent editor = new Intent(this, EditorActivity.class);
		editor.putExtra("filename", filename);
		startActivity(editor);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // Runs on every return to this screen, for example back from the editor, so saved changes
	    // show in the list.
	    if (Util.canWriteDialog(this) && Util.getStoragePath() != null) {
	    
	    	// The flag is committed before copying, so a failed copy is not retried on later
	    	// resumes.
	    	if (first_run) {
	    		SharedPreferences.Editor editor = settings.edit();
	    	    editor.putBoolean("firstRun", false);
	    	    first_run = false;
	    	    editor.commit();
	    	    copyAssets();
	    	}
	
			refreshFileList();
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Drops the pending redraw, which otherwise would keep reposting itself after the activity
	    // is gone.
	    redrawHandler.removeCallbacksAndMessages(null);
	}
	
	private void copyAssets() {
	    File file = new File (Util.getStoragePath() + "welcome-to-writer.txt");
	    
	    // An existing welcome file is left as it is and not overwritten.
	    if (!file.exists()) {
		    AssetManager assetManager = getAssets();
		    String filename = "docs/welcome_to_writer.txt";
		    // try-with-resources closes both streams; any failure is only logged, leaving the list
		    // without the welcome file.
		    try (InputStream in = assetManager.open(filename);
		            OutputStream out = new FileOutputStream(Util.getStoragePath() + "welcome-to-writer.txt")) {
		        copyFile(in, out);
		    }
		    catch (Exception e) {
		        Log.e("second", e.getMessage());
		    }
	    }
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read, so 2500 bytes
	 * go out as 1024, 1024 and 452; the caller owns and closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
}
