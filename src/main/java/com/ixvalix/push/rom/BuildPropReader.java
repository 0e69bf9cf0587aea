/*
 * Loads build.prop from the system root directory into a Properties table once, at construction,
 * and answers lookups from it. load throws IOException when the file cannot be read;
 * PushChannelFactory catches it and treats it as having no reader.
 */
package com.ixvalix.push.rom;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {
	private final Properties props;

	private BuildPropReader() throws IOException {
		props = new Properties();
		props.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
	}

	public String getProperty(String name, String defaultValue) {
		return props.getProperty(name, defaultValue);
	}

	public static BuildPropReader load() throws IOException {
		return new BuildPropReader();
	}
}
