/*
 * Loads settings into a class's public static fields and prints them back, using reflection to
 * match each property key to a field of the same name. readFromFile reads a properties resource
 * through the class's own class loader and converts each value by the field's declared type:
 * String, int or Integer, or a List of String or Integer filled from a comma-separated value.
 * print logs every public field of that class, so it is normally called after readFromFile to show
 * the values in effect. getPropertiesConfig only loads a resource into a Properties object without
 * touching any fields.
 */
package com.quasator.cclib.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigUtil {
    private static Logger logger = Logger.getLogger(ConfigUtil.class);
    
    public static void print(Class<?> config) {
    	logger.info("===== Config Print Begin =====");
        Field[] fields = config.getFields();
        if(null == fields) {
        	logger.error("Config has none field.");
        } else {
            for(Field field: fields) {
                try {
    				// Passing the Class object as the receiver only works for static fields, since
    				// get ignores its argument for them; an instance field throws
    				// IllegalArgumentException, which is logged and the loop moves on.
    				logger.info(field.getName() + ": " + String.valueOf(field.get(config)));
    				
    			} catch (IllegalArgumentException e) {
    				logger.error("", e);
    			} catch (IllegalAccessException e) {
    				logger.error("", e);
    			}
            }
        }
    }   
    
    /**
     * Returns true once the resource has been loaded, even if some keys failed; a key with no
     * matching public field, or a value that won't parse, is only logged and skipped.
     */
    @SuppressWarnings("unchecked")
	public static boolean readFromFile(Class<?> config, String filename) {
		/* read configuration from config file */
		InputStream input = null;
		try {
			Properties props = new Properties();
			// A missing resource makes getResourceAsStream return null, and the NullPointerException is
			// caught below, so the result is false.
			input = config.getClassLoader().getResourceAsStream(filename);
			props.load(input);
			for(Enumeration<String> keys = (Enumeration<String>) props.propertyNames(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				Field field;
				try {
					// Property keys must equal field names exactly; an unknown key throws
					// NoSuchFieldException, caught per key at the inner catch.
					field = config.getField(key);
					String typeName = field.getType().getName();
					String valueStr = props.get(key).toString().trim(); // get and remove leading and trailing blanks
					if(typeName.equals("java.lang.String")) {
						field.set(config, valueStr);
						logger.info(String.format("Read config \"%s\": %s", key, valueStr));
					} else if(typeName.equals("java.lang.Integer")
							|| typeName.equals("int")) {
						// A non-numeric value throws NumberFormatException, a subclass of
						// IllegalArgumentException, so it is logged by the inner catch and the
						// field keeps its default.
						int value = Integer.parseInt(valueStr);
						field.set(config, value);
						logger.info(String.format("Read config \"%s\": %d", key, value));
					} else if(typeName.equals("java.util.List")) {
						// Example: "a, b,,c" splits into "a", " b", "" and "c", and trimming plus
						// the empty check adds a, b and c.
						String[] params = valueStr.split(",");
						ParameterizedType paramType = (ParameterizedType) field.getGenericType();
						// A Class argument prints as "class java.lang.String", which is why the
						// prefix appears in the comparisons; other element types are skipped
						// without a log line.
						String argumentType = paramType.getActualTypeArguments()[0].toString();
						if(argumentType.equals("class java.lang.String")) {
							@SuppressWarnings("unchecked")
							List<String> list = (List<String>) field.get(config);
							for(String param : params) {
								String realParam = param.trim();
								if(realParam.length() != 0) {
									list.add(realParam);
								}
							}
							logger.info(String.format("Read config \"%s\": %s", key, valueStr));
						} else if(argumentType.equals("class java.lang.Integer")) {
							@SuppressWarnings("unchecked")
							List<Integer> list = (List<Integer>) field.get(config);
							for(String param : params) {
								String realParam = param.trim();
								if(realParam.length() != 0) {
									list.add(Integer.parseInt(realParam));
								}
							}
							logger.info(String.format("Read config \"%s\": %s", key, valueStr));
						} 
					}
				} catch (SecurityException e) {
					logger.error("", e);
				} catch (NoSuchFieldException e) {
					logger.error("", e);
				} catch (IllegalArgumentException e) {
					logger.error("", e);
				} catch (IllegalAccessException e) {
					logger.error("", e);
				}
			}
			return true;
		} catch(NullPointerException e) {
			logger.error("", e);
		} catch(FileNotFoundException e) {
			logger.warn("", e);
			logger.info("No config file found. Use default config");
		} catch (IOException e) {
			logger.error("", e);
		} finally {
			try {if(input != null) {input.close();}} catch (IOException e) {};		
		}
		return false;
    }
    
	/**
	 * Returns null, not an empty Properties, when the resource is missing or unreadable, so
	 * callers must check for null.
	 */
	public static Properties getPropertiesConfig(String fileName) {
		Properties p = new Properties();
		try (InputStream fis = ConfigUtil.class.getClassLoader().getResourceAsStream(fileName)) {
			p.load(fis);
		} catch (FileNotFoundException | NullPointerException e) {
			logger.error(fileName + " is not exist");
			p = null;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			p = null;
		}
		return p;
	}
}
