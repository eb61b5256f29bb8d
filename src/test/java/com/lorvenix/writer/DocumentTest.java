/*
 * Checks Document against real files in the storage folder under Robolectric. It covers the old
 * tab-separated title line, titles derived from the body's first line, a file that cannot be read
 * being left alone, and ReadingTime's format.
 */
package com.lorvenix.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lorvenix.writer.util.ReadingTime;
import com.lorvenix.writer.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

	@Test
	public void oldTitleLineAndTitlesDerivedFromTheBody() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage must be mounted first, or getStoragePath is null and the path becomes
		// "nullold.txt".
		try (FileWriter writer = new FileWriter(Util.getStoragePath() + "old.txt")) {
			writer.write("TITLE:\t\tOld form\nbody");
		}
		Document old = new Document("old.txt");
		assertEquals("Old form", old.getRealTitle());
		assertEquals("body", old.getBody());
		// The filename follows the slug of the title read from the file, not the name the file was
		// opened by.
		assertEquals("old-form.txt", old.getFilename());

		Document derived = new Document();
		derived.setBody("## Plan\nmore");
		assertEquals("Plan", derived.getTitle());
		derived.setBody("###\nmore");
		// A heading mark with no text keeps the raw line as the title.
		assertEquals("###", derived.getTitle());
		String longLine = "word ".repeat(20);
		derived.setBody(longLine);
		// The line is 100 characters long, and the expected title is its first 64, which end
		// exactly on the thirteenth "word".
		assertEquals(longLine.substring(0, 64).trim(), derived.getTitle());
	}

	@Test
	public void fileThatCannotBeReadIsNeitherRenamedNorDeleted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File unreadable = new File(Util.getStoragePath(), "notes.txt");
		// A directory with the .txt name stands in the file's place, so write must fail and leave
		// it existing.
		assertTrue(unreadable.mkdir());
		assertFalse(new Document("notes.txt").write());
		assertTrue(unreadable.exists());
	}

	@Test
	public void readingTimeAtTwoHundredFiftyWordsAMinute() {
		// At 250 words a minute, 625 words is 2.5 minutes and 16000 words is 64 minutes, which is
		// shown as an hour and four minutes.
		assertEquals("0 seconds", ReadingTime.getTime(0));
		assertEquals("1 minute, 0 seconds", ReadingTime.getTime(250));
		assertEquals("2 minutes, 30 seconds", ReadingTime.getTime(625));
		assertEquals("1 hour, 4 minutes, 0 seconds", ReadingTime.getTime(16000));
	}
}
