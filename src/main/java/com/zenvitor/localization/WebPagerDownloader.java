package com.zenvitor.localization;

import android.os.Environment;

import com.zenvitor.basis.Utility;
import com.zenvitor.net.NetConfiguration;
import com.zenvitor.security.MD5Coding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleXmlSerializer;
import org.htmlcleaner.TagNode;

public class WebPagerDownloader
{
    /**
     * Appended to a page's MD5 name both when storing it and in getLocalFile, so the two names
     * always agree.
     */
    public static final String HTML_SUFFIX = ".html";
    public static final String PNG_SUFFIX = ".png";
    /**
     * Only attribute values starting with this count as full addresses and are fetched as they
     * are; other values go through the m_strWebPrefix handling.
     */
    public static final String HTML_PREFIX = "http:";
    /**
     * Address of the page; its MD5 names the stored page both when downloading and when looking it
     * up in getLocalFile.
     */
    private String m_strUrl;
    /**
     * Prepended to a relative attribute value to build the address that file is downloaded from.
     */
    private String m_strUrlPrefix;
    private String m_strWebPrefix;// 文件路径前缀，用以替换网页中的文件相对路径,绝对路径
    /**
     * Joined to file names with no separator, so it is expected to end with one, e.g.
     * "/mnt/sdcard/cache/" + "page.html".
     */
    private String m_strRestorePath;// 下载网页图片等的存放位置
    /**
     * Element and attribute pairs whose values are rewritten; when null, formatNodeMap adds
     * nothing and no attribute changes.
     */
    private TagAttr[] m_arrTag;
    /**
     * Maps an element name to its attribute names, built by formatNodeMap; entries accumulate
     * across calls because the map is never cleared.
     */
    private HashMap<String, ArrayList<String>> m_mapNode;
    /**
     * When true, downloader writes nothing unless external storage reports it is mounted.
     */
    private boolean m_bSDCard = true;
    /**
     * Parser and tree of the current page; saveChangedFile writes only when both are set.
     */
    private HtmlCleaner m_cleaner;
    private TagNode m_root;
    public static final boolean CACHE_TOLOCAL = true;
    /**
     * When true, the saved page gets a second, plain-text pass through adjustFuncPath.
     */
    private boolean m_bChangeFunc = false;
    /**
     * Optional; when present it adds its own headers to each request in getInputStream.
     */
    private NetConfiguration netconf;
    private String relativePath;// 相对sdcard目录
    
    /**
     * Only stores settings; nothing is downloaded until loadToSDCard or initExtraResource starts a
     * thread.
     */
    public WebPagerDownloader(String url, String header, String path, boolean bChangeFunc, boolean bSDCard,
            NetConfiguration conf)
    {
        this.m_mapNode = new HashMap<String, ArrayList<String>>();
        this.netconf = conf;
        this.m_bChangeFunc = bChangeFunc;
        this.relativePath = "file:///" + Environment.getExternalStorageDirectory().getAbsolutePath();
        setUrl(url);
        setUrlPrefix(header);
        setRestorePath(path);
        m_bSDCard = bSDCard;
    }
    
    /**
     * Same as the main constructor with bSDCard set to true.
     */
    public WebPagerDownloader(String url, String header, String path, boolean bChangeFunc, NetConfiguration conf)
    {
        this(url, header, path, bChangeFunc, true, conf);
    }
    
    public void setWebPrefix(String prefix)
    {
        this.m_strWebPrefix = prefix;
    }
    
    public void setTagAttr(TagAttr[] tag)
    {
        this.m_arrTag = tag;
    }
    
    public String getLocalFile()
    {
        String path = null;
        String strMD5Name;
        if (Utility.isAvailable(this.m_strRestorePath))
        {
            strMD5Name = this.m_strRestorePath + encrypt(this.m_strUrl) + HTML_SUFFIX;
            if (fileExist(strMD5Name))
            {
                String strpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (strMD5Name.startsWith(strpath))
                {
                    String strtemp = strMD5Name.substring(strpath.length());
                    path = this.relativePath + strtemp;
                }
            }
        }
        return path;
    }
    
    /**
     * On a new thread, fetches strLocalPath as the source address into m_strRestorePath +
     * strNewPath, unless a readable, non-empty file is already there. It returns at once and gives
     * no signal when the download ends.
     */
    public void initExtraResource(final String strLocalPath, final String strNewPath)
    {
        Thread task = new Thread()
        {
            @Override
            public void run()
            {
                // 判断目标文件是否存在，不存在时下载
                if (Utility.isAvailable(m_strRestorePath)
                        && !fileExist(m_strRestorePath + strNewPath))
                    downloadFile(strLocalPath, false, strNewPath);
            }
        };
        task.start();
    }
    
