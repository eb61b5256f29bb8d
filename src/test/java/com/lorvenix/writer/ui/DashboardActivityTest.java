/*
 * Tests the dashboard through Start.launch, with real files written into the storage folder and
 * Robolectric's main looper driven by hand. The helpers here are shared with EditorActivityTest:
 * write ages a file, titles reads each row's first text, and idle runs posted work so that dialog
 * clicks take effect. The tests cover listing, sorting, the minute redraw, opening, deleting, the
 * welcome copy and unwritable storage, plus the ActivityHelper action bar, slugs and relative
 * dates.
 */
package com.lorvenix.writer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvenix.writer.R;
import com.lorvenix.writer.Start;
import com.lorvenix.writer.util.ActivityHelper;
import com.lorvenix.writer.util.RelativeDate;
import com.lorvenix.writer.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	@Before
	public void mountStorage() {
		// Runs before every test; tests that unmount storage remount by calling this same method.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static File write(String name, String content, long minutesAgo) throws Exception {
		File file = new File(Util.getStoragePath(), name);
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(content);
		}
		// Back-dates the modification time, so 5 minutes ago is now minus 300000 ms, which the
		// row's relative time then shows.
		file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
		return file;
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.listview);
	}

	static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<>();
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row anew, so every item is read even
			// when it is not laid out.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.text1)).getText().toString());
		}
		return titles;
	}

	static void idle() {
		// Runs everything already queued on the main looper without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickButton(int which) {
		// Acts on the latest dialog, so the step before this must have opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void longPressMenu(Activity activity, int row, int item) {
		ListView list = list(activity);
		// The context menu is read back as the latest alert dialog and an item is chosen by index;
		// in the tests below, 0 opens and 1 deletes.
		list.showContextMenuForChild(list.getChildAt(row));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void startListsTheWelcomeDocumentUnderTheAppTitle() throws Exception {
		Activity dashboard = Start.launch();
		EditText title = (EditText) ((ViewGroup) dashboard.findViewById(R.id.actionbar)).getChildAt(0);
		assertEquals("Writer", title.getText().toString());
		assertFalse(title.isEnabled());
		// On fresh storage only the copied welcome document exists, so it is the single row.
		assertEquals(Arrays.asList("Welcome to Writer"), titles(dashboard));
	}

	@Test
	public void listsEachTxtDocumentWithTitleAndTimeAndRedrawsEveryMinute() throws Exception {
		write("plan.txt", "# Plan #\nsteps", 5);
		// A .md file is skipped even though it is newer, so only the .txt document joins the
		// welcome row.
		write("notes.md", "# Not listed #", 0);
		Activity dashboard = Start.launch();
		assertEquals(Arrays.asList("Welcome to Writer", "Plan"), titles(dashboard));
		TextView time = list(dashboard).getChildAt(1).findViewById(R.id.text2);
		assertEquals("5 minutes ago", time.getText().toString());
		// Overwriting the shown time lets the next check pass only if the one-minute tick rebinds
		// the row from its document.
		time.setText("stale");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("5 minutes ago", time.getText().toString());
	}

	@Test
	public void destroyedDashboardStopsItsMinuteRedraw() throws Exception {
		Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		// A zero next-task time means nothing is left queued, so destroying the activity removed
		// the minute redraw.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void welcomeDocumentIsCopiedOnceAndNeverOverwritten() throws Exception {
		File welcome = write("welcome-to-writer.txt", "# Welcome to Writer #\nmine", 0);
		Start.launch();
		// An existing welcome file keeps its own content instead of being overwritten by the copy.
		assertEquals("# Welcome to Writer #\nmine", new String(Files.readAllBytes(welcome.toPath())));
		assertTrue(welcome.delete());
		Activity again = Start.launch();
		// The deleted file is not recreated, so the once-only copy must be remembered outside the
		// file itself.
		assertFalse(welcome.exists());
		assertTrue(titles(again).isEmpty());
	}

	@Test
	public void sortChoiceIsPreselectedReordersAndIsKept() throws Exception {
		write("apple.txt", "# Apple #\n", 10);
		write("zebra.txt", "# Zebra #\n", 1);
		Activity dashboard = Start.launch();
		// The default order is newest first: the welcome copy is made at launch, then Zebra at 1
		// minute, then Apple at 10.
		assertEquals(Arrays.asList("Welcome to Writer", "Zebra", "Apple"), titles(dashboard));

		ViewGroup bar = dashboard.findViewById(R.id.actionbar);
		bar.getChildAt(1).performClick();
		AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sort by...", shadowOf(sort).getTitle().toString());
		// Item 1 is checked to match that default; item 0 sorts by title and gives Apple, Welcome
		// to Writer, Zebra.
		assertEquals(1, sort.getListView().getCheckedItemPosition());
		shadowOf(sort).clickOnItem(0);
		idle();
		assertEquals(Arrays.asList("Apple", "Welcome to Writer", "Zebra"), titles(dashboard));

		// A fresh launch keeps the title order and preselects item 0, so the choice outlives the
		// activity.
		Activity again = Start.launch();
		assertEquals(Arrays.asList("Apple", "Welcome to Writer", "Zebra"), titles(again));
		((ViewGroup) again.findViewById(R.id.actionbar)).getChildAt(1).performClick();
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void addButtonOpensTheEditorOnANewEmptyDocument() throws Exception {
		Activity dashboard = Start.launch();
		((ViewGroup) dashboard.findViewById(R.id.actionbar)).getChildAt(3).performClick();
		Intent intent = nextStarted(dashboard);
		assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		assertEquals("", ((EditText) editor.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void tappingARowOrOpenInItsMenuOpensThatDocument() throws Exception {
		write("plan.txt", "# Plan #\nsteps", 5);
		Activity dashboard = Start.launch();
		ListView list = list(dashboard);
		// Row 1 is plan.txt because it is older than the welcome copy; the tap passes the file
		// name as the "filename" extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("plan.txt", nextStarted(dashboard).getStringExtra("filename"));
		// Menu item 0 on row 0 opens the welcome document through the same extra.
		longPressMenu(dashboard, 0, 0);
		Intent intent = nextStarted(dashboard);
		assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("welcome-to-writer.txt", intent.getStringExtra("filename"));
	}

	@Test
	public void deleteAsksFirstThenKeepsOrRemoves() throws Exception {
		File plan = write("plan.txt", "# Plan #\nsteps", 5);
		Activity dashboard = Start.launch();
		// Item 1 of row 1's menu asks before deleting; the message holds the absolute path, then
		// the quoted title on the next line.
		longPressMenu(dashboard, 1, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(ask).getTitle().toString());
		assertTrue(shadowOf(ask).getMessage().toString().contains(plan.getAbsolutePath() + "\n\"Plan\""));
		// Cancelling keeps the file and both rows, while confirming below deletes the file and
		// refreshes the list at once.
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(plan.exists());
		assertEquals(2, titles(dashboard).size());

		longPressMenu(dashboard, 1, 1);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(plan.exists());
		assertEquals(Arrays.asList("Welcome to Writer"), titles(dashboard));
	}

	@Test
	public void unwritableStorageIsToldAndTheListIsKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(Util.getStoragePath());
		// With storage unmounted, getStoragePath is null, so launch shows the storage dialog and
		// lists nothing.
		Activity unmounted = Start.launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(titles(unmounted).isEmpty());

		mountStorage();
		ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		// Clears earlier dialogs so that the check after resume sees only the dialog that resuming
		// showed.
		ShadowAlertDialog.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Resuming checks storage again: the dialog appears, but the rows loaded while storage was
		// mounted stay.
		controller.pause().resume();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Arrays.asList("Welcome to Writer"), titles(controller.get()));
	}

	@Test
	public void actionBarHasHomeTitleAndButtons() throws Exception {
		// A plain Activity with the main layout tests ActivityHelper apart from the dashboard.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.main);
		ActivityHelper helper = new ActivityHelper(activity);
		helper.setUpActionbar("Title", true);
		final boolean[] clicked = { false };
		Button button = helper.addTextButton(R.string.app_name, v -> clicked[0] = true);
		ViewGroup bar = helper.getActionBar();
		assertTrue(bar.getChildAt(0) instanceof ImageButton);
		// With a home button at index 0, the title field sits at index 2 rather than at 0 as on
		// the dashboard.
		assertTrue(bar.getChildAt(2) == helper.getTitle());
		assertEquals("Writer", button.getText().toString());
		button.performClick();
		assertTrue(clicked[0]);
		// Home starts the dashboard and finishes the current activity.
		bar.getChildAt(0).performClick();
		assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void slugsAndRelativeDates() {
		assertEquals("my-plan", Util.toSlug("My Plan!"));
		assertEquals("a-b-2", Util.toSlug("  A -- b 2 "));
		assertEquals("", Util.toSlug("?!"));
		// 3 × 3600000 ms is three hours before now.
		assertEquals("3 hours ago", RelativeDate.getRelativeDate(new Date(System.currentTimeMillis() - 3 * 3600000L)));
	}
}
