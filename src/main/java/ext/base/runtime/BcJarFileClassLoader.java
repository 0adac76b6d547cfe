/*
 * URLClassLoader over a set of jar files, whose File array is turned into URLs by
 * BcFileUtil.toUrls; the single-file constructor wraps its argument in a one-element array.
 */
package ext.base.runtime;

import ext.base.io.BcFileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLClassLoader;

public class BcJarFileClassLoader extends URLClassLoader{

    public BcJarFileClassLoader(File[] jarFiles,ClassLoader parent) throws MalformedURLException{
        super(BcFileUtil.toUrls(jarFiles),parent);
    }

    public BcJarFileClassLoader(File jarFile,ClassLoader parent) throws MalformedURLException{
        this(new File[]{jarFile},parent);
    }
}  // class
