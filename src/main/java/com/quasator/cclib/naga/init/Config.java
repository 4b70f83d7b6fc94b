/*
 * Loads naga.properties once, when the class is first used, and exposes its two package lists as
 * constants; TEMPLATE_DIR is the root that JstlView resolves template names against.
 */
package com.quasator.cclib.naga.init;

import com.quasator.cclib.util.ConfigUtil;

import java.util.Properties;

import org.apache.log4j.Logger;

public class Config {
    private static Logger logger = Logger.getRootLogger();

    // 模板文件跟目录
    public static final String TEMPLATE_DIR = "WEB-INF/jsp/";
    // 扫描Controller的package
    public static final String CONTROLLER_PACKAGES;
    // 扫描Preprocessor和Postprocessor的package
    public static final String PROCESSOR_PACKAGES;

    static {
        Properties props = ConfigUtil.getPropertiesConfig("naga.properties");
        // A missing file stops the whole JVM with exit status 0 before the constants are assigned.
        if (props == null) {
            logger.error("config error : naga.properties is not exist");
            System.exit(0);
        }
        // Either value is null when its key is absent from the file.
        CONTROLLER_PACKAGES = props.getProperty("controller_packages");
        PROCESSOR_PACKAGES = props.getProperty("processor_packages");
    }
}
