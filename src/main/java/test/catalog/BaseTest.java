package test.catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class BaseTest {
	
	/**
	 * Same settings as the app's parser, so test fixtures deserialize as they do at runtime.
	 */
	public ObjectMapper getObjectMapper(boolean failOnUnknownProperties) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				failOnUnknownProperties);
		mapper.setDateFormat(new SimpleDateFormat("dd-MM-yyyy", new Locale(
				"nl", "NL")));
		return mapper;
	}
	
	/**
	 * Reads a classpath resource as text, ending every line with "\n", including the last. The
	 * resource must be on the classpath, otherwise getResourceAsStream gives null.
	 */
	public String readFile(String filePath) throws IOException {
		String returnValue = "";
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		BufferedReader reader = new BufferedReader(new InputStreamReader(classloader.getResourceAsStream(filePath)));
		String line = null;
		
		while ((line = reader.readLine()) != null) {
			returnValue += line + "\n";
		}
		
		reader.close();
		return returnValue;
	}

}
