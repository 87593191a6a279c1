/*
 * Measures and clears a cache directory. Sizing walks the tree recursively on a new thread and
 * reports the byte total through CallBack. Deletion first removes records and zip packages through
 * NSDBService, then deletes the directory tree depth-first. When an EstimateStage is passed,
 * deleteDir builds its stage array from the recursive file count and advances it around the
 * database step and once per deleted file.
 */
package cn.solnevik.net;

import android.content.Context;

import cn.solnevik.db.NSDBService;

import com.zenvitor.timeestimate.EstimateStage;

import java.io.File;

/**
 * <p>功能:缓存管理类</p>
 */
public class CacheManagement {

    /**
     * 获取缓存文件大小
     */
    public static void getDirSize(final String dir,final CallBack callback){

        // onfinish runs on this background thread, not on the caller's thread, so the callback
        // must switch threads itself before touching UI.
        Thread thread = new Thread(){
            @Override
            public void run(){
                File fdir = new File(dir);
                callback.onfinish(getDirSize(fdir));
            }
        };
        thread.start();
    }
    private static long getDirSize(File dir) {
        long size = 0;
        // listFiles gives null for a missing path, a plain file or an I/O error; the loop guard
        // then counts nothing, giving size 0.
        File[] flist =dir.listFiles();
        for(int i=0;flist!=null && i<flist.length;i++){
            if(flist[i].isDirectory()){
                size = size + getDirSize(flist[i]);
            }else{
                size=size+flist[i].length();
            }
        }
        return size;
    }

    /**
     * 获取文件夹中查询到的文件数(含子文件夹)
     */
    private static int getFilesInDir(String dir){
        File fdir = new File(dir);
        return getFilesNum(fdir);
    }

    private static int getFilesNum(File dir){
        int ret = 0;
        File[] flist = dir.listFiles();
        // Only plain files are counted; directories add just the files found inside them.
        for(int i = 0 ; flist != null && i < flist.length ; i++){
            if(flist[i].isDirectory()){
                ret = ret + getFilesNum(flist[i]);
            }else{
                ret = ret+1;
            }
        }
        return ret;
    }

    /**
     * 删除缓存文件
     */
    public static boolean deleteDir(String dir ,Context context,EstimateStage est) {


        boolean ret = true;
        File fdir = new File(dir);

        // The count fixes the stage layout, so it must be taken before anything is deleted.
        int num = getFilesInDir(dir);
        if(num>0){
            // One database stage plus one per file, e.g. 4 files gives {12, 7, 7, 7, 7}: the
            // database weight is three times the file count and each file weighs 7.
            int[] arr = new int[num+1];
            arr[0] = num * 3;       //数据库
            for(int i = 1; i < num+1; i++){
                arr[i] = 7;
            }
            if(est!=null){
                est.setStage(arr);
                // Advances once here, deleteDatabase advances again, and each deleted file
                // advances once more.
                est.nextStage();
            }
            deleteDatabase(context,est);
            ret = deleteDir(fdir,est);
        }else{
            // With no files, including a missing directory, only a single stage of 5 is set, the
            // directory itself is left in place and true is returned.
            if(est!=null){
                est.setStage(new int[]{5});
            }
            deleteDatabase(context,est);
        }
        return ret;
    }

    /**
     * 删除数据库
     * @param context
     */
    public static void deleteDatabase(Context context,EstimateStage est){
        NSDBService.getInstance(context).removeRecord();
        NSDBService.getInstance(context).removeZipPack();

        if(est!=null){
            est.nextStage();
        }
    }

    /**
     * Deletes children first because File.delete on a directory only succeeds once it is empty;
     * the first failing child stops the walk and leaves the remaining entries in place.
     */
    private static boolean deleteDir(File dir,EstimateStage est) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; children!=null && i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]),est);
                if (!success) {
                    return false;
                }
            }
        }else{
            if(est!=null){
                est.nextStage();
            }
        }
        return dir.delete();
    }
    /**
     * 回调接口
     */
    public interface CallBack{
        void onfinish(long size);
    }
}
