/*
 * Sets up the Proxool pools from a classpath properties file and keeps one ProxoolProvider per
 * ordinary alias. init must run before getProvider. It configures Proxool, builds the providers
 * and flags each one that has a matching _bak alias as having a backup. It then copies the alias
 * list into ProxoolInspector. The provider map is static and shared by all callers.
 */
package com.quasator.cclib.proxool;

import com.quasator.cclib.proxool.inspector.ProxoolInspector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.configuration.PropertyConfigurator;

public class ProxoolManager {
    private static final String PROXOOL_PROPERTIES = "proxool.properties";
    private static String proxoolConfigPath;
    private static final Logger logger = Logger.getLogger(ProxoolManager.class);
    /**
     * Keys are "proxool." plus the alias; init only adds entries, so calling it again re-puts the
     * same keys.
     */
    private static HashMap<String, ProxoolProvider> providers = new HashMap<String, ProxoolProvider>();

    // 默认配置文件为proxool.properties
    public static void init() throws ProxoolException {
        init(null);
    }

    /**
     * 初始化连接池
     * 
     * @param aProxoolConfigPath
     *            连接池配置文件
     * @throws ProxoolException
     */
    public static void init(String aProxoolConfigPath) throws ProxoolException {
        proxoolConfigPath = aProxoolConfigPath;
        if (proxoolConfigPath == null) {
            proxoolConfigPath = PROXOOL_PROPERTIES;
        }
        // The file is read from the classpath, also from a jar; when it is missing,
        // getResourceAsStream returns null and load throws NullPointerException.
        Properties properties = new Properties();
        try (InputStream input = ProxoolManager.class.getClassLoader().getResourceAsStream(proxoolConfigPath)) {
            properties.load(input);
        } catch (IOException e) {
            throw new ProxoolException("Couldn't load property file " + proxoolConfigPath, e);
        }
        // Provider creation and the inspector read the aliases this call registers, so they run
        // after it.
        PropertyConfigurator.configure(properties);
        createProviders();
        ProxoolInspector.init();
        logger.info("finish init proxool dbpool");
    }

    private static void createProviders() {
        String[] aliases = ProxoolFacade.getAliases();
        if (aliases != null) {
            List<String> nomalAlias = new ArrayList<String>();
            HashMap<String, String> bakAliases = new HashMap<String, String>();
            for (String alias : aliases) {
                // Example: aliases main, main_bak and log give a provider for main with a backup
                // and one for log without; main_bak gets no provider of its own.
                if (alias.endsWith(ProxoolProvider.BACKUP_SUFFIX)) {
                    bakAliases.put(alias, alias);
                } else {
                    nomalAlias.add(alias);
                }
            }
            for (String alias : nomalAlias) {
                ProxoolProvider provider = new ProxoolProvider(alias);
                if (bakAliases.containsKey(alias + ProxoolProvider.BACKUP_SUFFIX)) {
                    provider.setBackup(true);
                }
                providers.put(ProxoolProvider.JDBC_PREFIX + alias, provider);
                logger.info(String.format("proxool dbpool：%s,hasBackup=%s", alias, provider.hasBackup()));
            }
        }
    }

    /**
     * Takes the bare alias, such as "main", and returns null if no provider exists for it or init
     * has not run.
     */
    public static ProxoolProvider getProvider(String alias) {
        return providers.get(ProxoolProvider.JDBC_PREFIX + alias);
    }
}
