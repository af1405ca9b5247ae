/*
 * Robolectric tests that drive CallMethod through host.command strings and direct static calls,
 * checking asset reads and copies, OBB and zip file access, device queries, started intents and
 * the restart alarm against real files in the test's external storage. Command results come back
 * as text such as "true", "false" or the raw value. All but the two DecompressFile tests call
 * CallMethod.init first. Helpers build zip fixtures, read files back as UTF-8 and pop the next
 * activity the app started.
 */
package com.android.callandroid;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.pelmerel.util.GameCSReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import start.Hosted;

public class CallMethodTest extends Hosted {

    /**
     * Package name the Host app runs under; the OBB, data and FileProvider paths below are built
     * from it.
     */
    private static final String PACKAGE = "com.pelmerel.fwxf";
    /**
     * An instance field, so it is read again for each test method, which JUnit runs on a new
     * instance.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /** Writes a zip whose entries are given as name, content, name, content... */
    private static File zip(File file, String... entries) throws Exception {
        // Parent folders are created first because FileOutputStream fails when they are missing.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Steps by two: entries[i] is the entry name and entries[i + 1] its content, so an odd
            // count throws on the last name; a name ending in "/" with empty content makes a
            // directory entry.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(UTF_8));
            }
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    private Intent nextStarted() {
        // Returns null when no activity was started, which the tests use to show that nothing was
        // launched.
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void initReadsChannelIniAsGbkAndTracksBatteryLevel() throws Exception {
        host.command("CallMethod.init"); // the Host's sticky battery state: 80 of 100

        // The expected text holds non-ASCII characters, so it matches only when the file is
        // decoded as GBK.
        assertEquals("[channel]\nname=官方渠道\nid=10001\n", host.command("CallMethod.GetiniConfig"));
        // The level is reported as a fraction of the scale: 80 / 100 = 0.8, returned as text.
        assertEquals("0.8", host.command("CallMethod.MonitorBatteryState"));
    }

    @Test
    public void assetsAreReadAndCopied() throws Exception {
        host.command("CallMethod.init");
        // The asset's bytes are read straight from AssetManager to serve as the expected value for
        // every read and copy path.
        byte[] asset;
        try (InputStream in = host.app.getAssets().open("herosdkconfig.json")) {
            asset = in.readAllBytes();
        }
        File copy = new File(storage, "copy.json");
        File copyS = new File(storage, "copyS.json");

        // The two byte-returning readers are called directly so their arrays can be compared.
        assertArrayEquals(asset, CallMethod.readFromStreamAsset("herosdkconfig.json"));
        assertArrayEquals(asset, CallMethod.ReadSteamAsset("herosdkconfig.json"));
        // The plain copy returns nothing checked here, so its effect is verified through the file
        // contents; the _S form also reports success as "true".
        host.command("CallMethod.CopyFromSteamAsset herosdkconfig.json " + copy);
        assertEquals("true", host.command("CallMethod.CopyFromSteamAsset_S herosdkconfig.json " + copyS));
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        assertArrayEquals(asset, Files.readAllBytes(copyS.toPath()));
    }

    @Test
    public void missingAssetOrTargetFolderGivesNullFalseAndNoFile() throws Exception {
        host.command("CallMethod.init");
        File copy = new File(storage, "missing.bin");

        // For a missing asset both readers return null rather than throwing.
        assertNull(CallMethod.ReadSteamAsset("missing.bin"));
        assertNull(CallMethod.readFromStreamAsset("missing.bin"));
        assertEquals("false", host.command("CallMethod.CopyFromSteamAsset_S missing.bin " + copy));
        // The void copy on a missing asset must leave no file behind, checked just after.
        host.command("CallMethod.CopyFromSteamAsset missing.bin " + copy);
        assertFalse(copy.exists());

        // The copy does not create missing parent folders, so both variants fail and no file
        // appears.
        File noFolder = new File(storage, "no/such/copy.json");
        assertEquals("false", host.command("CallMethod.CopyFromSteamAsset_S herosdkconfig.json " + noFolder));
        host.command("CallMethod.CopyFromSteamAsset herosdkconfig.json " + noFolder);
        assertFalse(noFolder.exists());
    }

    @Test
    public void deviceQueriesAndOperatorMapping() throws Exception {
        host.command("CallMethod.init");
        assertEquals(Build.VERSION.RELEASE, host.command("CallMethod.GetSystemVersion"));
        assertEquals(Build.MODEL, host.command("CallMethod.GetSystemModel"));
        assertEquals(Build.BRAND, host.command("CallMethod.GetDeviceBrand"));
        assertEquals("", host.command("CallMethod.GetIMEI"));
        // The expected CPU name is computed the same way from /proc/cpuinfo: the text after the
        // first colon on the first line that contains "Hardware", or "" when no line does.
        String hardware = "";
        for (String line : Files.readAllLines(new File("/proc/cpuinfo").toPath())) {
            if (line.contains("Hardware")) {
                hardware = line.split(":")[1].trim();
                break;
            }
        }
        assertEquals(hardware, host.command("CallMethod.GetCpuName"));

        TelephonyManager telephony = host.app.getSystemService(TelephonyManager.class);
        // Each pair is a network operator code and the type text GetOperatorType must return for
        // it; the empty code must give "1".
        String[][] operators = {{"46001", "3"}, {"46000", "2"}, {"46011", "4"}, {"", "1"}};
        for (String[] operator : operators) {
            shadowOf(telephony).setNetworkOperator(operator[0]);
            // The operator code is the assertion message, so a failure names the case that broke.
            assertEquals(operator[0], operator[1], host.command("CallMethod.GetOperatorType"));
        }
    }

    @Test
    public void obbPathsAndFilesFromTheExpansionZip() throws Exception {
        host.command("CallMethod.init");
        // After SetObbVersion 7 the version read back and the by-version path follow it, while
        // GetMainObbFilePath still gives version 438.
        host.command("CallMethod.SetObbVersion 7");
        assertEquals("7", host.command("CallMethod.GetObbVersion"));
        // OBB files live at <external storage>/Android/obb/<package>/ and are named
        // main.<version>.<package>.obb.
        String obbDir = storage + "/Android/obb/" + PACKAGE + "/";
        assertEquals(obbDir + "main.438." + PACKAGE + ".obb", host.command("CallMethod.GetMainObbFilePath"));
        String obb = host.command("CallMethod.GetObbFilePathByVersion 7");
        assertEquals(obbDir + "main.7." + PACKAGE + ".obb", obb);
        String data = storage + "/Android/data/" + PACKAGE + "/files/a.txt";
        // A relative path with or without a leading slash maps to the same file under
        // Android/data/<package>/.
        assertEquals(data, host.command("CallMethod.GetAbsoPathByRelPath files/a.txt"));
        assertEquals(data, host.command("CallMethod.GetAbsoPathByRelPath /files/a.txt"));

        // Big enough that its compressed form does not come in one read.
        StringBuilder content = new StringBuilder("from obb");
        // A fixed seed makes the content the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < 50000; i++) {
            content.append(' ').append(random.nextInt(1000));
        }
        // The zip is written at the version-7 OBB path, so every zip read below takes its entry
        // from that file.
        zip(new File(obb), "res/a.txt", content.toString());
        File out = new File(storage, "a.txt");
        File outS = new File(storage, "aS.txt");
        host.command("CallMethod.CopyFileFromZip res/a.txt " + out);
        assertEquals("true", host.command("CallMethod.CopyFileFromZip_S res/a.txt " + outS));
        assertEquals(content.toString(), read(out));
        assertEquals(content.toString(), read(outS));
        // ReadFileFromZip_S returns the entry's raw bytes, decoded here as UTF-8 to compare with
        // the source text.
        assertEquals(content.toString(), new String(CallMethod.ReadFileFromZip_S("res/a.txt"), UTF_8));
    }

