/*
 * Downloads zip packages over HTTP into the cache directory and unpacks them. Entries ending in
 * .txt or .jt become TxtRecord rows saved through NSDBService, and all other entries are written
 * as files under a target directory. downPackage returns the local path that unzipToDatabase
 * takes, and the zip is deleted once unzipping has run. The volatile bStop flag, set by stop and
 * cleared by restart, is checked inside the copy and entry loops so a running download or unzip
 * ends early; nLen holds the content length of the latest download.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Environment;

import cn.solnevik.bean.TxtRecord;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;

import com.zenvitor.basis.Utility;
import com.zenvitor.timeestimate.EstimateStage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * <p>联网下载管理</p>
 */
public class NetDownloadManagement {
    /**
     * volatile so a stop call on another thread is seen by loops already running.
     */
    static volatile boolean bStop = false;
    static int nLen = 0;

    public static void stop(){
        bStop = true;
    }

    public static void restart(){
        bStop = false;
    }

    public static String getLocalData(long questionid , Context context){
        String data = NSDBService.getInstance(context).getContent(questionid);
        // Returns null when the stored content is not usable; otherwise UBB converts it to HTML.
        return Utility.isAvailable(data) ? UBB.getInstance(context).toHtml(data) : null;
    }

    public static String downPackage(ZipPackage zip , EstimateStage stage , Context context){
        if(zip==null || !Utility.isAvailable(zip.getUrl())) {
            return null;
        }
        String strpath = zip.getUrl();
        // Relative URLs get the login server prefix, e.g. "/pkg/a.zip" becomes LOGIN_SERVER_URL +
        // "/pkg/a.zip".
        if(!zip.getUrl().startsWith("http://") && !zip.getUrl().startsWith("https://")) {
            strpath = URLConfigure.LOGIN_SERVER_URL + zip.getUrl();
        }
        return down(strpath,stage,context);
    }

