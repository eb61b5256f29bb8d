/*
 * Builds a custom action bar inside the host activity's layout by finding the view with id
 * actionbar and appending child views to it in call order. setUpActionbar optionally adds a home
 * button, then adds a title EditText that takes the remaining width. addActionButton and
 * addTextButton append more buttons, each with a spacer view. The titleText field is set only by
 * setUpActionbar and read by getTitle, so getTitle returns null until then or when the layout has
 * no action bar.
 */
package com.lorvenix.writer.util;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorvenix.writer.R;
import com.lorvenix.writer.ui.DashboardActivity;

public class ActivityHelper {

	protected Activity mActivity;

	protected EditText titleText;

	/**
	 * Sole constructor. As we need accessing Activity method, this is class
	 * should be instanciate/used only by Activity objects.
	 */
	public ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public ViewGroup getActionBar() {
		return (ViewGroup) mActivity.findViewById(R.id.actionbar);
	}

	public void setUpActionbar(CharSequence title, boolean isHome) {
		setUpActionbar(title, isHome, false);
	}


	public void setUpActionbar(CharSequence title, boolean isHome,
			boolean isTitleEditable) {
		final ViewGroup actionBar = getActionBar();

		// Without an action bar view nothing is added and titleText stays unset.
		if (actionBar != null) {
			View.OnClickListener homeClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, DashboardActivity.class);
					mActivity.startActivity(intent);
					// Finishing after starting the dashboard removes the current activity from the
					// back stack.
					mActivity.finish();
				}
			};

			if (isHome) {
				// isLast is true here, so the separator goes after the home icon, between it and
				// the title.
				addActionButton(R.drawable.ic_action_home, homeClickListener, true);
			}

			// Zero width with weight 1 lets the title fill whatever width the fixed-size children
			// leave.
			LinearLayout.LayoutParams springLayoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			titleText = new EditText(mActivity, null,
					R.attr.actionbarTextStyle);
			titleText.setLayoutParams(springLayoutParams);
			titleText.setText(title);
			if (isTitleEditable) {
				titleText.setFocusableInTouchMode(true);
				titleText.setInputType(InputType.TYPE_CLASS_TEXT 
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
						| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
			} else {
				// A non-editable title is disabled and unfocusable, so it acts only as a label.
				titleText.setEnabled(false);
				titleText.setFocusable(false);
			}
			actionBar.addView(titleText);

		}
	}

	public EditText getTitle() {
		return titleText;
	}

	/**
	 * Adds an image button to the actionbar, with a separator placed before
	 * it, or after it when {@code isLast} is true.
	 * 
	 * @param itemId
	 *            drawable resource id of the button icon.
	 */
	public void addActionButton(int itemId, View.OnClickListener clickListener,
			boolean isLast) {
		// This result is used without a null check, so the layout must contain the action bar
		// view.
		ViewGroup actionBar = getActionBar();
		int actionbarHeight = (int) mActivity.getResources().getDimension(
				R.dimen.actionbar_height);
		View separator = new View(mActivity);
		// The separator is 2 pixels wide and as tall as the bar, since getDimension returns pixels
		// and the cast truncates them.
		separator.setLayoutParams(new ViewGroup.LayoutParams(2, actionbarHeight));

		if (!isLast) {
			actionBar.addView(separator);
		}

		ImageButton actionButton = new ImageButton(mActivity, null,
				R.attr.actionbarImageButtonStyle);
		actionButton.setImageResource(itemId);
		actionButton.setOnClickListener(clickListener);

		// Width equals the bar height, so the icon button is square.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(actionbarHeight,
				LinearLayout.LayoutParams.MATCH_PARENT);
		actionButton.setLayoutParams(params);

		actionBar.addView(actionButton);

		if (isLast) {
			actionBar.addView(separator);
		}
	}

	public Button addTextButton(int textId,
			View.OnClickListener clickListener, int style) {
		ViewGroup actionBar = getActionBar();

		// style is a theme attribute id used as the default style, not a style resource.
		Button actionButton = new Button(mActivity, null, style);
		actionButton.setText(textId);
		actionButton.setOnClickListener(clickListener);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) mActivity.getResources().getDimension(
						R.dimen.actionbar_height));
		actionButton.setLayoutParams(params);

		actionBar.addView(actionButton);

		// Add separator between this and the next button
		View separator = new View(mActivity);
		separator.setLayoutParams(new ViewGroup.LayoutParams(0,
				(int) mActivity.getResources().getDimension(
						R.dimen.actionbar_height)));
		actionBar.addView(separator);
		// The button is returned so the caller can change its text or state later.
		return actionButton;
	}
	
	public Button addTextButton(int textId,
			View.OnClickListener clickListener) {
		return addTextButton(textId, clickListener, R.attr.actionbarButtonStyle);
	}
}