    @Test
    public void noObbFileGivesFalseNullOrThrows() throws Exception {
        host.command("CallMethod.init");
        // No file exists at the version-8 OBB path, so every zip read in this test has nothing to
        // open.
        host.command("CallMethod.SetObbVersion 8");
        File out = new File(storage, "b.txt");

        // The _S variants report failure as "false" or null, while the plain CopyFileFromZip must
        // throw; any Exception subclass is accepted.
        assertEquals("false", host.command("CallMethod.CopyFileFromZip_S res/a.txt " + out));
        assertNull(CallMethod.ReadFileFromZip_S("res/a.txt"));
        try {
            CallMethod.CopyFileFromZip("res/a.txt", out.getPath());
            // AssertionError is an Error, not an Exception, so the catch below does not swallow
            // it.
            throw new AssertionError("CopyFileFromZip returned without an OBB file");
        } catch (Exception expected) {
        }
    }

    @Test
    public void decompressFileWritesEntriesAndSkipsMacResourceForks() throws Exception {
        // The fixture mixes a directory entry, a nested file whose parent folders have no entries
        // of their own, and a resource-fork entry under __MACOSX.
        File zip = zip(new File(storage, "in.zip"), "d/", "", "d/a.txt", "A", "x/y/c.txt", "C", "__MACOSX/d/._a.txt", "fork");
        File target = new File(storage, "out");

        // Success is reported as "true"; the x/y folders are created even though the zip lists
        // none, and nothing under __MACOSX is written.
        assertEquals("true", host.command("CallMethod.DecompressFile " + zip + " " + target));
        assertEquals("A", read(new File(target, "d/a.txt")));
        assertEquals("C", read(new File(target, "x/y/c.txt")));
        assertFalse(new File(target, "__MACOSX").exists());
    }

