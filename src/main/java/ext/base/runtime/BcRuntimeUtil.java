/*
 * Static helpers for inspecting and extending the running JVM: process id, class presence, adding
 * URLs to a class loader, finding the jar or manifest a class was loaded from, reading the launch
 * command, Java version and OS checks, and user directories. Most methods read system properties
 * or management beans again on every call; only the OS type is cached, in a shared static field.
 * addClassPath(File) chains createJarUrls, which walks a directory, into the URL-array overload
 * that does the actual adding.
 */
package ext.base.runtime;

import ext.base.core.BcLangUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

@SuppressWarnings({"unchecked","rawtypes"})
public final class BcRuntimeUtil{

    private BcRuntimeUtil(){
    }

    //----------------------------------------
    // 定数
    public final static Class[] addURLParameters={URL.class};

    //----------------------------------------
    //
    public final static String ATTRIBUTE_MainClass="Main-Class";

    //----------------------------------------
    public final static int OS_TYPE_null=-1;
    // getOsType treats any cached value at or above this one as already detected, so the three
    // known types must stay above OS_TYPE_null.
    public final static int OS_TYPE_linux=11;
    public final static int OS_TYPE_mac=21;
    public final static int OS_TYPE_windows=31;

    // Cache for getOsType, shared by all callers; it stays at OS_TYPE_null when the OS name
    // matches none of the three types, so detection then runs again on every call.
    protected static int osType=OS_TYPE_null;


    // A bean name of "4821@box" passes the regex and gives 4821; any name without leading digits
    // before "@" leaves the result at -1.
    public static int getProcessId(){
        RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
        String name=rt.getName();
        int pid=-1;
        if(name.matches("\\d+@.*")){
            // 名前は "pid@host" 形式
            pid=Integer.parseInt(name.substring(0,name.indexOf('@')));
        }
        return pid;
    }

    // Class.forName(String) uses the loader of BcRuntimeUtil and initializes the class, so static
    // initializers run; only ClassNotFoundException gives false, and other linkage errors
    // propagate.
    public static boolean classExist(String className){
        boolean classExist=false;
        try{
            Class.forName(className);
            classExist=true;
        }catch(ClassNotFoundException e){
        }//
        return classExist;
    }

    public static void addClassPath(ClassLoader parentClassLoader,URL[] urls) throws Exception{
        // URLClassLoader の addURL メソッドは protected であるため、リフレクションで呼び出す。
        // URLClassLoader 以外の場合は、新しい ClassLoader をコンテキストに設定する。
        if(parentClassLoader instanceof URLClassLoader){
            URLClassLoader urlClassLoader=(URLClassLoader)parentClassLoader;
            // addURL(URL) 呼び出す
            String methodName="addURL";
            // The lookup is on URLClassLoader.class itself, so it finds the declared addURL even
            // when the loader is a subclass; setAccessible lifts the protected access for invoke.
            Method addURLMethod=URLClassLoader.class.getDeclaredMethod(methodName,addURLParameters);
            addURLMethod.setAccessible(true);
            for(int i=0;i<urls.length;i++){
                URL url=urls[i];
                addURLMethod.invoke(urlClassLoader,url);
            }
            return;
        }
        // The given loader is left unchanged here; only lookups through the current thread's
        // context loader see the new URLs, and each call installs another loader on top of the
        // given parent.
        BcLogUtil.debug("parentClassLoader="+parentClassLoader.getClass().getName());
        ClassLoader cl=URLClassLoader.newInstance(urls,parentClassLoader);
        Thread.currentThread().setContextClassLoader(cl);
    }

    public static void addClassPath(ClassLoader classLoader,URL url) throws Exception{
        addClassPath(classLoader,new URL[]{url});
    }

    // Every URL that createJarUrls produces from walking dir is added in a single call.
    public static void addClassPath(ClassLoader classLoader,File dir) throws Exception{
        URL[] urls=createJarUrls(dir);
        addClassPath(classLoader,urls);
    }

    // Only a JarURLConnection yields a result: "jar:file:/a/b.jar!/x/Y.class" gives
    // "file:/a/b.jar", while file: and other URLs give null.
    public static URL getJarFileUrl(URL url) throws Exception{
        URLConnection uc=url.openConnection();
        URL jarFileUrl=null;
        if(uc instanceof JarURLConnection){
            JarURLConnection juc=(JarURLConnection)uc;
            jarFileUrl=juc.getJarFileURL();
        }
        return jarFileUrl;
    }

    // Null when the class file resource is not found or when it is not inside a jar.
    public static URL getJarFileUrl(Class clazz) throws Exception{
        URL jarUrl=getResourceUrl(clazz);
        if(jarUrl==null) return null;
        return getJarFileUrl(jarUrl);
    }

    public static URL getResourceUrl(Class clazz) throws Exception{
        // The name from BcLangUtil.toClassFileName is resolved by the class's own getResource, so
        // it is relative to the class's package unless it starts with "/".
        URL url=clazz.getResource(BcLangUtil.toClassFileName(clazz));
        return url;
    }

