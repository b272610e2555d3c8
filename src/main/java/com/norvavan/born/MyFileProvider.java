/*
 * Subclass of the support-library FileProvider that adds no behavior of its own.
 */
package com.norvavan.born;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
