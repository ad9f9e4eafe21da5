/* Stand-in for the OpenVPN core's ConfigParser: reads the config's option lines (comments and blanks dropped) and turns
 * them into a VpnProfile. */
package com.zendetro.vpn.core;

import com.zendetro.vpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {

	private final List<String> lines = new ArrayList<String>();

	public void parseConfig(Reader reader) throws IOException {
		BufferedReader br = new BufferedReader(reader);
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
				continue;
			}
			lines.add(line);
		}
	}

	public VpnProfile convertProfile() {
		StringBuilder config = new StringBuilder();
		for (String line : lines) {
			config.append(line).append('\n');
		}
		return new VpnProfile("converted Profile", config.toString());
	}
}