    public static URL getStartJarUrl() throws Exception{
        // sun.java.command の値がファイルとして存在すれば、そのURLを返す。
        String sunJavaCommand=System.getProperty("sun.java.command");
        // The whole property value, program arguments included, is used as the path, so a URL
        // comes back only when that whole string names an existing file.
        File file=new File(sunJavaCommand);
        URL url=null;
        if(file.exists()) url=file.toURI().toURL();
        return url;
    }

    @SuppressWarnings("resource")
    public static List<URL> createJarUrlList(File dir) throws Exception{
        BcFileFilter fileFilter=new BcFileFilter();
        fileFilter.setHiddenEnable(false);
        fileFilter.addAcceptPattern(".*");
        List<File> fileList=new ArrayList<File>();
        BcRuntimeUtil_FileCircuit fileCircuit=new BcRuntimeUtil_FileCircuit(fileList);
        fileCircuit.setFileFilter(fileFilter);
        // fileList is filled by BcRuntimeUtil_FileCircuit as it walks dir with this filter; the
        // ".*" pattern matches every name, so no extension limits which files become URLs.
        fileCircuit.start(dir);
        List<URL> urlList=BcFileUtil.toUrlList(fileList);
        return urlList;
    }

    public static URL[] createJarUrls(File dir) throws Exception{
        List<URL> urlList=createJarUrlList(dir);
        // toArray with a zero-length array allocates one of exact size; an empty list gives an
        // empty array.
        URL[] urls=urlList.toArray(new URL[0]);
        return urls;
    }

    public static Class getMainClass() throws Exception{
        String sunJavaCommand=System.getProperty("sun.java.command");
        BcLogUtil.debug("sunJavaCommand="+sunJavaCommand);
        // Only the first whitespace-separated token is loaded: "com.x.Main a b" gives com.x.Main.
        String[] texts=sunJavaCommand.split("[\\s]+");
        Class clazz=Class.forName(texts[0]);
        return clazz;
    }

    public static String getMainClassValue(Class clazz) throws Exception{
        Manifest manifest=getManifest(clazz);
        if(manifest==null)return null;
        // Reads main attributes only; null when no manifest is reachable or it has no Main-Class
        // entry.
        return manifest.getMainAttributes().getValue(ATTRIBUTE_MainClass);
    }

    public static Manifest getManifest(Class clazz) throws Exception{
        URL resourceUrl=getResourceUrl(clazz);
        String resourceUrlString=resourceUrl.toExternalForm();
        // Cuts the package path and class file name off the resource URL:
        // "jar:file:/a.jar!/com/x/Foo.class" with package com.x gives "jar:file:/a.jar!/", so the
        // manifest is looked for at the root of the same jar or classes directory.
        String jarUrlString=resourceUrlString.substring(0,resourceUrlString.lastIndexOf(clazz.getPackage().getName().replace('.','/')));
        URL manifestUrl=new URL(jarUrlString+"META-INF/MANIFEST.MF");
        Manifest manifest=null;
        try(InputStream is=manifestUrl.openStream()){
            manifest=new Manifest(is);
        }catch(IOException ex){
            return null;
        }
        return manifest;
    }

    public static boolean isJava_1_7(){
        Properties properties=System.getProperties();
        String javaVersion=properties.getProperty("java.version");
        // Plain prefix tests on java.version: "1.8.0_292" makes isJava_1_8 true, while a string
        // such as "11.0.2" makes both checks false.
        return javaVersion.startsWith("1.7");
    }

    public static boolean isJava_1_8(){
        Properties properties=System.getProperties();
        String javaVersion=properties.getProperty("java.version");
        return javaVersion.startsWith("1.8");
    }

    public static int getOsType(){
        // 前に設定されているなら設定値
        if(osType>=OS_TYPE_linux) return osType;
        // Matching is on the lower-cased name, checked in the order linux, mac, windows; "Windows
        // 10" becomes "windows 10" and gives OS_TYPE_windows.
        String osName=System.getProperty("os.name","").toLowerCase();
        if(osName.indexOf("linux")>=0){
            osType=OS_TYPE_linux;
        }else if(osName.indexOf("mac")>=0){
            osType=OS_TYPE_mac;
        }else if(osName.indexOf("windows")>=0){
            osType=OS_TYPE_windows;
        }
        return osType;
    }

    public static void manifestLog(Manifest manifest) throws Exception{
        // このマニフェストに対応する属性を含むエントリーのマップを取得する
        Map<String,Attributes> attributesMap=manifest.getEntries();
        Set<Map.Entry<String,Attributes>> set=attributesMap.entrySet();
        Iterator it=set.iterator();
        while(it.hasNext()){
            @SuppressWarnings("unchecked")
            Map.Entry<String,Attributes> mapEntry=(Map.Entry<String,Attributes>)it.next();
            // Only the per-entry sections are logged, one line per entry name; the manifest's main
            // attributes are not included.
            BcLogUtil.debug(mapEntry.getKey()+"="+mapEntry.getValue());
        }
    }

    public static File getUserHomeDir(){
        File dir=new File(System.getProperty("user.home"));
        return dir;
    }

    public static File getUserDir(){
        File dir=new File(System.getProperty("user.dir"));
        return dir;
    }
}