    /**
     * Starts the main path on a new thread and returns at once: the page is downloaded first, then
     * its attributes are rewritten in place.
     */
    public void loadToSDCard()
    {
        Thread task = new Thread()
        {
            
            @Override
            public void run()
            {
                
                // Gives the full stored path of the page, or null when the request failed.
                String strLocalFile = downloadFile(m_strUrl, true, null);
                changeSrcToLocal(strLocalFile);
            }
        };
        task.start();
    }
    
    public void setUrlPrefix(String prefix)
    {
        this.m_strUrlPrefix = prefix;
    }
    
    public void setRestorePath(String path)
    {
        this.m_strRestorePath = path;
    }
    
    public void setUrl(String url)
    {
        this.m_strUrl = url;
    }
    
    /**
     * Opens the address with a POST request, adding netconf's headers when present. Any failure is
     * printed and yields null, which downloadFile treats as a failed download; the caller must
     * close the returned stream.
     */
    private InputStream getInputStream(String urlStr)
    {
        InputStream is = null;
        try
        {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            // 5000 ms each; a connect or response timeout ends in the IOException branch with a
            // null stream, while a later read timeout inside createFile deletes the partial file.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
            if (this.netconf != null)
            {
                this.netconf.setHeaderProperty(conn);
            }
            conn.connect();
            is = conn.getInputStream();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return is;
    }
    
    /**
     * Writes the stream to filepath + filename, creating the folder first. When bSDCard is set and
     * storage is not mounted, or the target already exists with content, the stream is only
     * closed, so a stored file is never downloaded over.
     */
    private void downloader(InputStream is, String filepath, String filename, boolean bSDCard)
    {
        if (bSDCard && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Utility.logI("SDCard异常，请检查SDCard是否安装正确！");
            closeStream(is);
        }
        else
        {
            if (Utility.isAvailable(filepath))
            {
                if (!filePathExist(filepath)) createFilePath(filepath);
                if (!fileExist(filepath + filename))
                {
                    createFile(is, filepath, filename);
                }
                else
                {
                    closeStream(is);
                }
            }
        }
    }
    
    private void closeStream(InputStream is)
    {
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private boolean filePathExist(String filepath)
    {
        boolean res = false;
        File file = new File(filepath);
        res = file.exists();
        return res;
    }
    
    /**
     * A file counts as usable only if it is readable and longer than zero bytes, so an empty
     * leftover is treated as missing and is downloaded again.
     */
    private boolean fileAvailable(String filepath)
    {
        boolean res = false;
        File file = new File(filepath);
        if (file.canRead() && file.length() > 0) res = true;
        return res;
    }
    
    private void createFilePath(String filepath)
    {
        File file = new File(filepath);
        file.mkdirs();
    }
    
    /**
     * Callers use this to skip files that are already stored.
     */
    private boolean fileExist(String filename)
    {
        return filePathExist(filename) && fileAvailable(filename);
    }
    
    /**
     * Copies the stream to filepath + filename in 1 KB chunks. The target must first resolve
     * inside the storage folder, so names taken from page attributes that contain "../" and lead
     * outside it are refused and only the stream is closed.
     */
    private void createFile(InputStream is, String filepath, String filename)
    {
        if (Utility.isAvailable(filepath) && Utility.isAvailable(filename))
        {
            File file = new File(filepath + filename);
            if (!isInsideFolder(filepath, file))
            {
                Utility.logI("文件路径超出存放目录：" + filename);
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                return;
            }
            try
            {
                // Parent folders are created for names with subpaths, e.g. "img/a.png" taken from
                // a relative attribute value.
                if (!file.exists())
                {
                    if (!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    try
                    {
                        file.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            byte[] buffer = new byte[1024];
            int len = 0;
            OutputStream os = null;
            try
            {
                os = new FileOutputStream(file);
                while ((len = is.read(buffer)) != -1)
                {
                    os.write(buffer, 0, len);
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                // A failed read or write removes the partial file, so later fileExist checks don't
                // take it for a complete copy.
                e.printStackTrace();
                file.delete();
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Resolves both paths canonically and checks that the file's path starts with the base plus a
     * separator, so "/a/bc/x" is not taken as inside "/a/b/". When filepath has no trailing slash
     * its parent becomes the base, e.g. "/a/b" is checked against "/a/". An I/O error counts as
     * outside.
     */
    private boolean isInsideFolder(String filepath, File file)
    {
        try
        {
            File baseDir = new File(filepath);
            if (!filepath.endsWith("/") && !filepath.endsWith(File.separator) && baseDir.getParentFile() != null)
            {
                baseDir = baseDir.getParentFile();
            }
            String base = baseDir.getCanonicalPath();
            if (!base.endsWith(File.separator))
            {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Writes m_root back over the given file as UTF-8 XML; when parsing failed and m_root is null,
     * the file stays as downloaded.
     */
    private void saveChangedFile(String strXMLFile)
    {
        if (this.m_cleaner != null && this.m_root != null)
        {
            CleanerProperties properties = m_cleaner.getProperties();
            SimpleXmlSerializer simpleXmlSerializer = new SimpleXmlSerializer(properties);
            try
            {
                simpleXmlSerializer.writeToFile(m_root, strXMLFile, "utf-8");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Hashes the UTF-8 bytes with MD5Coding.md5 to form stored file names, so one address always
     * maps to the same name; the platform-charset bytes are used only if UTF-8 is unsupported.
     */
    private String encrypt(String data)
    {
        String strMD5;
        try
        {
            strMD5 = MD5Coding.md5(data.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            strMD5 = MD5Coding.md5(data.getBytes());
        }
        return strMD5;
    }
    
    /**
     * Parses the stored page, rewrites the configured attributes, which may download more files on
     * this same thread, and saves the tree over the same file. If m_bChangeFunc is set,
     * adjustFuncPath then strips m_strWebPrefix from that saved text, so it has to run after
     * saveChangedFile.
     */
    private void changeSrcToLocal(String strLocalWebPage)
    {
        if (Utility.isAvailable(strLocalWebPage))
        {
            if (m_cleaner == null)
            {
                m_cleaner = new HtmlCleaner();
            }
            File file = null;
            if (m_cleaner != null)
            {
                // Cleared first so that a failed parse cannot leave the previous page's tree to be
                // saved over this file.
                m_root = null;
                try
                {
                    file = new File(strLocalWebPage);
                    m_root = m_cleaner.clean(file, "UTF-8");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (m_root != null)
                {
                    formatNodeMap();
                    replaceAttr();
                }
            }
            // Runs even after a failed parse; saveChangedFile then skips writing because m_root is
            // null.
            saveChangedFile(strLocalWebPage);
            if (this.m_bChangeFunc)
                adjustFuncPath(file);
        }
    }
    
    /**
     * Removes every occurrence of m_strWebPrefix from the raw text, reaching paths in scripts that
     * attribute rewriting does not see. Lines are joined with line feeds. Reading and writing use
     * the platform charset.
     */
    private void adjustFuncPath(File file)
    {
        if (Utility.isAvailable(m_strWebPrefix) && file != null)
        {
            String strContent = null;
            InputStream inputStream = null;
            InputStreamReader inputReader = null;
            BufferedReader bufferReader = null;
            try
            {
                inputStream = new FileInputStream(file);
                inputReader = new InputStreamReader(inputStream);
                bufferReader = new BufferedReader(inputReader);
                String line = null;
                StringBuffer strBuffer = new StringBuffer();
                while ((line = bufferReader.readLine()) != null)
                {
                    strBuffer.append(line).append('\n');
                }
                strContent = new String(strBuffer);
                // 解决Js文件路径转换
                strContent = strContent.replace(m_strWebPrefix, "");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (inputReader != null)
                {
                    try
                    {
                        inputReader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (bufferReader != null)
                {
                    try
                    {
                        bufferReader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            OutputStream os = null;
            try
            {
                // Opening truncates the file; bytes are written only when strContent was read and
                // accepted, otherwise the file is left empty.
                os = new FileOutputStream(file, false);
                if (Utility.isAvailable(strContent))
                {
                    os.write(strContent.getBytes());
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    
                }
            }
            
        }
    }
    
    /**
     * Groups m_arrTag by element name, e.g. [img/src, a/href, img/data] becomes img→[src, data]
     * and a→[href]; a repeated pair is added twice.
     */
    private void formatNodeMap()
    {
        for (int i = 0; this.m_arrTag != null && i < this.m_arrTag.length; i++)
        {
            if (this.m_mapNode.containsKey(this.m_arrTag[i].getNode()))
            {
                this.m_mapNode.get(this.m_arrTag[i].getNode()).add(this.m_arrTag[i].getAttr());
            }
            else
            {
                ArrayList<String> array = new ArrayList<String>();
                array.add(this.m_arrTag[i].getAttr());
                this.m_mapNode.put(this.m_arrTag[i].getNode(), array);
            }
        }
    }
    
    /**
     * Points the attribute at strLocalPath only when a non-empty file with that name exists in the
     * restore folder, otherwise the original value stays. The new value is relative to the restore
     * folder, which is where the page itself is stored.
     */
    private void replaceFixedAttr(String strLocalPath, TagNode node, String strLabel)
    {
        if (node != null && Utility.isAvailable(strLocalPath) && Utility.isAvailable(strLabel)
                && Utility.isAvailable(this.m_strRestorePath)
                && fileExist(m_strRestorePath + strLocalPath))
        {
            // 解决不能更改系统目录下的文件路径
            node.removeAttribute(strLabel);
            node.addAttribute(strLabel, strLocalPath);
        }
    }
    
    private String downloadFile(String strFileUrl, boolean isHtml, String strDestFile)
    {
        String strMD5Name = null;
        InputStream is = getInputStream(strFileUrl);
        if (is == null)
        {
            Utility.logI("下载文件为：" + strFileUrl + "  下载失败 ！");
        }
        else
        {
            if (!isHtml)
            {
                if (strDestFile == null)
                {
                    strMD5Name = encrypt(strFileUrl)
                            + strFileUrl.substring(strFileUrl.lastIndexOf('.'));
                }
                else
                    strMD5Name = strDestFile;
            }
            else
                strMD5Name = encrypt(strFileUrl) + HTML_SUFFIX;
            if (is != null && Utility.isAvailable(m_strRestorePath))
            {
                downloader(is, m_strRestorePath, strMD5Name, m_bSDCard);
            }
            // Only page names get the folder prepended, because changeSrcToLocal opens the page by
            // full path while other names go into attributes relative to the folder.
            if (isHtml)
                strMD5Name = m_strRestorePath + strMD5Name;
        }
        return strMD5Name;
    }
    
    /**
     * Calls replaceAttrByNode once for each element and attribute pair; each call scans the whole
     * tree again.
     */
    private void replaceAttr()
    {
        if (this.m_mapNode != null)
        {
            Set<String> key = this.m_mapNode.keySet();
            for (Iterator<String> it = key.iterator();it.hasNext();)
            {
                String strNode = (String)it.next();
                ArrayList<String> arrAttr = this.m_mapNode.get(strNode);
                for (int j = 0; arrAttr != null && j < arrAttr.size(); j++)
                {
                    String strAttr = arrAttr.get(j);
                    replaceAttrByNode(strNode, strAttr);
                }
            }
        }
    }
    
    /**
     * Finds the elements named strNode that carry strAttr and gives each a local file name. Values
     * starting with "http:" become the MD5 name plus the text after their last '.'; other values,
     * when m_strWebPrefix is set, lose that prefix and are fetched from m_strUrlPrefix + original
     * value. Missing files are downloaded right away, then replaceFixedAttr swaps the value only
     * if the file now exists.
     */
    private void replaceAttrByNode(String strNode, String strAttr)
    {
        if (Utility.isAvailable(strNode) && Utility.isAvailable(strAttr) && this.m_root != null)
        {
            // true makes the search cover the whole tree, not just m_root's direct children.
            Object[] arrNode = this.m_root.getElementsHavingAttribute(strAttr, true);
            if (arrNode != null && arrNode.length > 0)
            {
                for (int i = 0; i < arrNode.length; i++)
                {
                    if (arrNode[i] instanceof TagNode)
                    {
                        // An exact, case-sensitive match with the element name from TagAttr.
                        if (((TagNode)arrNode[i]).getName().equals(strNode))
                        {
                            String strPath = ((TagNode)arrNode[i]).getAttributeByName(strAttr);
                            String strLocalImg = null;
                            if (strPath.startsWith(HTML_PREFIX))
                            {
                                strLocalImg = this.encrypt(strPath) + (strPath.lastIndexOf('.') >= 0
                                        ? strPath.substring(strPath.lastIndexOf('.')) : "");
                                if (!fileExist(m_strRestorePath + strLocalImg))
                                {
                                    // downloadFile returns the same name it was given, so the
                                    // attribute can still be rewritten if a file was written.
                                    strLocalImg = downloadFile(strPath, false, strLocalImg);
                                }
                                
                            }
                            else if (Utility.isAvailable(m_strWebPrefix))
                            {
                                // E.g. prefix "/static/" and value "/static/img/a.png" give the
                                // stored name "img/a.png", fetched from m_strUrlPrefix +
                                // "/static/img/a.png".
                                strLocalImg = strPath.replace(m_strWebPrefix, "");
                                if (!fileExist(m_strRestorePath + strLocalImg))
                                {
                                    strLocalImg = downloadFile(m_strUrlPrefix + strPath, false,
                                            strLocalImg);
                                }
                            }
                            // For a value without "http:" and with no web prefix set, strLocalImg
                            // stays null and the attribute is left unchanged.
                            replaceFixedAttr(strLocalImg, (TagNode)arrNode[i], strAttr);
                        }
                    }
                }
            }
        }
    }
}
