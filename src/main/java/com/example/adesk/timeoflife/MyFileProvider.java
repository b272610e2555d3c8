package com.example.adesk.timeoflife;

import android.support.v4.content.FileProvider;

/**
 * 自定义fileprovider
 */
public class MyFileProvider extends FileProvider { }
