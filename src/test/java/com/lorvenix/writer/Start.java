/*
 * Drives the same launch path that the other tests reuse through launch, then walks the
 * dashboard's action bar and list to print what a user would see. launch resolves the activity
 * through the package manager, so it follows whatever the manifest declares.
 */
package com.lorvenix.writer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric, as a phone's launcher does it: the storage is mounted, the
 * launcher activity named by the manifest is started, and what the dashboard shows is printed.
 * Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the activity that the manifest names as launcher, as the launcher's tap does. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line would
		// then throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the returned activity
		// already has its views and list filled.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		// This must come before launch, since the dashboard checks storage while starting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = launch();

		ViewGroup bar = activity.findViewById(R.id.actionbar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Only EditText children, such as the title field, are printed; buttons are skipped.
			if (bar.getChildAt(i) instanceof EditText) {
				System.out.println(((EditText) bar.getChildAt(i)).getText());
			}
		}
		ListView list = activity.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asking the adapter directly with a null convertView covers every item, not only the
			// rows the ListView has laid out.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.text1)).getText()
					+ "  (" + ((TextView) row.findViewById(R.id.text2)).getText() + ")");
		}
	}
}
