/*
 * Builds a scrollable form with one label and one input for each condition of a config; on submit
 * it writes the inputs back into those conditions and sends the config's command text through the
 * form's event handler. build fills itemViews in condition order, and createItemView picks and
 * prepares each input. submitValues pairs views and conditions by index, so the condition list
 * must keep its order and size between showing and submitting.
 */
package com.evrovan.bluetooth.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.config.command.param.Condition;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.setup.config.command.param.ListCondition;
import com.evrovan.bluetooth.setting.form.FormBuilder;
import com.evrovan.bluetooth.setting.form.input.BaseInput;
import com.evrovan.bluetooth.setting.form.input.InputControl;
import com.evrovan.bluetooth.setup.ui.widget.ListInput;
import com.evrovan.bluetooth.setting.form.input.MultiChoice;
import com.evrovan.bluetooth.setting.form.input.ScrollList;
import com.evrovan.bluetooth.setting.form.input.SelectItem;
import com.evrovan.bluetooth.setting.form.input.SpinnerInput;
import com.evrovan.bluetooth.setting.form.input.TextInput;
import com.evrovan.bluetooth.setting.form.input.ToggleInput;
import com.evrovan.bluetooth.util.ResourceStrings;

import java.util.ArrayList;

public class ItemListDialog extends BaseDialog {
	
	/**
	 * Config whose conditions build the form; the submit listener passes it back to submitValues
	 * to receive the entered values.
	 */
	ConfigBase model;
    private FormBuilder output;
	/**
	 * Input controls in the same order as the model's conditions; cleared and refilled on each
	 * build.
	 */
	private ArrayList itemViews = new ArrayList();
	
	public ItemListDialog(Context context, FormBuilder form, ConfigBase config){
		super(context);
		this.output = form;
		this.model = config;
	}
	
	private InputControl createItemView(Condition item) {
		BaseInput result = null;
		InputCondition inputCondition = null;
		// The condition's index selects the control: 0 toggle, 1 spinner, 3 text with key filter,
		// 4 multiple choice, 5 select, 6 scroll list.
		switch (item.getIndex()) {
		case 0:
			result = new ToggleInput(this.context);
			break;
		case 1:
			result = new SpinnerInput(context);
			break;
		case 3:
			if (item instanceof InputCondition)
				inputCondition = (InputCondition)item;
			TextInput regexInput = new TextInput(this.context);
            // The text control takes its key listener and validator from the condition, so index 3
            // expects an InputCondition.
            regexInput.setKeyFilter(inputCondition.getKeyListener(), inputCondition.getValidator());
			result = regexInput;
			break;
		case 4:
			result = new MultiChoice(this.context);
			break;
		case 5:
			result = new SelectItem(this.context);
			break;
		case 6:
			result = new ScrollList(this.context);
			break;
		}
		// The condition's name carries the value shown in the control, and its extra carries the
		// default.
		result.setValue(item.getName());
		result.setDefaultValue(item.getExtra());
		
		// Only list-style controls paired with a ListCondition receive choices here; other pairs
		// get no items.
		if ((result instanceof ListInput) && (item instanceof ListCondition)) {
			ListInput split = ((ListInput)result);
			ArrayList items = ((ListCondition)item).getItems();
			split.setItems(items);
		}
		// render is called last, after value, default and items are in place.
		result.render();
		return result;
	}
	
	// Copies the entered values back into the conditions and passes on the resulting command
	void submitValues(ConfigBase config) {
		// Pairs the i-th view with the i-th condition; for example, the text of the third view
		// becomes the name of the third condition.
		for (int i = 0; i < this.itemViews.size(); i++) {
			InputControl input = (InputControl)this.itemViews.get(i);
			String value = input.getValue();
			Condition item = (Condition)config.getConditions().get(i);
			item.setName(value);
		}
		
		// The command text is taken only after every condition has been updated.
		String result = config.getCommand().toString();
		this.output.getEventHandler().sendString(result);
	}
	
	protected void build(AlertDialog.Builder builder) {
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(this.model.getTitle());
		ScrollView sv = new ScrollView(this.context);
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(layout);
		ArrayList<Condition> conditions = this.model.getConditions();
		// Clearing first keeps itemViews aligned with the conditions when the dialog is built
		// again.
		this.itemViews.clear();
		for (Condition item : conditions) {
			TextView label = new TextView(this.context);
			// The label text comes from the condition's value, while its name feeds the input.
			label.setText(item.getValue());
			InputControl view = createItemView(item);
			layout.addView(label);
			layout.addView(view.getView());
			this.itemViews.add(view);
		}
		builder.setView(sv);
		// Submit runs submitValues on this dialog's model; cancel discards the entries.
		builder.setPositiveButton(ResourceStrings.getString(this.context, "gs_submit"), new ItemListSubmitListener(this));
		builder.setNegativeButton(ResourceStrings.getString(this.context, "gs_cancel"), new ItemListCancelListener(this));
	}
}
