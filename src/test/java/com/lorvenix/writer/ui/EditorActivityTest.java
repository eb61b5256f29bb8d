/*
 * Tests the editor as it is reached from the dashboard, typing one character at a time so that
 * per-keystroke handling such as list continuation sees each insert, then reading the files it
 * saves. Styling is checked by collecting each span's covered text plus its style or size, so "##
 * Mid1.15" means "## Mid" under a 1.15 size span. Pausing the controller makes the editor save, so
 * tests pause before reading a file.
 */
package com.lorvenix.writer.ui;

import static com.lorvenix.writer.ui.DashboardActivityTest.titles;
import static com.lorvenix.writer.ui.DashboardActivityTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.writer.R;
import com.lorvenix.writer.Start;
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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	/**
	 * These are set by open, and each test calls open before using them.
	 */
	private ActivityController<EditorActivity> controller;
	private EditText body;
	private EditText title;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the editor as the dashboard's row does; null opens a new document by the add button. */
	private void open(String filename) throws Exception {
		Activity dashboard = Start.launch();
		if (filename == null) {
			((ViewGroup) dashboard.findViewById(R.id.actionbar)).getChildAt(3).performClick();
		} else {
			// The argument is matched against row titles, as open("Plan") shows; only the position
			// matters, so the clicked view is null.
			int row = titles(dashboard).indexOf(filename);
			DashboardActivityTest.list(dashboard).performItemClick(null, row, row);
		}
		// Reusing the dashboard's started intent gives the editor exactly the extras the dashboard
		// set.
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
		body = controller.get().findViewById(R.id.text);
		title = (EditText) ((ViewGroup) controller.get().findViewById(R.id.actionbar)).getChildAt(0);
	}

	/** Types as the keyboard does: one character at a time, at the cursor. */
	private static void type(EditText field, String text) {
		for (char c : text.toCharArray()) {
			// Inserting at the selection end leaves the cursor after the new character, so the
			// text builds left to right as it does when typing.
			field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
		}
	}

	private String stats() {
		return ((TextView) controller.get().findViewById(R.id.document_stats)).getText().toString();
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(Util.getStoragePath(), name).toPath()));
	}

	private static List<String> styled(Editable text, Class<?> kind) {
		List<String> found = new ArrayList<>();
		for (Object span : text.getSpans(0, text.length(), kind)) {
			String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
			if (span instanceof StyleSpan) {
				// The style number is 1 for bold and 2 for italic, so "bold1" and "it2" read as
				// bold and italic.
				covered += ((StyleSpan) span).getStyle();
			} else if (span instanceof RelativeSizeSpan) {
				covered += ((RelativeSizeSpan) span).getSizeChange();
			}
			found.add(covered);
		}
		return found;
	}

	@Test
	public void openShowsFormattedBodyTitleHintAndCounts() throws Exception {
		write("plan.txt", "# Plan #\n\n## Steps\nfirst step", 5);
		open("Plan");
		// The "# Plan #" line becomes the title, so the body starts at the blank line after it.
		assertEquals("\n## Steps\nfirst step", body.getText().toString());
		assertEquals(Arrays.asList("## Steps1.15"), styled(body.getText(), RelativeSizeSpan.class));
		assertEquals("Plan", title.getText().toString());
		assertEquals("Plan", title.getHint().toString());
		// The 20 characters include both newlines and the 4 words include "##"; the one-digit
		// count is padded to the two-digit width.
		assertEquals(" 4 words\n20 characters", stats());
	}

	@Test
	public void titleRenamesTheFileAndHintFollowsTheBody() throws Exception {
		// my-plan.txt is already taken, so the new document titled "My Plan" saves as
		// my-plan-1.txt.
		write("my-plan.txt", "# My Plan #\ntaken", 5);
		open(null);
		type(body, "Shopping list\nmilk");
		assertEquals("Shopping list", title.getHint().toString());
		type(title, "My Plan");
		controller.pause();
		assertEquals("# My Plan #\nShopping list\nmilk", read("my-plan-1.txt"));
		controller.resume();
		// A title that gives an empty slug falls back to doc.txt, and the old my-plan-1.txt is
		// removed.
		title.setText("?!");
		controller.pause();
		assertEquals("# ?! #\nShopping list\nmilk", read("doc.txt"));
		assertFalse(new File(Util.getStoragePath(), "my-plan-1.txt").exists());
	}

	@Test
	public void typingFormatsHeadingsEmphasisQuotesAndLists() throws Exception {
		open(null);
		type(body, "#Big\n## Mid\n### Small\nsome **bold** and *it*\n> wise\n- a\n");
		Editable text = body.getText();
		// "#Big" gains a space after the mark, "> wise" is indented, and "- a" followed by Enter
		// becomes "  -\t a" plus a new empty item.
		assertEquals("# Big\n## Mid\n### Small\nsome **bold** and *it*\n  >\t  wise\n  -\t a\n  -\t ", text.toString());
		// The heading sizes are 1.3, 1.15 and 1.0 for one to three marks, and all headings are
		// also bold.
		assertEquals(Arrays.asList("# Big1.3", "## Mid1.15", "### Small1.0"), styled(text, RelativeSizeSpan.class));
		assertEquals(Arrays.asList("# Big1", "## Mid1", "### Small1", "bold1", "it2"), styled(text, StyleSpan.class));
		assertEquals(Arrays.asList("  >\t  wise"), styled(text, ForegroundColorSpan.class));
		type(body, "\n+ b\n\n3.");
		// Enter on an empty marker line clears the marker without adding a line, so "+ b" and then
		// "3." each take over the cleared line; the numbers are padded to the same width as the
		// dashes.
		assertEquals("  -\t a\n  +\t b\n 3.\t ", text.toString().substring(text.toString().indexOf("  -")));
	}

	@Test
	public void enterContinuesListsAndEndsThemOnAnEmptyMarker() throws Exception {
		open(null);
		type(body, "- \nx\n- one\n\n9.");
		type(body, "nine\nten\n\nend");
		// "- " followed by Enter clears to an empty line that "x" fills. After "ten", Enter adds
		// the next marker and a second Enter clears it, so "end" stands alone.
		assertEquals("x\n  -\t one\n 9.\t nine\n10. ten\nend", body.getText().toString());
	}

	@Test
	public void countsAreSingularOrPluralAndRightAligned() throws Exception {
		open(null);
		type(body, "x");
		assertEquals("1 word\n1 character", stats());
		type(body, " and more words to count");
		// " and more words to count" adds 24 characters for a total of 25, so the one-digit word
		// count gains a leading space.
		assertEquals(" 6 words\n25 characters", stats());
		body.setText("  -\t milk");
		// All nine characters of "  -\t milk" count and "-" counts as a word; both numbers have
		// one digit, so neither is padded.
		assertEquals("2 words\n9 characters", stats());
	}

	@Test
	public void detailsShowStatisticsReadingTimePathAndDate() throws Exception {
		write("plan.txt", "# Plan #\none two", 5);
		open("Plan");
		((ViewGroup) controller.get().findViewById(R.id.actionbar)).getChildAt(1).performClick();
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Document Details", shadowOf(details).getTitle().toString());
		String message = shadowOf(details).getMessage().toString();
		// The date after "Last Modified:" varies, so only the start of the message is compared.
		assertTrue(message, message.startsWith("Document Statistics:\n2 words, 7 characters\n\n"
				+ "Estimated Reading time:\n0 seconds\n\nFile Path:\n"
				+ new File(Util.getStoragePath(), "plan.txt").getAbsolutePath() + "\n\nLast Modified:\n"));
		details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(details.isShowing());
	}

	@Test
	public void leavingAutosaveAndEmptyDocumentsAndListingAgain() throws Exception {
		open(null);
		type(body, "Shopping list\n- milk");
		// A minute of idle time triggers the autosave, and the file is named from the first line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("Shopping list\n  -\t milk", read("shopping-list.txt"));
		type(body, "\neggs");
		controller.pause().stop();
		assertEquals("Shopping list\n  -\t milk\n  -\t eggs", read("shopping-list.txt"));

		write("notes.txt", "Hello world\nmore", 1);
		Activity dashboard = Start.launch();
		assertTrue(titles(dashboard).containsAll(Arrays.asList("Shopping list", "Hello world")));
		// After the launch, notes.txt appears as hello-world.txt, named from its first line.
		String[] names = new File(Util.getStoragePath()).list((dir, name) -> name.endsWith(".txt"));
		Arrays.sort(names);
		assertArrayEquals(new String[] { "hello-world.txt", "shopping-list.txt", "welcome-to-writer.txt" }, names);

		open("Hello world");
		// Emptying the body and pausing deletes the file instead of saving an empty document.
		body.setText("");
		controller.pause();
		assertFalse(new File(Util.getStoragePath(), "hello-world.txt").exists());
	}
}
