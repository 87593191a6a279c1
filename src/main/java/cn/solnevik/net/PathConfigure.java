/*
 * Builds one shared set of storage paths on first use: the first getInstance call picks a root
 * folder, creates the verify, share, style and apkdownload folders and a .nomedia marker, and
 * deletes any existing question folder. The getters then return folders or fixed file names under
 * that root. The paths are kept in static fields, so contexts passed to later getInstance calls
 * are ignored.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class PathConfigure {

    /**
     * Only index 0 of ROOT_PATH is read; IMAGE_PATH holds the verify folder at index 0 and the
     * share folder at index 1.
     */
    private static String ROOT_PATH[] = {"", ""};
    private static String IMAGE_PATH[] = {"", ""};
    private static String LOCAL_QUESTION_PATH = "";
    private static String CACHE_PATH = "";
    private static String APKURL = "";

    private PathConfigure(Context context) {

        // External storage is used only when it is mounted; otherwise the app's internal files
        // folder becomes the root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ROOT_PATH[0] = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "Android" + File.separator + "data" + File.separator
                    + "com.melnono.zhuantiku.sydw"
                    + File.separator + "offline";
        } else {
            ROOT_PATH[0] = context.getFilesDir().getAbsolutePath();
        }
        IMAGE_PATH[0] = ROOT_PATH[0] + File.separator + "verify" + File.separator;
        IMAGE_PATH[1] = ROOT_PATH[0] + File.separator + "share" + File.separator;
        LOCAL_QUESTION_PATH = ROOT_PATH[0] + File.separator + "question" + File.separator;
        CACHE_PATH = ROOT_PATH[0] + File.separator + "style" + File.separator;
        APKURL = ROOT_PATH[0] + File.separator + "apkdownload" + File.separator;
        // A .nomedia file tells Android media scanners not to index the images stored under the
        // root.
        File fNomedia = new File(ROOT_PATH[0], ".nomedia");
        if (!fNomedia.exists()) {
            try {
                fNomedia.getParentFile().mkdirs();
                fNomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File f = new File(IMAGE_PATH[0]);
        if (!f.exists()) {
            f.mkdirs();
        }
        File fShare = new File(IMAGE_PATH[1]);
        if (!fShare.exists()) {
            fShare.mkdirs();
        }
        File fLocal = new File(LOCAL_QUESTION_PATH);
        // The question folder is deleted whenever the instance is built, which happens once per
        // process.
        if (fLocal.exists()) {
            deleteDir(fLocal);
        }
        File fcache = new File(CACHE_PATH);
        if (!fcache.exists()) {
            fcache.mkdirs();
        }
        File apkdown = new File(APKURL);
        if (!apkdown.exists()) {
            apkdown.mkdirs();
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * remaining entries in place; a plain file is deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public String getCachePath() {
        return CACHE_PATH;
    }

    public String getVERIFYIMAGE_PATH() {
        return IMAGE_PATH[0] + "verify.jpg";
    }

    public String getSHAREIMAGE_SRC() {
        return IMAGE_PATH[1] + "src.jpg";
    }

    public String getSHAREIMAGE_PATH() {
        return IMAGE_PATH[1] + "share.jpg";
    }

    public String getSHAREIMAGE_PATH_RESULT() {
        return IMAGE_PATH[1] + "share_result.jpg";
    }

    public String getSHAREIMAGE_PATH_SUPPERINFO() {
        return ROOT_PATH[0] + File.separator;
    }

    public String getAPKURL() {
        return APKURL;
    }

    /**
     * 文档存在的根目录,sdcard或者应用根目录-FILES
     *
     * @return
     */
    public String getRootPath() {
        return ROOT_PATH[0];
    }

    private static PathConfigure conf = null;

    /**
     * The context is used only on the first call, when the instance is built.
     */
    public static PathConfigure getInstance(Context context) {
        if (conf == null) {
            conf = new PathConfigure(context);
        }
        return conf;
    }

}
