package com.zalrerex.whiteboard;

public final class BuildInfo {

	public static final String LIBRARY_PACKAGE = "com.zalrerex.whiteboard";
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
	
}
