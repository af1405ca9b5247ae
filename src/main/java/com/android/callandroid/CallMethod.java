/*
 * Static helpers that a Unity host calls on an Android activity. init must run first: it stores
 * the activity and its AssetManager, registers a battery receiver that keeps the latest charge
 * fraction for MonitorBatteryState, and loads channel.ini from assets into iniConfig. The other
 * methods read assets or entries of the APK expansion (OBB) zip chosen by OBB_VERSION, copy or
 * unpack them to disk, build external-storage paths, report device details, and launch viewer,
 * installer or restart intents through the stored activity. Most failures are logged and turned
 * into null, false or an error string instead of being thrown.
 */
package com.android.callandroid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * All state is static, so one init call serves the whole process; a later init replaces the
 * activity used by every method and registers another battery receiver.
 */
public class CallMethod {
    /**
     * Set by init and also read by FileProviderUtils; any method that uses package info, intents
     * or system services through it throws NullPointerException if init has not run.
     */
    public static Activity unityActivity;
    /**
     * Passed as the main expansion version to APKExpansionSupport by CopyFileFromZip and
     * ReadFileFromZip_S, with patch version 0; it stays 0 until SetObbVersion is called.
     */
    public static int OBB_VERSION;
    /**
     * Whole text of channel.ini once init has read it, each line ended by "\n"; it stays empty if
     * that asset is missing or unreadable.
     */
    public static String iniConfig = "";
    /**
     * Battery level divided by scale from the latest BATTERY_CHANGED broadcast, e.g. level 45 with
     * scale 100 gives 0.45; the receiver writes it and MonitorBatteryState reads it.
     */
    private static float percent;
    private static Context mContext;
    private static AssetManager assetManager;