    @Test
    public void decompressFileRefusesEntryOutsideTargetAndEmptyTarget() throws Exception {
        // "../out-evil.txt" resolves beside the target to a path that starts with the target's name.
        File zip = zip(new File(storage, "evil.zip"), "ok.txt", "ok", "../out-evil.txt", "evil");
        File target = new File(storage, "out");
        // The whole call reports false, and the escaping file must not be written.
        assertEquals("false", host.command("CallMethod.DecompressFile " + zip + " " + target));
        assertFalse(new File(storage, "out-evil.txt").exists());

        File macOnly = zip(new File(storage, "mac.zip"), "__MACOSX/._x", "");
        // An empty target path is refused with false, even when the only entry is one that would
        // be skipped.
        assertFalse(CallMethod.DecompressFile(macOnly.getPath(), ""));
    }

    // FileProvider keeps its roots in a static while Robolectric gives each test method new
    // storage folders, so this is the only method of the class that reaches FileProvider.
    @Test
    public void installApkOpenFolderAndFileProviderGiveContentUris() throws Exception {
        host.command("CallMethod.init");
        File apk = new File(storage, "dl/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();

        // InstallApk returns null on success and starts a view intent for the APK type, with a
        // FileProvider content URI and read permission granted.
        assertNull(CallMethod.InstallApk(apk.getPath()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The external storage root maps to the "external" path segment under the
        // <package>.fileProvider authority.
        assertEquals(Uri.parse("content://" + PACKAGE + ".fileProvider/external/dl/game.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A path outside every FileProvider root makes InstallApk return the exception's text,
        // starting with its class name, instead of throwing, and no activity starts.
        assertTrue(CallMethod.InstallApk("/proc/game.apk").startsWith("java.lang.IllegalArgumentException"));
        assertNull(nextStarted());

        File log = new File(storage, "Android/data/" + PACKAGE + "/files/log");
        log.mkdirs();
        // OpenFolderByPath also returns null on success, but its URI is a document URI of the
        // external storage documents provider, with the path after "primary:" and each slash
        // encoded as %2f.
        assertNull(CallMethod.OpenFolderByPath(log.getPath(), "*/*"));
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("*/*", open.getType());
        assertEquals("content://com.android.externalstorage.documents/document/primary:Android%2fdata%2f"
                + PACKAGE + "%2ffiles%2flog", open.getDataString());

        Intent edit = new Intent();
        // The last argument chooses the grant flags: true grants read and write, false grants read
        // only; the files folder maps to the "files" segment.
        FileProviderUtils.setIntentDataAndType(host.game(), edit, "text/plain", new File(host.app.getFilesDir(), "save.dat"), true);
        assertEquals(Uri.parse("content://" + PACKAGE + ".fileProvider/files/save.dat"), edit.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, edit.getFlags());
        Intent view = new Intent();
        FileProviderUtils.setIntentDataAndType(host.game(), view, "text/plain", new File(host.app.getCacheDir(), "c"), false);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
    }

    @Test
    public void openFolderOnMissingPathStartsNothing() throws Exception {
        host.command("CallMethod.init");
        // A missing folder still returns null but starts no activity.
        assertNull(CallMethod.OpenFolderByPath(new File(storage, "no/such").getPath(), "*/*"));
        assertNull(nextStarted());
    }

    @Test
    public void doRestartSetsAlarmWithLaunchIntentAndFileCheck() throws Exception {
        host.command("CallMethod.init");
        File file = new File(storage, "there.txt");
        file.createNewFile();
        // CheckFileExist answers "true" or "false" as text.
        assertEquals("true", host.command("CallMethod.CheckFileExist " + file));
        assertEquals("false", host.command("CallMethod.CheckFileExist " + file + ".no"));

        // Clock readings taken before and after bracket the alarm time, since DoRestart reads the
        // clock itself.
        long before = System.currentTimeMillis();
        CallMethod.DoRestart(3000);
        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm must be an RTC alarm set to the current time plus the 3000 ms delay, within
        // the span of the call.
        assertTrue(alarm.triggerAtTime >= before + 3000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3000);
        assertTrue(shadowOf(alarm.operation).isActivity());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's PendingIntent starts GameCSReceiver as a launcher-category activity.
        assertEquals(GameCSReceiver.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // After scheduling, the game activity finishes and the process is killed; ShadowProcess
        // only records the kill, so the test JVM keeps running.
        assertTrue(host.game().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
