/*
 * Exercises one download round. A zip holding a marked-up question text and an image is
 * registered, unpacked into the database and cache, and marked finished. It is then read back as
 * HTML, with the image pointing at the cached file. The download status moves from
 * CONTINUE_DOWNLOAD to UPDATE across these steps.
 */
package cn.solnevik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A downloaded question package goes into the database and comes back as HTML, as DownloadService uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetDownloadManagementTest {
    @Test
    public void packageIsUnzippedStoredMarkedFinishedAndShownAsHtml() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String cache = PathConfigure.getInstance(ctx).getCachePath();
        File zip = new File(ctx.getCacheDir(), "1001.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("q/1001.txt"));
        // The text uses bracket tags and a raw less-than sign, so both the conversion to HTML tags
        // and the escaping are checked.
        out.write("[b]A<B[/b][img]q/1001.png[/img]".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("q/1001.png"));
        out.write(new byte[]{1, 2, 3});
        out.close();

        ZipPackage pack = new ZipPackage();
        pack.setSerial(1001);
        pack.setUrl("/zip/1001.zip");
        NSDBService db = NSDBService.getInstance(ctx);
        db.insertOneZip(pack);
        // With one pending package registered, the database reports CONTINUE_DOWNLOAD.
        assertEquals(NSDBService.CONTINUE_DOWNLOAD, db.getDownloadStatus(ctx));

        assertTrue(NetDownloadManagement.unzipToDatabase(zip.getPath(), cache, null, ctx));
        NetDownloadManagement.finishUrl(1001, ctx);
        // A successful unpack leaves no zip file behind.
        assertFalse(zip.exists());
        assertEquals(3, new File(cache, "q/1001.png").length());
        assertEquals(NSDBService.UPDATE, db.getDownloadStatus(ctx));
        assertEquals("<b>A&lt;B</b><img src=\"file://" + cache + "q/1001.png\"/>",
                NetDownloadManagement.getLocalData(1001, ctx));
    }
}