    /**
     * The context must be an Activity: for any other context the cast throws ClassCastException
     * after mContext is set but before assetManager is.
     */
    public static void init(Context context) {
        mContext = context;
        unityActivity = (Activity) context;
        assetManager = unityActivity.getAssets();

        // BATTERY_CHANGED is a sticky broadcast, so the current state reaches the receiver soon
        // after registration without waiting for a change.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to 0; with scale 0 the float division gives NaN or
                // Infinity instead of throwing.
                int level = intent.getIntExtra("level", 0);
                int max = intent.getIntExtra("scale", 0);
                float percentBT = (float) level / max;
                try {
                    percent = percentBT;

                } catch (Exception m) {
                    m.printStackTrace();
                }
            }
        }, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // A missing or unreadable channel.ini is ignored, which leaves iniConfig at its previous
        // value.
        try {
            IniReader("channel.ini", context);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the asset as GBK text and replaces iniConfig with it. If open fails, its IOException
     * is thrown. If reading fails, the error is logged and rethrown as FileNotFoundException, and
     * iniConfig is left unchanged.
     */
    public static void IniReader(String filePath, Context context) throws IOException {
        InputStream stream = context.getAssets().open(filePath);
        InputStreamReader inputReader = new InputStreamReader(stream, "GBK");
        StringBuffer buffer = new StringBuffer();
        String line;
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(inputReader);
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so each line, the last one included, is
                // re-ended with "\n", and CRLF input becomes LF.
                buffer.append(line + "\n");
            }
            bufferedReader.close();
            iniConfig = buffer.toString();
        } catch (Exception e) {

            e.printStackTrace();
            throw new FileNotFoundException("文件不存在或者文件读取失败");
        }

    }

    public static String GetiniConfig() {

        return iniConfig;

    }

    /**
     * Always returns an empty string; no device identifier is read.
     */
    public static String GetIMEI() {

        return "";

    }

    /**
     * Returns the asset's bytes, or null when the asset cannot be opened. A read error part way
     * through is ignored and returns whatever was copied up to then.
     */
    public static byte[] readFromStreamAsset(String filename) {
        InputStream is = null;
        try {
            is = assetManager.open(filename);

        } catch (IOException error) {
            Log.v("unity", "" + error.getMessage());
        }
        if (is == null)
            return null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            is.close();
        } catch (IOException e) {

        }

        return outStream.toByteArray();
    }

    /**
     * Copies an asset to path and overwrites any existing file. It returns silently when the asset
     * or the target cannot be opened, and read or write errors are only logged.
     */
    public static void CopyFromSteamAsset(String filename, String path) {

        InputStream is = null;
        try {
            is = assetManager.open(filename);
        } catch (IOException error) {
            Log.v("unity", "" + error.getMessage());
        }
        if (is == null)
            return;
        File file = new File(path);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (IOException error) {
            Log.v("unity", "" + error.getMessage());
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // read returns -1 only at end of stream; a zero-length read writes nothing and loops
            // again, so this test acts like != -1.
            while ((len = is.read(buffer)) >= 0) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If outStream.close throws, is.close on the same line is skipped.
        try {
            outStream.close();
            is.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns a fraction from 0 to 1, not a percentage, and 0 before any broadcast has arrived.
     */
    public static float MonitorBatteryState() {

        return percent;
    }

    public static String GetSystemVersion() {

        return Build.VERSION.RELEASE;
    }

    public static String GetSystemModel() {

        return Build.MODEL;

    }

    public static String GetDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Maps the network operator string (MCC plus MNC) to a code: 3, 2 or 4 for the three listed
     * groups and 1 for anything else, including the empty string returned when no network is
     * registered.
     */
    public static int GetOperatorType() {
        TelephonyManager telephonyManager = (TelephonyManager) unityActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();
        if ("46001".equals(networkOperator) || "46006".equals(networkOperator) || "46009".equals(networkOperator)) {
            return 3;
        } else if ("46000".equals(networkOperator) || "46002".equals(networkOperator) || "46004".equals(networkOperator) || "46007".equals(networkOperator)) {
            return 2;
        } else if ("46003".equals(networkOperator) || "46005".equals(networkOperator) || "46011".equals(networkOperator)) {
            return 4;

        }
        return 1;
    }

    /**
     * Scans /proc/cpuinfo for the first line that contains "Hardware" and returns its value; it
     * returns "" when no line matches or the file cannot be read.
     */
    public static String GetCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {

                if (line.contains("Hardware")) {
                    br.close();
                    // Takes the text between the first and second colon and trims it, e.g.
                    // "Hardware\t: X1" gives "X1".
                    return line.split(":")[1].trim();
                }
            }
            br.close();

        } catch (IOException ex) {
        }
        return "";
    }

    public static void SetObbVersion(int obbVersion) {
        OBB_VERSION = obbVersion;

    }

    public static int GetObbVersion() {

        return OBB_VERSION;
    }

    /**
     * Builds the main OBB path for the installed version code, e.g. package a.b with versionCode 7
     * gives <external>/Android/obb/a.b/main.7.a.b.obb; it does not check that the file exists.
     */
    public static String GetMainObbFilePath() throws PackageManager.NameNotFoundException {
        String packName = unityActivity.getPackageName();
        int versionCode = unityActivity.getApplicationContext().getPackageManager().getPackageInfo(packName, 0).versionCode;

        return Environment.getExternalStorageDirectory() + "/Android/obb/" + packName + File.separator + "main." + versionCode + "." + packName + ".obb";

    }

    /**
     * Uses the same layout as GetMainObbFilePath but takes the version from the caller, so no
     * package lookup happens here.
     */
    public static String GetObbFilePathByVersion(int version) throws PackageManager.NameNotFoundException {
        String packName = unityActivity.getPackageName();

        return Environment.getExternalStorageDirectory() + "/Android/obb/" + packName + File.separator + "main." + version + "." + packName + ".obb";

    }

    /**
     * Adds a leading '/' only when it is missing, so "files/x" and "/files/x" both give
     * <external>/Android/data/<package>/files/x; an empty name throws
     * StringIndexOutOfBoundsException from charAt(0).
     */
    public static String GetAbsoPathByRelPath(String filename) throws PackageManager.NameNotFoundException {
        String packName = unityActivity.getPackageName();

        char firstChar = filename.charAt(0);

        String newFileName = firstChar == '/' ? filename : "/" + filename;

        return Environment.getExternalStorageDirectory() + "/Android/data/" + packName + newFileName;

    }

    /**
     * Schedules the app's launch intent through AlarmManager restartDelayMillis from now, then
     * finishes the activity and kills the process. The alarm has to be set before killProcess,
     * because nothing after that call runs.
     */
    public static void DoRestart(int restartDelayMillis) {
        Log.d("Unity", "========restart==== ");

        String packName = unityActivity.getPackageName();
        PackageManager pm = unityActivity.getApplicationContext().getPackageManager();
        Intent restartAppIntent = pm.getLaunchIntentForPackage(packName);
        PendingIntent pendingIntent = PendingIntent.getActivity(unityActivity, 0, restartAppIntent, 0);
        AlarmManager alarmManager = (AlarmManager) unityActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so on a sleeping device the
        // relaunch fires only after it wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelayMillis, pendingIntent);
        unityActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Copies one entry of the main expansion zip to filePath in 1 MB chunks and overwrites the
     * target. Every exception, including one from opening the zip or the entry, reaches the
     * caller.
     */
    public static void CopyFileFromZip(String fileName, String filePath) throws Exception {

        int version = OBB_VERSION;
        ZipResourceFile resfile = APKExpansionSupport.getAPKExpansionZipFile(unityActivity, version, 0);
        File targetFile = new File(filePath);
        // try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream itemInputStream = resfile.getInputStream(fileName);
             FileOutputStream fileOutStream = new FileOutputStream(targetFile)) {
            byte[] temp = new byte[1024 * 1024];
            int i = 0;
            while ((i = itemInputStream.read(temp)) != -1) {
                fileOutStream.write(temp, 0, i);
            }
        }

    }

    /**
     * Returns true only when the asset opened, the target file was created and every byte was
     * written; any IOException is logged and gives false.
     */
    public static boolean CopyFromSteamAsset_S(String filename, String path) {
        try (InputStream is = assetManager.open(filename);
             FileOutputStream outStream = new FileOutputStream(new File(path))) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) >= 0) {
                outStream.write(buffer, 0, len);
            }
            return true;
        } catch (IOException error) {
            Log.v("unity", "" + error.getMessage());
            return false;
        }

    }

    /**
     * Any exception from CopyFileFromZip is logged and turned into false.
     */
    public static boolean CopyFileFromZip_S(String fileName, String filePath) {
        try {
            CopyFileFromZip(fileName, filePath);
            return true;
        } catch (Exception error) {
            Log.v("unity", "" + error.getMessage());
            return false;
        }

    }

    /**
     * Unpacks the zip at path zip into directory target and returns true on success, or false for
     * an empty target, a missing source or any exception. Entry names come from a ZipInputStream
     * pass, and each entry's bytes are read through the ZipFile opened on the same file.
     */
    public static boolean DecompressFile(String zip, String target) {

        if (TextUtils.isEmpty(target)) {
            print("=====  decompressFile : target is empty");
            return false;
        }

        try {
            File sourceFile = new File(zip);
            if (!sourceFile.exists()) {
                print("=====  decompressFile : source file not exits");
                return false;
            }
            ZipFile zipFile = new ZipFile(sourceFile);
            ZipInputStream zis = new ZipInputStream(new FileInputStream(sourceFile));
            // The canonical form resolves ".." and symbolic links, so the containment check below
            // compares real locations.
            String targetPath = new File(target).getCanonicalPath();
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                // skip macOS resource-fork entries
                if (null != entryName) {
                    // A substring test, so "__MACOSX/" is skipped anywhere in the name, not only
                    // at its start.
                    if (entryName.contains(MAC_IGNORE)) {
                        continue;
                    }
                }
                File file = new File(target + File.separator + entryName);
                String filePath = file.getCanonicalPath();
                // Aborts the whole unpack when an entry resolves outside target. For example, with
                // target /d the entry "../x" becomes /x and fails both tests; files already
                // written stay. Appending the separator stops /d2/x from passing as inside /d.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
                    zis.close();
                    zipFile.close();
                    throw new IOException("Zip entry is outside of the target dir: " + entryName);
                }
                if (zipEntry.isDirectory()) {
                    File folder = new File(target + File.separator + entryName);
                    folder.mkdirs();
                } else {
                    // A zip need not list a directory entry before the files inside it, so missing
                    // parents are created here.
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    byte[] buffer = new byte[1024];
                    // An existing file at the entry's path is overwritten.
                    try (OutputStream os = new FileOutputStream(file);
                         InputStream is = zipFile.getInputStream(zipEntry)) {
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                }

            }

            zis.close();
            zipFile.close();
            print("DecompressFile sucess");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Unity", e.toString());
            return false;
        }
        return true;

    }

    public static void print(String log) {
        Log.d("Unity", log);

    }

    private static final String MAC_IGNORE = "__MACOSX/";

    public static String OpenFolderByPath(String path, String suffix) {
        try {

            Intent SelectIntent = new Intent();
            File fileTemp = new File(path);
            if (!fileTemp.exists()) {
                print("========= errro  file dont exit ! " + path);
                return null;
            }

            Uri uriPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                uriPath = Uri.parse("content://com.android.externalstorage.documents/document/primary:Android%2fdata%2f" + unityActivity.getApplicationContext().getPackageName() + "%2ffiles%2flog");

                SelectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                print("===== uri IS " + uriPath.toString());

                SelectIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // getUriForFile throws IllegalArgumentException unless a FileProvider with this
                // authority is declared and path lies under one of its configured roots; the catch
                // below returns that exception's text.
                String authority = unityActivity.getApplicationContext().getPackageName() + ".fileProvider";
                uriPath = FileProvider.getUriForFile(unityActivity, authority, fileTemp);

                SelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
                SelectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                print("===== uri IS " + uriPath.toString());
                SelectIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SelectIntent.addCategory(Intent.CATEGORY_DEFAULT);

            } else {

                uriPath = Uri.fromFile(fileTemp);
                SelectIntent.addCategory(Intent.CATEGORY_DEFAULT);
            }

            SelectIntent.setDataAndType(uriPath, suffix);
            SelectIntent.setAction(Intent.ACTION_VIEW);
            SelectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no activity handles the intent, startActivity throws ActivityNotFoundException
            // and the caller gets its text.
            unityActivity.startActivity(SelectIntent);

        } catch (Exception e) {
            e.printStackTrace();
            return "" + e.toString();
        }

        return null;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call; any exception is logged
     * and gives null.
     */
    public static byte[] ReadSteamAsset(String filename) {

        InputStream is = null;
        try {
            is = assetManager.open(filename);

            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();

            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads one entry of the main expansion zip into a buffer sized by available() and returns
     * null on any exception, including EOFException when readFully runs out of data early.
     */
    public static byte[] ReadFileFromZip_S(String fileName) {
        try {
            int version = OBB_VERSION;
            ZipResourceFile resfile = APKExpansionSupport.getAPKExpansionZipFile(unityActivity, version, 0);

            InputStream itemInputStream = resfile.getInputStream(fileName);
            int length = itemInputStream.available();
            byte[] buffer = new byte[length];
            // A compressed entry can arrive over several reads, so the buffer is filled in full.
            new DataInputStream(itemInputStream).readFully(buffer);
            itemInputStream.close();

            return buffer;
        } catch (Exception error) {
            Log.v("unity", "" + error.getMessage());
            return null;
        }

    }

    /**
     * Starts the package installer for the APK at filePath and returns null on success or the
     * exception text on failure. From Android N on, the file is shared through this package's
     * FileProvider, and every activity that can handle the intent gets read and write access to
     * the URI before launch.
     */
    public static String InstallApk(String filePath) {

        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("Unity", "apk path: " + filePath);
            Uri uri = null;

            File apkFile = new File(filePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = unityActivity.getApplicationContext().getPackageName() + ".fileProvider";
                uri = FileProvider.getUriForFile(unityActivity, authority, apkFile);
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            Log.d("Unity", "install" + uri.getPath());
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            // MATCH_DEFAULT_ONLY limits the list to activities that startActivity would pick for
            // this implicit intent, so the grants reach only those packages.
            List<ResolveInfo> resInfoList = unityActivity.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                unityActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            unityActivity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + e.toString();
        }
        return null;
    }

    /**
     * Returns true only when the path exists at the moment of the check. A null path makes the
     * File constructor throw NullPointerException, which is caught and gives false. Each outcome
     * is logged.
     */
    public static boolean CheckFileExist(String filePath) {
        try {
            File tfile = new File(filePath);
            boolean result = tfile.exists();
            if (!result) {
                print("==== CheckExit false : " + filePath);
                return false;
            }

        } catch (Exception e) {

            print("==== CheckExit false : " + filePath);
            return false;
        }
        print("==== CheckExit true : " + filePath);
        return true;

    }

}
