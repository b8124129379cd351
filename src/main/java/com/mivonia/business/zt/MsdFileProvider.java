/*
 * Empty subclass of the support-library FileProvider that adds no behaviour of its own.
 */
package com.mivonia.business.zt;

import android.support.v4.content.FileProvider;

public class MsdFileProvider extends FileProvider {
}
