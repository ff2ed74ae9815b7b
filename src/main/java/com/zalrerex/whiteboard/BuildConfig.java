package com.zalrerex.whiteboard;

public final class BuildConfig {

	public static final String LIBRARY_PACKAGE_NAME = "com.zalrerex.whiteboard";
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
	
}
