package com.gmail.davideblade99.AWD.velocity;

/**
 * Simple information class for AWD
 */
public final class AWDInfo
{
	/**
	 * The id of the plugin
	 */
	public static final String ID = "awd";

	/**
	 * The name of the plugin
	 */
	public static final String NAME = "AntiWorldDownloader";

	/**
	 * The author of the plugin
	 */
	public static final String AUTHOR = "ExampleAuthor";

	/**
	 * The website of the plugin
	 */
	public static final String WEBSITE = "https://plugins.example/resources/antiworlddownloader/";

	/**
	 * The version of the plugin
	 */
	public static final String VERSION = "2.7.0";

	/**
	 * The description of the plugin
	 */
	public static final String DESCRIPTION = "Prevent stealing of your maps!";
}
