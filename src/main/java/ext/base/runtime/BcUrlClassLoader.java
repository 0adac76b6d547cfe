/*
 * Class loader that defines classes itself by scanning archive URLs. findClass walks the URL list
 * in order; for each archive, findClass_L3 opens it, reads the first matching class entry into
 * bytes and passes them to defineClass. Any loading error is logged and rethrown as
 * ClassNotFoundException. addURL is made public so entries can be appended after construction.
 */
package ext.base.runtime;

import ext.base.log.BcLogUtil;
import ext.base.zip.BcZipUtil;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BcUrlClassLoader extends URLClassLoader

{

    /** Creates a new instance of URLClassLoader with the specified URL search path.
     * The URLs will be searched in the order given.
     *
     * @param   urls    The search path
     * @param   cl      The parent class loader for delegation
     */
    public BcUrlClassLoader(URL[] urls,ClassLoader cl){
        super(urls,cl);
    }

    public Class findClass(String className) throws ClassNotFoundException{
        Class clazz=null;
        try{
            // If no URL holds the class, findClass_L2 returns null, and this method throws
            // ClassNotFoundException.
            clazz=findClass_L2(className);
        }catch(Throwable t){
            BcLogUtil.error(t);
            throw new ClassNotFoundException(className,t);
        }
        if(clazz==null)throw new ClassNotFoundException(className);
        BcLogUtil.debug("findClass:className="+className);
        return clazz;
    }

    protected Class findClass_L2(String className) throws Exception{
        Class clazz=null;
        // "a.b.C" becomes "a/b/C.class".
        String classResourceName=className.replace('.','/')+'.'+"class";
        URL[] urls=getURLs();
        for(int i=0;i<urls.length;i++){
            URL url=urls[i];
            BcLogUtil.debug("url="+url+" url.getFile()="+url.getFile());
            // url.getFile() is the path part of the URL, so only URLs whose path names a file that
            // BcZipUtil accepts as a zip are searched; the first archive that yields a class ends
            // the loop.
            if(BcZipUtil.isZipFile(url.getFile())){
                clazz=findClass_L3(url,className,classResourceName);
                if(clazz!=null)break;
            }else{
                BcLogUtil.warning("Not suported file."+url.getFile());
            }
        }
        return clazz;
    }

    protected Class findClass_L3(URL url,String className,String classResourceName) throws Exception{
        ZipFile zipFile=new ZipFile(url.getFile());
        try{
        List<ZipEntry> entryList=BcZipUtil.createEntryList(zipFile);
        for(int j=0;j<entryList.size();j++){
            ZipEntry entry=entryList.get(j);
            if(entry.isDirectory())
                continue;
            // A suffix match: an entry "lib/a/b/C.class" also matches "a/b/C.class", and the first
            // such entry in list order is the one defined.
            if(entry.getName().endsWith(classResourceName)){
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                BcZipUtil.extract(zipFile,entry,baos);
                byte[] bytes=baos.toByteArray();
                Class clazz=defineClass(className,bytes,0,bytes.length);
                return clazz;
            }
        }
        return null;
        }finally{
            zipFile.close();
        }
    }

    public void addURL(URL url){
        BcLogUtil.debug("addURL:url="+url);
        super.addURL(url);
    }
}
