/*
 * Copies a bundled TTS engine APK from assets into the app's external files directory and asks
 * InstallUtils to install it. It reports onSuccess only when installation returns true and a
 * callback is present; any exception reports onFailure.
 */
package com.torrozo.tailbox.audio;

import com.pririrex.tailbox.app.App;
import com.torrozo.tailbox.callback.IintsallApkCall;
import com.draratra.mvpbaselibrary.basic.utils.InstallUtils;
import com.draratra.utils.FileUtils;
import com.draratra.utilslib.data.Obj;

import java.io.File;

public class InstallTTssTask implements Runnable {
    IintsallApkCall call ;
    public InstallTTssTask( IintsallApkCall call   ){
        this.call =call   ;
    }
    @Override
    public void run() {
        try{
            String path =App.getContext().getExternalFilesDir("").getAbsolutePath()  + File.separator  +  "TTS_引擎3.0.apk"  ;
            FileUtils.copyAssiets( App.getContext().getAssets().open( "package/TTS_引擎3.0.apk" ) , path );
          boolean installed =   InstallUtils.installApk2(App.getContext() , path);
          // A false install result calls neither callback.
          if ( !Obj.isNULL(call) && installed   )   call.onSuccess();
        }catch (Exception e){

            e.printStackTrace();
            call.onFailure();

        }
    }
}