    /**
     * Returns false for an empty path, a set stop flag, zip or I/O errors, or a failed database
     * save; it returns true when no text entries were found. A zip name that is not a number
     * throws NumberFormatException out of the method.
     */
    public static boolean unzipToDatabase(String saveZipFile,String dir,EstimateStage stage,Context context){
        ////解压在一个个文档。
        if (!Utility.isAvailable(saveZipFile)||bStop) {
            return false;
        }
        File inFile = new File(saveZipFile);
        ZipFile zipFile = null;
        ZipInputStream in = null;
        try {
            // The ZipInputStream only walks the entry list, while the ZipFile supplies each
            // entry's data stream.
            zipFile = new ZipFile(inFile);
            //实例化一个输入流  
            in = new ZipInputStream(new FileInputStream(inFile));
            ZipEntry zipEntry;
            //   实例写入流  
            InputStream is;
            OutputStream os;
            String fileName;
            boolean ret = false;
            ArrayList<TxtRecord> arrecord = new ArrayList<TxtRecord>();//创建记录的列表。
            // Stopping ends the walk, but records already collected are still saved below.
            while((zipEntry = in.getNextEntry()) != null&&!bStop){
                fileName = zipEntry.getName();
                is = zipFile.getInputStream(zipEntry);
                if(!fileName.endsWith(".txt")&&!fileName.endsWith(".jt")){
                    // 跳过会写到解压目录之外的条目
                    if (hasParentSegment(fileName)) {
                        is.close();
                        continue;
                    }
                    // dir is joined to the entry name directly, so it needs a trailing separator.
                    File temp = new File(dir + fileName);
                    if ( ! temp.getParentFile().exists()) {// 目标文件所在目录是否存在
                        temp.getParentFile().mkdirs();
                    }
                    os = new FileOutputStream(temp);
                    //用缓冲区让写的更快
                    byte[] buffer = new byte[1024];
                    int len;
                    try {
                        while((len = is.read(buffer)) != -1){
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        //关闭数据流
                        os.close();
                    }
                }else{
                    TxtRecord record = new TxtRecord();
                    // convertStreamToString closes the entry stream, so the close below runs on an
                    // already closed stream.
                    record.setData(convertStreamToString(is));
                    // The record name is the file name without folder or extension, e.g.
                    // "pack/12345.txt" gives 12345.
                    record.setName(Long.valueOf(fileName.substring(fileName.lastIndexOf("/")+1, fileName.endsWith(".txt") ? fileName.lastIndexOf(".txt") : fileName.lastIndexOf(".jt"))));
                    arrecord.add(record);
                }
                is.close();
            }
            if(arrecord!=null&&arrecord.size()>0){
                ret = NSDBService.getInstance(context).addContent(arrecord);//储存到数据库。
            }
            if(arrecord==null||arrecord.size()==0){
                Utility.webLogI("url文件包"+saveZipFile+"没有解压出txt文件");
            }else if(!ret){
                Utility.webLogI("url文件包"+saveZipFile+"储存数据库失败");
                return false;
            }else{
                Utility.webLogI("url文件包"+saveZipFile+"解压成功并保存至数据库");
            }
        } catch (ZipException e) {  
            e.printStackTrace();
            return false;
        } catch (IOException e) {  
            e.printStackTrace();  
            return false;
        }finally{
            try {
                if (in != null) in.close();
                if (zipFile != null) zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        	// The downloaded zip is removed whether unzipping succeeded or not.
        	fileDelete(saveZipFile);
        }
    	return true;
    }

    private static boolean hasParentSegment(String entryName){
        // Splits on both '/' and '\'; "x/../y" yields a ".." segment and returns true, while
        // "a..b" does not.
        for (String segment : entryName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lines are joined without separators; on a read error the text read so far is returned, and
     * the stream is always closed.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return sb.toString();
    }

    public static void finishUrl(long num,Context context) {
    	NSDBService.getInstance(context).finishZip(num);
	}

	private static String down(String zipurl,EstimateStage stage,Context context){

        // A connection whose connect step failed is still returned, and its failure then shows up
        // as a null stream below.
        HttpURLConnection conn = getInputStream(zipurl,context);
        if(conn==null){
            Utility.logI("下载文件为：" + zipurl + "  下载失败 ！");
        }else{
            InputStream is = null;
            nLen = 0;
            try {
                is = conn.getInputStream();
                // getContentLength is -1 when the server sends no length; only 0 blocks the
                // download.
                nLen = conn.getContentLength(); //获得文件长度
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(is==null){
                Utility.logI("下载文件为：" + zipurl + "  下载失败 ！");
            }else{//查找后缀
                String strDestFile = zipurl.substring(zipurl.lastIndexOf('/')+1);
                boolean ret = false;
                if(is!=null&&nLen!=0&&Utility.isAvailable(PathConfigure.getInstance(context).getCachePath())){
                    ret = downloader(is,nLen,PathConfigure.getInstance(context).getCachePath(),strDestFile,stage);
                }
                // On success createFile has already closed the stream; on failure it is closed
                // here.
                if(!ret){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }else{
                    return PathConfigure.getInstance(context).getCachePath() + strDestFile;
                }
            }
        }
        return null;
    }
    /**
     * Returns null only when the URL is malformed or the connection cannot be opened; a failed
     * connect still returns the connection object.
     */
    private static HttpURLConnection getInputStream(String urlStr,Context context){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Both the connect and each read give up after 5 seconds.
            conn.setConnectTimeout(5*1000);  //5秒
            conn.setReadTimeout(5*1000);
            conn.connect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Fails when external storage is not mounted; an existing readable, non-empty file of the same
     * name is deleted before writing.
     */
    private static boolean downloader(InputStream is,int length,String filepath,String filename,EstimateStage stage){
        if(is == null || length == 0) {
            return false;
        }
        boolean result = false;
        // 读SD卡，网络信息
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Utility.logI("SDCard异常，请检查SDCard是否安装正确！");
            result = false;
        }else{
            if(Utility.isAvailable(filepath)){
                if(!filePathExist(filepath)){
                    createFilePath(filepath);// 创建目录
                }
                if(fileExist(filepath + filename))//存在
                    fileDelete(filepath + filename);
                result = createFile(is,length,filepath,filename,stage);
            }
        }
        return result;
    }

    private static boolean filePathExist(String filepath){
        File file = new File(filepath);
        return file.exists();
    }
    private static boolean fileDelete(String filepath){
        if(!Utility.isAvailable(filepath)) {
            return false;
        }
        File file = new File(filepath);
        // A path that does not exist counts as deleted and gives true.
        return file.exists() ? file.delete() : true;
    }
    private static boolean fileAvailable(String filepath){
        File file = new File(filepath);
        // An empty or unreadable file counts as absent, so it is overwritten rather than deleted
        // first.
        return file.canRead() && file.length() > 0;
    }
    private static void createFilePath(String filepath){
        File file = new File(filepath);
        file.mkdirs();
    }
    private static boolean fileExist(String filename){
        return (filePathExist(filename) && fileAvailable(filename));
    }
    /**
     * result turns true once both names are non-empty and only I/O exceptions set it back to
     * false; when bStop ends the loop, true is still returned with the bytes written so far.
     */
    private static boolean createFile(InputStream is,int length,String filepath,String filename,EstimateStage stage){
        boolean result = false;
        OutputStream os = null;
        if(Utility.isAvailable(filepath) && Utility.isAvailable(filename)){
            result = true;
            File file = new File(filepath + filename);
            try {
                if (!file.exists()) {
                    // 判断文件所在目录时候存在，不存在则创建
                    if ( ! file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                os = new FileOutputStream(file);
                // 128 KiB, i.e. 131072 bytes per read.
                byte buffer[] = new byte[1024*128];
                int len;  //读取到的数据长度
                // 开始读取
                while ((len = is.read(buffer,0,buffer.length)) != -1&&!bStop) {
                    os.write(buffer, 0, len);
                    Utility.logI("buffer read is " + len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally{
                // 完毕，关闭所有连接
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(os!=null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
