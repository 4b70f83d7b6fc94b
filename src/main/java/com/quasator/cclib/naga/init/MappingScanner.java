/*
 * Builds the URI routing table by reflection. It first instantiates each class in the processor
 * packages that carries a Preprocessor or Postprocessor annotation and indexes it by the
 * annotation's name. It then instantiates every class in the mapping packages and registers each
 * public Mapping-annotated method under its uri, paired with the processors the annotation names.
 * Processors are scanned first so that controller methods can look them up by name. Package lists
 * are comma-separated strings.
 */
package com.quasator.cclib.naga.init;

import com.quasator.cclib.naga.annotation.Mapping;
import com.quasator.cclib.naga.annotation.Postprocessor;
import com.quasator.cclib.naga.annotation.Preprocessor;
import com.quasator.cclib.naga.core.Controller;
import com.quasator.cclib.naga.core.PostprocessorInterface;
import com.quasator.cclib.naga.core.PreprocessorInterface;
import com.quasator.cclib.util.PackageScanUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MappingScanner {
    private static Logger logger = Logger.getLogger(MappingScanner.class);

    public static Map<String, Controller> scan(String mappingPackages,String interceptorPackages) throws InstantiationException,
            IllegalAccessException {
        logger.info("[Naga] scan processor packages:"+interceptorPackages);
        Set<Class<?>> processors = selectClasses(interceptorPackages);
        Map<String,PreprocessorInterface> preprocessorMap = new HashMap<String,PreprocessorInterface>();
        Map<String,PostprocessorInterface> postprocessorMap = new HashMap<String,PostprocessorInterface>();
        for (Class<?> clazz : processors) {
            if ( clazz.isAnnotationPresent(Preprocessor.class) ) {
                // A class carrying both annotations is instantiated twice, once for each map, and
                // a repeated name replaces the earlier entry.
                preprocessorMap.put(clazz.getAnnotation(Preprocessor.class).name(), (PreprocessorInterface)clazz.newInstance());
            }
            if ( clazz.isAnnotationPresent(Postprocessor.class) ) {
                postprocessorMap.put(clazz.getAnnotation(Postprocessor.class).name(), (PostprocessorInterface)clazz.newInstance());
            }
        }

        logger.info("[Naga] scan mapping packages:"+mappingPackages);
        Map<String, Controller> controllerMap = new HashMap<String, Controller>();
        Set<Class<?>> controllerBeans = selectClasses(mappingPackages);
        for (Class<?> clazz : controllerBeans) {
            // Every scanned class gets one instance, shared by all of its mapped methods;
            // newInstance needs an accessible no-argument constructor, otherwise its exception
            // propagates out of scan.
            Object controllerBean = clazz.newInstance();
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never mapped.
            Method[] methods = clazz.getMethods();
            for (Method method : methods) {
                Mapping mapping = method.getAnnotation(Mapping.class);
                if (mapping != null) {
                    PreprocessorInterface preprocessor = fetchProcessor(mapping.pre().trim(),preprocessorMap);
                    PostprocessorInterface postprocessor = fetchProcessor(mapping.post().trim(),postprocessorMap);
                    // Two methods with the same uri overwrite each other, and the later one
                    // visited wins.
                    controllerMap.put(mapping.uri(), new Controller(controllerBean, method, preprocessor, postprocessor));
                }
            }
        }
        return controllerMap;
    }
    
    /**
     * Resolves a processor name against one map. An empty name means no processor and returns null
     * silently. A non-empty unknown name is logged as an error and also yields null, so the
     * controller is still registered, just without that processor.
     */
    private static <T> T fetchProcessor(String name,Map<String,T> processorMap){
        T processor = null;
        if ( "".equals(name) ) {
            processor = null;
        }else{
            processor = processorMap.get(name);
            if ( processor == null ) {
                logger.error(String.format("[Naga] processor %s not found.",name));
            }
        }
        return processor;
    }

    private static Set<Class<?>> selectClasses(String scanPackages) {
        Set<Class<?>> classSet = new LinkedHashSet<Class<?>>();
        // A null package list yields an empty set, so scan registers nothing for that side.
        if ( scanPackages != null ) {
            // Only the whole string is trimmed, not each entry; for example "a.b,c.d" gives the
            // two names a.b and c.d.
            String[] packages = scanPackages.trim().split(",");
            for(String packageName : packages){
                Set<Class<?>> classes = PackageScanUtil.scanPackage(packageName);
                // LinkedHashSet keeps first-seen order and drops a class reached through
                // overlapping packages.
                classSet.addAll(classes);
            }
        }
        return classSet;
    }
}
