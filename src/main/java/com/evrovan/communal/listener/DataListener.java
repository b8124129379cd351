package com.evrovan.communal.listener;

import com.evrovan.communal.callback.GlobalCallback;

/**
 * Takes the scanner's text while a setting is read; installed as the dispatchers' global callback,
 * so the text does not reach the reader meanwhile.
 */
public interface DataListener extends GlobalCallback {
}
