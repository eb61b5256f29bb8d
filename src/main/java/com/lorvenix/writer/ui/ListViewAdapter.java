/*
 * Binds each Document to a row inflated from the layout id given to the constructor. The title
 * goes into text1 and the relative time into text2, and a recycled row only has these two texts
 * replaced.
 */
package com.lorvenix.writer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvenix.writer.Document;
import com.lorvenix.writer.R;

import java.util.ArrayList;

/**
 * The dashboard's rows: each document's title above how long ago it was modified.
 */
public class ListViewAdapter extends ArrayAdapter<Document> {

	private final int resource;

	public ListViewAdapter(Context context, int resource, ArrayList<Document> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row already holds the layout, so inflation happens only for new rows; false
		// leaves attaching the row to the ListView.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		Document document = getItem(position);
		((TextView) row.findViewById(R.id.text1)).setText(document.getTitle());
		((TextView) row.findViewById(R.id.text2)).setText(document.getRelativeTime());
		return row;
	}
}
