/*
 * Loads the main, unity and dod_witch native libraries and prepares patched native files before
 * the game starts. Create passes the UseMagic meta-data flag to native code, then compares the
 * asset_time.bytes text in the APK with its copy in the data directory's StreamingAssets/ab
 * folder. If they differ, it deletes the patched libraries, both metadata files and the copied
 * root.bytes, and returns. Otherwise, when global-metadata.dat exists, it refreshes the library
 * copies in the files directory and patch-global-metadata.dat whenever the root.bytes versions
 * differ, then passes both path lists to DoWitchMulti.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.PlatformConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class DodWitch extends DodLibBaseMgr{
    private String mDataDir;

    public DodWitch(String dataDir){
        mDataDir = dataDir;
    }

    public boolean Create(Activity activity) {
        System.loadLibrary("main");

        // 加载magic，unity
        System.loadLibrary("unity");
        System.loadLibrary("dod_witch");

        // GetArchAbi is native, so it can only be called after the libraries above have loaded.
        Log.e("Unity","cur archi abi is " + GetArchAbi());

        Bundle metaData = PlatformConfig.GetMetaData();

        // 打开神奇模式
        boolean useMagic = false;
        if (metaData.containsKey(DodLibMeta.UseMagic))
            useMagic = metaData.getBoolean(DodLibMeta.UseMagic);

        // 先将magic状态读取过去
        EnableUseMagic(useMagic);

        // 开始修改元数据
        String abPath = mDataDir + "/StreamingAssets/ab/";              // 内置文件路径
        String dataGlobalMetadataPath = abPath + "global-metadata.dat"; // dat文件(原文件)
        String abTimePath = abPath + "asset_time.bytes";
        String abRootPath = abPath + "root.bytes";
        String apkSoAbsPath = activity.getApplicationContext().getFilesDir().getPath() + "/";
        // This path is in the ab folder; only the library copies and the copy of root.bytes go to
        // the files directory.
        String sdcardGlobalMetadataPath = abPath + "patch-global-metadata.dat";  // dat文件（复制后）
        // Records which ab version the files-directory copies were made from, and is compared with
        // abRootPath below.
        String sdcardRootPath = apkSoAbsPath + "root.bytes";

        ArrayList<String> elemList = new ArrayList<String>();
        // libil2cpp.so is always included; lib_burst_generated.so is added only when
        // DodLibConfig.HaveDots is true, so DodLibConfig.Init must have run.
        elemList.add("libil2cpp.so");
        // 映射动态链接库
        String[] libSoSrcAbsPaths;
        String[] libSoDataPaths;

        // 是否开启了burst
        if (DodLibConfig.HaveDots()) {
            elemList.add("lib_burst_generated.so");
        }

        //数组转换，添加元素后一定要进行转换
        libSoSrcAbsPaths = elemList.toArray(new String[elemList.size()]);

        // Parallel array: index i holds the files-directory target for libSoSrcAbsPaths[i], so
        // libil2cpp.so maps to filesDir/libil2cpp.so.
        libSoDataPaths = new String[libSoSrcAbsPaths.length];
        for (int i = 0; i < libSoSrcAbsPaths.length; ++i)
            libSoDataPaths[i] = apkSoAbsPath + libSoSrcAbsPaths[i];

        File dataFile = new File(dataGlobalMetadataPath);
        // 若安装包中的时间和ab目录下的时间不同，删除注入文件
        String apkAbTime = "";
        try {
            InputStream inputStream = activity.getResources().getAssets().open("ab/asset_time.bytes");
            apkAbTime = DodLibUtil.ReadText(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 是否需要清理
        String srcAbTime = "";
        try {
            File abTimeFile = new File(abTimePath);
            FileInputStream inputStream = new FileInputStream(abTimeFile);
            srcAbTime = DodLibUtil.ReadText(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A file missing on either side reads as empty text, so this check passes only when both
        // files exist with equal contents or both are missing. Any difference deletes the patched
        // files and skips patching on this start.
        if (!apkAbTime.equals(srcAbTime)) {
            try {
                // 使用神奇模式后的so，都需要删除
                for (int i = 0; i < libSoSrcAbsPaths.length; ++i) {
                    // 使用神奇模式后修改文件路径, 命名方式不变，只记录一份
                    String dataSoPath = abPath + GetArchAbi() + "_" + libSoSrcAbsPaths[i];
                    File magicSoFile = new File(dataSoPath);
                    // delete returns false for a missing file and does not throw, so absent files
                    // are skipped without notice.
                    magicSoFile.delete();
                }

                // 全局的dat和沙盒的，都需要删除
                dataFile.delete();
                File sdcardFile = new File(sdcardGlobalMetadataPath);
                sdcardFile.delete();
                File sdcardRootFile = new File(sdcardRootPath);
                sdcardRootFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        boolean dataExist = dataFile.exists();

        // 情况1，如果不存在dat文件，说明dll都是普通的，直接进入游戏
        if (dataExist) {
            // 情况2，如果注入数据后的路径下存在dat文件，若开沙盒，且沙盒存在，则读沙盒文件，若不开沙盒文件，则读文件
            String abVer = readVerFromRoot(abRootPath);
            String sdcardRootVer = readVerFromRoot(sdcardRootPath);

            // 如果ab和沙盒不同，说明添加了新版本，丢弃旧so，使用新so
            boolean needClearOldCache = !abVer.equals(sdcardRootVer);

            // 如果需要清掉旧的so，那么需要重新复制新so
            if (needClearOldCache) {
                try {
                    for (int i = 0; i < libSoSrcAbsPaths.length; ++i) {
                        String libSoSrcAbsPath = libSoSrcAbsPaths[i];
                        // Patched libraries are named by the ABI string, an underscore and the
                        // library name, so ABI abi gives abi_libil2cpp.so in the ab folder.
                        String dataSoPath = abPath + GetArchAbi() + "_" + libSoSrcAbsPath;
                        File magicSoFile = new File(dataSoPath);
                        // A patched library that is absent from the ab folder is skipped, and any
                        // earlier copy in the files directory stays in place.
                        if (magicSoFile.exists()) {
                            String libSoDataPath = libSoDataPaths[i];
                            copy(magicSoFile, new File(libSoDataPath));
                        }
                    }

                    // 复制了其他的这里也需要跟着一起复制
                    copy(new File(dataGlobalMetadataPath), new File(sdcardGlobalMetadataPath));
                    // root.bytes is copied last. If a library or metadata copy throws, the
                    // versions stay unequal and the next start copies again.
                    copy(new File(abRootPath), new File(sdcardRootPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 使用神奇模式后修改文件路径
            //修复libil2cpp.so文件
            DoWitchMulti(libSoSrcAbsPaths, libSoDataPaths);
        }
        return true;
    }

    // 从root文件中读取资源文件版本号
    private String readVerFromRoot(String abPath) {
        String verText = "";
        try {
            File abPathFile = new File(abPath);
            // A missing file returns empty text without logging; a read or JSON error also returns
            // empty text.
            if (!abPathFile.exists())
                return verText;

            FileInputStream inputStream = new FileInputStream(abPathFile);
            String rootJson = DodLibUtil.ReadText(inputStream);
            JSONObject jsonObject = new JSONObject(rootJson);
            verText = jsonObject.getString("ver");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verText;
    }

    /**
     * Public access to the native ABI name, usable only after Create has loaded dod_witch.
     */
    public String getArchName(){
        return GetArchAbi();
    }


    private void  copy(File source, File target) throws IOException {
        try (InputStream fis = new FileInputStream(source);
             OutputStream fos = new FileOutputStream(target)) {
            byte[] buf = new byte[1024];
            int i = 0;
            // Copies in 1 KB chunks; FileOutputStream truncates the target first, so the copy
            // replaces any earlier file.
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
        }
    }

    private native void EnableUseMagic(boolean value);
    private native void DoWitchMulti(String[] libSoSrcAbsPaths, String[] libSoDataPaths);
    private native String GetArchAbi();
}
