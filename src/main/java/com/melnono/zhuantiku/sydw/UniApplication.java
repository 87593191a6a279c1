/*
 * A Tinker application shell that enables all patch kinds and passes application logic to the
 * named UniApplicationLike class, loaded through TinkerLoader.
 */
package com.melnono.zhuantiku.sydw;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class UniApplication extends TinkerApplication {

    public UniApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.melnono.zhuantiku.sydw.UniApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
