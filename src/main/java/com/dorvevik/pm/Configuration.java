package com.dorvevik.pm;

/** @exclude */
public interface Configuration {
	/**
	 * Version of the of the ooJava/Java binding
	 */
	public final static int BUILD_VERSION = 11;
	/**
	 * Version of the of the ooJava/Java binding: minor number
	 */
	public final static int RELEASE_MINOR = 2;

	/**
	 * Version of the of the ooJava/Java interface
	 */
	public final static int INTERFACE_VERSION = 112;

	/**
	 * Version of the of the ooJava/Java binding: major number
	 */
	public final static int RELEASE_MAJOR = BUILD_VERSION;
}
