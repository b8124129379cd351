/*
 * Input made of a horizontally scrolling row of single-choice buttons, one per space-separated
 * token of defaultValue, plus an add button for more. Each button is a SelectItem sharing this
 * input's choices, and getValue joins their values in order. The row stays empty until render
 * builds the buttons and the add button.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evrovan.bluetooth.config.command.ascii.AsciiTable;

import java.util.ArrayList;
import java.util.Iterator;

public class ScrollList extends ChoiceInput {

	private LinearLayout container = new LinearLayout(context);
	LinearLayout itemsLayout;
	private HorizontalScrollView scrollView;

	ArrayList children = new ArrayList();

	public ScrollList(Context context) {
		super(context);

		container.setOrientation(LinearLayout.HORIZONTAL);
		scrollView = new HorizontalScrollView(context);

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(itemsLayout);
		// Weight 1 lets the scroll view take the spare width, so the add button added later stays
		// at the right edge outside the scrolling area.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1f));
		container.addView(scrollView);
	}

	final void addItem(String defaultValue) {
		SelectItem item = new SelectItem(context);
		children.add(item);
		item.setChoices(this.choices);
		// value gets the parsed form of the token while defaultValue keeps the token itself as the
		// button label.
		item.setValue(AsciiTable.parseAsciiNames(defaultValue));
		item.setDefaultValue(defaultValue);

		item.setChangeListener(new ItemChangeListener(this));

		item.render();
		// Fixed width of 96 pixels per button.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				96, /* width */
				LinearLayout.LayoutParams.WRAP_CONTENT /* height */);
		item.getView().setLayoutParams(layoutParams);

		item.setLongClickListener(new ItemLongClickListener(this, item));

		itemsLayout.addView(item.getView());
	}

	private void buildItems() {
		String[] items = defaultValue.split(" ");
		for (int i = 0; i < items.length; i++) {
			addItem(items[i]);
		}

		container.addView(addAddButton());
	}

	private ImageButton addAddButton() {
		ImageButton addButton = new ImageButton(context);
		addButton.setImageResource(android.R.drawable.ic_input_add);

		addButton.setOnClickListener(new AddClickListener(this));

		return addButton;
	}

	@Override
	public String getValue() {
		String value = "";
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			SelectItem item = (SelectItem) iterator.next();
			// Values are joined with no separator, e.g. items holding "a" and "b" give "ab".
			value += item.getValue();
		}

		return value;
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void render() {
		buildItems();
	}
}
