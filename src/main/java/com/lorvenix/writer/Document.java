/*
 * Holds one text document stored as a file in Util.getStoragePath() and keeps the file name tied
 * to the title. The constructor splits a "#...#" or older "TITLE:" plus tab header off the first
 * line as the title, and keeps the rest as the body. setTitle and write call updateFile, which
 * renames the file to a slug of the title, adding a number when that name is taken. write then
 * deletes an untitled empty document, or saves it with the "# title #" header the constructor
 * reads back.
 */
package com.lorvenix.writer;

import android.util.Log;

import com.lorvenix.writer.util.RelativeDate;
import com.lorvenix.writer.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

	private String title = "";
	private String body = "";

	private Date modificationDate = new Date();

	private File file = null;
	/**
	 * Set when reading failed; write then returns false so the file is not overwritten by the
	 * empty body.
	 */
	private boolean unreadable = false;

	private final static int BUFF_SIZE = 1024;

	private final static Pattern OLD_TITLE = Pattern.compile("^TITLE:\\\t+(.*)");
	/**
	 * write emits "# title #", so group 1 is " title ", whose spaces setTitle trims.
	 */
	private final static Pattern TITLE = Pattern.compile("^#([^#]+)#");

	public Document(String filename) {
		this(filename, false);
	}

	public Document() {
		this.modificationDate = new Date();
		this.file = new File(Util.getStoragePath(), ".writer.tmp");
	}

    /**
     * With titleOnly the body stays empty, even when the first line is not a header, yet setTitle
     * still runs updateFile, which may rename the file after whatever title results.
     */
    public Document(String userFilename, boolean titleOnly) {

		this.file = new File(Util.getStoragePath(), userFilename);

		if (file.exists()) {

			this.modificationDate = new Date(file.lastModified());

			try (FileInputStream fileInputStream = new FileInputStream(Util.getStoragePath()+userFilename)) {
				InputStreamReader streamReader = new InputStreamReader(fileInputStream);
				BufferedReader reader = new BufferedReader(streamReader);

				String bodyText = "";
				// readLine drops the line break, so a first line that is not a header gets "\n"
				// added back to the body.
				String titleText = reader.readLine();
				if (titleText == null) {
					titleText = "";
				}

				StringBuilder sb = new StringBuilder();

				Matcher titleMatcher = TITLE.matcher(titleText);
				Matcher oldTitleMatcher = OLD_TITLE.matcher(titleText);

				if (titleMatcher.find()) {
					titleText = titleMatcher.group(1);
				} else if (oldTitleMatcher.find()) {
					titleText = oldTitleMatcher.group(1);
				} else {
					sb.append(titleText);
					sb.append("\n");
					titleText = null;
				}

				if (!titleOnly) {
					char[] buff = new char[BUFF_SIZE];
					int nch = 0;
					while ((nch = reader.read(buff))>0) {
						sb.append(buff, 0, nch);
					}

					bodyText = sb.toString();
				}

				fileInputStream.close();
				streamReader.close();
				reader.close();

				// The body goes first: setTitle renames the file through updateFile, from a title
				// that may come from the body.
				this.setBody(bodyText);
				this.setTitle(titleText);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				this.unreadable = true;
			} catch (IOException e) {
				e.printStackTrace();
				this.unreadable = true;
			}
		}
	}

	public String getBody() {
		return this.body;
	}

	private File getFile() {
		return new File(Util.getStoragePath(), this.getFilename());
	}

	public String getPath() {
		File f = getFile();
		return f.getAbsolutePath();
	}

	public boolean delete() {
		return getFile().delete();
	}

	public String getFilename() {
		return this.file.getName();
	}

	/**
	 * Cuts at the last '.', so "notes.v2.txt" gives "notes.v2"; a name with no dot is returned
	 * whole.
	 */
	public String getFilename(boolean showExtension) {
		String filename = getFilename();
		if (!showExtension) {
			int pos = filename.lastIndexOf(".");
			if (pos < 0) {
				pos = filename.length();
			}
			filename = filename.substring(0, pos);
		}
		return filename;
	}

	public Date getModificationDate() {
		return this.modificationDate;
	}

	public String getRelativeTime() {
		return RelativeDate.getRelativeDate(this.modificationDate);
	}

	public String getRealTitle() {
		if (this.title == null) {
			this.title = "";
		}
		return this.title;
	}

	/**
	 * Without a stored title, derives one from the trimmed body's first line, skipping leading '#'
	 * marks. For "## Plans\nmore", firstLine is 8 and startPos is 2, giving "Plans". Unmarked
	 * lines are cut to 64 characters and marked ones are not; a line of only marks, such as "###",
	 * is returned as is.
	 */
	public String getTitle() {
		String title = this.title;
		
		if ( (title == null || title.length() == 0) && getBody().length() > 0) {
			int maxLen = 64;
			String actualTitle;

			// Search for the first line
			int firstLine = getBody().trim().indexOf('\n');

			// Everything is a title if there's no newline
			if (firstLine < 0) {
				firstLine = getBody().trim().length();
			}

			// Search for # marks at the beginning
			int startPos = 0;
			while (startPos < getBody().trim().length() && getBody().trim().charAt(startPos) == '#') {
				startPos++;
			}

			// Allow larger titles if specifically marked
			if (startPos == 0 && firstLine > maxLen) {
				firstLine = maxLen;
			}

			actualTitle = getBody().trim().substring(startPos, firstLine).trim();

			if (actualTitle.length() == 0) {
				actualTitle = getBody().trim().substring(0, firstLine).trim();
			}

			title = actualTitle;

		} else {
			title = title.trim();
		}
		return title;
	}

	/**
	 * Checks only the stored title, not one that getTitle derives from the body.
	 */
	public boolean hasTitle() {
		return this.title != null && this.title.trim().length() > 0;
	}

	public boolean canDelete() {
		return !this.hasTitle() && (this.body == null || this.body.length() == 0);
	}

	public void setBody(String text) {
		this.body = text != null ? text : "";
	}

	public void setTitle(String title) {
		this.title = title != null ? title : "";
		this.title = this.title.trim();

		updateFile();
	}

	/**
	 * Tries slug.txt, then slug-1.txt, slug-2.txt and so on. A name equal to the current file
	 * counts as free, so an unchanged title keeps its file. An empty slug becomes "doc".
	 */
	public void updateFile() {
		String slug = Util.toSlug(getTitle());
		if (slug.length() == 0) {
			slug = "doc";
		}

		int i = 1;
		String filename = slug + ".txt";
		File newFile = new File(Util.getStoragePath(), filename);

		while (newFile.exists() && !newFile.equals(this.file)) {
			filename = slug + "-" + (i++) + ".txt";
			newFile = new File(Util.getStoragePath(), filename);
		}

		this.file.renameTo(newFile);
		this.file = newFile;
	}

	@Override
	public String toString() {
		return this.getTitle()+this.getFilename();
	}

	/**
	 * Renames first, then deletes the file when there is no title and the body is empty. Otherwise
	 * it writes a "# title #" header line followed by the body. Returns false when the delete
	 * fails or the file cannot be opened. A file that could not be read is left as it is.
	 */
	public boolean write() {
		if (this.unreadable) {
			return false;
		}

		this.updateFile();

		boolean successful = true;

		Log.w("getFilename()", this.getTitle());
		try {
			if (this.canDelete()) {
				successful = this.file.delete();
			} else {
				PrintWriter writer = new PrintWriter(this.file);

				// Only a stored title becomes a header; a derived title stays in the body as its
				// first line.
				if (this.hasTitle()) {
					writer.println("# " + this.getTitle()+" #");
				}

				writer.print(this.body);

				writer.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			successful = false;
		}
		return successful;
	}
}
