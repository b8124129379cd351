package com.evrovan.bluetooth.inputfilter;

import com.evrovan.bluetooth.config.form.view.inputfilter.InputValidator;

/**
 * A validator that corrects the text of the field it is given.
 */
public interface EditTextWatcher extends InputValidator {
}
