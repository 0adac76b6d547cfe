/*
 * Reads a YAML file (UTF-8) with SnakeYAML: a mapping comes back as a Map, a sequence as a List,
 * a scalar as its value.
 */
package ext.base.yaml;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.yaml.snakeyaml.Yaml;

public class BcYamlUtil {

	private BcYamlUtil() {
	}

	public static Object load(File file) throws Exception {
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			return new Yaml().load(reader);
		}
	}
}
