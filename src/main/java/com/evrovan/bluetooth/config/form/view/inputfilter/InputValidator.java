package com.evrovan.bluetooth.config.form.view.inputfilter;

import com.evrovan.bluetooth.setting.form.input.inputfilter.FilterWatcher;

/**
 * Keeps a text field's input valid, e.g. within a length or a range.
 */
public interface InputValidator extends FilterWatcher {
}
