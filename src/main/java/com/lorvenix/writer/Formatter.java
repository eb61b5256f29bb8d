/*
 * Applies markdown-style formatting to an EditText's Editable, one line range at a time. doFormat
 * first rewrites typed list and quote markers into padded, tab-separated prefixes such as "  -\t "
 * and " 1.\t ". It then sets spans for headings, **bold** and *italic*. isList reads those
 * prefixes to start the next list item, and removeFormatting strips the span types set here.
 */
package com.lorvenix.writer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Formatter {
	
	public static final Pattern NUMBERED_LIST = Pattern.compile("^(\\d+)\\.[^\t]?");
	public static final Pattern INDENTED_NUMBERED_LIST = Pattern.compile("^ ?(\\d+)\\.[^\t]?");
	
	private EditText body;
	private Editable text;
	
	public Formatter(EditText bodyEditText) {
		this.body = bodyEditText;
		this.text = bodyEditText.getText();
	}
	
	public void doFormat(int start, int end, CharSequence textContent) {
    	
		this.text = this.body.getText();
		
    	this.formatQuote(start, end, textContent);
		this.formatList(start, end, textContent);
		this.formatNumberList(start, end, textContent);
		
		this.formatHeadings(start, end, textContent);
		this.formatStrong(start, end, textContent);
		this.formatItalic(start, end, textContent);
		
	}

	/**
	 * Removes style, size and colour spans touching the range, using the Editable last read by the
	 * constructor or doFormat.
	 */
	public void removeFormatting(int start, int end) {

		StyleSpan spans[] = text.getSpans(start, end, StyleSpan.class);
		for (Object span : spans) {
			text.removeSpan(span);
		}
		RelativeSizeSpan rspans[] = text.getSpans(start, end, RelativeSizeSpan.class);
		for (Object span : rspans) {
			text.removeSpan(span);
		}
		ForegroundColorSpan fspans[] = text.getSpans(start, end, ForegroundColorSpan.class);
		for (Object span : fspans) {
			text.removeSpan(span);
		}
	}

	/**
	 * Longer prefixes are tested first so "###" is not taken as h1; h3 stays at size 1.0 and is
	 * only bolded. A space goes after the marks unless one is already there or the cursor sits
	 * just after them, so "##Plans" becomes "## Plans".
	 */
	public boolean formatHeadings(int start, int end, CharSequence textContent) {
		
		boolean formatting = true;
		String line = textContent.subSequence(start, end).toString();
		RelativeSizeSpan[] headingMatches = new RelativeSizeSpan[] {
				new RelativeSizeSpan(1.3f), // h1
				new RelativeSizeSpan(1.15f) // h2
		};
		
		RelativeSizeSpan headingMatch = null;
		int toInsert = 0;
		
		if (line.startsWith("###")) {
			headingMatch = new RelativeSizeSpan(1.0f); // h3
			toInsert = 3;
		} else if (line.startsWith("##")) {
			headingMatch = headingMatches[1];
			toInsert = 2;
		} else if (line.startsWith("#")) {
			headingMatch = headingMatches[0];
			toInsert = 1;
		}
		
		if (headingMatch != null) {
			text.setSpan(headingMatch, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (textContent.length() > start + toInsert && textContent.charAt(start + toInsert) != ' ' && body.getSelectionStart() != start + toInsert) {			
				text.insert(start + toInsert, " ");
			}
		} else {
			formatting = false;
		}
		
		return formatting;
		
	}

	/**
	 * Only a two-character line starting with '>' is rewritten. "> " and ">x" become ">\t  " and
	 * ">\t  x", then get two leading spaces, forming the "  >\t" prefix that is greyed.
	 */
	public boolean formatQuote(int start, int end, CharSequence textContent) {
		boolean formatting = true;
		String line = textContent.subSequence(start, end).toString();
		
		if (line.startsWith(">")) {
			if (line.length() == 2) {
				if (line.charAt(1) == ' ') {
					text.replace(start + 1, start + 2, "\t  ");
				} else {
					text.insert(start + 1, "\t  ");
					end++;
				}
				text.insert(start, "  ");
				end += 2;
				
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(100, 100, 100));
				text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// An already formatted quote only gets its colour back
			if (line.startsWith("  >\t")) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(100, 100, 100));
				text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			formatting = false;
		}
		return formatting;
	}
	
	/**
	 * When the item has text, the next marker is inserted at end + 1, so a character such as the
	 * line break must follow end. " 3.\t item" adds " 4.\t ", while 9 moves on to "10. " without
	 * padding. Returns true only for a bare marker such as "  -\t " or " 3.\t ".
	 */
	public boolean isList(int start, int end, CharSequence textContent) {
		boolean formatting = true;
		String line = textContent.subSequence(start, end).toString();
		
		Matcher numberedListMatcher = INDENTED_NUMBERED_LIST.matcher(line);
		
		if (line.startsWith("  -\t ")) {
			if (line.length() > 5) {
				text.insert(end + 1, "  -\t ");
			} else {
				return formatting;
			}
		} else if (line.startsWith("  +\t ")) {
			if (line.length() > 5) {
				text.insert(end + 1, "  +\t ");
			} else {
				return formatting;
			}
		} else if (numberedListMatcher.find()) {
			int digitCount = numberedListMatcher.group(1).length();
			
			int lineNumber = Integer.parseInt(numberedListMatcher.group(1));
			if (line.trim().length() > digitCount + 1) {
				lineNumber++;
				if (lineNumber < 10) {
					text.insert(end + 1, " " + lineNumber + ".\t ");
				} else {
					text.insert(end + 1, lineNumber + ". ");
				}
			} else {
				return formatting;
			}
		}
		return false;
	}
	
	/**
	 * "- " or "-x", and the same with '+', become "  -\t " or "  -\t x", the bullet prefix that
	 * isList checks.
	 */
	public boolean formatList(int start, int end, CharSequence textContent) {
		boolean formatting = true;
		String line = textContent.subSequence(start, end).toString();
		if (line.length() == 2 && (line.startsWith("-") || line.startsWith("+"))) {
			if (line.charAt(1) == ' ') {
				text.replace(start + 1, start + 2, "\t ");
			} else if (line.length() == 2) {
				text.insert(start + 1, "\t ");
			}
			text.insert(start, "  ");
		} else {
			formatting = false;
		}
		return formatting;
	}
	
	/**
	 * Only a bare single digit is rewritten: "1." gets a leading space, then "\t " after the dot,
	 * giving " 1.\t ". Lines like "12." or "1. " match and return true but stay unchanged.
	 */
	public boolean formatNumberList(int start, int end, CharSequence textContent) {
		boolean formatting = false;
		String line = textContent.subSequence(start, end).toString();
		
		Matcher matcher = NUMBERED_LIST.matcher(line);
		if (matcher.matches()) {
			int matchLength = matcher.group(0).length();
			
			if (matchLength == 2) {
				// start++ keeps start on the digit after the inserted space, so the tab lands
				// after the dot.
				text.insert(start++, " ");
			}
			
			if (line.trim().length() == matchLength) {
				if (matchLength < 3) {
					text.insert(start + matchLength, "\t ");
				}
			}
			
			formatting = true;
		}
		
		return formatting;
	}
	
	/**
	 * Each pass sets pos1 just past an opening "**" and pos2 at the next "**", bolding only the
	 * text between them. In "a **b** c", pos1 is 4 and pos2 is 5. With no opening, pos1 is 1 (-1 +
	 * 2); with no closing, pos2 is -1; either ends the loop.
	 */
	public boolean formatStrong(int start, int end, CharSequence textContent) {
		boolean formatting = false;
		
    	String find = "**";
		int len = find.length();
    	String line = textContent.subSequence(start, textContent.length() > end ? end + 1 : end).toString();
    	for (int i=0; i<line.length();) {
    		int pos1 = line.indexOf(find, i) + len;
    		int pos2 = line.indexOf(find, pos1);
    		
    		if (pos2 <= 0 || pos1 <= len - 1) {break;}
    		if (pos1 > 0 && pos2 > -1 && pos2 > pos1) {
    			Log.e("Bold", pos1+" "+pos2);
    			StyleSpan span = new StyleSpan(Typeface.BOLD);
    			text.setSpan(span, start + pos1, start + pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			formatting = true;
    		}
    		
    		i = pos2 + 1;
    	}
    	return formatting;
	}
	
	/**
	 * A line that starts with two spaces, any character and a tab, as formatted bullets and quotes
	 * do, is scanned from after that prefix. Single '*' marks are then paired as in formatStrong.
	 * Empty pairs get no span, so "**b**" yields no italics, because its pairs at 0-1 and 3-4 are
	 * adjacent.
	 */
	public void formatItalic(int start, int end, CharSequence textContent) {
    	String find = "*";
		int len = find.length();
		if (textContent.length() > end) {
			end++;
		}
		
		String line = textContent.subSequence(start, end).toString();
		
		if (line.length() >= 4 && line.startsWith("  ") && line.charAt(3) == '\t') {
			start += 4;
			line = textContent.subSequence(start, end).toString();
		}
		
    	for (int i=0; i<line.length()-1;) {
    		int pos1 = line.indexOf(find, i) + len;
    		int pos2 = line.indexOf(find, pos1);
    		
    		if (pos2 <= 0 || pos1 <= len - 1) {
    			break;
    		}
    		if (pos1 > 0 && pos2 > -1 && pos2 > pos1) {
    			Log.e("Italic", pos1+" "+pos2);
    			
    			StyleSpan span = new StyleSpan(Typeface.ITALIC);
    			text.setSpan(span, start + pos1, start + pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
    		i = pos2 + 1;
    	}
	}
	
}
